/*
 * Checks the bundled library helpers: JsonConfig's file-backed values, LightCommon's version and
 * id helpers with string extensions, PropertiesReader, the coroutine launch helpers, LightPAPI and
 * LightPAPIRedefined over PlaceholderAPI, and LightTask's cancel.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary

import java.io.File
import java.io.IOException
import java.util.Collections
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import me.clip.placeholderapi.expansion.PlaceholderExpansion
import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import ru.renbenor.lightshowregion.StandIn
import ru.renbenor.lightshowregion.shaded.lightlibrary.API.LightTask
import ru.renbenor.lightshowregion.shaded.lightlibrary.UTILS.IOScopeLaunch
import ru.renbenor.lightshowregion.shaded.lightlibrary.UTILS.PropertiesReader
import ru.renbenor.lightshowregion.shaded.lightlibrary.UTILS.scopeLaunch

class LightLibraryTest {

    /**
     * A fixed-answer PlaceholderAPI expansion. A key not in values gives null, and PlaceholderAPI
     * then leaves that placeholder as typed.
     */
    private class Expansion(private val identifier: String, private val values: Map<String, String>) : PlaceholderExpansion() {
        override fun getIdentifier() = identifier
        override fun getAuthor() = "test"
        override fun getVersion() = "1"
        override fun onPlaceholderRequest(player: Player?, params: String) = values[params]
    }

    @Test
    fun `JsonConfig sets, gets, adds, removes and reloads its values`(@TempDir dir: File) {
        // Values live in settings.json inside dir, under dotted paths.
        val config = JsonConfig(dir.path, "settings")
        config["region.priority"] = 5
        assertEquals(5, config.get<Int>("region.priority"))
        assertEquals("none", config.get<String>("region.owner", "none"))

        config.add("region.owner", "Alex")
        // add throws IOException for a key that already holds a value.
        assertThrows<IOException> { config.add("region.owner", "Bob") }
        config.remove("region.priority")
        assertNull(config.get<Int>("region.priority"))
        // A new JsonConfig on the same file reads Alex, so add reaches the disk.
        assertEquals("Alex", JsonConfig(dir.path, "settings").get<String>("region.owner"))

        File(dir, "settings.json").writeText("""{"region": {"owner": "Steve"}}""")
        config.reloadConfig()
        assertEquals("Steve", config.get<String>("region.owner"))

        // On reload, unparsable JSON is kept with its text unchanged in settings.json.broken.
        File(dir, "settings.json").writeText("""{"region": """)
        config.reloadConfig()
        assertEquals("""{"region": """, File(dir, "settings.json.broken").readText())
    }

    @Test
    fun `LightCommon reads the server's version and makes the server's offline ids`(@TempDir dir: File) = StandIn(dir).use {
        it.run("join Steve")
        // The id made from a name matches the one the server gave Steve.
        assertEquals(it.player("Steve").uniqueId, LightCommon.generateUniqueId("Steve"))

        val version = Bukkit.getVersion()
        // isVersion matches 1.20 but not 1.19. higher includes the equal version and lower
        // excludes it, and 1.9 is not lower, so parts compare as numbers, not text.
        assertTrue(LightCommon.isVersion(version, "1.20"))
        assertFalse(LightCommon.isVersion(version, "1.19"))
        assertTrue(LightCommon.higher(version, "1.19") && LightCommon.higher(version, "1.20"))
        assertFalse(LightCommon.higher(version, "1.21"))
        assertTrue(LightCommon.lower(version, "1.21"))
        assertFalse(LightCommon.lower(version, "1.20") || LightCommon.lower(version, "1.9"))

        assertEquals("", emptyString())
        assertTrue("Region".equalsIgnoreCase("REGION") && "Region".startsWithIgnoreCase("re") && "Region".endsWithIgnoreCase("ON"))
        assertFalse("Region".startsWithIgnoreCase("on"))
    }

    @Test
    fun `PropertiesReader selects a properties resource, and nothing from a missing one`() {
        assertEquals("LightShowRegion", PropertiesReader.select("lightlibrary.properties").getProperty("name"))
        // A missing resource gives an empty Properties, not null or an exception.
        assertTrue(PropertiesReader.select("missing.properties").isEmpty)
    }

    @Test
    fun `the coroutine launch helpers run their code and hand errors to the error callback`() = runBlocking {
        // Synchronized because the launched blocks may add from other threads.
        val results = Collections.synchronizedList(mutableListOf<String>())
        // Each launch returns a Job that is joined before the next, so results keep call order.
        IOScopeLaunch({ results += "io" }).join()
        scopeLaunch({ error("scope failed") }, { e -> results += e.message!! }).join()
        // On a Deferred the helpers wait for its value. A failed Deferred goes to the error
        // callback, and the main block never runs.
        CompletableDeferred("deferred").IOScopeLaunch({ value -> results += value }).join()
        CompletableDeferred<String>().apply { completeExceptionally(IllegalStateException("deferred failed")) }
            .scopeLaunch({ results += "unreached" }, { e -> results += e.message!! }).join()
        assertEquals(listOf("io", "scope failed", "deferred", "deferred failed"), results)
    }

    @Test
    fun `LightPAPI and LightPAPIRedefined read their placeholders through PlaceholderAPI`(@TempDir dir: File) = StandIn(dir).use {
        // Both expansions register with this server's PlaceholderAPI. region_members has no entry,
        // so its raw placeholder comes back as a one-item list.
        Expansion("worldguard", mapOf("region_name" to "spawn", "region_owner" to "Alex,Bob")).register()
        Expansion("luckperms", mapOf("prefix" to "&c[Admin]", "primary_group_name" to "admin")).register()
        it.run("join Steve")
        val steve = it.player("Steve")

        assertEquals("spawn", LightPAPI.getRegion(steve))
        assertEquals("spawn", LightPAPIRedefined.getRegion(steve))
        assertEquals(listOf("Alex", "Bob"), LightPAPI.getRegionOwners(steve))
        assertEquals(listOf("%worldguard_region_members%"), LightPAPI.getRegionMembers(steve))
        assertEquals("admin", LightPAPIRedefined.getPrimaryGroup(steve))
        // The & code in the prefix does not survive: both helpers give <white>[Admin].
        assertEquals("<white>[Admin]", LightPAPI.getPlayerPrefix(steve))
        assertEquals("<white>[Admin]", LightPAPIRedefined.getPlayerPrefix(steve))
    }

    @Test
    fun `cancelling a LightTask runs its action`() {
        var cancelled = false
        // The block is the action that cancel runs.
        LightTask("region") { cancelled = true }.cancel()
        assertTrue(cancelled)
    }
}
