/*
 * Picks the configured text for a player's position from the WorldGuard regions there.
 */
package ru.renbenor.lightshowregion.api

import org.bukkit.entity.Player
import ru.renbenor.lightshowregion.shaded.lightlibrary.API.WorldGuardAPI
import ru.renbenor.lightshowregion.utils.LoadingVariables

class RegionHandler {

    // The text for where the player stands: null in a disabled world, the highest priority region otherwise
    fun getCustomRegionName(player: Player): String? {
        if (LoadingVariables.disabled_worlds.contains(player.world.name)) return null

        val location = player.location
        // Only the top of the priority-sorted list counts. With no region the global text returns
        // at once, so %region% is never replaced in it.
        val region = WorldGuardAPI.getRegionNames(location, true).firstOrNull()
            ?: return LoadingVariables.actionbar_global_region
        val owners = WorldGuardAPI.getRegionOwners(location, region)?.players.orEmpty()

        // The first match wins: blacklist, then the player's own region as owner or member, then
        // other owners joined as "Alex, Bob" into %owner%, then members only, else the plain
        // region text.
        val text = when {
            LoadingVariables.blacklist_regions.contains(region) -> LoadingVariables.actionbar_blacklist_region
            WorldGuardAPI.isOwnerOrMember(player, region) -> LoadingVariables.actionbar_your_region
            owners.isNotEmpty() -> LoadingVariables.actionbar_not_your_region_with_owner
                .replace("%owner%", owners.joinToString(", "))
            (WorldGuardAPI.getRegionMembers(location, region)?.size() ?: 0) > 0 -> LoadingVariables.actionbar_not_your_region
            else -> LoadingVariables.actionbar_region
        }
        return text.replace("%region%", region)
    }
}
