/*
 * Turns a shield and a totem in an anvil into a charged shield. onPrepareAnvil shows
 * ShieldManager's upgrade preview and its level cost in the result slot. When that slot is
 * clicked, onTakeAnvilResult rebuilds the preview and cancels the normal take, then checks levels,
 * hands over the item, takes the levels and uses one item from each input.
 */
package com.fenbevo.immortalshields;

import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

final class AnvilUpgradeListener implements Listener {
    private final Settings settings;
    private final ShieldManager shields;

    AnvilUpgradeListener(Settings settings, ShieldManager shields) {
        this.settings = settings;
        this.shields = shields;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPrepareAnvil(PrepareAnvilEvent event) {
        AnvilInventory inventory = event.getInventory();
        ItemStack left = inventory.getItem(0);
        ItemStack right = inventory.getItem(1);
        // Any other pairing is left to the normal anvil logic, so ordinary repairs and renames are
        // untouched.
        if (!shields.isShield(left) || !shields.isTotem(right)) {
            return;
        }

        ShieldManager.UpgradePreview preview = shields.previewUpgrade(left, right);
        // With a shield and a totem already confirmed, a null preview means the shield holds the
        // maximum charges, so the result slot is cleared.
        if (preview == null) {
            event.setResult(null);
            return;
        }

        event.setResult(preview.result());
        // Show the player the level cost before they click the result slot.
        inventory.setRepairCost(preview.levelCost());
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onTakeAnvilResult(InventoryClickEvent event) {
        // Raw slot 2 of the anvil's top inventory is its result slot; clicks anywhere else pass
        // through.
        if (event.getView().getTopInventory().getType() != InventoryType.ANVIL || event.getRawSlot() != 2) {
            return;
        }
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        Inventory top = event.getView().getTopInventory();
        ItemStack left = top.getItem(0);
        ItemStack right = top.getItem(1);
        // The preview is rebuilt from the input slots instead of trusting the displayed item, so
        // the upgrade is only granted while the inputs still form a valid pair.
        ShieldManager.UpgradePreview preview = shields.previewUpgrade(left, right);
        if (preview == null) {
            return;
        }

        // Cancelling stops the normal anvil take, so each early return below leaves the inputs and
        // the player's levels as they were.
        event.setCancelled(true);
        if (shields.isImmortalShield(left) && shields.getCharges(left) >= settings.maxCharges()) {
            player.sendMessage(settings.formatMessage("max-charges", "%max%", settings.maxCharges()));
            return;
        }
        // Creative players skip this check; otherwise a cost of 5 against level 3 is refused with
        // the no-levels message.
        if (requiresLevels(player) && player.getLevel() < preview.levelCost()) {
            player.sendMessage(settings.formatMessage("no-levels", "%levels%", preview.levelCost()));
            return;
        }

        ItemStack result = preview.result().clone();
        result.setAmount(1);

        if (!deliverResult(event, player, result)) {
            player.sendMessage(settings.formatMessage("inventory-full"));
            return;
        }

        // Levels are taken only after delivery succeeded, so a full inventory or occupied cursor
        // costs nothing; with cost 5 and level 7 the player ends at level 2.
        if (requiresLevels(player) && preview.levelCost() > 0) {
            player.setLevel(player.getLevel() - preview.levelCost());
        }
        // Only one item leaves each input, so a stack of totems in slot 1 keeps its remainder.
        consumeOne(top, 0);
        consumeOne(top, 1);
        top.setItem(2, null);
        player.updateInventory();
        player.sendMessage(settings.formatMessage("upgraded", "%charges%", preview.newCharges()));
    }

    private boolean deliverResult(InventoryClickEvent event, Player player, ItemStack result) {
        // The result has amount 1, so addItem either places it whole or returns it as leftover,
        // which counts as failure.
        if (event.isShiftClick()) {
            Map<Integer, ItemStack> leftover = player.getInventory().addItem(result);
            return leftover.isEmpty();
        }
        ItemStack cursor = event.getCursor();
        if (cursor != null && cursor.getType() != Material.AIR && cursor.getAmount() > 0) {
            return false;
        }
        player.setItemOnCursor(result);
        return true;
    }

    private boolean requiresLevels(Player player) {
        return player.getGameMode() != GameMode.CREATIVE;
    }

    private void consumeOne(Inventory inventory, int slot) {
        ItemStack item = inventory.getItem(slot);
        if (item == null || item.getType() == Material.AIR) {
            return;
        }
        if (item.getAmount() <= 1) {
            inventory.setItem(slot, null);
        } else {
            item.setAmount(item.getAmount() - 1);
            inventory.setItem(slot, item);
        }
    }
}
