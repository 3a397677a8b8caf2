package ru.renbenor.lightshowregion.api

import org.bukkit.Bukkit
import org.bukkit.entity.Player

class ShowedPlayer(player: Player) {

    var player: Player = player
        private set

    val actionbar = Actionbar(this)
    val bossbar = Bossbar(this)

    // A player who returns is a new object: take up the online one
    fun updatePlayer(): Boolean {
        // When the player is offline, the old reference stays and false is returned.
        player = Bukkit.getPlayer(player.uniqueId) ?: return false
        return true
    }

    fun showAll() {
        actionbar.show()
        bossbar.show()
    }
}
