/*
 * Derives fixed player UUIDs from names and checks a server version string against a target
 * version. Each function is stateless and works only on its arguments.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary

import java.nio.charset.StandardCharsets
import java.util.UUID

object LightCommon {

    /**
     * Builds a name-based UUID from "OfflinePlayer:" plus the name in UTF-8, so the same name
     * always gives the same UUID and names differing only in case give different UUIDs.
     */
    fun generateUniqueId(username: String): UUID =
        UUID.nameUUIDFromBytes("OfflinePlayer:$username".toByteArray(StandardCharsets.UTF_8))

    /**
     * Any substring counts, so a target of "1.2" is also true for a current string that contains
     * "1.20".
     */
    fun isVersion(currentVersion: String,
                  targetVersion: String): Boolean = currentVersion.contains(targetVersion)

    // Compares major and minor of the third space-separated token of currentVersion with targetVersion
    fun higher(currentVersion: String, targetVersion: String): Boolean {
        // Throws when the string has fewer than three space-separated tokens; "a b 1.20.4" yields
        // "1.20.4".
        val serverVersion = currentVersion.split(Regex(" ")).dropLastWhile { it.isEmpty() }.toTypedArray()[2]
        val serverVersionParts = serverVersion.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
        val targetVersionParts = targetVersion.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()

        // Non-numeric parts throw NumberFormatException, and any third part such as a patch number
        // is ignored.
        val serverMajor = serverVersionParts[0].toInt()
        val serverMinor = serverVersionParts[1].toInt()
        val targetMajor = targetVersionParts[0].toInt()
        val targetMinor = targetVersionParts[1].toInt()

        // Server 1.20 against target 1.19 gives true, and an equal major and minor also gives
        // true.
        return serverMajor > targetMajor || serverMajor == targetMajor && serverMinor >= targetMinor
    }

    // Takes the text between "MC: " and ")" and compares it with targetVersion part by part, as numbers
    fun lower(currentVersion: String, targetVersion: String): Boolean {
        // Throws when "MC: " is absent, because element 1 would not exist.
        val serverVersionParts = currentVersion.split(Regex("MC: ")).dropLastWhile { it.isEmpty() }.toTypedArray()
        val versionSource = serverVersionParts[1]
        val versionParts = versionSource.split(Regex("\\)")).dropLastWhile { it.isEmpty() }.toTypedArray()
        val serverMinecraftVersion = versionParts[0]

        val serverParts = serverMinecraftVersion.split(".").map { it.toInt() }
        val targetParts = targetVersion.split(".").map { it.toInt() }
        // Missing parts count as 0 and the first non-zero difference decides, so "1.20.4" against
        // "1.21" gives 20-21 = -1.
        val difference = (0 until maxOf(serverParts.size, targetParts.size))
            .map { serverParts.getOrElse(it) { 0 } - targetParts.getOrElse(it) { 0 } }.firstOrNull { it != 0 }

        // Equal versions give 0 and therefore false.
        return (difference ?: 0) < 0
    }

}
