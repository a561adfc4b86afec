// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** CraftingResultInventory: one slot. */
public class class_1731 extends class_1263 {
    public class_1731() {
        super(1);
    }
}
