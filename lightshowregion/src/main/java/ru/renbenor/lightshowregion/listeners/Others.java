/*
 * Notifies a player on join about a newer plugin version. It acts only when the player has the
 * notify permission, the updater status is already "OLD" and player notification is enabled in
 * config. It then runs an update check on an async task, and if that check returns true, it sends
 * a formatted block with the latest version, the running version and the resource URL.
 */
package ru.renbenor.lightshowregion.listeners;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import ru.renbenor.lightshowregion.Main;
import ru.renbenor.lightshowregion.UPDATER.Updater;
import ru.renbenor.lightshowregion.UTILS.Parser;

public class Others implements Listener {
    @EventHandler
    public void onJoinPlayer(final PlayerJoinEvent event) {
        // All three conditions must hold; if any is false, no Updater is created and no task is
        // scheduled.
        if (event.getPlayer().hasPermission("lightshowregion.notify") && Updater.getStatusVersion().equals("OLD") && Main.getInstance().getConfig().getBoolean("update-notification.player")) {
            final Updater updater = new Updater(Main.getInstance());
            Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), () -> {
                try {
                    if (updater.checkForUpdates()) {
                        event.getPlayer().sendMessage("");
                        event.getPlayer().sendMessage(Parser.hex("&f === &c&lLIGHTSHOWREGION NOTIFY &f==="));
                        event.getPlayer().sendMessage(Parser.hex("&c&l » &fNew update found: &a" + Updater.getLatestVersion()));
                        event.getPlayer().sendMessage(Parser.hex("&c&l » &fYour version: &c" + Main.getInstance().getDescription().getVersion()));
                        event.getPlayer().sendMessage("");
                        event.getPlayer().sendMessage(Parser.hex("&c&l » &fRecommended for installation: &e" + Updater.getResourceURL()));
                        event.getPlayer().sendMessage("");
                    }
                } catch (final Exception e) {
                    // Any exception from the check or the messages is logged here, and the player
                    // gets no notice.
                    Bukkit.getLogger().warning("Couldn't check for updates! Stacktrace:");
                    e.printStackTrace();
                }
            });
        }
    }
}
