package ru.renbenor.lightshowregion.shaded.lightlibrary

import me.clip.placeholderapi.PlaceholderAPI.setPlaceholders
import org.bukkit.OfflinePlayer
import org.bukkit.entity.Player

@Suppress("FunctionName")
object LightPAPIRedefined {
    fun getPrimaryGroup(offlinePlayer: OfflinePlayer?) : String {
        val part = setPlaceholders(offlinePlayer, "%luckperms_primary_group_name%")
        return part
    }

    fun getPlayerPrefix(offlinePlayer: OfflinePlayer?) : String {
        val part = setPlaceholders(offlinePlayer, "%luckperms_prefix%")
        return setPlaceholders(offlinePlayer, part.replace(Regex("&."), "<white>"))
    }

    fun getRegion(player: Player): String {
        return setPlaceholders(player, "%worldguard_region_name%")
    }

    fun parsePlayerPrefix(offlinePlayer: OfflinePlayer?) : String {
        val part = setPlaceholders(offlinePlayer, "%utils_parse:2_luckperms_prefix%")
        return setPlaceholders(offlinePlayer, part.replace(Regex("&."), "<white>"))
    }
}
