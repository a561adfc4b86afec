/*
 * Lets a player survive a death check by spending a shield charge: the hooks on tryUseTotem and
 * method_6095 share one helper, and require = 0 tolerates whichever target is absent. Setting the
 * return value cancels the original method, so its own logic runs only when the helper declines.
 */
package com.fenbevo.immortalshields.fabric.mixin;

import com.fenbevo.immortalshields.fabric.ShieldUtil;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_8103;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin {
    @Inject(method = "tryUseTotem", at = @At("HEAD"), cancellable = true, require = 0)
    private void immortalshields$tryUseTotem(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        this.immortalshields$tryUseShield(source, cir);
    }

    @Inject(method = "method_6095", at = @At("HEAD"), cancellable = true, require = 0)
    private void immortalshields$tryUseDeathProtector(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        this.immortalshields$tryUseShield(source, cir);
    }

    private void immortalshields$tryUseShield(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309) (Object) this;
        // Damage sources tagged class_8103.field_42242, the client side and non-player entities
        // are skipped, which leaves those cases to the original method.
        if (source.method_48789(class_8103.field_42242) || ShieldUtil.isClientWorld(ShieldUtil.world(self)) || !(self instanceof class_1657 player)) {
            return;
        }
        ShieldUtil.HeldShield held = ShieldUtil.findChargedShield(player);
        if (held == null) {
            return;
        }
        cir.setReturnValue(ShieldUtil.spendChargeAndRevive(player, held));
    }
}
