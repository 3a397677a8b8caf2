/*
 * Checks calls that other code can make on the plug-in's classes: ActionbarManager's toggle, a
 * player's audience and WorldGuardAPI's region queries. Each test runs on its own StandIn server
 * in a temporary folder.
 */
package ru.renbenor.lightshowregion

import java.io.File
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.NamedTextColor
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import ru.renbenor.lightshowregion.RUNNERS.ActionbarManager
import ru.renbenor.lightshowregion.shaded.lightlibrary.API.WorldGuardAPI

class PublicCallsTest {

    @Test
    fun `toggling turns a shown player's action bar off and on again`(@TempDir dir: File) = StandIn(dir).use {
        it.run("join Steve")
        val steve = it.player("Steve")
        val manager = ActionbarManager(it.plugin)

        // Steve joins with the display on and no tick has run, so this first toggle turns it off
        // before any action bar line is written, and 40 ticks pass without one.
        manager.toggleUpdateRegionName(steve)
        it.run("tick 40")
        assertFalse(ActionbarManager.getTaskList().containsKey(steve.uniqueId))
        assertTrue(it.lines.none { line -> line.startsWith("[Steve] actionbar") })

        manager.toggleUpdateRegionName(steve)
        assertTrue(ActionbarManager.getTaskList().containsKey(steve.uniqueId))
        // Each toggle answers with one chat line: off first, then on.
        assertEquals(
            listOf("[Steve] chat: §fRegion display §coff", "[Steve] chat: §fRegion display §aon"),
            it.lines.filter { line -> line.startsWith("[Steve] chat") },
        )
    }

    @Test
    fun `a message sent through the player's audience reaches the player as chat`(@TempDir dir: File) = StandIn(dir).use {
        it.run("join Steve")
        it.player("Steve").audience.sendMessage(Component.text("Hello", NamedTextColor.GREEN))
        assertEquals("[Steve] chat: §aHello", it.lines.last())
    }

    @Test
    fun `WorldGuardAPI sorts regions by priority and tells owners from members`(@TempDir dir: File) = StandIn(dir).use {
        // By their arguments, outer spans 0 to 100 at priority 1 and inner spans the corner 0 to
        // 10 at priority 5. Steve stands in both, Alex only in outer.
        it.run(
            "region world outer 0 0 0 100 100 100 1", "region world inner 0 0 0 10 100 10 5",
            "owner world inner Steve", "member world outer Steve", "join Steve world 5 64 5", "join Alex world 50 64 50",
        )
        val steve = it.player("Steve")
        val alex = it.player("Alex")
        val here = steve.location

        // With true the higher priority comes first, inner (5) before outer (1); false gives the
        // reverse.
        assertEquals(listOf("inner", "outer"), WorldGuardAPI.getRegionNames(here, true))
        assertEquals(listOf("outer", "inner"), WorldGuardAPI.getRegionNames(here, false))
        assertTrue(WorldGuardAPI.isInRegion(here, "inner"))
        assertFalse(WorldGuardAPI.isInRegion(alex.location, "inner"))
        assertTrue(WorldGuardAPI.isInAnyRegion(alex.location, listOf("inner", "outer")))
        // An empty list of names matches nothing.
        assertFalse(WorldGuardAPI.isInAnyRegion(here, emptyList()))

        // Steve owns only inner and is only a member of outer. isOwnerOrMember accepts either
        // role, and Alex has neither.
        assertTrue(WorldGuardAPI.isOwnerOfRegion(steve, "inner"))
        assertFalse(WorldGuardAPI.isOwnerOfRegion(steve, "outer"))
        assertTrue(WorldGuardAPI.isOwnerOfRegion("Steve", here, "inner"))
        assertTrue(WorldGuardAPI.isMemberOfRegion(steve, "outer"))
        assertFalse(WorldGuardAPI.isMemberOfRegion(steve, "inner"))
        assertTrue(WorldGuardAPI.isMemberOfRegion("Steve", here, "outer"))
        assertTrue(WorldGuardAPI.isOwnerOrMember(steve, "inner") && WorldGuardAPI.isOwnerOrMember(steve, "outer"))
        assertFalse(WorldGuardAPI.isOwnerOrMember(alex, "outer"))
    }
}
