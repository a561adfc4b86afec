/*
 * Scales the first int argument of method_7970 upward, using the configured multiplier, for
 * immortal shields that still hold charges; require = 0 lets loading continue if the target is
 * absent.
 */
package com.fenbevo.immortalshields.fabric.mixin;

import com.fenbevo.immortalshields.fabric.ImmortalShieldsMod;
import com.fenbevo.immortalshields.fabric.ShieldUtil;

import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_1799.class)
public abstract class ItemStackMixin {
    @ModifyVariable(method = "method_7970", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0)
    private int immortalshields$multiplyShieldDamage(int amount) {
        return this.immortalshields$multiply(amount);
    }

    private int immortalshields$multiply(int amount) {
        class_1799 self = (class_1799) (Object) this;
        if (amount <= 0 || !ShieldUtil.isImmortalShield(self) || ShieldUtil.getCharges(self) <= 0) {
            return amount;
        }
        double multiplier = ImmortalShieldsMod.config().durability.multiplierWhileCharged;
        if (multiplier <= 1.0) {
            return amount;
        }
        // Rounds up, so amount 3 with multiplier 1.5 gives ceil(4.5) = 5, and Math.max keeps the
        // result from falling below the original amount.
        return Math.max(amount, (int) Math.ceil(amount * multiplier));
    }
}
