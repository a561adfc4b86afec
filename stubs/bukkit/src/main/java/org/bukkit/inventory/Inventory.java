// Stand-in for the Bukkit API, not the real one.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/** Slots that hold item stacks; an empty slot holds null. */
public class Inventory {
    private final InventoryType type;
    private final ItemStack[] items;
    private final int storageSlots;

    protected Inventory(InventoryType type, int size, int storageSlots) {
        this.type = type;
        this.items = new ItemStack[size];
        this.storageSlots = storageSlots;
    }

    public InventoryType getType() {
        return type;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    /**
     * Puts each stack into the first empty storage slot; what finds none comes back by its
     * argument index. The items this project moves never stack, so no stacks are merged.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int slot = 0;
            while (slot < storageSlots && items[slot] != null && items[slot].getType() != Material.AIR) {
                slot++;
            }
            if (slot < storageSlots) {
                items[slot] = stacks[i];
            } else {
                leftover.put(i, stacks[i]);
            }
        }
        return leftover;
    }
}
