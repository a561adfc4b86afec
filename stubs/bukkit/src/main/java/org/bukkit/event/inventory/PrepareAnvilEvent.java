// Stand-in for the Bukkit API, not the real one.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** Fired when the anvil's inputs change; the result given here fills its result slot. */
public class PrepareAnvilEvent extends Event {
    private final InventoryView view;

    public PrepareAnvilEvent(InventoryView view) {
        this.view = view;
    }

    public AnvilInventory getInventory() {
        return (AnvilInventory) view.getTopInventory();
    }

    public void setResult(ItemStack result) {
        getInventory().setItem(2, result);
    }
}
