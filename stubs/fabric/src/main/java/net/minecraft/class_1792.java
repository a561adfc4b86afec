// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** Item, by its id. */
public record class_1792(String id) {
}
