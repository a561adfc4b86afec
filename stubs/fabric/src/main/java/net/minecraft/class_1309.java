// Stand-in for Minecraft, not the real one.
package net.minecraft;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** LivingEntity: health, status effects and what each hand holds. */
public abstract class class_1309 extends class_1297 {
    private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private float health = 20.0F;

    protected class_1309(class_1937 world) {
        super(world);
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = health;
    }

    public Collection<class_1293> method_6026() {
        return effects.values();
    }

    public boolean method_6012() {
        boolean had = !effects.isEmpty();
        effects.clear();
        return had;
    }

    public boolean method_6092(class_1293 effect) {
        effects.put(effect.type(), effect);
        return true;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hands.getOrDefault(hand, class_1799.field_8037);
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        hands.put(hand, stack);
    }

    /** Stops using the active item; the stand-in has no item use in progress. */
    public void method_6021() {
    }

    /** Takes the damage; at zero health the death protector check alone can keep the entity alive. */
    public boolean method_5643(class_1282 source, float amount) {
        health -= amount;
        if (health <= 0.0F && !method_6095(source)) {
            System.out.println("[death] " + getClass().getName() + " died");
        }
        return true;
    }

    /** The game's own totem logic is not rebuilt here, so nothing protects. */
    private boolean method_6095(class_1282 source) {
        return false;
    }
}
