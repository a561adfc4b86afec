// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** GameEvent, by its field. */
public record class_5712(String id) {
    public static final class_5712 field_28146 = new class_5712("field_28146");
}
