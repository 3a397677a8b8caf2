/*
 * Sends info and warning lines to the server's Bukkit logger.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary.UTILS

import org.bukkit.Bukkit

object DebugBukkit {

    fun info(message: String) = Bukkit.getLogger().info(message)

    fun warn(message: String) = Bukkit.getLogger().warning(message)
}
