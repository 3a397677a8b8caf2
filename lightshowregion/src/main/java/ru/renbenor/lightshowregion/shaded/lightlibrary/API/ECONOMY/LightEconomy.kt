/*
 * Chooses, once for each property, which EconomyAPI serves each of two currencies. On first
 * access, VAULT or POINTS checks that the matching plugin is enabled and that its implementation
 * loaded; otherwise it falls back to EmptyImpl and logs an error when debug output is on. The lazy
 * delegates keep the instance they first built for the rest of the run, so a plugin enabled later
 * is not picked up.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary.API.ECONOMY

import org.bukkit.Bukkit

import ru.renbenor.lightshowregion.shaded.lightlibrary.API.ECONOMY.impl.EmptyImpl
import ru.renbenor.lightshowregion.shaded.lightlibrary.API.ECONOMY.impl.PlayerPointsImpl
import ru.renbenor.lightshowregion.shaded.lightlibrary.API.ECONOMY.impl.VaultImpl
import ru.renbenor.lightshowregion.shaded.lightlibrary.UTILS.DebugBukkit

object LightEconomy {

    val VAULT: EconomyAPI by lazy {
        if (Bukkit.getPluginManager().isPluginEnabled("Vault")) {
            val vaultImpl = VaultImpl()
            if (vaultImpl.isLoaded()) {
                VaultImpl()
            } else {
                if (DebugBukkit.isEnabled()) DebugBukkit.error("Vault not found. API is empty")
                EmptyImpl()
            }
        } else {
            if (DebugBukkit.isEnabled()) DebugBukkit.error("Vault not found. API is empty")
            EmptyImpl()
        }
    }

    val POINTS: EconomyAPI by lazy {
        if (Bukkit.getPluginManager().isPluginEnabled("PlayerPoints")) {
            val playerPointsImpl = PlayerPointsImpl()
            if (playerPointsImpl.isLoaded()) {
                PlayerPointsImpl()
            } else {
                if (DebugBukkit.isEnabled()) DebugBukkit.error("PlayerPoints not found. API is empty")
                EmptyImpl()
            }
        } else {
            if (DebugBukkit.isEnabled()) DebugBukkit.error("PlayerPoints not found. API is empty")
            EmptyImpl()
        }
    }

    private fun init(economy: String?) {
        // Reading a property forces its lazy selection. The name is matched after uppercasing,
        // null forces both, and any other string does nothing.
        when (economy?.uppercase()) {
            "VAULT" -> VAULT
            "PLAYERPOINTS" -> POINTS
            null -> {
                VAULT
                POINTS
            }
        }
    }

}
