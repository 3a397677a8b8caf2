/*
 * Adapts PlayerPoints to EconomyAPI by passing each player's UUID to the PlayerPoints API.
 * isLoaded tells whether the static instance was present at construction, and the operations
 * assume it was.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary.ECONOMY.impl

import org.black_ixx.playerpoints.PlayerPoints
import org.bukkit.Bukkit
import org.bukkit.OfflinePlayer
import ru.renbenor.lightshowregion.shaded.lightlibrary.ECONOMY.EconomyAPI

@Suppress("unused")
class PlayerPointsImpl : EconomyAPI {
    /**
     * Captured once at construction; if it is null, every operation below throws on !!.
     */
    private var playerPoints: PlayerPoints? = PlayerPoints.getInstance()
    fun isLoaded() : Boolean { return this.playerPoints != null }

    init {
        if (this.playerPoints != null) Bukkit.getLogger().info("PlayerPoints found, economy api successfully implemented!")
    }

    override fun getBalance(offlinePlayer: OfflinePlayer): Double {
        return this.playerPoints!!.api.look(offlinePlayer.uniqueId).toDouble()
    }
    override fun set(offlinePlayer: OfflinePlayer, value: Double): Boolean {
        // Points are integers, so values are truncated toward zero: 2.9 becomes 2 and -2.9 becomes
        // -2.
        return this.playerPoints!!.api.set(offlinePlayer.uniqueId, value.toInt())
    }
    override fun deposit(offlinePlayer: OfflinePlayer, value: Double): Boolean {
        return this.playerPoints!!.api.give(offlinePlayer.uniqueId, value.toInt())
    }
    override fun withdraw(offlinePlayer: OfflinePlayer, value: Double): Boolean {
        return this.playerPoints!!.api.take(offlinePlayer.uniqueId, value.toInt())
    }
    override fun reset(offlinePlayer: OfflinePlayer): Boolean {
        return this.playerPoints!!.api.reset(offlinePlayer.uniqueId)
    }
}
