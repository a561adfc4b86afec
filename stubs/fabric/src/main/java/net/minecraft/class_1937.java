// Stand-in for Minecraft, not the real one.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** World: entity statuses, sounds and game events sent in it are kept in order. */
public class class_1937 {
    public final List<Object> events = new ArrayList<>();
    private final boolean client;

    public class_1937(boolean client) {
        this.client = client;
    }

    public boolean isClient() {
        return client;
    }

    public void method_8421(class_1297 entity, byte status) {
        events.add(status);
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        events.add(sound);
        System.out.println("[sound] " + sound.id() + " at " + x + "," + y + "," + z);
    }

    public void method_60511(class_1657 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        method_43128(source, x, y, z, sound, category, volume, pitch);
    }
}
