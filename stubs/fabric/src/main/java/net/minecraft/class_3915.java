// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** Property: one int synced to the client. */
public class class_3915 {
    private int value;

    public int method_17407() {
        return value;
    }

    public void method_17404(int value) {
        this.value = value;
    }
}
