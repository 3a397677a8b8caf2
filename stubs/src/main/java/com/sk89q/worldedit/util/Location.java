// Stand-in for WorldEdit's com.sk89q.worldedit.util.Location: a point in a WorldEdit world.
package com.sk89q.worldedit.util;

import com.sk89q.worldedit.world.World;

public record Location(World extent, double x, double y, double z) {
}
