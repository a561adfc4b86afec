// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** Items: the shield and the totem of undying. */
public final class class_1802 {
    public static final class_1792 field_8255 = new class_1792("shield");
    public static final class_1792 field_8288 = new class_1792("totem_of_undying");

    private class_1802() {
    }
}
