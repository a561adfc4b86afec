/*
 * Holds the plugin's configuration as typed values and formats its chat text and item lore. reload
 * reads every value from the plugin's current config, clamps numbers to minimums, and fills in
 * defaults for missing lore and messages. The plugin must refresh its config before calling it.
 * Other classes read values through the accessors and build colour-coded text with formatMessage
 * and formatLore.
 */
package com.fenbevo.immortalshields;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.potion.PotionEffectType;

final class Settings {
    private final ImmortalShieldsPlugin plugin;
    private int maxCharges;
    private int levelCostPerCharge;
    private double durabilityMultiplier;
    private String itemName;
    private boolean renameOnFirstUpgrade;
    private List<String> itemLore;
    private boolean playTotemAnimation;
    private boolean playSound;
    private Map<PotionEffectType, PotionSpec> potionEffects;
    private Map<String, String> messages;

    Settings(ImmortalShieldsPlugin plugin) {
        this.plugin = plugin;
        reload();
    }

    void reload() {
        FileConfiguration config = plugin.getConfig();
        // Clamped so at least one charge is always possible, and neither the level cost nor the
        // multiplier is negative; for example, charges.max 0 becomes 1.
        this.maxCharges = Math.max(1, config.getInt("charges.max", 10));
        this.levelCostPerCharge = Math.max(0, config.getInt("anvil.level-cost-per-charge", 5));
        this.durabilityMultiplier = Math.max(0.0D, config.getDouble("durability.multiplier-while-charged", 2.0D));

        this.itemName = config.getString("item.name", "&6&lThe Immortal Shield");
        this.renameOnFirstUpgrade = config.getBoolean("item.rename-on-first-upgrade", true);

        // Copied into a modifiable list so defaults can be appended when the config gives no lore
        // lines.
        this.itemLore = new ArrayList<>(config.getStringList("item.lore"));
        if (itemLore.isEmpty()) {
            itemLore.add("&7Totems: &e%charges%");
            itemLore.add("&8Spends a charge to cheat death.");
        }

        this.playTotemAnimation = config.getBoolean("effects.play-totem-animation", true);
        this.playSound = config.getBoolean("effects.play-sound", true);
        this.potionEffects = loadPotionEffects(config);
        this.messages = loadMessages(config);
    }

    int maxCharges() {
        return maxCharges;
    }

    int levelCostPerCharge() {
        return levelCostPerCharge;
    }

    double durabilityMultiplier() {
        return durabilityMultiplier;
    }

    String itemName() {
        return itemName;
    }

    boolean renameOnFirstUpgrade() {
        return renameOnFirstUpgrade;
    }

    List<String> itemLore() {
        // Read-only views, so callers cannot alter the loaded values between reloads.
        return Collections.unmodifiableList(itemLore);
    }

    boolean playTotemAnimation() {
        return playTotemAnimation;
    }

    boolean playSound() {
        return playSound;
    }

    Map<PotionEffectType, PotionSpec> potionEffects() {
        return Collections.unmodifiableMap(potionEffects);
    }

    String message(String key) {
        // Unknown keys give an empty string, so formatting an unknown key yields only the prefix.
        return messages.getOrDefault(key, "");
    }

    String prefix() {
        return messages.getOrDefault("prefix", "");
    }

    String color(String value) {
        // Turns & colour codes into section-sign codes; null counts as empty.
        return ChatColor.translateAlternateColorCodes('&', value == null ? "" : value);
    }

    String formatMessage(String key, Object... replacements) {
        String message = prefix() + message(key);
        // Replacements are read as placeholder and value pairs, and a trailing odd one is ignored.
        // For example, key no-levels with pair %levels% and 5 puts 5 into the prefixed text, then
        // colour codes are translated last.
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            message = message.replace(String.valueOf(replacements[i]), String.valueOf(replacements[i + 1]));
        }
        return color(message);
    }

    List<String> formatLore(int charges) {
        List<String> lore = new ArrayList<>();
        for (String line : itemLore) {
            // Each configured line has %charges% replaced with the count before colour codes are
            // translated.
            lore.add(color(line.replace("%charges%", String.valueOf(charges))));
        }
        return lore;
    }

    private Map<PotionEffectType, PotionSpec> loadPotionEffects(FileConfiguration config) {
        // A LinkedHashMap keeps config order, which is the order effects are later applied.
        Map<PotionEffectType, PotionSpec> loaded = new LinkedHashMap<>();
        ConfigurationSection section = config.getConfigurationSection("effects.potion-effects");
        if (section == null) {
            return loaded;
        }

        for (String key : section.getKeys(false)) {
            // Config keys are matched regardless of case by upper-casing; unknown names are logged
            // and skipped rather than failing the reload.
            PotionEffectType type = PotionEffectType.getByName(key.toUpperCase(Locale.ROOT));
            if (type == null) {
                plugin.getLogger().warning("Unknown potion effect in config: " + key);
                continue;
            }
            // Duration defaults to 100 ticks and is at least 1; amplifier defaults to 0 and is
            // never negative.
            int duration = Math.max(1, section.getInt(key + ".duration-ticks", 100));
            int amplifier = Math.max(0, section.getInt(key + ".amplifier", 0));
            loaded.put(type, new PotionSpec(duration, amplifier));
        }
        return loaded;
    }

    private Map<String, String> loadMessages(FileConfiguration config) {
        Map<String, String> loaded = new LinkedHashMap<>();
        ConfigurationSection section = config.getConfigurationSection("messages");
        if (section != null) {
            // Config messages go in first, so the putIfAbsent defaults below only fill keys the
            // config leaves out.
            for (String key : section.getKeys(false)) {
                loaded.put(key, config.getString("messages." + key, ""));
            }
        }

        loaded.putIfAbsent("prefix", "&6[ImmortalShields]&r ");
        loaded.putIfAbsent("no-permission", "&cYou do not have permission.");
        loaded.putIfAbsent("config-reloaded", "&aConfig reloaded.");
        loaded.putIfAbsent("config-set", "&aSet &e%path% &ato &e%value%&a.");
        loaded.putIfAbsent("no-levels", "&cYou need &e%levels% &cXP levels to add a totem charge.");
        loaded.putIfAbsent("max-charges", "&cThat Immortal Shield already has the maximum of &e%max% &ccharges.");
        loaded.putIfAbsent("upgraded", "&aImmortal Shield charge added. Totems: &e%charges%&a.");
        loaded.putIfAbsent("inventory-full", "&cYour inventory is full.");
        loaded.putIfAbsent("revived", "&eYour Immortal Shield spent a totem charge! Totems left: &6%charges%&e.");
        loaded.putIfAbsent("broken", "&cYour Immortal Shield ran out of charges and broke.");
        return loaded;
    }

    /**
     * Immutable duration and amplifier for one configured potion effect.
     */
    static final class PotionSpec {
        private final int durationTicks;
        private final int amplifier;

        PotionSpec(int durationTicks, int amplifier) {
            this.durationTicks = durationTicks;
            this.amplifier = amplifier;
        }

        int durationTicks() {
            return durationTicks;
        }

        int amplifier() {
            return amplifier;
        }
    }
}
