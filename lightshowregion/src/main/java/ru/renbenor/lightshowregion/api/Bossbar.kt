/*
 * Keeps one player's boss bar showing the region text. show starts a scheduler timer that calls
 * update, hide stops it and removes the bar, and both set isActive.
 */
package ru.renbenor.lightshowregion.api

import net.kyori.adventure.bossbar.BossBar
import net.kyori.adventure.text.Component
import org.bukkit.Bukkit
import org.bukkit.scheduler.BukkitTask
import ru.renbenor.lightshowregion.Main
import ru.renbenor.lightshowregion.UTILS.Parser

class Bossbar(private val showedPlayer: ShowedPlayer) {

    var isActive = false

    private val bossBar = BossBar.bossBar(Component.empty(), 1f, BossBar.Color.WHITE, BossBar.Overlay.PROGRESS)
    private var task: BukkitTask? = null

    fun show() {
        // Cancelling first means a repeated show never leaves two timers feeding the same bar.
        task?.cancel()
        // Runs with no delay, then every 40 ticks, which is two seconds at the normal 20 ticks per
        // second.
        task = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), Runnable { update() }, 0, 40)
        isActive = true
    }

    fun hide() {
        task?.cancel()
        task = null
        showedPlayer.player.hideBossBar(bossBar)
        isActive = false
    }

    // No text (a disabled world): hidden until there is text again
    private fun update() {
        val player = showedPlayer.player
        val text = LightShowRegionAPI.provider.regionHandler.getCustomRegionName(player)
        if (text == null) {
            player.hideBossBar(bossBar)
            return
        }
        bossBar.name(Component.text(Parser.hex(text)))
        player.showBossBar(bossBar)
    }
}
