/*
 * Backs EconomyAPI with the PlayerPoints plugin, passing each call to its API by player UUID. The
 * plugin instance is fetched once at construction, and isLoaded reports whether it was found.
 * Every other method dereferences it with !!, so those methods throw NullPointerException when it
 * is null.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary.API.ECONOMY.impl

import org.black_ixx.playerpoints.PlayerPoints
import org.bukkit.OfflinePlayer

import ru.renbenor.lightshowregion.shaded.lightlibrary.API.ECONOMY.EconomyAPI
import ru.renbenor.lightshowregion.shaded.lightlibrary.UTILS.DebugBukkit

class PlayerPointsImpl : EconomyAPI {

    private var playerPoints: PlayerPoints? = PlayerPoints.getInstance()

    init {
        if (playerPoints != null && DebugBukkit.isEnabled()) DebugBukkit.info("PlayerPoints found, economy api successfully implemented!")
    }

    fun isLoaded(): Boolean = playerPoints != null

    override fun getBalance(offlinePlayer: OfflinePlayer): Double {
        return playerPoints!!.api.look(offlinePlayer.uniqueId).toDouble()
    }

    override fun set(offlinePlayer: OfflinePlayer, value: Double): Boolean {
        // Points are handled as whole numbers: toInt() drops the fraction, so 2.9 becomes 2 and
        // -0.5 becomes 0. Deposit and withdraw truncate the same way.
        return playerPoints!!.api.set(offlinePlayer.uniqueId, value.toInt())
    }

    override fun deposit(offlinePlayer: OfflinePlayer, value: Double): Boolean {
        return playerPoints!!.api.give(offlinePlayer.uniqueId, value.toInt())
    }

    override fun withdraw(offlinePlayer: OfflinePlayer, value: Double): Boolean {
        return playerPoints!!.api.take(offlinePlayer.uniqueId, value.toInt())
    }

    override fun reset(offlinePlayer: OfflinePlayer): Boolean {
        return playerPoints!!.api.reset(offlinePlayer.uniqueId)
    }

    override fun disabledMessage() {
        super.disabledMessage()
    }
}
