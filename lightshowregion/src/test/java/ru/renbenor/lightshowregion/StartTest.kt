/*
 * Checks enable and stop. The start lines name the WorldGuard version and the version from the
 * plug-in description. After stop the plug-in is disabled, no action bar task is left, and
 * provider throws because the registration was cleared.
 */
package ru.renbenor.lightshowregion

import java.io.File
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import ru.renbenor.lightshowregion.RUNNERS.ActionbarManager
import ru.renbenor.lightshowregion.api.LightShowRegionAPI
import ru.renbenor.lightshowregion.api.exceptions.ProviderException

class StartTest {

    @Test
    fun `enabling prints the start message with the WorldGuard and plug-in versions, stop undoes it`(@TempDir dir: File) {
        val standIn = StandIn(dir)
        assertTrue("[console] [LightShowRegion] WorldGuard 7.0.9 loaded" in standIn.lines, standIn.lines.toString())
        assertTrue("[console] §c » §fVersion ${standIn.plugin.description.version}" in standIn.lines)

        // Steve joins first so that stop has a running action bar task to clear.
        standIn.run("join Steve", "stop")
        assertFalse(standIn.plugin.isEnabled)
        assertTrue(ActionbarManager.getTaskList().isEmpty())
        assertThrows<ProviderException> { LightShowRegionAPI.provider }
    }
}
