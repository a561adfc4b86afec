// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** SoundEvents: a totem's use and an item's break. */
public final class class_3417 {
    public static final class_3414 field_14931 = new class_3414("item.totem.use");
    public static final class_3414 field_15075 = new class_3414("entity.item.break");

    private class_3417() {
    }
}
