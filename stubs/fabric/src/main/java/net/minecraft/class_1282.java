// Stand-in for Minecraft, not the real one.
package net.minecraft;

import java.util.Set;

/** DamageSource, with the tags of its damage type. */
public record class_1282(Set<class_6862> tags) {
    public boolean method_48789(class_6862 tag) {
        return tags.contains(tag);
    }
}
