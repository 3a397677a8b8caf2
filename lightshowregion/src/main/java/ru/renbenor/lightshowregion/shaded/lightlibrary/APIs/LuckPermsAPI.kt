/*
 * Wraps the LuckPerms API in one singleton so that plugin code can read and change players' and
 * groups' permissions, parent groups, prefixes, suffixes and weights. Reads come in three kinds.
 * Plain getters read only users and groups that LuckPerms already holds in memory. The "Async" and
 * "Suspend" variants load data from storage and block on join() until it arrives. Writes go
 * through modifyUser/modifyGroup, which load, edit and save the holder; their returned futures are
 * not awaited. Every call goes through the nullable API field, so null input, a missing holder or
 * a null API gives null, 0, an empty string or an empty set.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary.APIs

import java.util.Objects
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.stream.Collectors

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
     * Set from LuckPermsProvider.get() the first time the object is touched. Because it is a
     * nullable var, every chain below uses ?. and returns a fallback when it is null.
     */
    var API: LuckPerms? = LuckPermsProvider.get()

    /**
     * The username wins when both are given. This reads only users already loaded in memory, so a
     * player who is not loaded gives null.
     */
    fun getUser(
        username: String? = null,
        uuid: UUID? = null
    ): User? {
        return when {
            username != null -> API?.userManager?.getUser(username)
            uuid != null -> API?.userManager?.getUser(uuid)
            else -> null
        }
    }

    suspend fun loadUserSuspend(uuid: UUID): User? {
        // join() blocks the thread running this coroutine until the user has been loaded from
        // storage.
        return API?.userManager?.loadUser(uuid)?.join()
    }

    suspend fun loadGroupSuspend(name: String): Group? {
        val group = API?.groupManager?.loadGroup(name)?.join()
        // loadGroup yields an Optional, so a group that does not exist becomes null here.
        return group?.orElse(null)
    }

    suspend fun getPlayerMetadataSuspend(uuid: UUID): CachedMetaData? {
        // Reuses the blocking loader, so this suspend function also blocks on join().
        val user = loadUserAsync(uuid)
        return user?.cachedData?.metaData
    }

    fun loadUserAsync(uuid: UUID): User? {
        return API?.userManager?.loadUser(uuid)?.join()
    }

    fun loadGroupAsync(name: String): Group? {
        val group = API?.groupManager?.loadGroup(name)?.join()
        return group?.orElse(null)
    }

    fun getPlayerMetadataAsync(uuid: UUID): CachedMetaData? {
        val user = loadUserAsync(uuid)
        return user?.cachedData?.metaData
    }

    /**
     * The action is "+" to add the node, "-" to remove it, or "clear". "clear" wipes every node
     * the user has, not only permissions, and ignores the permission argument. Any other action
     * string changes nothing, but the user is still saved.
     */
    fun permissionPlayer(action: String, uuid: UUID, permission: String) {
        API?.userManager?.modifyUser(uuid) { user ->
            if (user != null) {
                val node = PermissionNode.builder(permission).build()
                when(action) {
                    "+" -> user.data().add(node)
                    "-" -> user.data().remove(node)
                    "clear" -> user.data().clear()
                }
            }
        }
    }

    /**
     * Same action rules as permissionPlayer, applied to a group by name.
     */
    fun permissionGroup(action: String, name: String, permission: String) {
        API?.groupManager?.modifyGroup(name) { group ->
            if (group != null) {
                val node = PermissionNode.builder(permission).build()
                when(action) {
                    "+" -> group.data().add(node)
                    "-" -> group.data().remove(node)
                    "clear" -> group.data().clear()
                }
            }
        }
    }

    fun playerGroup(action: String, uuid: UUID, groupName: String) {
        API?.userManager?.modifyUser(uuid) { user ->
            if (user != null) {
                val node = InheritanceNode.builder(groupName).build()

                when (action) {
                    "+" -> {
                        // Removes all existing parent groups first, so after "+" the user inherits
                        // only groupName, e.g. parents {default, vip} plus "+ admin" leaves
                        // {admin}.
                        user.data().clear { it is InheritanceNode }
                        user.data().add(node)
                    }

                    "-" -> user.data().remove(node)
                }
            }
        }
    }

    /**
     * Replaces every prefix node, whatever its priority, with this single one.
     */
    fun playerPrefix(uuid: UUID, prefix: String, priority: Int) {
        API?.userManager?.modifyUser(uuid) { user ->
            if (user != null) {
                val prefixNode = PrefixNode.builder(prefix, priority).build()
                user.data().clear { it is PrefixNode }
                user.data().add(prefixNode)
            }
        }
    }

    /**
     * Replaces every suffix node, whatever its priority, with this single one.
     */
    fun playerSuffix(uuid: UUID, suffix: String, priority: Int) {
        API?.userManager?.modifyUser(uuid) { user ->
            if (user != null) {
                val suffixNode = SuffixNode.builder(suffix, priority).build()
                user.data().clear { it is SuffixNode }
                user.data().add(suffixNode)
            }
        }
    }

    fun resetPlayerSuffix(uuid: UUID) {
        API?.userManager?.modifyUser(uuid) { user ->
            user?.data()?.clear { it is SuffixNode }
        }
    }

    suspend fun getPlayerGroupSuspend(uuid: UUID): String? {
        val user = loadUserSuspend(uuid)
        // Reads the primary group from the user's resolved meta data.
        return user?.cachedData?.metaData?.primaryGroup
    }

    fun getPlayerGroupAsync(uuid: UUID): String? {
        val user = loadUserAsync(uuid)
        return user?.cachedData?.metaData?.primaryGroup
    }

    /**
     * Uses only in-memory users and reads the User's own primaryGroup field, not the cached meta
     * data.
     */
    fun getPlayerGroupSync(username: String): String? {
        val user = getUser(username)
        return user?.primaryGroup
    }


    /**
     * The prefix that LuckPerms resolved for the loaded user, taken from cached meta. The username
     * wins over the uuid.
     */
    fun getPlayerPrefix(
        username: String? = null,
        uuid: UUID? = null
    ): String? {
        return when {
            username != null -> getUser(username)?.cachedData?.metaData?.prefix
            uuid != null -> getUser(uuid = uuid)?.cachedData?.metaData?.prefix
            else -> null
        }
    }


    fun getPlayerSuffix(
        username: String? = null,
        uuid: UUID? = null
    ): String? {
        return when {
            username != null -> getUser(username)?.cachedData?.metaData?.suffix
            uuid != null -> getUser(uuid = uuid)?.cachedData?.metaData?.suffix
            else -> null
        }
    }


    /**
     * Strips each '&' or '§' along with the one character after it, so "&aVIP§r" becomes "VIP".
     * With no user or no prefix the result is "".
     */
    suspend fun getPlayerCleanPrefixSuspend(uuid: UUID): String {
        val user = loadUserSuspend(uuid)
        val prefix = user?.cachedData?.metaData?.prefix ?: ""
        return prefix.replace(Regex("&."), "").replace(Regex("§."), "")
    }

    fun getPlayerCleanPrefixAsync(uuid: UUID): String {
        val user = loadUserAsync(uuid)
        val prefix = user?.cachedData?.metaData?.prefix ?: ""
        return prefix.replace(Regex("&."), "").replace(Regex("§."), "")
    }

    /**
     * Removes all parent group nodes, so the user keeps no explicit group memberships.
     */
    fun resetPlayerGroup(uuid: UUID) {
        API?.userManager?.modifyUser(uuid) { user ->
            user?.data()?.clear { it is InheritanceNode }
        }
    }

    suspend fun getPlayersSuspend(): Set<User> {
        // Gets every known user UUID, starts a load for each one, waits for all the loads, then
        // keeps the users that are not null. The outer join() blocks until this finishes.
        val users = API?.userManager?.uniqueUsers?.thenComposeAsync { uuids ->
            val userFutures = uuids.stream().map { uniqueId ->
                API!!.userManager.loadUser(uniqueId)
            }.collect(Collectors.toSet())

            CompletableFuture.allOf(*userFutures.toTypedArray()).thenApply {
                userFutures.stream().map { it.join() }.filter { Objects.nonNull(it) }.collect(Collectors.toSet())
            }
        }?.join()

        // The fallback is an empty set when the API is null.
        return users ?: mutableSetOf()
    }

    /**
     * Same pipeline as getPlayersSuspend, but the future is returned without waiting. It is null
     * when the API is null.
     */
    fun getPlayersAsync(): CompletableFuture<Set<User>>? {
        return API?.userManager?.uniqueUsers?.thenComposeAsync { uuids ->
            val userFutures = uuids.stream().map { uniqueId ->
                API!!.userManager.loadUser(uniqueId)
            }.collect(Collectors.toSet())

            CompletableFuture.allOf(*userFutures.toTypedArray()).thenApply {
                userFutures.stream().map { it.join() }.filter { Objects.nonNull(it) }.collect(Collectors.toSet())
            }
        }
    }

    /**
     * Only users currently held in memory, not every user in storage.
     */
    fun getAllPlayers(): Set<User> {
        return API?.userManager?.loadedUsers ?: mutableSetOf()
    }

    fun getAllGroups(): Set<Group> {
        return API?.groupManager?.loadedGroups ?: mutableSetOf()
    }

    suspend fun getAllGroupsSuspend(): Set<Group>? {
        // Loads every group from storage, then returns a snapshot of the in-memory group set.
        return API?.groupManager?.loadAllGroups()?.thenApply { getAllGroups() }?.join()
    }

    fun getAllGroupsAsync(): CompletableFuture<Set<Group>>? {
        return API?.groupManager?.loadAllGroups()?.thenApply { getAllGroups() }
    }

    suspend fun getGroupSuspend(name: String): Group? {
        // Starts a load of all groups and discards the future, then loads the named group itself
        // and blocks until it arrives.
        getAllGroupsAsync()
        return loadGroupSuspend(name)
    }

    fun getGroupAsync(name: String): Group? {
        getAllGroupsAsync()
        return loadGroupAsync(name)
    }

    /**
     * In-memory lookup only; a group that is not loaded gives null.
     */
    fun getGroup(name: String): Group? {
        return API?.groupManager?.getGroup(name)
    }


    suspend fun getPrefixGroupSuspend(group: String): String? {
        return getGroupSuspend(group)?.cachedData?.metaData?.prefix
    }

    fun getPrefixGroupAsync(group: String): String? {
        return getGroupAsync(group)?.cachedData?.metaData?.prefix
    }

    fun getPrefixGroup(group: String): String? {
        return getGroup(group)?.cachedData?.metaData?.prefix
    }

    /**
     * Adds the prefix alongside the group's existing prefixes. Unlike playerPrefix, it does not
     * clear them first.
     */
    fun setGroupPrefix(group: String, prefix: String, priority: Int) {
        API?.groupManager?.modifyGroup(group) {
            val prefixNode = PrefixNode.builder(prefix, priority).build()
            it.data().add(prefixNode)
        }
    }

    /**
     * Adds the suffix alongside the group's existing suffixes without clearing them.
     */
    fun setGroupSuffix(group: String, suffix: String, priority: Int) {
        API?.groupManager?.modifyGroup(group) {
            val suffixNode = SuffixNode.builder(suffix, priority).build()
            it.data().add(suffixNode)
        }
    }

    suspend fun getGroupWeightSuspend(group: String): Int {
        // Gives 0 both when the group is missing and when it has no weight set.
        return getGroupSuspend(group)?.weight?.orElse(0) ?: 0
    }

    fun getGroupWeightAsync(group: String): Int {
        return getGroupAsync(group)?.weight?.orElse(0) ?: 0
    }

    /**
     * Reads only an in-memory group; same 0 fallback.
     */
    fun getGroupWeightSync(group: String): Int {
        return getGroup(group)?.weight?.orElse(0) ?: 0
    }
}
