/*
 * Recognises shields and totems and turns a shield into a charged shield by storing data on the
 * item. Three persistent data keys hold a marker byte, the charge count and the shield's original
 * lore. makeImmortalShield writes all three and rebuilds the visible lore from the original lore
 * plus the configured charge lines. previewUpgrade builds the item, cost and new count that the
 * anvil listener shows and grants, and withCharges rewrites the count after a revive.
 */
package com.fenbevo.immortalshields;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

final class ShieldManager {
    private final Settings settings;
    private final NamespacedKey immortalKey;
    private final NamespacedKey chargesKey;
    private final NamespacedKey baseLoreKey;

    ShieldManager(ImmortalShieldsPlugin plugin, Settings settings) {
        this.settings = settings;
        this.immortalKey = new NamespacedKey(plugin, "immortal");
        this.chargesKey = new NamespacedKey(plugin, "charges");
        this.baseLoreKey = new NamespacedKey(plugin, "base_lore");
    }

    boolean isShield(ItemStack item) {
        return item != null && item.getType() == Material.SHIELD && item.getAmount() > 0;
    }

    boolean isTotem(ItemStack item) {
        return item != null && item.getType() == Material.TOTEM_OF_UNDYING && item.getAmount() > 0;
    }

    boolean isImmortalShield(ItemStack item) {
        if (!isShield(item) || !item.hasItemMeta()) {
            return false;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return false;
        }
        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        Byte marker = pdc.get(immortalKey, PersistentDataType.BYTE);
        // Only a marker of exactly 1 marks a charged shield; a plain shield with other metadata is
        // not one.
        return marker != null && marker == 1;
    }

    int getCharges(ItemStack item) {
        if (!isImmortalShield(item)) {
            return 0;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return 0;
        }
        Integer charges = meta.getPersistentDataContainer().get(chargesKey, PersistentDataType.INTEGER);
        return Math.max(0, charges == null ? 0 : charges);
    }

    UpgradePreview previewUpgrade(ItemStack shield, ItemStack totem) {
        if (!isShield(shield) || !isTotem(totem)) {
            return null;
        }

        boolean alreadyImmortal = isImmortalShield(shield);
        int currentCharges = alreadyImmortal ? getCharges(shield) : 0;
        // A shield already at the maximum gives no preview, which the anvil listener uses to block
        // the upgrade.
        if (currentCharges >= settings.maxCharges()) {
            return null;
        }

        int addedCharges = 1;
        // Each totem adds one charge, capped at the maximum: with max 10 and 3 charges the result
        // holds 4 and costs one times level-cost-per-charge, 5 levels by default.
        int newCharges = Math.min(settings.maxCharges(), currentCharges + addedCharges);
        ItemStack result = makeImmortalShield(shield, newCharges, !alreadyImmortal);
        int cost = settings.levelCostPerCharge() * addedCharges;
        return new UpgradePreview(result, cost, newCharges, newCharges >= settings.maxCharges());
    }

    ItemStack makeImmortalShield(ItemStack source, int charges, boolean firstUpgrade) {
        ItemStack result = source.clone();
        result.setAmount(1);

        ItemMeta meta = result.getItemMeta();
        if (meta == null) {
            return result;
        }

        PersistentDataContainer pdc = meta.getPersistentDataContainer();
        // Stored original lore wins over the item's current lore, so charge lines added by earlier
        // upgrades are not folded back in; only a first upgrade, or unreadable stored data, falls
        // back to the current lore.
        List<String> baseLore = readStoredBaseLore(meta)
                .orElseGet(() -> meta.hasLore() ? new ArrayList<>(meta.getLore()) : Collections.emptyList());

        pdc.set(immortalKey, PersistentDataType.BYTE, (byte) 1);
        pdc.set(chargesKey, PersistentDataType.INTEGER, Math.max(0, charges));
        // The original lore is stored again on every rebuild, so later upgrades and revives find
        // it.
        pdc.set(baseLoreKey, PersistentDataType.STRING, encodeLore(baseLore));

        // Renaming happens only on the first upgrade, so a name given later on an anvil is kept
        // when charges change.
        if (firstUpgrade && settings.renameOnFirstUpgrade()) {
            meta.setDisplayName(settings.color(settings.itemName()));
        }

        List<String> lore = new ArrayList<>(baseLore);
        // A blank line separates the original lore from the charge lines, and is left out when
        // there is no original lore.
        if (!lore.isEmpty()) {
            lore.add("");
        }
        lore.addAll(settings.formatLore(charges));
        meta.setLore(lore);
        result.setItemMeta(meta);
        return result;
    }

    ItemStack withCharges(ItemStack shield, int charges) {
        if (!isImmortalShield(shield)) {
            return shield;
        }
        return makeImmortalShield(shield, Math.max(0, charges), false);
    }

    private Optional<List<String>> readStoredBaseLore(ItemMeta meta) {
        String encoded = meta.getPersistentDataContainer().get(baseLoreKey, PersistentDataType.STRING);
        // Missing, empty or corrupt data gives no stored lore: bad Base64 throws
        // IllegalArgumentException and truncated data an IOException, and both are caught below.
        if (encoded == null || encoded.isEmpty()) {
            return Optional.empty();
        }
        try {
            return Optional.of(decodeLore(encoded));
        } catch (IOException | IllegalArgumentException ex) {
            return Optional.empty();
        }
    }

    private String encodeLore(List<String> lore) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Layout is a line count followed by each line in modified UTF-8, then Base64 so it
            // fits a string tag; null lines are stored as empty.
            out.writeInt(lore.size());
            for (String line : lore) {
                out.writeUTF(line == null ? "" : line);
            }
            out.flush();
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (IOException ex) {
            // writeUTF fails on a line longer than 65535 encoded bytes, which surfaces here as an
            // unchecked error.
            throw new IllegalStateException("Could not encode shield lore", ex);
        }
    }

    private List<String> decodeLore(String encoded) throws IOException {
        byte[] bytes = Base64.getDecoder().decode(encoded);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        int size = Math.max(0, in.readInt());
        List<String> lore = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            lore.add(in.readUTF());
        }
        return lore;
    }

    /**
     * Describes what one anvil upgrade would produce: the finished item, its level cost, the new
     * charge count and whether that count reaches the maximum.
     */
    static final class UpgradePreview {
        private final ItemStack result;
        private final int levelCost;
        private final int newCharges;
        private final boolean maxed;

        UpgradePreview(ItemStack result, int levelCost, int newCharges, boolean maxed) {
            this.result = result;
            this.levelCost = levelCost;
            this.newCharges = newCharges;
            this.maxed = maxed;
        }

        ItemStack result() {
            return result;
        }

        int levelCost() {
            return levelCost;
        }

        int newCharges() {
            return newCharges;
        }

        boolean maxed() {
            return maxed;
        }
    }
}
