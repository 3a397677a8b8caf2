/*
 * Bootstraps the plugin. onEnable stores the instance and console sender in the companion, writes
 * and loads the config, creates the Adventure bridge, registers the API and listeners, and adds a
 * placeholder expansion when PlaceholderAPI is enabled. onDisable undoes this in turn: it cancels
 * scheduled tasks, clears the actionbar task list, closes the audiences and unregisters the API.
 */
package ru.renbenor.lightshowregion

import com.sk89q.worldguard.bukkit.WorldGuardPlugin
import net.kyori.adventure.audience.Audience
import net.kyori.adventure.platform.bukkit.BukkitAudiences
import org.bukkit.command.CommandSender
import org.bukkit.command.ConsoleCommandSender
import org.bukkit.entity.Player
import org.bukkit.plugin.java.JavaPlugin
import ru.renbenor.lightshowregion.RUNNERS.ActionbarManager
import ru.renbenor.lightshowregion.api.LightShowRegionAPI
import ru.renbenor.lightshowregion.hooks.CustomPlaceholder
import ru.renbenor.lightshowregion.listeners.Others
import ru.renbenor.lightshowregion.listeners.PlayerListener
import ru.renbenor.lightshowregion.utils.Initiators
import ru.renbenor.lightshowregion.utils.LoadingVariables

class Main : JavaPlugin() {

    lateinit var bukkitAudiences: BukkitAudiences

    override fun onEnable() {
        // Set before anything else, so every later step that reads Main.INSTANCE finds it,
        // including the audience extensions.
        INSTANCE = this
        _logger = server.consoleSender

        // Writes the bundled config only when none exists, so a file is present before values are
        // loaded from it.
        saveDefaultConfig()
        LoadingVariables.LoadVariablesConfig()
        bukkitAudiences = BukkitAudiences.create(this)
        LightShowRegionAPI.register(LightShowRegionAPI())

        server.pluginManager.registerEvents(PlayerListener(), this)
        server.pluginManager.registerEvents(Others(), this)
        if (server.pluginManager.isPluginEnabled("PlaceholderAPI")) CustomPlaceholder(this).register()

        Initiators.StartPluginMessage()
    }

    override fun onDisable() {
        server.scheduler.cancelTasks(this)
        ActionbarManager.getTaskList().clear()
        bukkitAudiences.close()
        LightShowRegionAPI.register(null)
    }

    companion object {
        /**
         * Because this is lateinit, reading it before onEnable throws
         * UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE: Main
        lateinit var _logger: ConsoleCommandSender

        @JvmStatic
        fun getInstance(): Main = INSTANCE

        @JvmStatic
        fun getWorldGuard(): WorldGuardPlugin = WorldGuardPlugin.inst()
    }
}

// Adventure
val Player.audience: Audience
    get() = Main.INSTANCE.bukkitAudiences.player(this)

/**
 * Both extensions go through the shared bukkitAudiences, so they work only after onEnable has
 * created it.
 */
val CommandSender.audience: Audience
    get() = Main.INSTANCE.bukkitAudiences.sender(this)
