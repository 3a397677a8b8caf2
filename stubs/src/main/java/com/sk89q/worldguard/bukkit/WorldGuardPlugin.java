// Stand-in for WorldGuard's Bukkit plug-in (com.sk89q.worldguard.bukkit.WorldGuardPlugin), named WorldGuard.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldguard.LocalPlayer;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
    private static WorldGuardPlugin instance;

    public WorldGuardPlugin() {
        instance = this;
    }

    public static WorldGuardPlugin inst() {
        return instance;
    }

    public WorldEditPlugin getWorldEdit() {
        return (WorldEditPlugin) getServer().getPluginManager().getPlugin("WorldEdit");
    }

    public LocalPlayer wrapPlayer(Player player) {
        return wrapOfflinePlayer(player);
    }

    public LocalPlayer wrapOfflinePlayer(OfflinePlayer player) {
        // Keeps only the name, unlike WorldGuard, whose wrapped player also carries the UUID.
        return new LocalPlayer(player.getName());
    }

    public Actor wrapCommandSender(CommandSender sender) {
        return sender instanceof Player player ? wrapPlayer(player) : sender::getName;
    }
}
