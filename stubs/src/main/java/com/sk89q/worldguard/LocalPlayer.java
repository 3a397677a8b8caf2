// Stand-in for WorldGuard's com.sk89q.worldguard.LocalPlayer: a player as WorldGuard knows it.
package com.sk89q.worldguard;

import java.util.UUID;

import com.sk89q.worldedit.extension.platform.Actor;

public class LocalPlayer implements Actor {
    private final String name;
    private final UUID uniqueId;

    public LocalPlayer(String name, UUID uniqueId) {
        this.name = name;
        this.uniqueId = uniqueId;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }
}
