/*
 * Keeps a JSON object file on disk mirrored in memory and read or changed through dotted key paths
 * such as "a.b.c". The constructor builds the file path, creates missing folders and the file
 * (copying a bundled resource of the same name when the classpath has one), then loads it. The
 * set, add and remove methods each edit the in-memory tree and then rewrite the whole file.
 * updateConfig merges in keys that exist only in the bundled resource.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

class JsonConfig(mainFolderName: String, subFolderName: String, configName: String) {
    /**
     * An empty subfolder name places the file directly inside the main folder.
     */
    constructor(mainFolderName: String, configName: String) : this(mainFolderName, "", configName)
    /**
     * Public because the inline get must reach it. HTML escaping is off, so characters like < and
     * & are written literally.
     */
    val gson: Gson = GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create()
    private val configFile: File
    /**
     * Property initializers run before init, so this is still an empty object when the file is
     * first created, and saveConfig then writes {}.
     */
    var configData: JsonObject = JsonObject()

    init {
        val configPath = if (subFolderName.isEmpty()) {
            Paths.get(mainFolderName, "$configName.json")
        } else {
            Paths.get(mainFolderName, subFolderName, "$configName.json")
        }
        this.configFile = configPath.toFile()
        // The file must exist before reloadConfig runs, or reading it would fail at once.
        this.createFoldersAndFile(configPath)
        this.reloadConfig()
    }

    @Throws(IOException::class)
    private fun createFoldersAndFile(configPath: Path) {
        try {
            Files.createDirectories(configPath.parent)
            if (!configFile.exists()) {

                val resource: InputStream? = findResourcePath(configFile)
                if (resource != null) {
                    // A bundled default is copied byte for byte instead of being written out
                    // through Gson.
                    Files.copy(resource, configPath)
                } else {
                    configFile.createNewFile()
                    saveConfig()
                }

            }
        } catch (e: IOException) {
            throw IOException("Folder or file creation error", e)
        }
    }

    /**
     * Replaces configData with the parsed file. The root must be an object: an empty file parses
     * to JSON null, and a file holding [1] parses to an array, so asJsonObject throws in both
     * cases. On any failure, the bad file is copied to name.json.broken, and the current in-memory
     * data is written back over it. That data is an empty object during construction, or the last
     * good tree on a later reload.
     */
    fun reloadConfig() {
        try {
            InputStreamReader(FileInputStream(configFile), StandardCharsets.UTF_8).use {
                val jsonElement = JsonParser.parseReader(it)
                this.configData = jsonElement.asJsonObject
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (configFile.exists()) configFile.copyTo(File(configFile.path + ".broken"), overwrite = true)
            saveConfig()
            println("Configuration loading error, a new one is being created (the old one is kept as ${configFile.name}.broken).")
        }
    }

    fun saveConfig() {
        try {
            FileWriter(configFile, StandardCharsets.UTF_8).use {
                gson.toJson(configData, it)
            }
        } catch (e: IOException) {
            throw IOException("Configuration saving error")
        }
    }

    /**
     * Walks one segment at a time. For example, "a.b" on {"a":{"b":5}} reaches 5, which Gson
     * converts to T. A missing key, or a non-object partway along, stops the walk: it returns
     * defaultValue cast unchecked to T, or null when no default was given.
     */
    inline operator fun <reified T> get(path: String, defaultValue: Any? = null): T? {
        val keys = path.split(".")
        var currentElement: JsonElement = configData

        for (key in keys) {
            if (currentElement.isJsonObject && currentElement.asJsonObject.has(key)) {
                currentElement = currentElement.asJsonObject.get(key)
            } else {
                return if (defaultValue != null) defaultValue as T else null
            }
        }
        return gson.fromJson(currentElement, T::class.java)
    }

    /**
     * Intermediate keys that are absent or hold non-objects are replaced by new empty objects. For
     * example, set("a.b", 1) on {"a":2} gives {"a":{"b":1}}. The last key is always overwritten.
     */
    operator fun set(path: String, value: Any) {
        val keys = path.split(".")
        var currentObject = configData

        for ((i, key) in keys.withIndex()) {
            if (i == keys.lastIndex) {
                currentObject.add(key, gson.toJsonTree(value))
            } else {

                if (!currentObject.has(key) || !currentObject.get(key).isJsonObject) {
                    currentObject.add(key, JsonObject())
                }
                currentObject = currentObject.get(key).asJsonObject
            }
        }

        saveConfig()
    }

    /**
     * Differs from set only at the last key, which must not exist yet. Objects created along the
     * path before that throw remain in configData but are not saved.
     */
    fun add(path: String, value: Any) {
        val keys = path.split(".")
        var currentObject = configData

        for ((i, key) in keys.withIndex()) {
            if (i == keys.lastIndex) {
                if (!currentObject.has(key)) {
                    currentObject.add(key, gson.toJsonTree(value))
                } else {
                    throw IOException("The parameter $key already exists in the configuration ${configFile.name}")
                }
            } else {
                if (!currentObject.has(key) || !currentObject.get(key).isJsonObject) {
                    currentObject.add(key, JsonObject())
                }
                currentObject = currentObject.get(key).asJsonObject
            }
        }

        saveConfig()
    }

    /**
     * Never creates anything. A missing key, or a non-object partway along, throws
     * NullPointerException with no save.
     */
    fun remove(path: String) {
        val keys = path.split(".")
        var currentObject = configData

        for ((i, key) in keys.withIndex()) {
            if (i == keys.lastIndex) {
                // если ключ является последним
                if (currentObject.has(key)) {
                    // если текущий объект имеет искомый ключ
                    val element = currentObject.get(key)
                    if (element.isJsonArray) {
                        // если искомый ключ является массивом
                        val parentArray = element.asJsonArray
                        // This equals the current key itself. For example, remove("tags") on
                        // {"tags":["a","tags"]} leaves ["a"] and keeps the key.
                        val valueToRemove = keys.last()
                        // Удаляем первый элемент массива, совпадающий с последним ключом пути
                        val iterator = parentArray.iterator()
                        while (iterator.hasNext()) {
                            val item = iterator.next()
                            if (item.isJsonPrimitive && item.asString == valueToRemove) {
                                iterator.remove()
                                break
                            }
                        }
                    } else {
                        currentObject.remove(key)
                    }
                } else {
                    throw NullPointerException("The parameter $key does not exist in the configuration ${configFile.name}")
                }
            } else {
                if (currentObject.has(key) && currentObject.get(key).isJsonObject) {
                    currentObject = currentObject.get(key).asJsonObject
                } else {
                    throw NullPointerException("The parameter $key does not exist in the configuration ${configFile.name}")
                }
            }
        }

        saveConfig()
    }

    /**
     * Returns false when no bundled resource matches the file. Otherwise it adds the missing keys
     * and saves, even when nothing changed.
     */
    fun updateConfig(): Boolean {
        val jarStream = findResourcePath(configFile) ?: return false
        val jarConfig = JsonParser.parseReader(InputStreamReader(jarStream)).asJsonObject
        mergeJsonObjectsFromJar(jarConfig, configData)
        this.saveConfig()

        return true
    }

    /**
     * Only keys absent from the target are copied. Values already there, including arrays and
     * primitives, are kept, and recursion happens only where both sides are objects.
     */
    private fun mergeJsonObjectsFromJar(source: JsonObject, target: JsonObject) {
        for ((key, value) in source.entrySet()) {
            if (!target.has(key)) {
                target.add(key, value)
            } else if (value.isJsonObject && target[key].isJsonObject) {
                // Если оба - JsonObject, рекурсивно обрабатываем
                mergeJsonObjectsFromJar(value.asJsonObject, target[key].asJsonObject)
            }
        }
    }

    private fun mergeAndSynchronizeJsonObjects(source: JsonObject, target: JsonObject) {
        val keysToRemove = target.keySet().filter { !source.has(it) }
        keysToRemove.forEach { target.remove(it) }

        for ((key, value) in source.entrySet()) {
            if (!target.has(key)) {
                // Если ключа нет в целевом объекте, просто добавляем
                target.add(key, value)
            } else {
                if (value.isJsonObject && target[key].isJsonObject) {
                    // Если оба - JsonObject, рекурсивно обрабатываем
                    mergeAndSynchronizeJsonObjects(value.asJsonObject, target[key].asJsonObject)
                }
            }
        }
    }

    /**
     * Tries the parent folder's name plus the file name first, then the bare file name. For
     * example, a file at plugins/x/lang/en.json tries "lang/en.json", then "en.json".
     */
    private fun findResourcePath(configFile: File): InputStream? {
        val configFileParentFile: File? = configFile.parentFile
        val configFileName = configFile.name

        val resourcePath: String = if (configFileParentFile != null) "${configFileParentFile.name}/${configFileName}" else configFileName

        var resource: InputStream? = javaClass.classLoader.getResourceAsStream(resourcePath)
        // Если ресурс не найден, попробуем искать в корневом ресурсе
        if (resource == null) {
            resource = javaClass.classLoader.getResourceAsStream(configFileName)
        }

        return resource
    }
}
