// Stand-in for WorldGuard's com.sk89q.worldguard.protection.regions.ProtectedRegion: a cuboid of blocks with an id,
// a priority, owners and members.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.domains.DefaultDomain;

public class ProtectedRegion {
    private final String id;
    private final int minX, minY, minZ, maxX, maxY, maxZ;
    private final DefaultDomain owners = new DefaultDomain();
    private final DefaultDomain members = new DefaultDomain();
    private int priority;

    public ProtectedRegion(String id, int x1, int y1, int z1, int x2, int y2, int z2) {
        this.id = id;
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public String getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public DefaultDomain getOwners() {
        return owners;
    }

    public DefaultDomain getMembers() {
        return members;
    }

    public boolean contains(double x, double y, double z) {
        int blockX = (int) Math.floor(x), blockY = (int) Math.floor(y), blockZ = (int) Math.floor(z);
        return blockX >= minX && blockX <= maxX && blockY >= minY && blockY <= maxY && blockZ >= minZ && blockZ <= maxZ;
    }

    /**
     * This stub has no parent regions, so only this region's own domains count; in WorldGuard the
     * owners and members of parent regions count too.
     */
    public boolean isOwner(LocalPlayer player) {
        return owners.contains(player);
    }

    public boolean isMember(LocalPlayer player) {
        return isOwner(player) || members.contains(player);
    }

    public boolean isMemberOnly(LocalPlayer player) {
        return members.contains(player);
    }
}
