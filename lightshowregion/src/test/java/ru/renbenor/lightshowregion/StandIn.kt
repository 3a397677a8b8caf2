/*
 * Each instance owns a PaperServer rooted in the folder, with every output line collected in
 * lines, a Console that runs text verbs against it, and the loaded Main. close stops the server.
 */
package ru.renbenor.lightshowregion

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.bukkit.entity.Player
import standin.Console
import standin.PaperServer

// The stand-in server in this JVM, with LightShowRegion loaded from the compiled classes as from its jar
class StandIn(folder: File, config: String? = null) : AutoCloseable {
    val lines = CopyOnWriteArrayList<String>()
    val server = PaperServer(folder, lines::add)
    private val console = Console(server)
    val plugin: Main

    init {
        // Written before load, so the plug-in reads this config when it enables.
        if (config != null) File(folder, "plugins/LightShowRegion").apply { mkdirs() }.resolve("config.yml").writeText(config)
        plugin = server.load(File("target/classes")) as Main
    }

    fun run(vararg verbs: String) = verbs.forEach { console.run(it) }

    fun player(name: String): Player = server.getPlayer(name)

    fun linesOf(name: String) = lines.filter { it.startsWith("[$name]") }

    override fun close() = server.stop()
}
