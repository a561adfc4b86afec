// Stand-in for the Bukkit API, not the real one.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** What one player has open. */
public class InventoryView {
    private final Inventory top;
    private final HumanEntity player;

    public InventoryView(Inventory top, HumanEntity player) {
        this.top = top;
        this.player = player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public HumanEntity getPlayer() {
        return player;
    }
}
