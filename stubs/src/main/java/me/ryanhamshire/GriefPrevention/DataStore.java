package me.ryanhamshire.GriefPrevention;

import org.bukkit.Location;

/** Stand-in for GriefPrevention's data store: finds the claim at a location. */
public class DataStore {

    /** The claim at the location, or null in the wilderness. */
    public Claim getClaimAt(Location location, boolean ignoreHeight, Claim cachedClaim) {
        // ignoreHeight and cachedClaim are ignored here; GriefPrevention uses them.
        org.bukkit.craftbukkit.Claim claim = org.bukkit.craftbukkit.Claim.at("GriefPrevention", location.getBlock());
        return claim == null ? null : new Claim(claim);
    }
}
