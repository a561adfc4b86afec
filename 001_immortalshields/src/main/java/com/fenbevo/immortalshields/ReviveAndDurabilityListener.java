/*
 * Lets a charged shield in either hand stand in for a totem of undying, and makes charged shields
 * wear faster while blocking. On damage that would kill a player, findChargedShield picks the
 * shield, the damage is cancelled, and spendChargeAndRevive heals, applies effects and feedback.
 * It then writes the shield back with one charge fewer, or removes it at zero. Charge reading and
 * rewriting go through ShieldManager; amounts, effects and messages come from Settings.
 */
package com.fenbevo.immortalshields;

import java.util.Map;

import org.bukkit.EntityEffect;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

final class ReviveAndDurabilityListener implements Listener {
    private final Settings settings;
    private final ShieldManager shields;

    ReviveAndDurabilityListener(Settings settings, ShieldManager shields) {
        this.settings = settings;
        this.shields = shields;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onLethalDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        // Final damage already includes armour and other reductions; health 4 with final damage 4
        // leaves 0 and counts as lethal, while 3.5 damage does not.
        if (player.getHealth() - event.getFinalDamage() > 0.0D) {
            return;
        }

        HeldShield held = findChargedShield(player);
        if (held == null) {
            return;
        }

        // Cancelling removes the whole hit, so the player takes none of this damage; revival then
        // sets health directly.
        event.setCancelled(true);
        spendChargeAndRevive(player, held);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onShieldDamage(PlayerItemDamageEvent event) {
        ItemStack item = event.getItem();
        if (!event.getPlayer().isBlocking() || !shields.isImmortalShield(item) || shields.getCharges(item) <= 0) {
            return;
        }

        double multiplier = settings.durabilityMultiplier();
        // A multiplier of 1 or less leaves vanilla wear, so the option cannot make a shield wear
        // slower.
        if (multiplier <= 1.0D) {
            return;
        }

        // Rounded up so fractional results still add wear: damage 1 with multiplier 1.5 becomes 2,
        // and damage 3 with 2.0 becomes 6. The max keeps the vanilla value as a floor.
        int multiplied = (int) Math.ceil(event.getDamage() * multiplier);
        event.setDamage(Math.max(event.getDamage(), multiplied));
    }

    private HeldShield findChargedShield(Player player) {
        PlayerInventory inventory = player.getInventory();
        // The off hand is checked first, so when both hands hold charged shields the off-hand one
        // pays.
        ItemStack offHand = inventory.getItemInOffHand();
        if (shields.isImmortalShield(offHand) && shields.getCharges(offHand) > 0) {
            return new HeldShield(EquipmentSlot.OFF_HAND, offHand, shields.getCharges(offHand));
        }
        ItemStack mainHand = inventory.getItemInMainHand();
        if (shields.isImmortalShield(mainHand) && shields.getCharges(mainHand) > 0) {
            return new HeldShield(EquipmentSlot.HAND, mainHand, shields.getCharges(mainHand));
        }
        return null;
    }

    private void spendChargeAndRevive(Player player, HeldShield held) {
        // The finder only returns shields with at least one charge, so this is never below zero; a
        // shield with 1 charge reaches 0 and breaks.
        int remainingCharges = Math.max(0, held.charges - 1);
        revivePlayer(player);
        applyConfiguredEffects(player);
        playTotemFeedback(player);

        if (remainingCharges <= 0) {
            // At zero the shield is replaced by air in the same hand rather than kept with no
            // charges.
            setHeldItem(player, held.slot, new ItemStack(Material.AIR));
            if (settings.playSound()) {
                player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1.0F, 1.0F);
            }
            player.sendMessage(settings.formatMessage("broken"));
        } else {
            // withCharges rebuilds the lore so the displayed totem count matches the stored
            // charges.
            ItemStack updated = shields.withCharges(held.item, remainingCharges);
            setHeldItem(player, held.slot, updated);
            player.sendMessage(settings.formatMessage("revived", "%charges%", remainingCharges));
        }
    }

    private void revivePlayer(Player player) {
        AttributeInstance maxHealthAttribute = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        double maxHealth = maxHealthAttribute == null ? 20.0D : maxHealthAttribute.getValue();
        // Revives at 1 health, or at full health when the maximum is below 1; the 0.1 floor keeps
        // the set health above zero.
        double reviveHealth = maxHealth < 1.0D ? maxHealth : 1.0D;
        player.setHealth(Math.max(0.1D, reviveHealth));
        player.setFireTicks(0);
        player.setFallDistance(0.0F);
        player.setRemainingAir(player.getMaximumAir());
        // Gives at least 20 ticks of damage immunity, without shortening a longer immunity already
        // running.
        player.setNoDamageTicks(Math.max(player.getNoDamageTicks(), 20));
    }

    private void applyConfiguredEffects(Player player) {
        for (Map.Entry<PotionEffectType, Settings.PotionSpec> entry : settings.potionEffects().entrySet()) {
            Settings.PotionSpec spec = entry.getValue();
            // Each effect is non-ambient with particles and an icon; effects are applied in config
            // order.
            player.addPotionEffect(new PotionEffect(entry.getKey(), spec.durationTicks(), spec.amplifier(), false, true, true), true);
        }
    }

    private void playTotemFeedback(Player player) {
        if (settings.playTotemAnimation()) {
            player.playEffect(EntityEffect.TOTEM_RESURRECT);
        }
        if (settings.playSound()) {
            player.getWorld().playSound(player.getLocation(), Sound.ITEM_TOTEM_USE, 1.0F, 1.0F);
        }
    }

    private void setHeldItem(Player player, EquipmentSlot slot, ItemStack item) {
        if (slot == EquipmentSlot.OFF_HAND) {
            player.getInventory().setItemInOffHand(item);
        } else {
            player.getInventory().setItemInMainHand(item);
        }
        player.updateInventory();
    }

    /**
     * Remembers which hand the shield came from, so the rewritten or removed item goes back to
     * that same slot.
     */
    private static final class HeldShield {
        private final EquipmentSlot slot;
        private final ItemStack item;
        private final int charges;

        private HeldShield(EquipmentSlot slot, ItemStack item, int charges) {
            this.slot = slot;
            this.item = item;
            this.charges = charges;
        }
    }
}
