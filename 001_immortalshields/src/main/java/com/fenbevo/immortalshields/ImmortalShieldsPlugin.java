/*
 * Starts the plugin: writes the default config if absent, builds one Settings and one
 * ShieldManager, registers both listeners with them, and binds the ishield command's executor and
 * tab completer to one handler.
 */
package com.fenbevo.immortalshields;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class ImmortalShieldsPlugin extends JavaPlugin {
    private Settings settings;
    private ShieldManager shieldManager;

    @Override
    public void onEnable() {
        // Must run before Settings is built, because its constructor reads the config at once.
        saveDefaultConfig();
        settings = new Settings(this);
        shieldManager = new ShieldManager(this, settings);

        getServer().getPluginManager().registerEvents(new AnvilUpgradeListener(settings, shieldManager), this);
        getServer().getPluginManager().registerEvents(new ReviveAndDurabilityListener(settings, shieldManager), this);

        ImmortalShieldsCommand commandHandler = new ImmortalShieldsCommand(this, settings);
        PluginCommand command = getCommand("ishield");
        if (command != null) {
            command.setExecutor(commandHandler);
            command.setTabCompleter(commandHandler);
        } else {
            getLogger().warning("Command 'ishield' is missing from plugin.yml.");
        }

        getLogger().info("ImmortalShields enabled. Charging is always allowed up to charges.max=" + settings.maxCharges() + ".");
    }

    void reloadPluginConfig() {
        // The file is reread before Settings.reload so new values are picked up; both listeners
        // hold this same Settings object and see them without re-registering.
        reloadConfig();
        settings.reload();
    }
}
