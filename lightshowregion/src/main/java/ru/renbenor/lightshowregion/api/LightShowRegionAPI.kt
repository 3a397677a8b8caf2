/*
 * One registered API object, reached through provider, holds the RegionHandler and a map of
 * ShowedPlayer objects by player UUID. provider throws ProviderException while none is registered.
 */
package ru.renbenor.lightshowregion.api

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.bukkit.entity.Player
import ru.renbenor.lightshowregion.api.exceptions.ProviderException

class LightShowRegionAPI {

    val regionHandler = RegionHandler()

    private val showedPlayers = ConcurrentHashMap<UUID, ShowedPlayer>()

    /**
     * Keyed by UUID, so a rejoined player's new Player object finds the same entry.
     */
    fun getShowedPlayer(player: Player): ShowedPlayer? = showedPlayers[player.uniqueId]

    /**
     * A second call for the same UUID replaces the stored ShowedPlayer.
     */
    fun createShowedPlayer(player: Player): ShowedPlayer =
        ShowedPlayer(player).also { showedPlayers[player.uniqueId] = it }

    companion object {
        private var registered: LightShowRegionAPI? = null

        @JvmStatic
        val provider: LightShowRegionAPI
            get() = registered ?: throw ProviderException("LightShowRegionAPI is not enabled")

        // Set by Main on enable, cleared (null) on disable
        fun register(api: LightShowRegionAPI?) {
            registered = api
        }
    }
}
