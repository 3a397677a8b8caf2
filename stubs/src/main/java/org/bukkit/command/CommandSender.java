// Stand-in for Bukkit's org.bukkit.command.CommandSender; as on Paper, every sender is an Adventure Audience.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String permission);
}
