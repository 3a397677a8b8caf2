/*
 * Thin wrappers that resolve PlaceholderAPI placeholders for a player's LuckPerms group and prefix
 * and their WorldGuard region, so the results depend on those expansions being installed.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary

import me.clip.placeholderapi.PlaceholderAPI.setPlaceholders
import org.bukkit.OfflinePlayer
import org.bukkit.entity.Player

@Suppress("FunctionName")
object LightPAPIRedefined {
    fun getPrimaryGroup(offlinePlayer: OfflinePlayer?) : String {
        return setPlaceholders(offlinePlayer, "%luckperms_primary_group_name%")
    }

    fun getPlayerPrefix(offlinePlayer: OfflinePlayer?) : String {
        val rawPrefix = setPlaceholders(offlinePlayer, "%luckperms_prefix%")
        // Each & and the character after it are replaced by <white>, then placeholders are
        // resolved once more. For example, "&c[Admin]" becomes "<white>[Admin]".
        return setPlaceholders(offlinePlayer, rawPrefix.replace(Regex("&."), "<white>"))
    }

    fun getRegion(player: Player): String {
        return setPlaceholders(player, "%worldguard_region_name%")
    }

    fun parsePlayerPrefix(offlinePlayer: OfflinePlayer?) : String {
        val rawPrefix = setPlaceholders(offlinePlayer, "%utils_parse:2_luckperms_prefix%")
        return setPlaceholders(offlinePlayer, rawPrefix.replace(Regex("&."), "<white>"))
    }
}
