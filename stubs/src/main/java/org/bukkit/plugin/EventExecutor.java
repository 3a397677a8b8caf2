// Stand-in for Bukkit's org.bukkit.plugin.EventExecutor.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface EventExecutor {
    /**
     * Declares any Exception, where Bukkit's declares EventException.
     */
    void execute(Listener listener, Event event) throws Exception;
}
