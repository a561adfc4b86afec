// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** AbstractNbtNumber: a byte (type 1) or an int (type 3). */
public record class_2514(byte type, int value) implements class_2520 {
    public int method_10701() {
        return value;
    }

    @Override
    public byte method_10711() {
        return type;
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }
}
