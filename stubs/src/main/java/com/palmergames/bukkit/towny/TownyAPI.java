package com.palmergames.bukkit.towny;

import org.bukkit.Location;
import org.bukkit.craftbukkit.Claim;

/** Stand-in for Towny's API: whether a location lies outside every town. */
public final class TownyAPI {

    private static final TownyAPI INSTANCE = new TownyAPI();

    private TownyAPI() {
    }

    public static TownyAPI getInstance() {
        return INSTANCE;
    }

    public boolean isWilderness(Location location) {
        return Claim.at("Towny", location.getBlock()) == null;
    }
}
