/*
 * Exercises the mod through the game classes the launcher loads: it writes immortalshields.json,
 * reruns the mod's entrypoint through initialize, and drives anvils, players and stacks through
 * small helpers. anvil fills a class_1706 and calls method_24928, output reads its result, and
 * shield chains such upgrades to build charged stacks whose NBT charges and lore read back.
 * Several scenarios change ImmortalShieldsMod.config() directly, and that static state outlives a
 * method, so each scenario relies on resetConfig running first.
 */
package com.fenbevo.immortalshields.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.launch.Launcher;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1706;
import net.minecraft.class_1731;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2514;
import net.minecraft.class_2519;
import net.minecraft.class_3417;
import net.minecraft.class_3915;
import net.minecraft.class_5712;
import net.minecraft.class_8103;

/**
 * The jobs F1 to F4, run by FabricJobsTest inside the stand-in loader, so every game class used
 * here is the woven one. Each public method is one scenario.
 */
public final class FabricScenarios {
    /**
     * Resolved once when the class loads; every scenario, resetConfig included, reads, writes or
     * deletes this same file.
     */
    private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("immortalshields.json");
    /**
     * A damage source with an empty set, unlike the one built with class_8103.field_42242 in
     * f3BypassingDamage..., which the mod must ignore.
     */
    private static final class_1282 FALL = new class_1282(Set.of());
    /**
     * The lore expected after two upgrades: the shield's own line comes first, then a blank line
     * and two generated lines, all as JSON text.
     */
    private static final List<String> LORE_2 = List.of("{\"text\":\"Old\"}", "{\"text\":\"\",\"italic\":false}",
            "{\"text\":\"\u00a77Totems: \u00a7e2\",\"italic\":false}", "{\"text\":\"\u00a78Spends a charge to cheat death.\",\"italic\":false}");

    private FabricScenarios() {
    }

    public static void f1InitWritesDefaultsThenReadsAndRepairsTheFile() throws Exception {
        // resetConfig has just deleted the file and rerun the entrypoint, so this is the freshly
        // written default.
        assertTrue(Files.readString(CONFIG).contains("\"max\": 10"));

        // A max of 0 is logged as 1 below, so the cap is raised to at least 1, while the given
        // multiplier of 3.0 is kept.
        Files.writeString(CONFIG, "{\"charges\": {\"max\": 0}, \"durability\": {\"multiplierWhileCharged\": 3.0}}");
        String log = initialize();
        assertTrue(log.contains("ImmortalShields Fabric/Quilt initialized. Charging is always allowed up to charges.max=1"), log);
        assertEquals(3.0D, ImmortalShieldsMod.config().durability.multiplierWhileCharged);

        // Broken JSON is logged as a warning and the defaults come back, max 10 among them.
        Files.writeString(CONFIG, "{ not json");
        assertTrue(initialize().contains("WARN immortalshields - Could not load config"));
        assertEquals(10, ImmortalShieldsMod.config().charges.max);
    }

    public static void f1NullSectionsAndANegativeCostAreRepaired() throws Exception {
        // Combines a negative cost, a null section and a null message to check that each is
        // repaired on its own.
        Files.writeString(CONFIG, "{\"anvil\": {\"levelCostPerCharge\": -4}, \"item\": null, \"messages\": {\"revived\": null}}");
        initialize();
        ImmortalShieldsMod.ModConfig config = ImmortalShieldsMod.config();
        // -4 is raised to 0, while the null item section and the null message get their default
        // text.
        assertEquals(0, config.anvil.levelCostPerCharge);
        assertEquals("&6&lThe Immortal Shield", config.item.name);
        assertEquals(2, config.item.lore.length);
        assertEquals("&eYour Immortal Shield spent a totem charge! Totems left: &6%charges%&e.", config.messages.revived);
    }

    public static void f2ShieldAndTotemMakeAnImmortalShield() throws Exception {
        // The totem stack holds 3, yet the result still gains exactly one charge.
        class_1706 anvil = anvil(new class_1799(class_1802.field_8255, 1), new class_1799(class_1802.field_8288, 3));
        class_1799 result = output(anvil);
        assertEquals(1, charges(result));
        assertEquals(1, ((class_2514) result.getNbt().get("ImmortalShieldsImmortal")).method_10701());
        assertEquals("{\"text\":\"\u00a76\u00a7lThe Immortal Shield\"}", ((class_2519) result.getNbt().getCompound("display").get("Name")).value());
        assertEquals("{\"text\":\"\u00a77Totems: \u00a7e1\",\"italic\":false}", lore(result).get(0));
        // The two private fields read 5 and 1 after this upgrade; f2MaxCharges... expects the
        // second to read 0 when the pair is not upgraded.
        assertEquals(5, ((class_3915) field(anvil, "field_7770")).method_17407());
        assertEquals(1, field(anvil, "field_7776"));
    }

