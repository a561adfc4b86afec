/*
 * Turns a shield into an immortal shield that stores totem charges, and spends one charge to
 * revive a player. Charge data lives under two custom keys in the stack's custom data. A load-time
 * check for the data component types class selects either the component path or the older
 * per-stack NBT path, and version-dependent calls go through reflection with fallbacks.
 * previewUpgrade and makeImmortalShield build the upgraded stack and its lore, findChargedShield
 * locates a charged shield in a hand, and spendChargeAndRevive consumes a charge and replaces or
 * removes that shield. Limits, costs, texts and effect toggles are read from
 * ImmortalShieldsMod.config() on each call.
 */
package com.fenbevo.immortalshields.fabric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2514;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5712;

public final class ShieldUtil {
    private static final String IMMORTAL_KEY = "ImmortalShieldsImmortal";
    private static final String CHARGES_KEY = "ImmortalShieldsCharges";
    /**
     * Evaluated once at class load. When true, custom data, names and lore are handled as data
     * components; otherwise they go through legacy NBT.
     */
    private static final boolean HAS_COMPONENTS = hasClass("net.minecraft.component.DataComponentTypes");

    private ShieldUtil() {
    }

    public static boolean isShield(class_1799 stack) {
        return stack != null && !stack.method_7960() && stack.method_31574(class_1802.field_8255);
    }

    public static boolean isTotem(class_1799 stack) {
        return stack != null && !stack.method_7960() && stack.method_31574(class_1802.field_8288);
    }

    public static boolean isImmortalShield(class_1799 stack) {
        // The flag is read as an integer and counts as set when nonzero, so a stack without the
        // key, or with unreadable data, is not immortal.
        return isShield(stack) && getBoolean(customData(stack), IMMORTAL_KEY);
    }

    public static int getCharges(class_1799 stack) {
        if (!isImmortalShield(stack)) return 0;
        // Negative stored values read as 0, and a shield that is not immortal reports 0 even if a
        // count key is present.
        return Math.max(0, getInt(customData(stack), CHARGES_KEY));
    }

    /**
     * Returns null when the inputs are not a shield and a totem, or when the shield already holds
     * charges.max or more. Each upgrade adds exactly one charge at the flat levelCostPerCharge.
     * With a max of 10, a shield holding 9 yields 10 and one holding 10 yields null. A plain
     * shield yields 1 and counts as a first upgrade, which allows the rename. If max is lowered
     * below a stored count, say 12 against 10, that shield can no longer be upgraded.
     */
    public static UpgradePreview previewUpgrade(class_1799 shield, class_1799 totem) {
        if (!isShield(shield) || !isTotem(totem)) {
            return null;
        }

        boolean alreadyImmortal = isImmortalShield(shield);
        int currentCharges = alreadyImmortal ? getCharges(shield) : 0;
        int maxCharges = ImmortalShieldsMod.config().charges.max;
        if (currentCharges >= maxCharges) {
            return null;
        }

        int newCharges = Math.min(maxCharges, currentCharges + 1);
        class_1799 result = makeImmortalShield(shield, newCharges, !alreadyImmortal);
        int cost = ImmortalShieldsMod.config().anvil.levelCostPerCharge;
        return new UpgradePreview(result, cost, newCharges);
    }

    /**
     * The result starts from source.method_7972() with its count set to 1. alreadyImmortal is
     * taken from the source before the new data is written, so setLore knows whether the source
     * lore holds an earlier charge block to strip. The rename applies only on a first upgrade with
     * renameOnFirstUpgrade enabled.
     */
    public static class_1799 makeImmortalShield(class_1799 source, int charges, boolean firstUpgrade) {
        class_1799 result = source.method_7972();
        result.method_7939(1);
        ImmortalShieldsMod.ModConfig config = ImmortalShieldsMod.config();
        boolean alreadyImmortal = isImmortalShield(source);

        setChargeData(result, Math.max(0, charges));

        if (firstUpgrade && config.item.renameOnFirstUpgrade) {
            setCustomName(result, legacyText(config.item.name));
        }

        setLore(result, source, alreadyImmortal, charges);
        return result;
    }

