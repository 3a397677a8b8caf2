// Stand-in for Bukkit's org.bukkit.event.player.PlayerQuitEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
    /**
     * Takes no quit message, unlike Bukkit's constructor.
     */
    public PlayerQuitEvent(Player player) {
        super(player);
    }
}
