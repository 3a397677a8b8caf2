// Stand-in for Bukkit's org.bukkit.entity.Player (a Paper player: sendActionBar and boss bars come from Audience).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {
    World getWorld();

    Location getLocation();
}
