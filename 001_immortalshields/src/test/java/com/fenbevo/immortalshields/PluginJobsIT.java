/*
 * Loads the built plug-in jar, whose path comes from the plugin.jar system property, into a Server
 * rooted at a per-test temporary folder, then plays out each job by firing Bukkit events through
 * the plugin manager and by dispatching command lines. A test checks the results on the written
 * config.yml, the captured log, the Player's messages, sounds and effects, and the items in anvil
 * slots and hands. Each test gets its own folder and server from start, so config edits never
 * carry over. The private helpers wrap one event or command each, and shield and charges build on
 * anvil.
 */
package com.fenbevo.immortalshields;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.EntityEffect;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs B1 to B7: the built plug-in jar started on the stand-in server, driven through its
 * plugin manager and its command dispatch.
 */
class PluginJobsIT {
    /**
     * Every message the plug-in sends to the player begins with this text, section-sign codes
     * included, so the message assertions prepend it.
     */
    private static final String PREFIX = "\u00a76[ImmortalShields]\u00a7r ";
    /**
     * The server sends this usage line when onCommand returns false;
     * b7ABadPathOrValueShowsTheUsageAndChangesNothing expects it as the only message.
     */
    private static final String USAGE = "/ishield reload | /ishield set <path> <value>";

    /**
     * JUnit creates an empty folder for each test, so every test starts with no config.yml and the
     * plug-in writes its bundled one under plugins/ImmortalShields.
     */
    @TempDir
    Path root;
    /**
     * Holds the raw message of each record, without level or formatting, so assertions compare
     * whole lines with contains.
     */
    private final List<String> log = new ArrayList<>();
    private final Handler logCapture = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record.getMessage());
        }

        // The records already sit in the list, so flush and close have nothing to do.
        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    private Server server;
    private JavaPlugin plugin;
    private Player player;

    /**
     * A second call builds a new Server over the same folder, which acts as a restart that reads
     * whatever config.yml is on disk by then.
     */
    @BeforeEach
    void start() throws Exception {
        // The handler is attached before the jar loads, so the line logged at enable time is
        // captured.
        Logger.getLogger("ImmortalShields").addHandler(logCapture);
        server = new Server(root.toFile());
        plugin = server.loadPlugin(new File(System.getProperty("plugin.jar")));
        player = new Player(server, "Steve");
    }

    @AfterEach
    void stop() {
        Logger.getLogger("ImmortalShields").removeHandler(logCapture);
    }

    /**
     * The second start only sees the edit because the file written by the first start is kept in
     * the same folder.
     */
    @Test
    void b1FirstStartWritesTheBundledConfigAndALaterStartReadsItsEdits() throws Exception {
        assertTrue(config().contains("max: 10"));
        assertTrue(log.contains("ImmortalShields enabled. Charging is always allowed up to charges.max=10."));

        // This plain text replace needs "max: 10" to appear exactly once as written in the bundled
        // file.
        Files.writeString(configFile(), config().replace("max: 10", "max: 3"));
        start();
        assertTrue(log.contains("ImmortalShields enabled. Charging is always allowed up to charges.max=3."));
    }

    @Test
    void b2ShieldAndTotemPreviewAnImmortalShieldThatKeepsItsOwnLore() {
        // The shield is given its own lore line first, to check that the upgrade appends to it
        // rather than replacing it.
        ItemStack shield = new ItemStack(Material.SHIELD);
        ItemMeta meta = shield.getItemMeta();
        meta.setLore(List.of("Old"));
        shield.setItemMeta(meta);

        AnvilInventory anvil = anvil(shield, new ItemStack(Material.TOTEM_OF_UNDYING));
        ItemStack result = anvil.getItem(2);
        assertEquals("\u00a76\u00a7lThe Immortal Shield", result.getItemMeta().getDisplayName());
        assertEquals(List.of("Old", "", "\u00a77Totems: \u00a7e1", "\u00a78Spends a charge to cheat death."), result.getItemMeta().getLore());
        assertEquals(1, charges(result));
        // The repair cost equals anvil.level-cost-per-charge times one charge; the bundled value
        // is 5, as b6 also shows.
        assertEquals(5, anvil.getRepairCost());
        // The preview must leave the input in slot 0 untouched; only slot 2 gets a new stack.
        assertSame(shield, anvil.getItem(0));

        // The stored base lore is reused, so the charge lines never pile up.
        ItemStack twice = anvil(result, new ItemStack(Material.TOTEM_OF_UNDYING)).getItem(2);
        assertEquals(List.of("Old", "", "\u00a77Totems: \u00a7e2", "\u00a78Spends a charge to cheat death."), twice.getItemMeta().getLore());
    }

    @Test
    void b2MaxChargesClearTheResultAndOtherPairsAreLeftAlone() throws Exception {
        // Lowering the cap to 1 on disk and reloading makes a shield that already holds one charge
        // full.
        Files.writeString(configFile(), config().replace("max: 10", "max: 1"));
        command(true, "ishield reload");
        ItemStack full = shield(1);

        AnvilInventory anvil = new AnvilInventory();
        // Slot 2 is filled in advance, so the null below proves the listener cleared it and did
        // not just leave it empty.
        anvil.setItem(2, new ItemStack(Material.SHIELD));
        anvil(anvil, full, new ItemStack(Material.TOTEM_OF_UNDYING));
        assertNull(anvil.getItem(2));

        ItemStack vanilla = new ItemStack(Material.SHIELD);
        // Two plain shields are not a shield-and-totem pair, so the prefilled stack must come back
        // as the very same object.
        anvil.setItem(2, vanilla);
        anvil(anvil, new ItemStack(Material.SHIELD), new ItemStack(Material.SHIELD));
        assertSame(vanilla, anvil.getItem(2));
    }

    @Test
    void b3TakingTheResultPaysLevelsAndUsesOneShieldAndOneTotem() {
        AnvilInventory anvil = anvil(new ItemStack(Material.SHIELD), new ItemStack(Material.TOTEM_OF_UNDYING, 2));
        // Seven levels minus the cost of 5 leaves the 2 checked below.
        player.setLevel(7);

        // The click is cancelled, yet the upgraded shield still reaches the cursor and the inputs
        // are used up, so the transfer is done by the listener itself.
        assertTrue(click(anvil, false).isCancelled());
        assertEquals(1, charges(player.getItemOnCursor()));
        assertEquals(2, player.getLevel());
        assertNull(anvil.getItem(0));
        // Only one totem of the stack of two is used.
        assertEquals(1, anvil.getItem(1).getAmount());
        assertNull(anvil.getItem(2));
        assertEquals(List.of(PREFIX + "\u00a7aImmortal Shield charge added. Totems: \u00a7e1\u00a7a."), player.messages);
    }

    @Test
    void b3RefusalsChangeNothingAndCreativePaysNoLevels() {
        AnvilInventory anvil = anvil(new ItemStack(Material.SHIELD), new ItemStack(Material.TOTEM_OF_UNDYING));
        ItemStack left = anvil.getItem(0);
        player.setLevel(4);
        // With 4 levels against a cost of 5, the click is refused before anything moves.
        assertTrue(click(anvil, false).isCancelled());
        assertEquals(PREFIX + "\u00a7cYou need \u00a7e5 \u00a7cXP levels to add a totem charge.", player.messages.get(0));

        player.setLevel(5);
        ItemStack held = new ItemStack(Material.TOTEM_OF_UNDYING);
        // A plain click needs an empty cursor, so holding any item counts as no room and gives the
        // full-inventory refusal.
        player.setItemOnCursor(held);
        click(anvil, false);
        assertEquals(PREFIX + "\u00a7cYour inventory is full.", player.messages.get(1));
        // After the refusal the held stack, the levels and both inputs are exactly as before.
        assertSame(held, player.getItemOnCursor());
        assertEquals(5, player.getLevel());
        assertSame(left, anvil.getItem(0));
        assertEquals(1, anvil.getItem(1).getAmount());

        player.setItemOnCursor(null);
        player.setLevel(0);
        // In creative mode the upgrade goes through with 0 levels and charges none.
        player.setGameMode(GameMode.CREATIVE);
        click(anvil, false);
        assertEquals(1, charges(player.getItemOnCursor()));
        assertEquals(0, player.getLevel());
    }

    @Test
    void b3ShiftClickNeedsRoomInTheInventory() {
        AnvilInventory anvil = anvil(new ItemStack(Material.SHIELD), new ItemStack(Material.TOTEM_OF_UNDYING));
        player.setLevel(10);
        // Slots 0 to 35 are filled so that a shift-click finds no free slot.
        for (int slot = 0; slot < 36; slot++) {
            player.getInventory().setItem(slot, new ItemStack(Material.TOTEM_OF_UNDYING));
        }
        click(anvil, true);
        assertEquals(PREFIX + "\u00a7cYour inventory is full.", player.messages.get(0));
        assertEquals(10, player.getLevel());

        // Freeing one slot gives the shift-clicked result a place; it lands in slot 20 and the
        // cursor stays empty.
        player.getInventory().setItem(20, null);
        click(anvil, true);
        assertEquals(1, charges(player.getInventory().getItem(20)));
        assertNull(player.getItemOnCursor());
        assertEquals(5, player.getLevel());
    }

    @Test
    void b4ALethalHitSpendsTheOffHandChargeAndRevives() {
        // Both hands hold two charges, so the counts afterwards show which hand paid.
        player.getInventory().setItemInOffHand(shield(2));
        player.getInventory().setItemInMainHand(shield(2));
        // Fire, fall distance and no air are set so the revive can be seen to clear each of them.
        player.setFireTicks(100);
        player.setFallDistance(12.0F);
        player.setRemainingAir(0);

        // Cancelling the event is how the death is prevented; the plug-in then sets health to 1
        // itself.
        assertTrue(hit(25.0D).isCancelled());
        assertEquals(1.0D, player.getHealth());
        assertEquals(0, player.getFireTicks());
        assertEquals(0.0F, player.getFallDistance());
        assertEquals(300, player.getRemainingAir());
        assertEquals(20, player.getNoDamageTicks());
        assertEffect("regeneration", 900, 1);
        assertEffect("absorption", 100, 1);
        assertEffect("fire_resistance", 800, 0);
        assertEquals(List.of(EntityEffect.TOTEM_RESURRECT), player.effects);
        assertEquals(List.of(Sound.ITEM_TOTEM_USE), player.getWorld().sounds);
        ItemStack offHand = player.getInventory().getItemInOffHand();
        // Only the off-hand shield lost a charge, and its first lore line shows the new count
        // because it has no lore of its own.
        assertEquals(1, charges(offHand));
        assertEquals("\u00a77Totems: \u00a7e1", offHand.getItemMeta().getLore().get(0));
        assertEquals(2, charges(player.getInventory().getItemInMainHand()));
        assertEquals(List.of(PREFIX + "\u00a7eYour Immortal Shield spent a totem charge! Totems left: \u00a761\u00a7e."), player.messages);
    }

    @Test
    void b4TheLastChargeBreaksTheShieldInTheMainHand() {
        player.getInventory().setItemInMainHand(shield(1));
        assertTrue(hit(25.0D).isCancelled());
        assertEquals(Material.AIR, player.getInventory().getItemInMainHand().getType());
        // The break sound follows the totem sound, so a revive on the last charge plays both in
        // this order.
        assertEquals(List.of(Sound.ITEM_TOTEM_USE, Sound.ENTITY_ITEM_BREAK), player.getWorld().sounds);
        assertEquals(List.of(PREFIX + "\u00a7cYour Immortal Shield ran out of charges and broke."), player.messages);
    }

    @Test
    void b4NonLethalHitsAndUnchargedShieldsAreLeftAlone() {
        player.getInventory().setItemInOffHand(shield(1));
        // A hit of 19 does not kill, so the charge is kept and the event goes through.
        assertFalse(hit(19.0D).isCancelled());
        assertEquals(1, charges(player.getInventory().getItemInOffHand()));

        player.getInventory().setItemInOffHand(new ItemStack(Material.SHIELD));
        // A hit of 20 with an uncharged shield is not cancelled, and no message is sent.
        assertFalse(hit(20.0D).isCancelled());
        assertTrue(player.messages.isEmpty());
    }

    @Test
    void b5BlockingWithAChargedShieldWearsItFaster() {
        // Wear is raised only while the player blocks, so blocking is switched on first.
        player.setBlocking(true);
        // With the bundled multiplier, 3 points of wear come out as 6.
        assertEquals(6, wear(shield(1), 3));
        command(true, "ishield set durability.multiplier-while-charged 1.5");
        // 3 × 1.5 = 4.5, which is reported as 5.
        assertEquals(5, wear(shield(1), 3));
    }

    @Test
    void b5NoBlockingNoChargeOrAMultiplierOfOneOrLessLeavesWearAlone() {
        assertEquals(3, wear(shield(1), 3));
        player.setBlocking(true);
        assertEquals(3, wear(new ItemStack(Material.SHIELD), 3));
        // A multiplier of 0.5 does not lower wear; the 3 points pass through unchanged.
        command(true, "ishield set durability.multiplier-while-charged 0.5");
        assertEquals(3, wear(shield(1), 3));
    }

    @Test
    void b6ReloadNeedsThePermissionNotOpAndRereadsTheFile() throws Exception {
        // Cost 7 is written to disk before the reload attempt, so a repair cost of 5 afterwards
        // proves the file was not reread.
        Files.writeString(configFile(), config().replace("level-cost-per-charge: 5", "level-cost-per-charge: 7"));
        command(false, "ishield reload");
        assertEquals(List.of(PREFIX + "\u00a7cYou do not have permission."), player.messages);
        assertEquals(5, anvil(new ItemStack(Material.SHIELD), new ItemStack(Material.TOTEM_OF_UNDYING)).getRepairCost());

        // The permission is granted while op is still false from the refused call, so only the
        // permission can allow the reload.
        player.setPermission("immortalshields.admin", true);
        server.dispatchCommand(player, "ishield reload");
        assertEquals(PREFIX + "\u00a7aConfig reloaded.", player.messages.get(1));
        assertEquals(7, anvil(new ItemStack(Material.SHIELD), new ItemStack(Material.TOTEM_OF_UNDYING)).getRepairCost());
    }

    @Test
    void b6AnUnknownPotionEffectIsLoggedAndSkipped() throws Exception {
        // Inserts an unknown effect above absorption in the YAML text; this depends on the bundled
        // file indenting absorption with exactly four spaces.
        Files.writeString(configFile(), config().replace("    absorption:", "    bogus_effect:\n      amplifier: 2\n    absorption:"));
        command(true, "ishield reload");
        assertTrue(log.contains("Unknown potion effect in config: bogus_effect"));

        player.getInventory().setItemInOffHand(shield(1));
        hit(30.0D);
        // The bad entry is skipped without dropping the valid effect listed after it.
        assertEffect("absorption", 100, 1);
    }

    @Test
    void b7SetWritesTheTypedValueAndTheNextUpgradeFollowsIt() throws Exception {
        command(true, "ishield set anvil.level-cost-per-charge 7");
        assertEquals(PREFIX + "\u00a7aSet \u00a7eanvil.level-cost-per-charge \u00a7ato \u00a7e7\u00a7a.", player.messages.get(0));
        // The trailing newline checks that an unquoted number was written, as Integer::valueOf
        // parses it, and not a quoted string.
        assertTrue(config().contains("level-cost-per-charge: 7\n"));
        // The value spans two words; onCommand joins every argument after the path, and the &
        // codes become section signs in the name.
        command(true, "ishield set item.name &bA New Name");

        AnvilInventory anvil = anvil(new ItemStack(Material.SHIELD), new ItemStack(Material.TOTEM_OF_UNDYING));
        assertEquals(7, anvil.getRepairCost());
        assertEquals("\u00a7bA New Name", anvil.getItem(2).getItemMeta().getDisplayName());

        // The order follows the SUBCOMMANDS list, and below the insertion order of the
        // LinkedHashMap of paths.
        assertEquals(List.of("reload", "set"), server.tabComplete(player, "ishield "));
        assertEquals(List.of("item.name", "item.rename-on-first-upgrade"), server.tabComplete(player, "ishield set item."));
    }

    @Test
    void b7ABadPathOrValueShowsTheUsageAndChangesNothing() throws Exception {
        String before = config();
        // Covers in turn an int that does not parse, a path that is not in the map, a non-boolean,
        // and a missing subcommand.
        for (String line : List.of("ishield set charges.max x", "ishield set charges.min 3", "ishield set effects.play-sound maybe", "ishield")) {
            player.messages.clear();
            assertFalse(command(true, line));
            assertEquals(List.of(USAGE), player.messages);
        }
        // The file text is identical afterwards, so a failed set never saves.
        assertEquals(before, config());
    }

    private AnvilInventory anvil(ItemStack left, ItemStack right) {
        return anvil(new AnvilInventory(), left, right);
    }

    /**
     * Taking an existing inventory lets a test set slot 2 beforehand; PrepareAnvilEvent is fired
     * once both inputs are in place.
     */
    private AnvilInventory anvil(AnvilInventory anvil, ItemStack left, ItemStack right) {
        anvil.setItem(0, left);
        anvil.setItem(1, right);
        server.getPluginManager().callEvent(new PrepareAnvilEvent(new InventoryView(anvil, player)));
        return anvil;
    }

    /**
     * Builds a shield with the given number of charges by chaining anvil previews, so it never
     * pays levels and only works while charges stays within charges.max.
     */
    private ItemStack shield(int charges) {
        ItemStack shield = new ItemStack(Material.SHIELD);
        for (int i = 0; i < charges; i++) {
            shield = anvil(shield, new ItemStack(Material.TOTEM_OF_UNDYING)).getItem(2);
        }
        return shield;
    }

    /**
     * Unboxes to int, so a stack without the plug-in's charges key throws NullPointerException.
     */
    private int charges(ItemStack item) {
        return item.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, "charges"), PersistentDataType.INTEGER);
    }

    private InventoryClickEvent click(AnvilInventory anvil, boolean shiftClick) {
        // Raw slot 2 is the result slot, as the anvil helper reads it.
        InventoryClickEvent event = new InventoryClickEvent(new InventoryView(anvil, player), 2, shiftClick);
        server.getPluginManager().callEvent(event);
        return event;
    }

    private EntityDamageEvent hit(double damage) {
        EntityDamageEvent event = new EntityDamageEvent(player, damage);
        server.getPluginManager().callEvent(event);
        return event;
    }

    /**
     * Returns the damage as the listeners left it, which is the wear the plug-in decided on.
     */
    private int wear(ItemStack item, int damage) {
        PlayerItemDamageEvent event = new PlayerItemDamageEvent(player, item, damage);
        server.getPluginManager().callEvent(event);
        return event.getDamage();
    }

    /**
     * Sets op before dispatching, so a call with false also drops op from earlier calls; the
     * result is false when the usage is shown.
     */
    private boolean command(boolean op, String line) {
        player.setOp(op);
        return server.dispatchCommand(player, line);
    }

    private void assertEffect(String name, int duration, int amplifier) {
        // Looks the effect up by name, so an effect missing from the player ends in
        // NullPointerException and not in a failed assertEquals.
        PotionEffect effect = player.getPotionEffect(PotionEffectType.getByName(name));
        assertEquals(duration, effect.getDuration());
        assertEquals(amplifier, effect.getAmplifier());
    }

    private Path configFile() {
        return root.resolve("plugins/ImmortalShields/config.yml");
    }

    private String config() throws Exception {
        return Files.readString(configFile());
    }
}
