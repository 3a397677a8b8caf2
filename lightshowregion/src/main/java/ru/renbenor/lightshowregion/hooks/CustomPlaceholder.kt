/*
 * Supplies a PlaceholderAPI expansion whose single placeholder, "custom", resolves to the custom
 * region name held for the requesting player, or an empty string when none is set.
 */
package ru.renbenor.lightshowregion.hooks

import me.clip.placeholderapi.expansion.PlaceholderExpansion
import org.bukkit.entity.Player
import ru.renbenor.lightshowregion.Main
import ru.renbenor.lightshowregion.api.LightShowRegionAPI
import ru.renbenor.lightshowregion.shaded.lightlibrary.equalsIgnoreCase

class CustomPlaceholder(private val plugin: Main) : PlaceholderExpansion() {

    /**
     * The identifier is the plugin's name lowercased, so placeholders take the form of that
     * lowercased name, an underscore, then "custom".
     */
    override fun getIdentifier(): String = plugin.description.name.lowercase()
    override fun getAuthor(): String = plugin.description.authors[0]
    override fun getVersion(): String = plugin.description.version
    /**
     * Returning true keeps the expansion registered when PlaceholderAPI reloads its expansions.
     */
    override fun persist(): Boolean {
        return true
    }

    override fun onPlaceholderRequest(player: Player, identifier: String,): String? {
        return when {
            // The match ignores case. Any other identifier yields null, which leaves that
            // placeholder unhandled.
            identifier.equalsIgnoreCase("custom") -> LightShowRegionAPI.provider.regionHandler.getCustomRegionName(player) ?: ""
            else -> null
        }
    }

}
