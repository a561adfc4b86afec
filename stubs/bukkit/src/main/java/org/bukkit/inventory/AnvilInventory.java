// Stand-in for the Bukkit API, not the real one.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

/** Slot 0 and 1 are the inputs, slot 2 the result. */
public class AnvilInventory extends Inventory {
    private int repairCost;

    public AnvilInventory() {
        super(InventoryType.ANVIL, 3, 0);
    }

    public int getRepairCost() {
        return repairCost;
    }

    public void setRepairCost(int levels) {
        this.repairCost = levels;
    }
}
