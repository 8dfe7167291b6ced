package com.plotsquared.core.player;

import org.bukkit.craftbukkit.Claim;
import org.bukkit.entity.Player;

import com.plotsquared.core.plot.Plot;

/** Stand-in for a PlotSquared player: finds the plot the player stands in. */
public class PlotPlayer {

    private final Player player;

    public PlotPlayer(Player player) {
        this.player = player;
    }

    /** The plot at the player's spot, or null outside plots. */
    public Plot getCurrentPlot() {
        Claim plot = Claim.at("PlotSquared", player.getLocation().getBlock());
        return plot == null ? null : new Plot(plot);
    }
}
