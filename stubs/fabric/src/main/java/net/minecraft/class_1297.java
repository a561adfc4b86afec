// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** Entity: it stands at the origin of its world. */
public abstract class class_1297 {
    private final class_1937 world;

    protected class_1297(class_1937 world) {
        this.world = world;
    }

    public class_1937 getWorld() {
        return world;
    }

    public double method_23317() {
        return 0.0D;
    }

    public double method_23318() {
        return 0.0D;
    }

    public double method_23321() {
        return 0.0D;
    }

    public void method_32876(class_5712 event) {
        world.events.add(event);
    }
}
