// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** StatusEffects: the ones a totem gives. */
public final class class_1294 {
    public static final class_1291 field_5924 = new class_1291("regeneration");
    public static final class_1291 field_5898 = new class_1291("absorption");
    public static final class_1291 field_5918 = new class_1291("fire_resistance");

    private class_1294() {
    }
}
