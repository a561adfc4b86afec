// Stand-in for Minecraft, not the real one.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** NbtList (type 9). */
public final class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();

    @Override
    public class_2520 get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    /**
     * Any element type is accepted here; Minecraft's list throws when one differs from the type it
     * holds.
     */
    @Override
    public void add(int index, class_2520 element) {
        elements.add(index, element);
    }

    /** The string at the index, or "" where there is none. */
    public String getString(int index) {
        return index < size() && get(index) instanceof class_2519 string ? string.value() : "";
    }

    @Override
    public byte method_10711() {
        return 9;
    }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        forEach(element -> copy.add(element.method_10707()));
        return copy;
    }
}
