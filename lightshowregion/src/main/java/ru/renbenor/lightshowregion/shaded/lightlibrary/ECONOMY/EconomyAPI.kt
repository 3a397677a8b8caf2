/*
 * Common contract for economy back ends, where every operation takes an OfflinePlayer.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary.ECONOMY

import org.bukkit.Bukkit
import org.bukkit.OfflinePlayer

interface EconomyAPI {
    /**
     * EmptyImpl calls this default on every operation to log that no back end is active.
     */
    fun disabledMessage() {
        Bukkit.getLogger().severe("Economy API is empty")
    }
    fun getBalance(offlinePlayer: OfflinePlayer) : Double
    fun set(offlinePlayer: OfflinePlayer, value : Double) : Boolean
    fun deposit(offlinePlayer: OfflinePlayer, value: Double) : Boolean
    fun withdraw(offlinePlayer: OfflinePlayer, value : Double) : Boolean
    fun reset(offlinePlayer: OfflinePlayer) : Boolean
}
