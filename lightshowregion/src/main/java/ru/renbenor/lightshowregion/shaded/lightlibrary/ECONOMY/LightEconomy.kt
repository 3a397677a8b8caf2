/*
 * Holds the active PlayerPoints and Vault back ends, each chosen by its init function. The real
 * implementation is used when its plugin is enabled and reports loaded; otherwise EmptyImpl is
 * used. Both fields stay null until their init runs, so callers must initialise first.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary.ECONOMY

import org.bukkit.Bukkit
import ru.renbenor.lightshowregion.shaded.lightlibrary.ECONOMY.impl.EmptyImpl
import ru.renbenor.lightshowregion.shaded.lightlibrary.ECONOMY.impl.PlayerPointsImpl
import ru.renbenor.lightshowregion.shaded.lightlibrary.ECONOMY.impl.VaultImpl

object LightEconomy {
    var POINTS : EconomyAPI? = null
    var VAULT : EconomyAPI? = null

    fun PointsInit() {
        if (Bukkit.getPluginManager().isPluginEnabled("PlayerPoints")) {
            val impl = PlayerPointsImpl()
            if (impl.isLoaded()) {
                POINTS = PlayerPointsImpl()
            } else { POINTS = EmptyImpl() }
        } else { POINTS = EmptyImpl(); Bukkit.getLogger().severe("PlayerPoints not found. API is empty") }
    }

    fun VaultInit() {
        if (Bukkit.getPluginManager().isPluginEnabled("Vault")) {
            val impl = VaultImpl()
            if (impl.isLoaded()) {
                VAULT = VaultImpl()
            } else { VAULT = EmptyImpl() }
        } else { VAULT = EmptyImpl(); Bukkit.getLogger().severe("Vault not found. API is empty") }
    }

    /**
     * Swaps both to EmptyImpl rather than null, so later calls reach the fallback and log.
     */
    fun unInitializeAll() {
        VAULT = EmptyImpl(); POINTS = EmptyImpl()
        Bukkit.getLogger().warning("Economy's unloaded")
    }
}
