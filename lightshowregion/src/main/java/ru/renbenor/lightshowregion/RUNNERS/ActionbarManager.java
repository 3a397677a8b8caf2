/*
 * Owns the repeating action bar tasks, one per player UUID, kept in a static concurrent map.
 * updateRegionName schedules an ActionbarTask and records it. toggleUpdateRegionName treats a map
 * entry as "on": it cancels and removes the task or starts one, then sends the configured chat
 * lines with the status filled in.
 */
package ru.renbenor.lightshowregion.RUNNERS;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

import ru.renbenor.lightshowregion.Main;
import ru.renbenor.lightshowregion.UTILS.Parser;

public class ActionbarManager {
    private final Main plugin;

    public ActionbarManager(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Shared by every manager instance and read by the listener and ActionbarTask; the concurrent
     * map allows access from async task threads.
     */
    public static ConcurrentHashMap<UUID, BukkitTask> taskList = new ConcurrentHashMap<>();

    public void updateRegionName(Player player)
    {
        ActionbarTask actionbarTask = new ActionbarTask(player, plugin);

        // Zero delay and a 40-tick period, so the bar refreshes about every two seconds at the
        // nominal 20 ticks per second.
        BukkitTask task = actionbarTask.runTaskTimerAsynchronously(plugin, 0, 40);
        // An existing entry is kept; the new task is recorded only when the player has none.
        ActionbarManager.getTaskList().putIfAbsent(player.getUniqueId(), task);
    }

    public void toggleUpdateRegionName(Player player)
    {
        // Each configured line is sent separately with %status% replaced, so the same template
        // serves both enable and disable.
        List<String> toggleRegion = plugin.getConfig().getStringList("messages.chat.toggle-region");
        // Having a recorded task is what marks the display as currently enabled for this player.
        if(ActionbarManager.getTaskList().containsKey(player.getUniqueId())) {
            ActionbarManager.getTaskList().get(player.getUniqueId()).cancel();
            ActionbarManager.getTaskList().remove(player.getUniqueId());

            String toggleStatus = plugin.getConfig().getString("messages.chat.toggle-status.disable");
            toggleRegion.forEach(e ->{
                player.sendMessage(Parser.hex(e.replace("%status%", toggleStatus)));
            });

        } else {
            // Re-enabling schedules a new task, and putIfAbsent stores it because the entry was
            // removed when the display was turned off.
            updateRegionName(player);

            String toggleStatus = plugin.getConfig().getString("messages.chat.toggle-status.enable");
            toggleRegion.forEach(e ->{
                player.sendMessage(Parser.hex(e.replace("%status%", toggleStatus)));
            });
        }
    }

    public static ConcurrentHashMap<UUID, BukkitTask> getTaskList() {
        return taskList;
    }

}
