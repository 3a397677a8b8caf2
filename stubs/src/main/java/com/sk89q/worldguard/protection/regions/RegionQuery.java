// Stand-in for WorldGuard's com.sk89q.worldguard.protection.regions.RegionQuery: the regions at a location.
package com.sk89q.worldguard.protection.regions;

import java.util.stream.Collectors;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.ApplicableRegionSet;

public final class RegionQuery {
    private final RegionContainer container;

    RegionQuery(RegionContainer container) {
        this.container = container;
    }

    public ApplicableRegionSet getApplicableRegions(Location location) {
        // Reads the container on each call, whereas WorldGuard's RegionQuery goes through its
        // query cache.
        return new ApplicableRegionSet(container.get(location.extent()).getRegions().values().stream()
                .filter(region -> region.contains(location.x(), location.y(), location.z()))
                .collect(Collectors.toSet()));
    }
}
