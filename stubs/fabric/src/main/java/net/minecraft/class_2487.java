// Stand-in for Minecraft, not the real one.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** NbtCompound (type 10): named elements. */
public final class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    @Override
    public byte method_10711() {
        return 10;
    }

    @Override
    public class_2520 method_10707() {
        return method_10553();
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, value.method_10707()));
        return copy;
    }

    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, new class_2514((byte) 1, value ? 1 : 0));
    }

    public void method_10569(String key, int value) {
        entries.put(key, new class_2514((byte) 3, value));
    }

    /** Copies every entry of the other compound into this one. */
    public class_2487 method_10543(class_2487 other) {
        other.entries.forEach((key, value) -> entries.put(key, value.method_10707()));
        return this;
    }

    public class_2520 get(String key) {
        return entries.get(key);
    }

    /** Type 99 matches any number. */
    public boolean contains(String key, int type) {
        class_2520 element = entries.get(key);
        return element != null && (element.method_10711() == type || type == 99 && element instanceof class_2514);
    }

    /** A missing compound reads as a new empty one that is not part of this. */
    public class_2487 getCompound(String key) {
        return entries.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    /** A missing list, or one of another element type, reads as a new empty one. */
    public class_2499 getList(String key, int type) {
        return entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.get(0).method_10711() == type) ? list : new class_2499();
    }
}
