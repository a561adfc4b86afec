// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** ForgingScreenHandler: two input slots and one output slot. */
public abstract class class_4861 extends class_1703 {
    protected final class_1263 field_22480 = new class_1263(2);
    protected final class_1731 field_22479 = new class_1731();

    public abstract void method_24928();
}
