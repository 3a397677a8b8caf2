// Stand-in for Bukkit's org.bukkit.event.player.PlayerKickEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerKickEvent extends PlayerEvent {
    /**
     * Takes no kick reason or leave message, unlike Bukkit's constructor.
     */
    public PlayerKickEvent(Player player) {
        super(player);
    }
}
