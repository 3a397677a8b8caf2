/*
 * Stands in when no economy backend is available: every call logs through disabledMessage when
 * debug output is on and reports failure, with false for each change and -1.0 for a balance.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary.API.ECONOMY.impl

import org.bukkit.OfflinePlayer

import ru.renbenor.lightshowregion.shaded.lightlibrary.API.ECONOMY.EconomyAPI

class EmptyImpl : EconomyAPI {
    override fun getBalance(offlinePlayer: OfflinePlayer): Double {
        disabledMessage()
        // A negative balance marks that no backend answered.
        return -1.0
    }

    override fun reset(offlinePlayer: OfflinePlayer): Boolean {
        disabledMessage()
        return false
    }

    override fun set(offlinePlayer: OfflinePlayer, value: Double): Boolean {
        disabledMessage()
        return false
    }

    override fun deposit(offlinePlayer: OfflinePlayer, value: Double): Boolean {
        disabledMessage()
        return false
    }

    override fun withdraw(offlinePlayer: OfflinePlayer, value: Double): Boolean {
        disabledMessage()
        return false
    }

    override fun disabledMessage() {
        super.disabledMessage()
    }
}
