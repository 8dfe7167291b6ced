package com.plotsquared.core.plot;

import java.util.UUID;

import org.bukkit.craftbukkit.Claim;

/** Stand-in for a PlotSquared plot: its owner and the players added to it. */
public class Plot {

    private final Claim claim;

    public Plot(Claim claim) {
        this.claim = claim;
    }

    public boolean isOwner(UUID uuid) {
        return claim.isOwner(uuid);
    }

    public boolean isAdded(UUID uuid) {
        return claim.allows(uuid);
    }
}
