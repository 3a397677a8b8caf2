// Stand-in for a Paper server's plug-in manager: enabled plug-ins by name, and listeners called by priority.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class PaperPluginManager implements PluginManager {
    private record Registration(Class<? extends Event> event, Listener listener, EventPriority priority,
                                EventExecutor executor, Plugin plugin) {
    }

    private final Logger logger;
    private final Map<String, JavaPlugin> plugins = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    PaperPluginManager(Logger logger) {
        this.logger = logger;
    }

    void add(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    /** The plug-ins in the order they were enabled. */
    List<JavaPlugin> getPlugins() {
        return new ArrayList<>(plugins.values());
    }

    void unregister(Plugin plugin) {
        registrations.removeIf(registration -> registration.plugin() == plugin);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        JavaPlugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned; Bukkit also registers @EventHandler methods that the
        // listener's class declares privately.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.getParameterCount() != 1) continue;
            registerEvent(method.getParameterTypes()[0].asSubclass(Event.class), listener, handler.priority(),
                    (target, event) -> method.invoke(target, event), plugin, false);
        }
    }

    @Override
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority,
                              EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        // ignoreCancelled is dropped, so cancelled events still reach this listener; Bukkit skips
        // listeners registered to ignore cancelled events.
        registrations.add(new Registration(event, listener, priority, executor, plugin));
        registrations.sort(Comparator.comparing(Registration::priority));
    }

    @Override
    public void callEvent(Event event) {
        for (Registration registration : registrations) {
            if (!registration.event().isInstance(event)) continue;
            try {
                registration.executor().execute(registration.listener(), event);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to "
                        + registration.plugin().getName(), e instanceof InvocationTargetException ? e.getCause() : e);
            }
        }
    }
}
