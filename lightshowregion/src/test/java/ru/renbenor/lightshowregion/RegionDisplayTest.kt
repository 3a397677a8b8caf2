/*
 * Checks the region text end to end: both bars as a player joins, moves, quits, rejoins or enters
 * a disabled world, RegionHandler's cases, the placeholder, and Parser's codes.
 */
package ru.renbenor.lightshowregion

import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import ru.renbenor.lightshowregion.RUNNERS.ActionbarManager
import ru.renbenor.lightshowregion.UTILS.Parser
import ru.renbenor.lightshowregion.api.LightShowRegionAPI

class RegionDisplayTest {

    @Test
    fun `action bar and boss bar show the region the player walks into and out of`(@TempDir dir: File) = StandIn(dir).use {
        // One tick after joining inside spawn, both bars show the text with its & codes turned
        // into §.
        it.run("region world spawn 0 0 0 10 100 10", "join Steve world 5 64 5", "tick")
        assertEquals(listOf("[Steve] actionbar: §fRegion §espawn", "[Steve] bossbar: §fRegion §espawn"), it.linesOf("Steve"))

        it.lines.clear()
        // Outside every region, the next 40 ticks give the global text in both bars.
        it.run("move Steve world 50 64 50", "tick 40")
        assertEquals(listOf("[Steve] actionbar: §7Wilderness", "[Steve] bossbar: §7Wilderness"), it.linesOf("Steve"))
    }

    @Test
    fun `a player who quits loses the task and the boss bar, and gets both back on return`(@TempDir dir: File) = StandIn(dir).use {
        it.run("join Steve", "tick")
        val id = it.player("Steve").uniqueId
        val showed = LightShowRegionAPI.provider.getShowedPlayer(it.player("Steve"))

        it.lines.clear()
        it.run("quit Steve", "tick 40")
        // After quitting, the action bar task is gone and the only line is the boss bar being
        // hidden.
        assertFalse(ActionbarManager.getTaskList().containsKey(id))
        assertEquals(listOf("[Steve] bossbar hidden"), it.lines)

        it.lines.clear()
        it.run("join Steve", "tick")
        // The rejoined player finds the same ShowedPlayer, which now holds the new Player object,
        // and both bars resume.
        assertSame(showed, LightShowRegionAPI.provider.getShowedPlayer(it.player("Steve")))
        assertSame(it.player("Steve"), showed!!.player)
        assertEquals(listOf("[Steve] actionbar: §7Wilderness", "[Steve] bossbar: §7Wilderness"), it.linesOf("Steve"))
    }

    @Test
    fun `the action bar and boss bar hide in a disabled world and come back with the text`(@TempDir dir: File) =
        StandIn(dir, "main-settings:\n  disabled-worlds: [nether]\n").use {
            // In nether the text is null, so the boss bar's next update hides it. Back in world,
            // the text returns to both bars.
            it.run("join Steve", "tick", "move Steve nether 0 64 0", "tick 40")
            assertEquals("[Steve] bossbar hidden", it.linesOf("Steve").last())

            it.lines.clear()
            it.run("move Steve world 0 64 0", "tick 40")
            assertEquals(listOf("[Steve] actionbar: §7Wilderness", "[Steve] bossbar: §7Wilderness"), it.linesOf("Steve"))
        }

    @Test
    fun `the region text follows the worlds, blacklist, priority, owners and members`(@TempDir dir: File) =
        StandIn(dir, "main-settings:\n  disabled-worlds: [nether]\n  blacklist-regions: [secret]\n").use {
            // Each region spans z 0 to 10 and one x range. secret is blacklisted, home is owned by
            // Steve, garden has Steve as member, shop is owned by Alex and Bob, farm has only Alex
            // as member, and pond sits at priority 5 inside park.
            it.run(
                "region world secret 0 0 0 10 100 10", "region world home 20 0 0 30 100 10", "owner world home Steve",
                "region world garden 40 0 0 50 100 10", "member world garden Steve",
                "region world shop 60 0 0 70 100 10", "owner world shop Alex", "owner world shop Bob",
                "region world farm 80 0 0 90 100 10", "member world farm Alex",
                "region world park 100 0 0 120 100 10", "region world pond 110 0 0 112 100 10 5",
                "join Steve world 5 64 5",
            )
            val handler = LightShowRegionAPI.provider.regionHandler
            fun textAt(world: String, x: Int): String? {
                it.run("move Steve $world $x 64 5")
                return handler.getCustomRegionName(it.player("Steve"))
            }
            // nether is disabled, so null comes back before any region is looked up. x 500 is in
            // no region and gives the global text.
            assertNull(textAt("nether", 25))
            assertEquals("&7Wilderness", textAt("world", 500))
            assertEquals("&7Private region", textAt("world", 5))
            assertEquals("&aYour region &ehome", textAt("world", 25))
            // Being a member counts as your own region, just as owning home does.
            assertEquals("&aYour region &egarden", textAt("world", 45))
            assertEquals("&cRegion &eshop &fof &eAlex, Bob", textAt("world", 65))
            // farm has a member but no owner, and Steve is neither, so the not-your-region text
            // without owners is chosen.
            assertEquals("&cRegion &efarm", textAt("world", 85))
            assertEquals("&fRegion &epark", textAt("world", 105))
            // At x 111, pond and park overlap; pond's priority 5 wins.
            assertEquals("&fRegion &epond", textAt("world", 111))
        }

    @Test
    fun `the custom placeholder gives the region text and leaves other placeholders as typed`(@TempDir dir: File) = StandIn(dir).use {
        it.run("region world spawn 0 0 0 10 100 10", "join Steve world 5 64 5")
        // The custom placeholder returns RegionHandler's text with its & codes unconverted.
        // Unknown placeholders, even under the plug-in's prefix, stay as typed.
        it.run("papi Steve %lightshowregion_custom% %lightshowregion_other% %unknown_thing%")
        assertEquals("[console] &fRegion &espawn %lightshowregion_other% %unknown_thing%", it.lines.last())
    }

    @Test
    fun `colour codes and hex colours become section-sign codes`() {
        // &L matches too and is lowered, while &z is no code and stays.
        assertEquals("§x§f§f§0§0§a§a§lBold §rplain &z", Parser.hex("&#FF00aa&LBold &rplain &z"))
    }
}
