// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** AnvilScreenHandler: its result logic runs whenever an input changes. */
public class class_1706 extends class_4861 {
    private final class_3915 field_7770 = new class_3915();
    private int field_7776;

    /** The game's repair and rename rules are not rebuilt: the stand-in anvil offers no result. */
    @Override
    public void method_24928() {
        field_22479.method_5447(0, class_1799.field_8037);
        field_7770.method_17404(0);
        field_7776 = 0;
        method_7623();
    }
}
