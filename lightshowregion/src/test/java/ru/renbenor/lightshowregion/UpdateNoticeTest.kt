/*
 * Checks the update notice against a served version: a console message and OLD status for a newer
 * one, nothing for the same one, and a warning and ERROR status when none is served. It also
 * checks that a chat notice on join reaches only a permitted player, and only while the config
 * allows it.
 */
package ru.renbenor.lightshowregion

import java.io.File
import org.bukkit.plugin.PluginDescriptionFile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import ru.renbenor.lightshowregion.UPDATER.Updater
import standin.SpigotUpdateApi

class UpdateNoticeTest {

    /**
     * Read from the built plugin.yml, so the same-version case follows the build's version.
     */
    private val version = File("target/classes/plugin.yml").inputStream().use { PluginDescriptionFile(it).version }

    // SpigotMC's update API stand-in on api.spigotmc.org:443 (the test run's hosts file and trust store)
    private fun <T> published(version: String, block: () -> T): T {
        // The served version stays up only for the block; finally stops it even when an assertion
        // fails.
        val api = SpigotUpdateApi.start(443, version)
        try {
            return block()
        } finally {
            api.stop(0)
        }
    }

    @Test
    fun `the console check tells of a newer version, not of the same one, and warns when unreachable`(@TempDir dir: File) {
        published("9.9.9") {
            // Each StandIn gets its own subfolder, so their plug-in data stay apart.
            StandIn(dir.resolve("newer")).use {
                assertTrue("[console] §c ! New update found: 9.9.9" in it.lines, it.lines.toString())
                assertTrue("[console] §c ! Recommended for installation: https://www.spigotmc.org/resources/105689" in it.lines)
                assertEquals("OLD", Updater.getStatusVersion())
            }
        }
        published(version) {
            StandIn(dir.resolve("same")).use { assertTrue(it.lines.none { line -> "New update found" in line }) }
        }
        StandIn(dir.resolve("unreachable")).use {
            assertTrue("[WARNING] Couldn't check for updates! Stacktrace:" in it.lines)
            assertEquals("ERROR", Updater.getStatusVersion())
        }
    }

    @Test
    fun `only a player with the notify permission is told of the new version on join`(@TempDir dir: File) = published("9.9.9") {
        StandIn(dir).use {
            it.run("op Alex", "join Alex", "join Bob")
            assertTrue(it.linesOf("Alex").isEmpty(), "the check runs off the join, on the next tick")
            it.run("tick")
            // Only the op Alex is told; Bob, not op, gets no chat at all.
            assertTrue("[Alex] chat: §c§l » §fNew update found: §a9.9.9" in it.lines, it.lines.toString())
            assertTrue("[Alex] chat: §c§l » §fYour version: §c$version" in it.lines)
            assertTrue(it.lines.none { line -> line.startsWith("[Bob] chat") })

            // The value is set in memory only, yet later joins read it: even the op Carl is told
            // nothing.
            it.plugin.config.set("update-notification.player", false)
            it.run("op Carl", "join Carl", "tick")
            assertTrue(it.lines.none { line -> line.startsWith("[Carl] chat") })
        }
    }
}
