/*
 * Backs EconomyAPI with the provider registered in Bukkit's services manager under Vault's Economy
 * interface. The constructor looks the provider up once, and isLoaded reports whether one was
 * found. Balance changes return the provider's transactionSuccess result.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary.API.ECONOMY.impl

import net.milkbowl.vault.economy.Economy

import org.bukkit.Bukkit
import org.bukkit.OfflinePlayer

import ru.renbenor.lightshowregion.shaded.lightlibrary.API.ECONOMY.EconomyAPI
import ru.renbenor.lightshowregion.shaded.lightlibrary.UTILS.DebugBukkit

class VaultImpl : EconomyAPI {

    /**
     * Stays null when no provider is registered, and the !! calls below then throw.
     */
    private var vault: Economy? = null

    init {
        val rsp = Bukkit.getServicesManager().getRegistration(Economy::class.java)
        if (rsp == null) {
            if (DebugBukkit.isEnabled()) DebugBukkit.error("Vault has been found, but nothing controls it")
        } else {
            vault = rsp.provider
            if (DebugBukkit.isEnabled()) DebugBukkit.info("Vault found, economy api successfully implemented!")
        }
    }

    fun isLoaded(): Boolean = vault != null

    override fun getBalance(offlinePlayer: OfflinePlayer): Double = vault!!.getBalance(offlinePlayer)

    override fun set(offlinePlayer: OfflinePlayer, value: Double): Boolean {
        // Empties the account first, then deposits the target. For example, setting a balance of
        // 150 to 40 withdraws 150 and deposits 40. If the withdrawal fails, nothing is deposited
        // and false is returned.
        if (reset(offlinePlayer)) {
            return vault!!.depositPlayer(offlinePlayer, value).transactionSuccess()
        }
        return false
    }

    override fun deposit(offlinePlayer: OfflinePlayer, value: Double): Boolean = vault!!.depositPlayer(offlinePlayer, value).transactionSuccess()

    override fun withdraw(offlinePlayer: OfflinePlayer, value: Double): Boolean = vault!!.withdrawPlayer(offlinePlayer, value).transactionSuccess()

    override fun reset(offlinePlayer: OfflinePlayer): Boolean = withdraw(offlinePlayer, getBalance(offlinePlayer))

    override fun disabledMessage() {
        super.disabledMessage()
    }
}
