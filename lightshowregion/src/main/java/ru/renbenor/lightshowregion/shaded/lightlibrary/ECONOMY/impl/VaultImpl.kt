/*
 * Adapts the Vault Economy service to EconomyAPI. The provider is looked up once at construction
 * from Bukkit's services manager. If none is registered, it stays null and isLoaded is false, and
 * the operations, which dereference it with !!, would throw.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary.ECONOMY.impl

import net.milkbowl.vault.economy.Economy
import org.bukkit.Bukkit
import org.bukkit.OfflinePlayer
import ru.renbenor.lightshowregion.shaded.lightlibrary.ECONOMY.EconomyAPI

@Suppress("unused")
class VaultImpl : EconomyAPI {
    private var vault: Economy? = null
    fun isLoaded() : Boolean { return this.vault != null }

    init {
        val rsp = Bukkit.getServicesManager().getRegistration(Economy::class.java)
        if (rsp == null) Bukkit.getLogger().severe("Vault has been found, but nothing controls it")
            else {
                vault = rsp.provider
                Bukkit.getLogger().info("Vault found, economy api successfully implemented!")
            }
    }

    override fun getBalance(offlinePlayer: OfflinePlayer): Double { return this.vault!!.getBalance(offlinePlayer) }
    // Vault has no direct setter: empty the balance, then deposit the new value
    override fun set(offlinePlayer: OfflinePlayer, value: Double): Boolean {
        // If emptying the balance fails, nothing is deposited and false is returned.
        return if (reset(offlinePlayer)) {
            this.vault!!.depositPlayer(offlinePlayer, value).transactionSuccess()
        } else { false }
    }
    override fun deposit(offlinePlayer: OfflinePlayer, value: Double): Boolean { return this.vault!!.depositPlayer(offlinePlayer, value).transactionSuccess() }
    override fun withdraw(offlinePlayer: OfflinePlayer, value: Double): Boolean { return this.vault!!.withdrawPlayer(offlinePlayer, value).transactionSuccess() }
    /**
     * Withdraws the whole current balance. For example, a balance of 150.0 withdraws 150.0,
     * leaving 0.0 if the provider accepts.
     */
    override fun reset(offlinePlayer: OfflinePlayer): Boolean { return withdraw(offlinePlayer, getBalance(offlinePlayer)) }
}
