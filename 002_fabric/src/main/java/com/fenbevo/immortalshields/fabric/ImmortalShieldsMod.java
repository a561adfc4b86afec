/*
 * Loads the mod's JSON settings once at startup and exposes them through a static accessor that
 * the shield logic reads on each use. On first run the default settings are written to
 * immortalshields.json in the loader's config directory. Later runs parse that file with Gson and
 * repair it through sanitized(). Any read or parse failure falls back to built-in defaults, and
 * until onInitialize runs, config() returns a fresh default instance.
 */
package com.fenbevo.immortalshields.fabric;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ImmortalShieldsMod implements ModInitializer {
    public static final String MOD_ID = "immortalshields";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static ModConfig config = ModConfig.defaults();

    @Override
    public void onInitialize() {
        config = loadConfig();
        LOGGER.info("ImmortalShields Fabric/Quilt initialized. Charging is always allowed up to charges.max={}", config.charges.max);
    }

    public static ModConfig config() {
        return config;
    }

    private static ModConfig loadConfig() {
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve(MOD_ID + ".json");
        try {
            if (Files.notExists(configPath)) {
                Files.createDirectories(configPath.getParent());
                ModConfig defaults = ModConfig.defaults();
                try (Writer writer = Files.newBufferedWriter(configPath)) {
                    GSON.toJson(defaults, writer);
                }
                // The defaults written to disk are the same object that is returned. sanitized()
                // leaves them as they are, since every default value is already within its allowed
                // range.
                return defaults.sanitized();
            }

            try (Reader reader = Files.newBufferedReader(configPath)) {
                ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
                // A file that parses to null, such as an empty file, yields defaults. Gson fills
                // sections absent from the JSON from the field initializers, while sections set to
                // JSON null are recreated by sanitized().
                return (loaded == null ? ModConfig.defaults() : loaded).sanitized();
            }
        } catch (IOException | RuntimeException ex) {
            LOGGER.warn("Could not load config {}; using defaults", configPath, ex);
            // The fallback returns defaults without writing them back, so a malformed file stays
            // on disk as it is.
            return ModConfig.defaults();
        }
    }

    /**
     * Root of the JSON document: each public field maps to a top-level section of the same name.
     */
    public static final class ModConfig {
        public Charges charges = new Charges();
        public Anvil anvil = new Anvil();
        public Durability durability = new Durability();
        public Item item = new Item();
        public Effects effects = new Effects();
        public Messages messages = new Messages();

        static ModConfig defaults() {
            return new ModConfig();
        }

        /**
         * Repairs a loaded config in place and returns it: null sections are recreated, numeric
         * settings are clamped and missing texts are restored. For example, a charges.max of 0 or
         * -3 becomes 1, a negative levelCostPerCharge becomes 0, and a blank item.name or an empty
         * lore array reverts to the default text. Messages are replaced only when null, so an
         * empty-string message stays empty.
         */
        ModConfig sanitized() {
            if (charges == null) charges = new Charges();
            if (anvil == null) anvil = new Anvil();
            if (durability == null) durability = new Durability();
            if (item == null) item = new Item();
            if (effects == null) effects = new Effects();
            if (messages == null) messages = new Messages();

            charges.max = Math.max(1, charges.max);
            anvil.levelCostPerCharge = Math.max(0, anvil.levelCostPerCharge);
            durability.multiplierWhileCharged = Math.max(0.0D, durability.multiplierWhileCharged);
            if (item.name == null || item.name.isBlank()) item.name = "&6&lThe Immortal Shield";
            if (item.lore == null || item.lore.length == 0) item.lore = new String[] { "&7Totems: &e%charges%", "&8Spends a charge to cheat death." };
            if (messages.revived == null) messages.revived = "&eYour Immortal Shield spent a totem charge! Totems left: &6%charges%&e.";
            if (messages.broken == null) messages.broken = "&cYour Immortal Shield ran out of charges and broke.";
            return this;
        }
    }

    public static final class Charges {
        public int max = 10;
    }

    public static final class Anvil {
        public int levelCostPerCharge = 5;
    }

    public static final class Durability {
        public double multiplierWhileCharged = 2.0D;
    }

    /**
     * Names and lore use & colour codes, and %charges% in each lore line is replaced with the
     * shield's charge count whenever lore is written.
     */
    public static final class Item {
        public String name = "&6&lThe Immortal Shield";
        public boolean renameOnFirstUpgrade = true;
        public String[] lore = new String[] { "&7Totems: &e%charges%", "&8Spends a charge to cheat death." };
    }

    public static final class Effects {
        public boolean playTotemAnimation = true;
        public boolean playSound = true;
    }

    public static final class Messages {
        public String revived = "&eYour Immortal Shield spent a totem charge! Totems left: &6%charges%&e.";
        public String broken = "&cYour Immortal Shield ran out of charges and broke.";
    }
}
