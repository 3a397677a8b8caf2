/*
 * Wraps the LuckPerms API in a single object that reads and edits users' and groups' permissions,
 * group membership, prefixes, suffixes and weights. Every call starts from the lazily fetched API
 * and chains with safe calls, so a null API gives null, an empty set, 0 or no change. Reads go
 * through each user's or group's cached metadata, and writes run inside modifyUser or modifyGroup
 * callbacks. Many lookups come in Suspend, Async and plain forms; the Suspend and Async forms join
 * their futures, so they return only after the load completes.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary.API

import java.util.UUID
import java.util.concurrent.CompletableFuture

import net.luckperms.api.LuckPerms
import net.luckperms.api.LuckPermsProvider
import net.luckperms.api.cacheddata.CachedMetaData
import net.luckperms.api.model.group.Group
import net.luckperms.api.model.user.User
import net.luckperms.api.node.types.InheritanceNode
import net.luckperms.api.node.types.PermissionNode
import net.luckperms.api.node.types.PrefixNode
import net.luckperms.api.node.types.SuffixNode

object LuckPermsAPI {

    /**
     * Fetched on first access and reused by every later call.
     */
    val API: LuckPerms? by lazy { LuckPermsProvider.get() }

    /**
     * The username wins when both are given; with neither, the result is null without touching the
     * API.
     */
    fun getUser(username: String? = null, uuid: UUID? = null): User? = when {
        username != null -> API?.userManager?.getUser(username)
        uuid != null -> API?.userManager?.getUser(uuid)
        else -> null
    }

    /**
     * join() waits on the future, so the coroutine's thread is held until the user is loaded.
     */
    suspend fun loadUserSuspend(uuid: UUID): User? =
        API?.userManager?.loadUser(uuid)?.join()

    suspend fun loadGroupSuspend(name: String): Group? =
        API?.groupManager?.loadGroup(name)?.join()?.orElse(null)

    suspend fun getPlayerMetadataSuspend(uuid: UUID): CachedMetaData? =
        loadUserAsync(uuid)?.cachedData?.metaData


    fun loadUserAsync(uuid: UUID): User?         = API?.userManager?.loadUser(uuid)?.join()
    fun loadGroupAsync(name: String): Group?     = API?.groupManager?.loadGroup(name)?.join()?.orElse(null)
    fun getPlayerMetadataAsync(uuid: UUID): CachedMetaData? =
        loadUserAsync(uuid)?.cachedData?.metaData

    /*
    * + add permission to player
    * - remove permission from player
    * */
    fun permissionPlayer(action: String, uuid: UUID, permission: String) {
        // Action "+" adds the node, "-" removes it and "clear" wipes all of the user's nodes, not
        // just this permission; any other string changes nothing.
        API?.userManager?.modifyUser(uuid) { user ->
            user?.let {
                val node = PermissionNode.builder(permission).build()
                when(action) {
                    "+" -> it.data().add(node)
                    "-" -> it.data().remove(node)
                    "clear" -> it.data().clear()
                }
            }
        }
    }

    /*
    * + add permission to group
    * - remove permission from group */
    fun permissionGroup(action: String, name: String, permission: String) {
        API?.groupManager?.modifyGroup(name) { group ->
            group?.let {
                val node = PermissionNode.builder(permission).build()
                when(action) {
                    "+" -> it.data().add(node)
                    "-" -> it.data().remove(node)
                    "clear" -> it.data().clear()
                }
            }
        }
    }


    /**
     * Adding first removes every inheritance node, so the user is left inheriting only groupName.
     * Removing drops just this one node, and any other action does nothing.
     */
    fun playerGroup(action: String, uuid: UUID, groupName: String) {
        API?.userManager?.modifyUser(uuid) { user ->
            user?.let {
                val node = InheritanceNode.builder(groupName).build()
                when(action) {
                    "+" -> {
                        // Inside the clear predicate, it is the node being tested and no longer
                        // the user, which is why the user is named explicitly here.
                        user.data().clear { it is InheritanceNode }
                        it.data().add(node)
                    }
                    "-" -> it.data().remove(node)
                }
            }
        }
    }


    fun playerPrefix(uuid: UUID, prefix: String, priority: Int) {
        API?.userManager?.modifyUser(uuid) { user ->
            user?.let {
                val node = PrefixNode.builder(prefix, priority).build()
                // Removes every prefix node whatever its priority, so the user ends up with
                // exactly one prefix.
                user.data().clear { it is PrefixNode }
                it.data().add(node)
            }
        }
    }

    fun playerSuffix(uuid: UUID, suffix: String, priority: Int) {
        API?.userManager?.modifyUser(uuid) { user ->
            user?.let {
                val node = SuffixNode.builder(suffix, priority).build()
                user.data().clear { it is SuffixNode }
                it.data().add(node)
            }
        }
    }

    fun resetPlayerSuffix(uuid: UUID) {
        API?.userManager?.modifyUser(uuid) { user ->
            user?.data()?.clear { it is SuffixNode }
        }
    }

    suspend fun getPlayerGroupSuspend(uuid: UUID): String? =
        loadUserSuspend(uuid)?.cachedData?.metaData?.primaryGroup

    fun getPlayerGroupAsync(uuid: UUID): String? =
        loadUserAsync(uuid)?.cachedData?.metaData?.primaryGroup

    fun getPlayerGroupSync(username: String): String? =
        getUser(username)?.primaryGroup

    fun getPlayerPrefix(username: String? = null, uuid: UUID? = null): String? =
        getUser(username, uuid)?.cachedData?.metaData?.prefix

    fun getPlayerSuffix(username: String? = null, uuid: UUID? = null): String? =
        getUser(username, uuid)?.cachedData?.metaData?.suffix


    /**
     * A missing prefix becomes "". Each '&' or '§' is removed together with the character after
     * it, so "&a[VIP]§r " becomes "[VIP] ".
     */
    suspend fun getPlayerCleanPrefixSuspend(uuid: UUID): String =
        (loadUserSuspend(uuid)?.cachedData?.metaData?.prefix ?: "")
            .replace(Regex("&."), "").replace(Regex("§."), "")

    fun getPlayerCleanPrefixAsync(uuid: UUID): String =
        (loadUserAsync(uuid)?.cachedData?.metaData?.prefix ?: "")
            .replace(Regex("&."), "").replace(Regex("§."), "")

    fun resetPlayerGroup(uuid: UUID) {
        API?.userManager?.modifyUser(uuid) { user ->
            user?.data()?.clear { it is InheritanceNode }
        }
    }

    suspend fun getPlayersSuspend(): Set<User> {
        // Fetches all known user UUIDs, loads each one, waits for every load through allOf, then
        // drops null results. Without an API the result is an empty set.
        val users = API?.userManager?.uniqueUsers
            ?.thenComposeAsync { ids ->
                val futures = ids.map { uuid -> API!!.userManager.loadUser(uuid) }.toSet()
                CompletableFuture.allOf(*futures.toTypedArray())
                    .thenApply { futures.map { it.join() }.filterNotNull().toSet() }
            }
            ?.join()

        return users ?: linkedSetOf()
    }

    fun getPlayersAsync(): CompletableFuture<Set<User>>? = API?.userManager?.uniqueUsers
        ?.thenComposeAsync { ids ->
            val futures = ids.map { uuid -> API!!.userManager.loadUser(uuid) }.toSet()
            CompletableFuture.allOf(*futures.toTypedArray())
                .thenApply { futures.map { it.join() }.filterNotNull().toSet() }
        }

    /**
     * Returns only the users currently held in memory, unlike getPlayersSuspend, which loads every
     * known UUID.
     */
    fun getAllPlayers(): Set<User> {
        return API?.userManager?.loadedUsers ?: linkedSetOf()
    }

    fun getAllGroups(): Set<Group> {
        return API?.groupManager?.loadedGroups ?: linkedSetOf()
    }

    /**
     * Waits for loadAllGroups to finish, then returns the loaded-group set, so it also includes
     * groups loaded earlier.
     */
    suspend fun getAllGroupsSuspend(): Set<Group>? =
        API?.groupManager?.loadAllGroups()?.thenApply { getAllGroups() }?.join()

    fun getAllGroupsAsync(): CompletableFuture<Set<Group>>? =
        API?.groupManager?.loadAllGroups()?.thenApply { getAllGroups() }

    suspend fun getGroupSuspend(name: String): Group? {
        // Starts a load of all groups without waiting for it or using its result; the named group
        // is loaded separately on the next line.
        getAllGroupsAsync()
        return loadGroupSuspend(name)
    }

    fun getGroupAsync(name: String): Group? {
        getAllGroupsAsync()
        return loadGroupAsync(name)
    }

    fun getGroup(name: String): Group? {
        return API?.groupManager?.getGroup(name)
    }

    suspend fun getPrefixGroupSuspend(group: String): String? =
        getGroupSuspend(group)?.cachedData?.metaData?.prefix

    fun getPrefixGroupAsync(group: String): String? =
        getGroupAsync(group)?.cachedData?.metaData?.prefix

    fun getPrefixGroup(group: String): String? =
        getGroup(group)?.cachedData?.metaData?.prefix

    /**
     * The new prefix node is added alongside any existing ones. Unlike playerPrefix, no earlier
     * prefixes are cleared.
     */
    fun setGroupPrefix(group: String, prefix: String, priority: Int) {
        API?.groupManager?.modifyGroup(group) {
            val node = PrefixNode.builder(prefix, priority).build()
            it.data().add(node)
        }
    }

    fun setGroupSuffix(group: String, suffix: String, priority: Int) {
        API?.groupManager?.modifyGroup(group) {
            val node = SuffixNode.builder(suffix, priority).build()
            it.data().add(node)
        }
    }

    /**
     * Both a group with no weight set and a group that cannot be found give 0.
     */
    suspend fun getGroupWeightSuspend(group: String): Int =
        getGroupSuspend(group)?.weight?.orElse(0) ?: 0

    fun getGroupWeightAsync(group: String): Int =
        getGroupAsync(group)?.weight?.orElse(0) ?: 0

    fun getGroupWeightSync(group: String): Int =
        getGroup(group)?.weight?.orElse(0) ?: 0
}
