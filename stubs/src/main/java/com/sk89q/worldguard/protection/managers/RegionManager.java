// Stand-in for WorldGuard's com.sk89q.worldguard.protection.managers.RegionManager: the regions of one world by id.
package com.sk89q.worldguard.protection.managers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public final class RegionManager {
    private final Map<String, ProtectedRegion> regions = new ConcurrentHashMap<>();

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId(), region);
    }

    /**
     * Lookup is case-sensitive here, while WorldGuard's manager matches region ids
     * case-insensitively.
     */
    public ProtectedRegion getRegion(String id) {
        return regions.get(id);
    }

    public boolean hasRegion(String id) {
        return regions.containsKey(id);
    }

    public Map<String, ProtectedRegion> getRegions() {
        return regions;
    }
}
