/*
 * Fallback back end for when no economy plugin is usable: every call logs the disabled message and
 * reports failure.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary.ECONOMY.impl

import org.bukkit.OfflinePlayer
import ru.renbenor.lightshowregion.shaded.lightlibrary.ECONOMY.EconomyAPI

@Suppress("unused")
class EmptyImpl : EconomyAPI {
    /**
     * -1.0 marks a missing balance, kept apart from a real zero balance.
     */
    override fun getBalance(offlinePlayer: OfflinePlayer): Double { disabledMessage(); return -1.0 }
    override fun reset(offlinePlayer: OfflinePlayer): Boolean { disabledMessage(); return false }
    override fun set(offlinePlayer: OfflinePlayer, value: Double): Boolean { disabledMessage(); return false }
    override fun deposit(offlinePlayer: OfflinePlayer, value: Double): Boolean { disabledMessage(); return false }
    override fun withdraw(offlinePlayer: OfflinePlayer, value: Double): Boolean { disabledMessage(); return false }
}
