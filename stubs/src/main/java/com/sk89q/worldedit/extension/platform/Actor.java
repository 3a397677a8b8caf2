// Stand-in for WorldEdit's com.sk89q.worldedit.extension.platform.Actor: one who acts, by name.
package com.sk89q.worldedit.extension.platform;

public interface Actor {
    String getName();
}
