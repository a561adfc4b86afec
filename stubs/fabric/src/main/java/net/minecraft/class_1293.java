// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** StatusEffectInstance. */
public record class_1293(class_1291 type, int duration, int amplifier) {
}
