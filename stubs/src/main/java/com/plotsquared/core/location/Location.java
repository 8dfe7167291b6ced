package com.plotsquared.core.location;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.Claim;

import com.plotsquared.core.plot.Plot;

/** Stand-in for PlotSquared's Location: the block it lies in, and the plot there. */
public class Location {

    private final Block block;

    public Location(Block block) {
        this.block = block;
    }

    /** The plot at this block, or null outside plots. */
    public Plot getPlot() {
        Claim plot = Claim.at("PlotSquared", block);
        return plot == null ? null : new Plot(plot);
    }
}
