/*
 * Handles plugin startup and shutdown: start can log an enabled banner with the version and then
 * builds GitUpdater on an async task, while stop removes the plugin's listeners and cancels its
 * scheduled tasks.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary.UTILS

import org.bukkit.event.HandlerList
import ru.renbenor.lightshowregion.shaded.lightlibrary.LightPlugin

object Init {

    fun start(plugin: LightPlugin, withMessage: Boolean = true) {
        if (withMessage) {
            println("===================================")
            plugin.logger.info("Successfully enabled")
            plugin.logger.info("Version: ${plugin.description.version}")
            println("===================================")
        }

        // Runs GitUpdater's constructor off the main server thread, so its work does not stall
        // server ticks.
        plugin.server.scheduler.runTaskAsynchronously(plugin, Runnable {
            GitUpdater(plugin)
        })
    }

    fun stop(plugin: LightPlugin) {
        HandlerList.unregisterAll(plugin)
        plugin.server.scheduler.cancelTasks(plugin)
    }
}
