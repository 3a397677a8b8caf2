// Stand-in for WorldGuard's com.sk89q.worldguard.LocalPlayer: a player as WorldGuard knows it.
package com.sk89q.worldguard;

import com.sk89q.worldedit.extension.platform.Actor;

public class LocalPlayer implements Actor {
    private final String name;

    public LocalPlayer(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
