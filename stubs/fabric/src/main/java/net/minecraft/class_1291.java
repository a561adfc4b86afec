// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** StatusEffect, by its id. */
public record class_1291(String id) {
}
