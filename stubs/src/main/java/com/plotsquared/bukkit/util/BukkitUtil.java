package com.plotsquared.bukkit.util;

import com.plotsquared.core.location.Location;

/** Stand-in for PlotSquared's BukkitUtil: turns Paper locations into PlotSquared's. */
public final class BukkitUtil {

    private BukkitUtil() {
    }

    public static Location adapt(org.bukkit.Location location) {
        return new Location(location.getBlock());
    }
}
