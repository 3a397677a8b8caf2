package ru.renbenor.lightshowregion.shaded.lightlibrary.API.ECONOMY

import org.bukkit.OfflinePlayer

import ru.renbenor.lightshowregion.shaded.lightlibrary.UTILS.DebugBukkit

/**
 * Economy API
 */
@Suppress("unused")
interface EconomyAPI {

    /**
     * Get balance of Offline Player
     */
    fun getBalance(offlinePlayer: OfflinePlayer): Double

    /**
     * Set balance to Offline Player
     */
    fun set(offlinePlayer: OfflinePlayer, value: Double): Boolean

    /**
     * Deposit amount in the Offline Player
     */
    fun deposit(offlinePlayer: OfflinePlayer, value: Double): Boolean

    /**
     * Take money from Offline Player
     */
    fun withdraw(offlinePlayer: OfflinePlayer, value: Double): Boolean

    /**
     * Reset Offline Player balance
     */
    fun reset(offlinePlayer: OfflinePlayer): Boolean

    /**
     * Default hook for implementations with no backend. It logs only while DebugBukkit is enabled,
     * so a missing economy is silent in normal runs.
     */
    fun disabledMessage() {
        if (DebugBukkit.isEnabled()) DebugBukkit.error("Economy API is empty")
    }
}
