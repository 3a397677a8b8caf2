/*
 * Each run sends one player the name of the region they are in, as an action bar message. Settings
 * are reread from the plugin config on every run, so edits take effect without restarting the
 * task. The task stops itself when the global-region message is empty. It skips players in
 * disabled worlds and cancels the player's recorded task once they go offline.
 */
package ru.renbenor.lightshowregion.RUNNERS;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import ru.renbenor.lightshowregion.Main;
import ru.renbenor.lightshowregion.api.LightShowRegionAPI;
import ru.renbenor.lightshowregion.UTILS.Parser;

public class ActionbarTask extends BukkitRunnable {

    private final Main plugin;
    private final Player player;
    private boolean cancelled = false;

    public ActionbarTask(Player player, Main plugin) {
        this.player = player;
        this.plugin = plugin;
    }

    @SuppressWarnings("deprecated")
    public void run() {
        List<String> disabled_worlds = plugin.getConfig().getStringList("main-settings.disabled-worlds");
        String actionbar_global_region = plugin.getConfig().getString("messages.actionbar.global-region");
        // An empty global-region message cancels this runnable for good; it is not restarted when
        // the config changes.
        if (actionbar_global_region.equals("")) {
            this.cancel();
            return;
        }

        // Returning without cancelling keeps the task alive, so the bar resumes once the player
        // leaves a disabled world.
        if(disabled_worlds.contains(player.getWorld().getName())) {
            return;
        }
        if (!player.isOnline()) {
            // Cancels through the shared map by UUID rather than this instance; the map entry
            // itself is left in place.
            ActionbarManager.getTaskList().get(player.getUniqueId()).cancel();
            return;
        }

        // The name comes from the registered API provider's region handler and is passed through
        // Parser.hex before display.
        String regionName = LightShowRegionAPI.getProvider().getRegionHandler().getCustomRegionName(player);
        Component actionBarComponent = Component.text(Parser.hex(regionName));
        player.sendActionBar(actionBarComponent);

    }

    public void cancelTask() {
        this.cancelled = true;
    }
}
