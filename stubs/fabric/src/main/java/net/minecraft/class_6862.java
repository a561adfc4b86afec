// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** TagKey, by its id. */
public record class_6862(String id) {
}
