// Stand-in for WorldGuard's com.sk89q.worldguard.domains.DefaultDomain: the owners or members of a region, by name.
package com.sk89q.worldguard.domains;

import java.util.Set;
import java.util.TreeSet;

import com.sk89q.worldguard.LocalPlayer;

public class DefaultDomain {
    private final Set<String> players = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    public void addPlayer(String name) {
        players.add(name);
    }

    public Set<String> getPlayers() {
        return players;
    }

    public boolean contains(String name) {
        return players.contains(name);
    }

    /**
     * Matches by name only in this stub; WorldGuard's domain can also match a player by UUID.
     */
    public boolean contains(LocalPlayer player) {
        return contains(player.getName());
    }

    public int size() {
        return players.size();
    }
}
