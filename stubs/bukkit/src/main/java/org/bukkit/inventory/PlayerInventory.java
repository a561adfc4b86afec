// Stand-in for the Bukkit API, not the real one.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

/** Slots 0 to 35 are storage, with the main hand at 0; slot 40 is the off hand. */
public class PlayerInventory extends Inventory {
    private static final int OFF_HAND = 40;

    public PlayerInventory() {
        super(InventoryType.PLAYER, 41, 36);
    }

    public ItemStack getItemInMainHand() {
        return getItem(0);
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }

    public ItemStack getItemInOffHand() {
        return getItem(OFF_HAND);
    }

    public void setItemInOffHand(ItemStack item) {
        setItem(OFF_HAND, item);
    }
}
