// Stand-in for Minecraft, not the real one.
package net.minecraft;

import com.google.gson.JsonPrimitive;

/** ItemStack: an item, a count, the damage taken and an NBT tag. */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count;
    private int damage;
    private class_2487 nbt;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.nbt = nbt == null ? null : nbt.method_10553();
        return copy;
    }

    public int method_7947() {
        return count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public int method_7919() {
        return damage;
    }

    /** Adds the amount to the damage taken. */
    public void method_7970(int amount) {
        damage += amount;
    }

    public class_2487 getNbt() {
        return nbt;
    }

    public class_2487 getOrCreateNbt() {
        if (nbt == null) {
            nbt = new class_2487();
        }
        return nbt;
    }

    /** Stores the name as JSON text at display.Name. */
    public void setCustomName(class_2561 name) {
        class_2487 display = getOrCreateNbt().getCompound("display");
        display.method_10566("Name", class_2519.method_23256("{\"text\":" + new JsonPrimitive(name.getString()) + "}"));
        nbt.method_10566("display", display);
    }
}
