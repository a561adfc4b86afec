// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

/** A world that keeps the sounds played in it, in order, for whoever looks. */
public class World {
    public final List<Sound> sounds = new ArrayList<>();
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
        System.out.println("[sound] " + sound + " at " + location);
    }
}
