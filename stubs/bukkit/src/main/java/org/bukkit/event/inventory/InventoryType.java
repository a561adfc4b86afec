// Stand-in for the Bukkit API, not the real one.
package org.bukkit.event.inventory;

public enum InventoryType {
    ANVIL, PLAYER
}
