// Stand-in for a Paper server (no Minecraft runs here): worlds by name, online players, plug-ins loaded from their
// jars, and WorldEdit, WorldGuard, PlaceholderAPI and LuckPerms stand-ins present as enabled plug-ins. Every line
// it shows (chat, action bar, boss bar, console and log) goes to one output.
package standin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class PaperServer implements Server {
    private final Consumer<String> out;
    private final File pluginsFolder;
    private final Logger logger = Logger.getAnonymousLogger();
    private final PaperPluginManager pluginManager = new PaperPluginManager(logger);
    private final PaperScheduler scheduler = new PaperScheduler(logger);
    private final Map<String, World> worlds = new ConcurrentHashMap<>();
    private final Map<UUID, Player> players = new ConcurrentHashMap<>();
    private final Set<String> operators = ConcurrentHashMap.newKeySet();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public PaperServer(File folder, Consumer<String> out) {
        this.out = out;
        this.pluginsFolder = new File(folder, "plugins");
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
        enable(new WorldEditPlugin(), new PluginDescriptionFile("WorldEdit", "7.2.15", null), getClass().getClassLoader());
        enable(new WorldGuardPlugin(), new PluginDescriptionFile("WorldGuard", "7.0.9", null), getClass().getClassLoader());
        enable(new JavaPlugin() { }, new PluginDescriptionFile("PlaceholderAPI", "2.11.5", null), getClass().getClassLoader());
        enable(new LuckPermsPlugin(), new PluginDescriptionFile("LuckPerms", "5.4.145", null), getClass().getClassLoader());
    }

    void print(String line) {
        out.accept(line);
    }

    /** Loads a plug-in from its jar (or classes folder) by its plugin.yml, and enables it. */
    public JavaPlugin load(File jar) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream stream = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(stream);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        enable(plugin, description, loader);
        return plugin;
    }

    private void enable(JavaPlugin plugin, PluginDescriptionFile description, ClassLoader loader) {
        plugin.init(this, description, new File(pluginsFolder, description.getName()), loader);
        pluginManager.add(plugin);
        logger.info("Enabling " + description.getName() + " v" + description.getVersion());
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Error occurred while enabling " + description.getName(), e);
        }
    }

    /** Disables the plug-ins, last loaded first, with their tasks and listeners. */
    public void stop() {
        List<JavaPlugin> plugins = pluginManager.getPlugins();
        Collections.reverse(plugins);
        for (JavaPlugin plugin : plugins) {
            logger.info("Disabling " + plugin.getName());
            plugin.setEnabled(false);
            scheduler.cancelTasks(plugin);
            pluginManager.unregister(plugin);
        }
    }

    public Player join(String name, Location location) {
        Player player = new PaperPlayer(this, name, location);
        players.put(player.getUniqueId(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getUniqueId());
    }

    public void kick(Player player) {
        pluginManager.callEvent(new PlayerKickEvent(player));
        quit(player);
    }

    public void op(String name) {
        operators.add(name);
    }

    boolean isOp(String name) {
        return operators.contains(name);
    }

    /**
     * Exact, case-sensitive name match; Bukkit's getPlayer(String) ignores case and falls back to
     * the closest name prefix.
     */
    public Player getPlayer(String name) {
        return players.values().stream().filter(player -> player.getName().equals(name)).findFirst().orElse(null);
    }

    /**
     * Any name gives a world, made on first use; Bukkit's getWorld gives null for a world that is
     * not loaded.
     */
    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, key -> () -> key);
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    @Override
    public PaperPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public PaperScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public String getName() {
        return "Paper";
    }

    @Override
    public String getVersion() {
        return "git-Paper-496 (MC: 1.20.4)";
    }

    @Override
    public boolean getOnlineMode() {
        // Fixed false here; a real server takes online mode from its server.properties.
        return false;
    }
}
