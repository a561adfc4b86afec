// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** SoundEvent, by its id. */
public record class_3414(String id) {
}
