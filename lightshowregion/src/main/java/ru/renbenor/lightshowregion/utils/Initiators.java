/*
 * Prints the plugin's startup banner to the console with the loaded WorldGuard version and the
 * plugin's own version, runs the console update check when config enables it, and then starts
 * bStats metrics.
 */
package ru.renbenor.lightshowregion.utils;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;

import ru.renbenor.lightshowregion.Main;
import ru.renbenor.lightshowregion.UPDATER.Updater;

public class Initiators {

    public static void StartPluginMessage() {
        Bukkit.getServer().getConsoleSender().sendMessage("[LightShowRegion] WorldGuard " + Main.getWorldGuard().getDescription().getVersion() + " loaded");
        Bukkit.getServer().getConsoleSender().sendMessage("§c");
        Bukkit.getServer().getConsoleSender().sendMessage("§c » §fLightShowRegion enabled");
        Bukkit.getServer().getConsoleSender().sendMessage("§c » §fVersion " + Main.getInstance().getDescription().getVersion());
        // The console update check runs only when update-notification.console is true in config.
        if (Main.getInstance().getConfig().getBoolean("update-notification.console")) Updater.startUpdater_Console();
        Bukkit.getServer().getConsoleSender().sendMessage("§c » §fAuthor: examplemaker");
        Bukkit.getServer().getConsoleSender().sendMessage("§c");

        new Metrics(Main.getInstance() , 16612);
    }
}
