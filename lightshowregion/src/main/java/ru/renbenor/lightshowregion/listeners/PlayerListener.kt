/*
 * Keeps each player's actionbar and bossbar display in step with their connection. On join it
 * reuses the player's existing showed-player state where possible; otherwise it creates a new one
 * and shows everything. On quit or kick it hides the active bars but leaves their active flags
 * set, so the next join restores them.
 */
package ru.renbenor.lightshowregion.listeners

import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerKickEvent
import org.bukkit.event.player.PlayerQuitEvent
import ru.renbenor.lightshowregion.api.LightShowRegionAPI
import ru.renbenor.lightshowregion.shaded.lightlibrary.UTILS.DebugBukkit

class PlayerListener : Listener {
    @EventHandler
    fun onPlayerJoin(event: PlayerJoinEvent) {
        activate(event.player)
    }

    @EventHandler
    fun onPlayerQuit(event: PlayerQuitEvent) {
        deactivate(event.player)
    }

    @EventHandler
    fun onPlayerKick(event: PlayerKickEvent) {
        deactivate(event.player)
    }

    /**
     * An existing entry is refreshed through updatePlayer, and only a false result is logged.
     */
    private fun activate(player: Player) {
        val api = LightShowRegionAPI.provider
        api.getShowedPlayer(player)?.let {
            val hasUpdated = it.updatePlayer()
            if (!hasUpdated) DebugBukkit.warn("Player ${player.name} not updated. There may be problems!")

            val actionbar = it.actionbar.takeIf { it.isActive }
            actionbar?.show()

            // An existing player is reused only when its bossbar was shown
            val bossbar = it.bossbar.takeIf { it.isActive }
            // When the bossbar is inactive, the safe call yields null and execution falls through
            // to creating a fresh showed player, even if an entry already existed.
            if (bossbar?.show() != null) return
        }

        val created = api.createShowedPlayer(player)
        DebugBukkit.info("Player ${player.name} created")
        // The new entry shows all of its displays at once instead of checking flags one by one.
        created.showAll()
    }

    /**
     * Players with no showed-player entry are ignored. Bars that were already inactive are not
     * touched.
     */
    private fun deactivate(player: Player) {
        LightShowRegionAPI.provider.getShowedPlayer(player)?.let {

            val actionbar = it.actionbar.takeIf { it.isActive }
            actionbar?.let {
                it.hide()
                // Resetting isActive to true after hiding keeps the flag set, so activate's
                // isActive checks show this bar again when the player rejoins.
                it.isActive = true
            }

            val bossbar = it.bossbar.takeIf { it.isActive }
            bossbar?.let {
                it.hide()
                // The bossbar follows the same hide-then-keep-active rule as the actionbar.
                it.isActive = true
            }
        }
    }
}
