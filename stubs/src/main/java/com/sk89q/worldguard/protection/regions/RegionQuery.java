package com.sk89q.worldguard.protection.regions;

import org.bukkit.craftbukkit.Claim;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.StateFlag;

/** Stand-in for a WorldGuard region query: a region allows its owner and members; outside regions all is allowed. */
public class RegionQuery {

    /**
     * The flags are ignored here; WorldGuard tests the flags given.
     */
    public boolean testState(Location location, LocalPlayer player, StateFlag... flags) {
        Claim region = Claim.at("WorldGuard", location.getBlock());
        return region == null || region.allows(player.getUniqueId());
    }
}
