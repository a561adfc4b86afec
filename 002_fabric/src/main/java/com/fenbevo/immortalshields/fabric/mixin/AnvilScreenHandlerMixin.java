/*
 * Replaces the target's result update when ShieldUtil recognises the two input stacks as a shield
 * upgrade, writing the preview's level cost and result stack and cancelling the default
 * computation, while other inputs pass through untouched.
 */
package com.fenbevo.immortalshields.fabric.mixin;

import com.fenbevo.immortalshields.fabric.ShieldUtil;

import net.minecraft.class_1263;
import net.minecraft.class_1703;
import net.minecraft.class_1706;
import net.minecraft.class_1731;
import net.minecraft.class_1799;
import net.minecraft.class_3915;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1706.class)
public abstract class AnvilScreenHandlerMixin {
    @Shadow
    @Final
    private class_3915 field_7770;

    @Shadow
    private int field_7776;

    @Inject(method = "method_24928", at = @At("HEAD"), cancellable = true)
    private void immortalshields$updateResult(CallbackInfo ci) {
        ForgingScreenHandlerAccessor accessor = (ForgingScreenHandlerAccessor) this;
        class_1263 input = accessor.immortalshields$getInput();
        class_1731 output = accessor.immortalshields$getOutput();
        class_1799 left = input.method_5438(0);
        class_1799 right = input.method_5438(1);
        ShieldUtil.UpgradePreview preview = ShieldUtil.previewUpgrade(left, right);
        // A null preview means no recognised upgrade, so returning without cancelling leaves the
        // default update in charge.
        if (preview == null) {
            return;
        }
        this.field_7776 = 1;
        this.field_7770.method_17404(preview.levelCost());
        output.method_5447(0, preview.result());
        ((class_1703) (Object) this).method_7623();
        // Cancelling only after the output is written stops the default code from overwriting the
        // preview's result and cost.
        ci.cancel();
    }
}
