/*
 * Exposes the input container and output slot fields of class_4861 so AnvilScreenHandlerMixin can
 * read the two inputs and place its result.
 */
package com.fenbevo.immortalshields.fabric.mixin;

import net.minecraft.class_1263;
import net.minecraft.class_1731;
import net.minecraft.class_4861;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_4861.class)
public interface ForgingScreenHandlerAccessor {
    @Accessor("field_22480")
    class_1263 immortalshields$getInput();

    @Accessor("field_22479")
    class_1731 immortalshields$getOutput();
}
