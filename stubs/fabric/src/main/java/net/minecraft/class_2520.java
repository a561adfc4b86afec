// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** NbtElement: a type id and a deep copy. */
public interface class_2520 {
    byte method_10711();

    class_2520 method_10707();
}
