// Stand-in for Bukkit's org.bukkit.Material: adventure-platform-bukkit looks for NETHERITE_PICKAXE to know a 1.16+ server.
package org.bukkit;

/**
 * Any other constant name throws here, unlike Bukkit's full enum.
 */
public enum Material {
    NETHERITE_PICKAXE
}
