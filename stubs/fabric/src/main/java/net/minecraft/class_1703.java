// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** ScreenHandler. */
public abstract class class_1703 {
    /** Sends the changed slots to the client; the stand-in has none. */
    public void method_7623() {
    }
}
