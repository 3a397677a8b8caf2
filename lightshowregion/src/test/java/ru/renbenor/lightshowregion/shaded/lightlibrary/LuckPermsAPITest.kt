/*
 * Checks the two LuckPermsAPI helpers against the LuckPerms of a running StandIn: groups, prefixes
 * and suffixes with weights, player and group permissions seen through hasPermission, and listings
 * of groups and users.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary

import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import ru.renbenor.lightshowregion.StandIn
import ru.renbenor.lightshowregion.shaded.lightlibrary.API.LuckPermsAPI
import ru.renbenor.lightshowregion.shaded.lightlibrary.APIs.LuckPermsAPI as OlderLuckPermsAPI

// Both helpers keep the first LuckPerms they get: the stand-in's, which answers for every server of the test run
class LuckPermsAPITest {

    @Test
    fun `groups, prefixes, suffixes and permissions set through LuckPermsAPI are read back and reach the server`(@TempDir dir: File) =
        StandIn(dir).use {
            it.run("join Alex", "join Steve")
            val alex = it.player("Alex").uniqueId
            val steve = it.player("Steve").uniqueId

            // vip gets a prefix and a suffix at weight 10. Adding Alex to vip makes it his group
            // and the source of both, and the clean prefix drops the & code.
            LuckPermsAPI.setGroupPrefix("vip", "&6[VIP] ", 10)
            LuckPermsAPI.setGroupSuffix("vip", " *", 10)
            LuckPermsAPI.playerGroup("+", alex, "vip")
            assertEquals("vip", LuckPermsAPI.getPlayerGroupSync("Alex"))
            assertEquals("vip", LuckPermsAPI.getPlayerGroupAsync(alex))
            assertEquals("&6[VIP] ", LuckPermsAPI.getPlayerPrefix("Alex"))
            assertEquals("[VIP] ", LuckPermsAPI.getPlayerCleanPrefixAsync(alex))
            assertEquals("&6[VIP] ", LuckPermsAPI.getPrefixGroup("vip"))

            // Alex's own prefix at 20 beats vip's 10, but his own suffix at 5 loses to vip's 10,
            // so the group suffix stays.
            LuckPermsAPI.playerPrefix(alex, "[Alex] ", 20)
            LuckPermsAPI.playerSuffix(alex, " !", 5)
            assertEquals("[Alex] ", LuckPermsAPI.getPlayerPrefix(uuid = alex))
            assertEquals(" *", LuckPermsAPI.getPlayerSuffix(uuid = alex))

            // Player permissions added with "+" and removed with "-" show at once in the server's
            // hasPermission.
            assertFalse(it.player("Steve").hasPermission("lightshowregion.notify"))
            LuckPermsAPI.permissionPlayer("+", steve, "lightshowregion.notify")
            assertTrue(it.player("Steve").hasPermission("lightshowregion.notify"))
            LuckPermsAPI.permissionPlayer("-", steve, "lightshowregion.notify")
            assertFalse(it.player("Steve").hasPermission("lightshowregion.notify"))

            // A vip permission reaches Alex through his group and leaves with it when
            // resetPlayerGroup puts him back in default.
            LuckPermsAPI.permissionGroup("+", "vip", "lightshowregion.show")
            assertTrue(it.player("Alex").hasPermission("lightshowregion.show"))
            LuckPermsAPI.resetPlayerGroup(alex)
            assertEquals("default", LuckPermsAPI.getPlayerGroupSync("Alex"))
            assertFalse(it.player("Alex").hasPermission("lightshowregion.show"))

            // Only default and vip exist, and the users are the two joined players.
            assertEquals(setOf(LuckPermsAPI.getGroup("default"), LuckPermsAPI.getGroup("vip")), LuckPermsAPI.getAllGroups())
            assertEquals(setOf(LuckPermsAPI.getUser("Alex"), LuckPermsAPI.getUser("Steve")), LuckPermsAPI.getPlayersAsync()!!.join())
            // vip was never given a group weight, so it reads 0.
            assertEquals(0, LuckPermsAPI.getGroupWeightSync("vip"))
        }

    @Test
    fun `the older LuckPermsAPI gets LuckPerms when loaded and writes and reads a suffix and a clean prefix`(@TempDir dir: File) = StandIn(dir).use {
        it.run("join Steve")
        val steve = it.player("Steve").uniqueId
        OlderLuckPermsAPI.playerSuffix(steve, " [S]", 1)
        assertEquals(" [S]", OlderLuckPermsAPI.getPlayerSuffix("Steve"))
        // The clean prefix strips both the § code and the & code.
        OlderLuckPermsAPI.playerPrefix(steve, "§e[Pia]&r ", 1)
        assertEquals("[Pia] ", OlderLuckPermsAPI.getPlayerCleanPrefixAsync(steve))
    }
}
