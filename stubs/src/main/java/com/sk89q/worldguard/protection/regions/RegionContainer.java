// Stand-in for WorldGuard's com.sk89q.worldguard.protection.regions.RegionContainer: a region manager per world.
package com.sk89q.worldguard.protection.regions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

public final class RegionContainer {
    private final Map<World, RegionManager> managers = new ConcurrentHashMap<>();

    /**
     * Never null here, unlike WorldGuard, which gives null for a world whose regions are not
     * loaded.
     */
    public RegionManager get(World world) {
        return managers.computeIfAbsent(world, key -> new RegionManager());
    }

    public RegionQuery createQuery() {
        return new RegionQuery(this);
    }
}
