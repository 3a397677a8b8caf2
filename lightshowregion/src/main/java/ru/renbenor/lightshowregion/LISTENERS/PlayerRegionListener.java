/*
 * Starts and stops the per-player action bar updater around a player's session. On join, a player
 * with the show permission gets a repeating task through ActionbarManager. On quit, that task is
 * cancelled and dropped from the static map that ActionbarManager shares across instances.
 */
package ru.renbenor.lightshowregion.LISTENERS;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import ru.renbenor.lightshowregion.Main;
import ru.renbenor.lightshowregion.RUNNERS.ActionbarManager;

public class PlayerRegionListener implements Listener {
    private final Main plugin;

    public PlayerRegionListener(Main plugin) {
        this.plugin = plugin;
    }

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onJoinPlayerUpdateRegion (PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // A fresh manager per join is enough because it holds only the plugin reference, while the
        // task map is static and shared.
        ActionbarManager actionbarManager = new ActionbarManager(plugin);

        if (player.hasPermission("lightshowregion.show")) {
            actionbarManager.updateRegionName(player);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        UUID playerId = event.getPlayer().getUniqueId();

        // Cancelling stops the repeating task, and removing the entry lets a later join store a
        // new task, since updateRegionName only adds when no entry exists.
        if (ActionbarManager.getTaskList().containsKey(playerId)) {
            ActionbarManager.getTaskList().get(playerId).cancel();
            ActionbarManager.getTaskList().remove(playerId);
        }
    }


}