    public static class_1799 withCharges(class_1799 stack, int charges) {
        // A stack that is not an immortal shield comes back as the same instance, unchanged.
        if (!isImmortalShield(stack)) return stack;
        return makeImmortalShield(stack, charges, false);
    }

    /**
     * The off hand is checked before the main hand, so when both hold charged shields the off-hand
     * one is used. Returns null if neither hand holds one with more than zero charges. The charge
     * count is captured in HeldShield at this moment.
     */
    public static HeldShield findChargedShield(class_1657 player) {
        class_1799 offHand = player.method_5998(class_1268.field_5810);
        if (isImmortalShield(offHand) && getCharges(offHand) > 0) {
            return new HeldShield(class_1268.field_5810, offHand, getCharges(offHand));
        }

        class_1799 mainHand = player.method_5998(class_1268.field_5808);
        if (isImmortalShield(mainHand) && getCharges(mainHand) > 0) {
            return new HeldShield(class_1268.field_5808, mainHand, getCharges(mainHand));
        }

        return null;
    }

    /**
     * Uses the count captured in held rather than rereading the stack, and applies the revival
     * calls and three timed effects before handling the shield. With 3 charges, remaining is 2:
     * the hand gets withCharges(stack, 2), and the revived message shows 2. With 1 charge,
     * remaining is 0: the hand is set to class_1799.field_8037, the second sound plays if enabled,
     * and the broken message is sent. Always returns true.
     */
    public static boolean spendChargeAndRevive(class_1657 player, HeldShield held) {
        int remaining = Math.max(0, held.charges() - 1);

        player.method_6033(1.0F);
        player.method_6012();
        player.method_6092(new class_1293(class_1294.field_5924, 900, 1));
        player.method_6092(new class_1293(class_1294.field_5898, 100, 1));
        player.method_6092(new class_1293(class_1294.field_5918, 800, 0));

        player.method_32876(class_5712.field_28146);
        // playTotemAnimation gates only the method_8421 call, while playSound gates both sounds,
        // including the one played when the shield breaks.
        if (ImmortalShieldsMod.config().effects.playTotemAnimation) {
            world(player).method_8421(player, (byte) 35);
        }
        if (ImmortalShieldsMod.config().effects.playSound) {
            world(player).method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14931, class_3419.field_15248, 1.0F, 1.0F);
        }

