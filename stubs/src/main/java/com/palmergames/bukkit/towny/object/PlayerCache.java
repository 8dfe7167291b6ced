package com.palmergames.bukkit.towny.object;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.Claim;
import org.bukkit.entity.Player;

/** Stand-in for Towny's player cache: in a town plot, its owner and the residents added may switch. */
public class PlayerCache {

    private final Player player;

    public PlayerCache(Player player) {
        this.player = player;
    }

    /**
     * Material and action are ignored here, unlike Towny.
     */
    public boolean getCachePermission(Location location, Material material, TownyPermission.ActionType action) {
        Claim plot = Claim.at("Towny", location.getBlock());
        return plot == null || plot.allows(player.getUniqueId());
    }
}
