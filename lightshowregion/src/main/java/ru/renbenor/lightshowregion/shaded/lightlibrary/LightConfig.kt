/*
 * Wraps one YAML file in the plugin data folder, optionally inside a subdirectory. Construction
 * copies the bundled resource when the file is absent. The file is loaded lazily by getConfig
 * through reloadConfig. updateConfig merges it with the bundled defaults whenever config-version
 * differs, then saves it. The companion picks the message file from the language setting in the
 * main config and stores it in plugin.messageConfig.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary

import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.JarURLConnection
import java.nio.charset.StandardCharsets
import kotlin.io.resolve
import kotlin.io.use

import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.configuration.file.YamlConfiguration

class LightConfig(
    private val plugin: LightPlugin,
    private val subdirectory: String? = null,
    private val fileName: String
) {
    companion object {
        @JvmStatic
        fun saveLanguages(plugin: LightPlugin, pathToLang: String) {
            val resourcePath = "/messages"
            // The copy step runs only when the resource sits inside a jar; for any other URL type
            // the block is skipped.
            val resource = LightConfig::class.java.getResource(resourcePath)

            resource?.let {
                try {
                    val jarConnection = it.openConnection() as? JarURLConnection ?: return@let
                    val jar = jarConnection.jarFile
                    val entries = jar.entries()
                    while (entries.hasMoreElements()) {
                        val entry = entries.nextElement()
                        val name = entry.name
                        // Constructing a LightConfig for each entry copies it into data/messages
                        // if it is missing; the assignment itself is replaced at the end of this
                        // method.
                        if (name.startsWith("messages/") && name.endsWith(".yml")) {
                            val fileName = name.substring("messages/".length)
                            plugin.messageConfig = LightConfig(plugin, "messages", fileName)
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            val messageLang = plugin.config.getString(pathToLang)
            val messagesDirectory = "messages"

            val fileName = messageLang + ".yml"
            // The language value is lowercased, so "EN" selects "en.yml".
            plugin.messageConfig = LightConfig(plugin, messagesDirectory, fileName.lowercase())
            plugin.messageConfig.reloadConfig()
        }
    }

    /**
     * Both fields are null until saveDefaultConfig or reloadConfig sets them.
     */
    private var configFile: File? = null
    private var fileConfiguration: FileConfiguration? = null
    /**
     * Compared with the file's config-version in updateConfig, so callers set it before calling
     * updateConfig.
     */
    var configurationVersion: Double = 1.0

    init {
        // Creating an instance touches the file system: it creates the subdirectory and copies the
        // default file.
        saveDefaultConfig()
    }

    fun saveDefaultConfig() {
        configFile = if (subdirectory != null) {
            val subdirectoryFile = File(plugin.dataFolder, subdirectory)
            subdirectoryFile.mkdirs()
            File(subdirectoryFile, fileName)
        } else {
            File(plugin.dataFolder, fileName)
        }
        if (!configFile!!.exists()) {
            if (subdirectory != null) {
                // The replace flag is false, so a file already in the data folder is never
                // overwritten.
                plugin.saveResource("$subdirectory/$fileName", false)
            } else {
                plugin.saveResource(fileName, false)
            }
        }
    }

    fun reloadConfig() {
        configFile = if (subdirectory != null) {
            File(plugin.dataFolder.resolve(subdirectory.orEmpty()), fileName)
        } else {
            File(plugin.dataFolder, fileName)
        }
        // Recomputes the path and reads the file from disk, discarding any unsaved changes in
        // memory.
        configFile?.let {
            fileConfiguration = YamlConfiguration.loadConfiguration(it)
        }
    }

    fun getConfig(): FileConfiguration {
        if (fileConfiguration == null) {
            reloadConfig()
        }
        return fileConfiguration!!
    }

    /**
     * Does nothing before the first load; an IOException is logged as a warning and not rethrown.
     */
    fun saveConfig() {
        if (fileConfiguration != null && configFile != null) {
            try {
                getConfig().save(configFile!!)
            } catch (e: IOException) {
                plugin.logger.warning("Could not save config to $configFile")
            }
        }
    }

    fun reloadLanguage(pathToLang: String) {
        val config = plugin.config
        // Falls back to "update-notification" when the key is missing.
        val lang = config.getString(pathToLang, "update-notification")!!
        val fileName = this.fileName.replace(".yml", "")
        // Compares the configured language with this file's base name, ignoring case; a new
        // instance loads lazily on its first getConfig.
        if (!lang.equals(fileName, ignoreCase = true)) {
            plugin.messageConfig =
                LightConfig(plugin, "messages", (lang + ".yml").lowercase())
        }
        reloadConfig()
    }

    fun updateConfig() {
        val userConfig = getConfig()

        // getDouble gives 0 for a missing key, so a file without config-version is merged whenever
        // configurationVersion is not 0.
        if (userConfig.getDouble("config-version") == configurationVersion) return

        val defaultConfigStream = if (subdirectory != null) {
            plugin.getResource("$subdirectory/$fileName")
        } else {
            plugin.getResource(fileName)
        }

        if (defaultConfigStream == null) {
            plugin.logger.warning(fileName + " not found in resources")
            return
        }

        defaultConfigStream.use { stream ->
            InputStreamReader(stream, StandardCharsets.UTF_8).use { reader ->
                val defaultConfig = YamlConfiguration.loadConfiguration(reader)
                for (key in defaultConfig.getKeys(true)) {
                    // Adds keys that are missing and rewrites keys still equal to the default; any
                    // value the user changed is kept.
                    if (!userConfig.contains(key) || userConfig[key] == defaultConfig[key]) {
                        userConfig.set(key, defaultConfig[key])
                    }
                }
                // Drops every user key the defaults lack, for example a stale "old.key", which can
                // include config-version itself before it is written again below.
                for (key in userConfig.getKeys(true)) {
                    if (!defaultConfig.contains(key)) {
                        userConfig.set(key, null)
                    }
                }
                plugin.logger.warning("$fileName updated")
                // Stamping the version before saving makes the next call return early at the
                // version check.
                getConfig().set("config-version", configurationVersion)
                saveConfig()
            }
        }
    }

}
