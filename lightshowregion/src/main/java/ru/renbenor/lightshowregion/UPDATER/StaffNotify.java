/*
 * Hands each joining player to Updater.startUpdater_Player, which decides from permission, config
 * and cached status whether to notify.
 */
package ru.renbenor.lightshowregion.UPDATER;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class StaffNotify implements Listener {
    public StaffNotify(){}

    @EventHandler
    public void onJoinStaff(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        Updater.startUpdater_Player(player);
    }

}
