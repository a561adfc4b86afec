// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server: it loads plug-in jars into plugins/NAME/, fires events through
 * its plugin manager and reads console commands from standard input until "stop".
 * Start: java org.bukkit.Server PLUGIN.jar...
 */
public class Server {
    private static final Handler CONSOLE = new StreamHandler(System.out, new Formatter() {
        @Override
        public String format(LogRecord record) {
            String thrown = record.getThrown() == null ? "" : " " + record.getThrown();
            return "[" + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")) + " " + record.getLevel() + "]: "
                    + (record.getLoggerName().equals("Server") ? "" : "[" + record.getLoggerName() + "] ") + record.getMessage() + thrown + "\n";
        }
    }) {
        @Override
        public synchronized void publish(LogRecord record) {
            super.publish(record);
            flush();
        }
    };

    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final List<World> worlds = List.of(new World("world"));
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return Server.this.hasPermission(name, true);
        }
    };

    public Server(File root) {
        this.pluginsFolder = new File(root, "plugins");
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        for (String jar : args) {
            server.loadPlugin(new File(jar));
        }
        logger("Server").info("Done. Type \"stop\" to end the server.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) {
                server.dispatchCommand(server.console, line.trim());
            }
        }
        logger("Server").info("Stopping the server");
    }

    public static Logger logger(String name) {
        Logger logger = Logger.getLogger(name);
        if (logger.getUseParentHandlers()) {
            logger.setUseParentHandlers(false);
            logger.addHandler(CONSOLE);
        }
        return logger;
    }

    /**
     * Reads plugin.yml from the jar, loads its main class through a class loader over the jar,
     * registers its commands and permissions, and enables it.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(File jar) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (JarFile jarFile = new JarFile(jar); InputStream in = jarFile.getInputStream(jarFile.getEntry("plugin.yml"))) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, jar, new File(pluginsFolder, name));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        // Only each command's usage is read; unlike Bukkit, aliases and the plugin-prefixed form
        // of the command are not registered.
        declared.forEach((command, entry) -> commands.put(command,
                new PluginCommand(plugin, entry == null ? null : (String) entry.get("usage"))));
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        // Only each permission's default is kept; unlike Bukkit, children are ignored, so granting
        // a parent grants none of them.
        permissions.forEach((permission, entry) -> permissionDefaults.put(permission, String.valueOf(entry.get("default"))));
        logger("Server").info("Enabling " + name + " v" + description.get("version"));
        plugin.onEnable();
        return plugin;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** A permission that no plug-in declares defaults to op, as on a server. */
    public boolean hasPermission(String permission, boolean op) {
        return switch (permissionDefaults.getOrDefault(permission, "op")) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    /** Runs a command line without its slash, as typed at the console. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        // Unlike Bukkit, which lowercases the label, lookup here is case-sensitive and knows no
        // aliases.
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Completes the last word of a partly typed command line. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        // Unlike Bukkit, a line with no space yet does not complete command names; the command is
        // asked with no arguments.
        PluginCommand command = commands.get(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
