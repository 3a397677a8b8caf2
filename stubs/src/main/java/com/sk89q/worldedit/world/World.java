// Stand-in for WorldEdit's com.sk89q.worldedit.world.World: the Bukkit world it adapts.
package com.sk89q.worldedit.world;

public record World(org.bukkit.World bukkitWorld) {
}
