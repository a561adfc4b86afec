package com.fenbevo.immortalshields;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * /ishield reload rereads config.yml. /ishield set writes one scalar setting into config.yml,
 * saves it and reloads, so the next upgrade or revive follows it.
 */
final class ImmortalShieldsCommand implements CommandExecutor, TabCompleter {
    private static final String PERMISSION = "immortalshields.admin";
    private static final List<String> SUBCOMMANDS = List.of("reload", "set");
    /**
     * The scalar paths that Settings reads, each parsed as the type Settings reads it as. A value
     * that does not parse throws IllegalArgumentException.
     */
    private static final Map<String, Function<String, Object>> PATHS = new LinkedHashMap<>();

    static {
        PATHS.put("charges.max", Integer::valueOf);
        PATHS.put("anvil.level-cost-per-charge", Integer::valueOf);
        PATHS.put("durability.multiplier-while-charged", Double::valueOf);
        PATHS.put("item.name", value -> value);
        PATHS.put("item.rename-on-first-upgrade", ImmortalShieldsCommand::parseBoolean);
        PATHS.put("effects.play-totem-animation", ImmortalShieldsCommand::parseBoolean);
        PATHS.put("effects.play-sound", ImmortalShieldsCommand::parseBoolean);
    }

    private final ImmortalShieldsPlugin plugin;
    private final Settings settings;

    ImmortalShieldsCommand(ImmortalShieldsPlugin plugin, Settings settings) {
        this.plugin = plugin;
        this.settings = settings;
    }

    /**
     * Returns false, so the usage is shown, for a missing subcommand, an unknown path or a value
     * that does not parse; nothing is changed then.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission(PERMISSION)) {
            sender.sendMessage(settings.formatMessage("no-permission"));
            return true;
        }
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            plugin.reloadPluginConfig();
            sender.sendMessage(settings.formatMessage("config-reloaded"));
            return true;
        }
        if (args.length < 3 || !args[0].equalsIgnoreCase("set") || !PATHS.containsKey(args[1])) {
            return false;
        }

        Object value;
        try {
            // A name may hold spaces, so the value is everything after the path.
            value = PATHS.get(args[1]).apply(String.join(" ", Arrays.copyOfRange(args, 2, args.length)));
        } catch (IllegalArgumentException ex) {
            return false;
        }
        plugin.getConfig().set(args[1], value);
        plugin.saveConfig();
        plugin.reloadPluginConfig();
        sender.sendMessage(settings.formatMessage("config-set", "%path%", args[1], "%value%", value));
        return true;
    }

    /**
     * Offers the subcommands first, then the paths of set.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            return matching(SUBCOMMANDS, args[0]);
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("set")) {
            return matching(PATHS.keySet(), args[1]);
        }
        return List.of();
    }

    private static List<String> matching(Collection<String> options, String typed) {
        List<String> matches = new ArrayList<>();
        for (String option : options) {
            if (option.startsWith(typed.toLowerCase(Locale.ROOT))) {
                matches.add(option);
            }
        }
        return matches;
    }

    private static Boolean parseBoolean(String value) {
        if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
            throw new IllegalArgumentException("Not a boolean: " + value);
        }
        return Boolean.valueOf(value);
    }
}
