// Stand-in for WorldEdit's Bukkit plug-in (com.sk89q.worldedit.bukkit.WorldEditPlugin), named WorldEdit.
package com.sk89q.worldedit.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class WorldEditPlugin extends JavaPlugin {
}
