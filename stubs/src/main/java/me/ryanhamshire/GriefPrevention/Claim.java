package me.ryanhamshire.GriefPrevention;

import org.bukkit.entity.Player;

/** Stand-in for a GriefPrevention claim: its owner and the players trusted in it may use containers. */
public class Claim {

    private final org.bukkit.craftbukkit.Claim claim;

    Claim(org.bukkit.craftbukkit.Claim claim) {
        this.claim = claim;
    }

    /** Null when the player may use containers here, else the reason. */
    public String allowContainers(Player player) {
        return claim.allows(player.getUniqueId()) ? null : "You don't have permission to use containers in this claim.";
    }
}
