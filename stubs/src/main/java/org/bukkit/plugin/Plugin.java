// Stand-in for Bukkit's org.bukkit.plugin.Plugin: the members that bStats and adventure-platform-bukkit call.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    Server getServer();

    String getName();

    PluginDescriptionFile getDescription();

    Logger getLogger();
}
