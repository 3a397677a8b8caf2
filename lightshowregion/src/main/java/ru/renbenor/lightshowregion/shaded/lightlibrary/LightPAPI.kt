/*
 * Expands fixed PlaceholderAPI placeholders for a player to read the group, prefix and WorldGuard
 * region data. Every function returns the plain text produced by the installed expansions.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary

import me.clip.placeholderapi.PlaceholderAPI

import org.bukkit.OfflinePlayer
import org.bukkit.entity.Player

object LightPAPI {

    fun getPrimaryGroup(offlinePlayer: OfflinePlayer?): String {
        return PlaceholderAPI.setPlaceholders(offlinePlayer, "%luckperms_primary_group_name%")
    }

    fun getPlayerPrefix(offlinePlayer: OfflinePlayer?): String {
        // Replaces each "&" and the character after it with "<white>", then expands again so that
        // placeholders inside the prefix resolve; "&aVIP" becomes "<white>VIP".
        val rawPrefix = PlaceholderAPI.setPlaceholders(offlinePlayer, "%luckperms_prefix%")
        return PlaceholderAPI.setPlaceholders(
            offlinePlayer,
            rawPrefix.replace(Regex("&."), "<white>")
        )
    }

    fun parsePlayerPrefix(offlinePlayer: OfflinePlayer?): String {
        // Asks the utils expansion to parse the prefix placeholder, then applies the same "&"
        // replacement and second expansion as getPlayerPrefix.
        val rawPrefix = PlaceholderAPI.setPlaceholders(
            offlinePlayer,
            "%utils_parse:2_luckperms_prefix%"
        )
        return PlaceholderAPI.setPlaceholders(
            offlinePlayer,
            rawPrefix.replace(Regex("&."), "<white>")
        )
    }

    fun getRegion(player: Player): String {
        return PlaceholderAPI.setPlaceholders(player, "%worldguard_region_name%")
    }

    fun getRegionOwners(player: Player): List<String> {
        // Splits on commas without trimming, so an empty result gives a list holding one empty
        // string.
        return PlaceholderAPI.setPlaceholders(player, "%worldguard_region_owner%")
            .split(",")
    }

    fun getRegionMembers(player: Player): List<String> {
        // Gives the same comma split as the owners list, with the same single empty entry when
        // nothing is returned.
        return PlaceholderAPI.setPlaceholders(player, "%worldguard_region_members%")
            .split(",")
    }

}
