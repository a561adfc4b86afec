// Stand-in for Minecraft, not the real one.
package net.minecraft;

/** DamageTypeTags: the damage that nothing may stop. */
public final class class_8103 {
    public static final class_6862 field_42242 = new class_6862("bypasses_invulnerability");

    private class_8103() {
    }
}
