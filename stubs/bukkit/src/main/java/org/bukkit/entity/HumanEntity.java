// Stand-in for the Bukkit API, not the real one.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public abstract class HumanEntity extends Entity {
    private ItemStack cursor;

    protected HumanEntity(World world) {
        super(world);
    }

    public ItemStack getItemOnCursor() {
        return cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        this.cursor = item;
    }
}
