// Stand-in for WorldEdit's com.sk89q.worldedit.bukkit.BukkitAdapter: Bukkit worlds and locations to WorldEdit's.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.world.World;

public final class BukkitAdapter {
    private BukkitAdapter() {
    }

    public static World adapt(org.bukkit.World world) {
        return new World(world);
    }

    /**
     * Drops yaw and pitch, which WorldEdit's adapter keeps.
     */
    public static Location adapt(org.bukkit.Location location) {
        return new Location(adapt(location.getWorld()), location.getX(), location.getY(), location.getZ());
    }
}
