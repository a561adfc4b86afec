// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** Hand: the main hand, then the off hand. */
public enum class_1268 {
    field_5808, field_5810
}
