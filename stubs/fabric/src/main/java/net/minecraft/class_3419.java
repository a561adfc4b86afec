// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** SoundCategory: players. */
public enum class_3419 {
    field_15248
}
