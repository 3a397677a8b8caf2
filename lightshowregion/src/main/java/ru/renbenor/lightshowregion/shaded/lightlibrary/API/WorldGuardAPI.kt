/*
 * Wraps WorldGuard lookups for Bukkit callers: converters wrap players and senders, getters
 * resolve regions by world or location, and checkers answer ownership and membership questions.
 * Each region lookup adapts the Bukkit world to WorldEdit's form, takes that world's region
 * manager from the lazily resolved container, and returns an empty set, an empty list, null or
 * false when any step yields null. The area checkers build on getRegionNames, and the owner and
 * member checks build on getRegion, so they inherit its world-only lookup. The lazy fields are
 * resolved on first use, so WorldGuard must be loaded before any method here runs.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary.API

import com.sk89q.worldedit.bukkit.BukkitAdapter
import com.sk89q.worldedit.bukkit.WorldEditPlugin
import com.sk89q.worldedit.extension.platform.Actor
import com.sk89q.worldguard.LocalPlayer
import com.sk89q.worldguard.WorldGuard
import com.sk89q.worldguard.bukkit.WorldGuardPlugin
import com.sk89q.worldguard.domains.DefaultDomain
import com.sk89q.worldguard.protection.regions.ProtectedRegion
import com.sk89q.worldguard.protection.regions.RegionContainer
import org.bukkit.Location
import org.bukkit.OfflinePlayer
import org.bukkit.World
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

@Suppress("UNUSED")
object WorldGuardAPI{

    val container: RegionContainer? by lazy { WorldGuard.getInstance().platform.regionContainer }

    val plugin: WorldGuardPlugin by lazy { WorldGuardPlugin.inst() }

    val worldEditPlugin: WorldEditPlugin by lazy { WorldGuardPlugin.inst().worldEdit }


    // WorldGuard Player/Actor converters
    fun getLocalPlayer(player: Player): LocalPlayer? =
        plugin.wrapPlayer(player)
    fun getLocalOfflinePlayer(offlinePlayer: OfflinePlayer): LocalPlayer? =
        plugin.wrapOfflinePlayer(offlinePlayer)
    fun getLocalSender(sender: CommandSender): Actor? =
        plugin.wrapCommandSender(sender)


    // Region getters
    fun getRegions(location: Location): Set<ProtectedRegion> {
        val container = container ?: return emptySet()
        val weWorld = BukkitAdapter.adapt(location.world) ?: return emptySet()
        // A world with no region manager in the container yields no regions instead of reaching
        // the query.
        if (container.get(weWorld) == null) return emptySet()
        val weLocation = BukkitAdapter.adapt(location)
        return container.createQuery().getApplicableRegions(weLocation).regions
    }

    /**
     * True puts the highest priority first and false the lowest. For example, priorities 10, 0 and
     * 5 become 10, 5, 0 with true and 0, 5, 10 with false.
     */
    fun getRegionNames(location: Location, sortByPriority: Boolean? = null): List<String>
    {
        val container = container ?: return emptyList()
        val weWorld = BukkitAdapter.adapt(location.world) ?: return emptyList()
        if (container.get(weWorld) == null) return emptyList()
        val weLocation = BukkitAdapter.adapt(location)
        val regions = container.createQuery().getApplicableRegions(weLocation).regions.toList()
        val sortedRegions = when (sortByPriority) {
            true -> regions.sortedByDescending { region -> region.priority }
            false -> regions.sortedBy { region -> region.priority }
            // Null keeps the order the query returned, with no sorting.
            null -> regions
        }
        return sortedRegions.map { region -> region.id }
    }


    fun getRegion(world: World, region: String): ProtectedRegion? {
        val container = container ?: return null
        val weWorld = BukkitAdapter.adapt(world) ?: return null
        val regionManager = container.get(weWorld) ?: return null
        return regionManager.getRegion(region)
    }
    /**
     * Only the location's world is used; its coordinates play no part in finding the region by id.
     */
    fun getRegion(location: Location, region: String): ProtectedRegion? {
        val container = container ?: return null
        val weWorld = BukkitAdapter.adapt(location.world) ?: return null
        val regionManager = container.get(weWorld) ?: return null
        return regionManager.getRegion(region)
    }

    fun hasRegion(world: World, region: String): Boolean {
        val container = container ?: return false
        val weWorld = BukkitAdapter.adapt(world) ?: return false
        val regionManager = container.get(weWorld) ?: return false
        return regionManager.hasRegion(region)
    }


    // Player region checkers
    fun isInAnyRegion(location: Location, regions: Collection<String>): Boolean {
        val regionIds = getRegionNames(location)
        // An empty collection of wanted regions gives false even when the location lies inside
        // some regions.
        return regions.isNotEmpty() && regionIds.any { id -> regions.contains(id) }
    }
    fun isInRegion(location: Location, region: String?): Boolean {
        val regionIds = getRegionNames(location)
        // A null or empty region name gives false before any id is compared.
        return !region.isNullOrEmpty() && regionIds.contains(region)
    }


    // Region owner checks
    fun getRegionOwners(location: Location, region: String): DefaultDomain? {
        val protectedRegion = getRegion(location, region) ?: return null
        return protectedRegion.owners
    }
    fun isOwnerOrMember(player: Player, region: String): Boolean {
        val location = player.location
        // The region is looked up in the player's current world, so a region with this id in
        // another world is not found.
        val protectedRegion = getRegion(location, region) ?: return false
        val localPlayer = getLocalPlayer(player) ?: return false
        // WorldGuard's isMember also counts owners, which gives this method its owner-or-member
        // meaning.
        return protectedRegion.isMember(localPlayer)
    }
    fun isOwnerOfRegion(player: Player, region: String): Boolean {
        val location = player.location
        val protectedRegion = getRegion(location, region) ?: return false
        val localPlayer = getLocalPlayer(player) ?: return false
        return protectedRegion.isOwner(localPlayer)
    }
    fun isOwnerOfRegion(playerName: String, location: Location, region: String): Boolean {
        val regionOwners = getRegionOwners(location, region)
        // A missing world, region manager or region gives a null domain, which is turned into
        // false.
        return regionOwners?.contains(playerName) ?: false
    }


    // Region member checks
    fun getRegionMembers(location: Location, region: String): DefaultDomain? {
        val protectedRegion = getRegion(location, region) ?: return null
        return protectedRegion.members
    }
    fun isMemberOfRegion(player: Player, region: String): Boolean {
        val location = player.location
        val protectedRegion = getRegion(location, region) ?: return false
        val localPlayer = getLocalPlayer(player) ?: return false
        // isMemberOnly leaves out owners, so an owner who is not also listed as a member gets
        // false here.
        return protectedRegion.isMemberOnly(localPlayer)
    }
    fun isMemberOfRegion(playerName: String, location: Location, region: String): Boolean {
        val regionMembers = getRegionMembers(location, region)
        // As with the owner check, the name is matched against the region's member domain, and a
        // region that cannot be found gives false.
        return regionMembers?.contains(playerName) ?: false
    }
}