    public static void f2MaxChargesAndOtherPairsRunTheGameLogic() throws Exception {
        // The config is changed in memory, with no file or reload, which is why the next scenario
        // needs resetConfig.
        ImmortalShieldsMod.config().charges.max = 1;
        class_1706 full = anvil(shield(1), new class_1799(class_1802.field_8288, 1));
        // The anvil helper puts the left stack into the output first, so an empty output here
        // means it was cleared.
        assertTrue(output(full).method_7960());
        class_1706 other = anvil(new class_1799(class_1802.field_8255, 1), new class_1799(class_1802.field_8255, 1));
        assertTrue(output(other).method_7960());
        assertEquals(0, field(other, "field_7776"));
    }

    public static void f2TheShieldsOwnLoreIsKeptAcrossUpgrades() throws Exception {
        class_1799 shield = new class_1799(class_1802.field_8255, 1);
        // Builds display.Lore by hand with one JSON line, as a shield that already has lore would
        // carry it.
        class_2499 lore = new class_2499();
        lore.add(class_2519.method_23256("{\"text\":\"Old\"}"));
        class_2487 display = new class_2487();
        display.method_10566("Lore", lore);
        shield.getOrCreateNbt().method_10566("display", display);
        for (int i = 0; i < 2; i++) {
            shield = output(anvil(shield, new class_1799(class_1802.field_8288, 1)));
        }
        assertEquals(LORE_2, lore(shield));
    }

    public static void f3AChargedShieldCheatsDeathFromTheOffHandFirst() throws Exception {
        class_1937 world = new class_1937(false);
        class_1657 player = new class_1657(world);
        player.method_6122(class_1268.field_5810, shield(2));
        player.method_6122(class_1268.field_5808, shield(2));
        // An effect set beforehand does not appear in the list checked after the revive, which
        // holds only the three effects given then.
        player.method_6092(new class_1293(class_1294.field_5924, 5, 4));

        player.method_5643(FALL, 30.0F);
        assertEquals(1.0F, player.method_6032());
        assertEquals(List.of(new class_1293(class_1294.field_5924, 900, 1), new class_1293(class_1294.field_5898, 100, 1),
                new class_1293(class_1294.field_5918, 800, 0)), new ArrayList<>(player.method_6026()));
        // Three events in this order; f3TheLastCharge... expects a fourth one after them.
        assertEquals(List.of(class_5712.field_28146, (byte) 35, class_3417.field_14931), world.events);
        // The off-hand shield pays first, and the main-hand one keeps both charges.
        assertEquals(1, charges(player.method_5998(class_1268.field_5810)));
        assertEquals(2, charges(player.method_5998(class_1268.field_5808)));
        assertEquals(List.of("\u00a7eYour Immortal Shield spent a totem charge! Totems left: \u00a761\u00a7e."), player.messages);
    }

    public static void f3TheLastChargeEmptiesTheHand() throws Exception {
        class_1937 world = new class_1937(false);
        class_1657 player = new class_1657(world);
        player.method_6122(class_1268.field_5808, shield(1));
        player.method_5643(FALL, 30.0F);
        assertEquals(1.0F, player.method_6032());
        // The stack left in the main hand is empty once its last charge is spent.
        assertTrue(player.method_5998(class_1268.field_5808).method_7960());
        assertSame(class_3417.field_15075, world.events.get(3));
        assertEquals(List.of("\u00a7cYour Immortal Shield ran out of charges and broke."), player.messages);
    }

