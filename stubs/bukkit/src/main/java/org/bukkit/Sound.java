// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

public enum Sound {
    ENTITY_ITEM_BREAK, ITEM_TOTEM_USE
}
