// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** EquipmentSlot: the main hand, then the off hand. */
public enum class_1304 {
    field_6173, field_6171
}