        if (remaining <= 0) {
            player.method_6122(held.hand(), class_1799.field_8037);
            player.method_6021();
            if (ImmortalShieldsMod.config().effects.playSound) {
                world(player).method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_15075, class_3419.field_15248, 1.0F, 1.0F);
            }
            player.method_7353(legacyText(ImmortalShieldsMod.config().messages.broken), false);
        } else {
            player.method_6122(held.hand(), withCharges(held.stack(), remaining));
            player.method_7353(legacyText(ImmortalShieldsMod.config().messages.revived.replace("%charges%", String.valueOf(remaining))), false);
        }

        return true;
    }

    /**
     * The main hand maps to field_6173; every other hand value maps to field_6171.
     */
    public static class_1304 slotForHand(class_1268 hand) {
        return hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171;
    }

    /** Resolves the entity's world through getWorld, falling back to getEntityWorld. */
    public static class_1937 world(class_1297 entity) {
        try {
            // getMethod finds only public methods, declared or inherited. If both names fail,
            // callers get an IllegalStateException rather than null.
            return (class_1937) class_1297.class.getMethod("getWorld").invoke(entity);
        } catch (ReflectiveOperationException ignored) {
            try {
                return (class_1937) class_1297.class.getMethod("getEntityWorld").invoke(entity);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Could not resolve entity world accessor", ex);
            }
        }
    }

    /** Reads the client flag through isClient(), falling back to the isClient field. */
    public static boolean isClientWorld(class_1937 world) {
        try {
            // Only a missing isClient method leads to the field fallback; any other reflective
            // failure on the method throws at once. A result that is not Boolean.TRUE counts as
            // false.
            Object value = class_1937.class.getMethod("isClient").invoke(world);
            return Boolean.TRUE.equals(value);
        } catch (NoSuchMethodException ignored) {
            try {
                Field field = class_1937.class.getDeclaredField("isClient");
                // setAccessible is required because getDeclaredField also returns non-public
                // fields, which could not be read without it.
                field.setAccessible(true);
                return Boolean.TRUE.equals(field.get(world));
            } catch (ReflectiveOperationException fieldEx) {
                throw new IllegalStateException("Could not resolve world client flag", fieldEx);
            }
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Could not resolve world client flag", ex);
        }
    }

    /**
     * Without components, this returns method_10553 of the legacy root tag, which is an empty
     * compound when the stack has none. With components, the CUSTOM_DATA value falls back to
     * NbtComponent.DEFAULT before copyNbt is applied. setChargeData edits what this returns and
     * writes it back, so other keys in the same data survive.
     */
    private static class_2487 customData(class_1799 stack) {
        if (!HAS_COMPONENTS) {
            return legacyNbt(stack, false).method_10553();
        }

        try {
            Object type = dataComponentType("CUSTOM_DATA");
            Class<?> nbtComponentClass = Class.forName("net.minecraft.component.type.NbtComponent");
            Object defaultComponent = nbtComponentClass.getField("DEFAULT").get(null);
            Object component = invokeTwoArg(stack, "getOrDefault", type, defaultComponent);
            return (class_2487) nbtComponentClass.getMethod("copyNbt").invoke(component);
        } catch (ReflectiveOperationException ex) {
            // A read failure is only logged and yields an empty compound, so the stack reads as a
            // plain shield with 0 charges.
            ImmortalShieldsMod.LOGGER.warn("Could not read component custom data; falling back to empty data", ex);
            return new class_2487();
        }
    }

    /**
     * Marks the stack immortal and stores the count on top of the existing custom data. The legacy
     * path merges the updated keys into the root tag, and the component path wraps the whole
     * compound with NbtComponent.of and sets it back. Unlike reads, a write failure throws.
     */
    private static void setChargeData(class_1799 stack, int charges) {
        class_2487 nbt = customData(stack);
        nbt.method_10556(IMMORTAL_KEY, true);
        nbt.method_10569(CHARGES_KEY, charges);

        if (!HAS_COMPONENTS) {
            class_2487 root = legacyNbt(stack, true);
            root.method_10543(nbt);
            return;
        }

        try {
            Object type = dataComponentType("CUSTOM_DATA");
            Class<?> nbtComponentClass = Class.forName("net.minecraft.component.type.NbtComponent");
            Object component = nbtComponentClass.getMethod("of", class_2487.class).invoke(null, nbt);
            invokeTwoArg(stack, "set", type, component);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Could not write component custom data", ex);
        }
    }

    /**
     * Tries a public setCustomName(class_2561) first, and sets the CUSTOM_NAME component only when
     * that method does not exist. Other reflective failures throw.
     */
    private static void setCustomName(class_1799 stack, class_2561 name) {
        try {
            class_1799.class.getMethod("setCustomName", class_2561.class).invoke(stack, name);
            return;
        } catch (NoSuchMethodException ignored) {
            // Modern component path below.
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Could not set custom name", ex);
        }

        try {
            invokeTwoArg(stack, "set", dataComponentType("CUSTOM_NAME"), name);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Could not set component custom name", ex);
        }
    }

    /**
     * Rebuilds lore as the kept source lines, then one blank separator only if kept lines exist,
     * then each configured line with %charges% replaced. For example, source lore ["Old"] on a
     * plain shield with the default config and 1 charge gives "Old", "", "§7Totems: §e1" and the
     * second configured line. The component path stores class_2561 lines; the legacy path stores
     * JSON text strings with italic turned off.
     */
    private static void setLore(class_1799 result, class_1799 source, boolean alreadyImmortal, int charges) {
        if (HAS_COMPONENTS) {
            List<class_2561> lore = new ArrayList<>(componentBaseLore(source, alreadyImmortal));
            if (!lore.isEmpty()) {
                lore.add(class_2561.method_43470(""));
            }
            for (String line : ImmortalShieldsMod.config().item.lore) {
                lore.add(legacyText(line.replace("%charges%", String.valueOf(charges))));
            }

            try {
                Class<?> loreClass = Class.forName("net.minecraft.component.type.LoreComponent");
                Object loreComponent = loreClass.getConstructor(List.class).newInstance(lore);
                invokeTwoArg(result, "set", dataComponentType("LORE"), loreComponent);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Could not set component lore", ex);
            }
            return;
        }

        List<String> rawLore = new ArrayList<>(legacyRawLore(source));
        if (alreadyImmortal) {
            rawLore = stripImmortalLore(rawLore);
        }
        if (!rawLore.isEmpty()) {
            rawLore.add(jsonLiteral(""));
        }
        for (String line : ImmortalShieldsMod.config().item.lore) {
            rawLore.add(jsonLiteral(translateLegacyColors(line.replace("%charges%", String.valueOf(charges)))));
        }
        setLegacyRawLore(result, rawLore);
    }

    /**
     * For an already immortal source, drops the last line whose text contains "Totems:" after §
     * codes are removed, together with everything after it and one blank line just before it.
     * Example: ["A", "", "Totems: 3", "Spends..."] matches index 2, steps back over the blank to
     * index 1 and keeps ["A"]. If no line contains "Totems:", all lines are kept, so the
     * configured lore needs that word for a re-upgrade to replace rather than append. A reflective
     * failure returns an empty list, which drops the source lore.
     */
    private static List<class_2561> componentBaseLore(class_1799 source, boolean alreadyImmortal) {
        try {
            Class<?> loreClass = Class.forName("net.minecraft.component.type.LoreComponent");
            Object defaultLore = loreClass.getField("DEFAULT").get(null);
            Object loreComponent = invokeTwoArg(source, "getOrDefault", dataComponentType("LORE"), defaultLore);
            List<class_2561> lines = new ArrayList<>((List<class_2561>) loreClass.getMethod("lines").invoke(loreComponent));
            if (!alreadyImmortal) return lines;

            int start = -1;
            for (int i = lines.size() - 1; i >= 0; i--) {
                if (stripFormatting(lines.get(i).getString()).contains("Totems:")) {
                    start = i;
                    break;
                }
            }
            if (start < 0) return lines;
            if (start > 0 && lines.get(start - 1).getString().isEmpty()) start--;
            return new ArrayList<>(lines.subList(0, start));
        } catch (ReflectiveOperationException ex) {
            return List.of();
        }
    }

    /**
     * Reads display.Lore as raw strings, returning an empty list when the display or Lore entry is
     * missing or fails its typed check.
     */
    private static List<String> legacyRawLore(class_1799 stack) {
        class_2487 root = legacyNbt(stack, false);
        if (!legacyContains(root, "display", 10)) return List.of();
        class_2487 display = legacyGetCompound(root, "display");
        if (!legacyContains(display, "Lore", 9)) return List.of();
        class_2499 list = legacyGetList(display, "Lore", 8);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            out.add(legacyGetString(list, i));
        }
        return out;
    }

    private static void setLegacyRawLore(class_1799 stack, List<String> rawLore) {
        class_2487 root = legacyNbt(stack, true);
        // An existing display compound is reused so its other keys stay; the Lore list is always
        // replaced whole.
        class_2487 display = legacyContains(root, "display", 10) ? legacyGetCompound(root, "display") : new class_2487();
        class_2499 list = new class_2499();
        for (String raw : rawLore) {
            list.add(class_2519.method_23256(raw));
        }
        display.method_10566("Lore", list);
        root.method_10566("display", display);
    }

    /**
     * Prefers the typed contains(key, type). Where only contains(key) exists, the type argument is
     * ignored.
     */
    private static boolean legacyContains(class_2487 compound, String key, int type) {
        try {
            return (boolean) class_2487.class.getMethod("contains", String.class, int.class).invoke(compound, key, type);
        } catch (NoSuchMethodException ignored) {
            // Fall back to the untyped contains(key).
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Could not check legacy NBT key " + key, ex);
        }

        try {
            return (boolean) class_2487.class.getMethod("contains", String.class).invoke(compound, key);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Could not check legacy NBT key " + key, ex);
        }
    }

    private static class_2487 legacyGetCompound(class_2487 compound, String key) {
        try {
            Object value = class_2487.class.getMethod("getCompound", String.class).invoke(compound, key);
            // Accepts getCompound returning either the compound directly or an Optional. A missing
            // key gives a new empty compound that is not attached to the parent.
            if (value instanceof Optional<?> optional) value = optional.orElse(null);
            return value instanceof class_2487 nested ? nested : new class_2487();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Could not read legacy compound key " + key, ex);
        }
    }

    private static class_2499 legacyGetList(class_2487 compound, String key, int type) {
        try {
            Object value;
            try {
                // The typed getList overload is tried first, then the single-argument one. Both
                // Optional and direct returns are accepted, and a missing list becomes an empty
                // one.
                value = class_2487.class.getMethod("getList", String.class, int.class).invoke(compound, key, type);
            } catch (NoSuchMethodException ignored) {
                value = class_2487.class.getMethod("getList", String.class).invoke(compound, key);
            }
            if (value instanceof Optional<?> optional) value = optional.orElse(null);
            return value instanceof class_2499 list ? list : new class_2499();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Could not read legacy list key " + key, ex);
        }
    }

    private static String legacyGetString(class_2499 list, int index) {
        try {
            Object value = class_2499.class.getMethod("getString", int.class).invoke(list, index);
            if (value instanceof Optional<?> optional) value = optional.orElse(null);
            // Missing or non-string entries read as "".
            return value instanceof String string ? string : "";
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Could not read legacy list string at " + index, ex);
        }
    }

    /**
     * Applies the same cut as componentBaseLore, but to raw JSON strings and without removing §
     * codes. jsonLiteral keeps the text contiguous, so lines written by setLore still match
     * "Totems:".
     */
    private static List<String> stripImmortalLore(List<String> rawLore) {
        int start = -1;
        for (int i = rawLore.size() - 1; i >= 0; i--) {
            if (rawLore.get(i).contains("Totems:")) {
                start = i;
                break;
            }
        }
        if (start < 0) return rawLore;
        if (start > 0 && isJsonBlank(rawLore.get(start - 1))) start--;
        return new ArrayList<>(rawLore.subList(0, start));
    }

    private static boolean isJsonBlank(String raw) {
        // Recognises the separator written by jsonLiteral(""), whose JSON contains an empty text
        // value, as well as a bare "" and blank strings.
        return raw == null || raw.isBlank() || raw.equals("\"\"") || raw.contains("\"text\":\"\"");
    }

    /**
     * With create false, a stack without a tag yields a fresh empty compound that is not attached
     * to the stack. If the named method does not exist, an unattached empty compound is returned
     * in either mode.
     */
    private static class_2487 legacyNbt(class_1799 stack, boolean create) {
        try {
            if (create) {
                return (class_2487) class_1799.class.getMethod("getOrCreateNbt").invoke(stack);
            }
            Object nbt = class_1799.class.getMethod("getNbt").invoke(stack);
            return nbt instanceof class_2487 compound ? compound : new class_2487();
        } catch (NoSuchMethodException ex) {
            return new class_2487();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Could not access legacy item NBT", ex);
        }
    }

    /**
     * Resolves the class and field on every call; nothing is cached.
     */
    private static Object dataComponentType(String fieldName) throws ReflectiveOperationException {
        Class<?> types = Class.forName("net.minecraft.component.DataComponentTypes");
        return types.getField(fieldName).get(null);
    }

    /**
     * Matches only by name and parameter count, taking the first public method that getMethods
     * lists, so argument types play no part in choosing among overloads. Throws
     * NoSuchMethodException when none match, which callers turn into their own fallback or error.
     */
    private static Object invokeTwoArg(Object target, String methodName, Object first, Object second) throws ReflectiveOperationException {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == 2) {
                return method.invoke(target, first, second);
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + methodName + "(2 args)");
    }

    private static boolean getBoolean(class_2487 nbt, String key) {
        // Booleans are stored through method_10556 and read back through the numeric path, so any
        // nonzero value counts as true.
        return getInt(nbt, key) != 0;
    }

    private static int getInt(class_2487 nbt, String key) {
        try {
            // Accepts get returning a tag directly or an Optional. A missing key, a non-numeric
            // tag or a reflection failure all read as 0, and only the reflection failure is
            // logged.
            Object value = class_2487.class.getMethod("get", String.class).invoke(nbt, key);
            if (value instanceof Optional<?> optional) value = optional.orElse(null);
            if (!(value instanceof class_2514 number)) return 0;
            return number.method_10701();
        } catch (ReflectiveOperationException ex) {
            ImmortalShieldsMod.LOGGER.warn("Could not read ImmortalShields custom NBT key {}", key, ex);
            return 0;
        }
    }

    private static boolean hasClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException ex) {
            return false;
        }
    }

    private static String stripFormatting(String value) {
        // Removes § plus one following format character; for example, "§7Totems: §e3" becomes
        // "Totems: 3".
        return value == null ? "" : value.replaceAll("§[0-9A-FK-ORa-fk-or]", "");
    }

    public static class_2561 legacyText(String value) {
        return class_2561.method_43470(translateLegacyColors(value == null ? "" : value));
    }

    /**
     * Turns & plus a valid code into § plus the lower-case code, so "&6&LThe" becomes "§6§lThe".
     * An & before any other character, or at the end, is kept, so "&Z" and a trailing "&" pass
     * through unchanged.
     */
    private static String translateLegacyColors(String value) {
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '&' && i + 1 < value.length()) {
                char code = value.charAt(i + 1);
                if ("0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(code) >= 0) {
                    out.append('§').append(Character.toLowerCase(code));
                    i++;
                    continue;
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    private static String jsonLiteral(String text) {
        // Produces, for example, {"text":"§7Totems: §e2","italic":false}, with italic switched off
        // explicitly.
        return "{\"text\":\"" + jsonEscape(text) + "\",\"italic\":false}";
    }

    /**
     * Escapes backslash, double quote, newline, carriage return and tab; other control characters
     * are copied unchanged.
     */
    private static String jsonEscape(String value) {
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\' -> out.append("\\\\");
                case '"' -> out.append("\\\"");
                case '\n' -> out.append("\\n");
                case '\r' -> out.append("\\r");
                case '\t' -> out.append("\\t");
                default -> out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Result of previewUpgrade: the upgraded stack, the level cost taken from the anvil settings,
     * and the new charge count.
     */
    public record UpgradePreview(class_1799 result, int levelCost, int newCharges) {
    }

    /**
     * charges is the count read when the shield was found, and spendChargeAndRevive relies on it
     * instead of rereading the stack.
     */
    public record HeldShield(class_1268 hand, class_1799 stack, int charges) {
    }
}