    public static void f3BypassingDamageClientWorldsNonPlayersAndUnchargedShieldsFallThrough() throws Exception {
        // Each entity misses one condition: a source given class_8103.field_42242, a class_1937
        // built with true, a class_1309 that is not a class_1657, and a shield with no charges.
        class_1657 bypassed = new class_1657(new class_1937(false));
        bypassed.method_6122(class_1268.field_5808, shield(1));
        bypassed.method_5643(new class_1282(Set.of(class_8103.field_42242)), 30.0F);
        class_1657 client = new class_1657(new class_1937(true));
        client.method_6122(class_1268.field_5808, shield(1));
        client.method_5643(FALL, 30.0F);
        class_1309 mob = new class_1309(new class_1937(false)) {
        };
        mob.method_6122(class_1268.field_5808, shield(1));
        mob.method_5643(FALL, 30.0F);
        class_1657 unarmed = new class_1657(new class_1937(false));
        unarmed.method_6122(class_1268.field_5808, new class_1799(class_1802.field_8255, 1));
        unarmed.method_5643(FALL, 30.0F);

        for (class_1309 entity : List.of(bypassed, client, mob, unarmed)) {
            // Health of -10 after 30 damage with the shield still in hand means the hit went
            // through unchanged in all four cases.
            assertEquals(-10.0F, entity.method_6032());
            assertEquals(1, entity.method_5998(class_1268.field_5808).method_7947());
        }
    }

    public static void f4AChargedShieldWearsFaster() throws Exception {
        // With the default multiplier, 3 points become 6; with 1.5 set below, 4.5 comes out as 5.
        assertEquals(6, wear(shield(1), 3));
        ImmortalShieldsMod.config().durability.multiplierWhileCharged = 1.5D;
        assertEquals(5, wear(shield(1), 3));
    }

    public static void f4OtherItemsAndAMultiplierOfOneOrLessWearAsUsual() throws Exception {
        assertEquals(3, wear(new class_1799(class_1802.field_8255, 1), 3));
        // 1.0 is the boundary: at or below it, wear stays at the amount applied.
        ImmortalShieldsMod.config().durability.multiplierWhileCharged = 1.0D;
        assertEquals(3, wear(shield(1), 3));
    }

    /**
     * Deleting the file makes initialize write and load the defaults again, which resets the
     * static config. Being package-private keeps this method out of the public methods that
     * FabricJobsTest runs as scenarios.
     */
    static void resetConfig() throws Exception {
        Files.deleteIfExists(CONFIG);
        initialize();
    }

    /** Runs the mod's entrypoint again, as a new start would, and returns what it logged. */
    private static String initialize() throws Exception {
        // The mod's log lines reach System.err, so it is swapped for a buffer and put back in
        // finally, even when the entrypoint throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            Launcher.boot().initializeMods();
        } finally {
            System.setErr(err);
        }
        return log.toString();
    }

    private static class_1706 anvil(class_1799 left, class_1799 right) throws Exception {
        // Fills input slots 0 and 1 of field_22480, and also copies the left stack into slot 0 of
        // field_22479, which output reads.
        class_1706 anvil = new class_1706();
        class_1263 input = (class_1263) field(anvil, "field_22480");
        input.method_5447(0, left);
        input.method_5447(1, right);
        ((class_1731) field(anvil, "field_22479")).method_5447(0, left);
        anvil.method_24928();
        return anvil;
    }

    private static class_1799 output(class_1706 anvil) throws Exception {
        return ((class_1731) field(anvil, "field_22479")).method_5438(0);
    }

    private static class_1799 shield(int charges) throws Exception {
        class_1799 shield = new class_1799(class_1802.field_8255, 1);
        for (int i = 0; i < charges; i++) {
            shield = output(anvil(shield, new class_1799(class_1802.field_8288, 1)));
        }
        return shield;
    }

    private static int charges(class_1799 stack) {
        // Fails with NullPointerException on a stack whose NBT has no ImmortalShieldsCharges tag.
        return ((class_2514) stack.getNbt().get("ImmortalShieldsCharges")).method_10701();
    }

    private static List<String> lore(class_1799 stack) {
        class_2499 lore = stack.getNbt().getCompound("display").getList("Lore", 8);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < lore.size(); i++) {
            lines.add(lore.getString(i));
        }
        return lines;
    }

    /**
     * Applies method_7970 once to the given stack and returns method_7919; shield() builds a new
     * stack each time, so there is no earlier wear.
     */
    private static int wear(class_1799 stack, int amount) {
        stack.method_7970(amount);
        return stack.method_7919();
    }

    /** Reads a field of the game's class, which it keeps to itself. */
    private static Object field(Object target, String name) throws Exception {
        // Walks up the superclasses until one declares the name; an unknown name ends in
        // NullPointerException once the walk reaches a null superclass after Object.
        Class<?> type = target.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ex) {
                type = type.getSuperclass();
            }
        }
    }
}
