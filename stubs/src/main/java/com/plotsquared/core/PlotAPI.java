package com.plotsquared.core;

import org.bukkit.entity.Player;

import com.plotsquared.core.player.PlotPlayer;

/** Stand-in for PlotSquared's API: wraps a Paper player. */
public class PlotAPI {

    public PlotPlayer wrapPlayer(Player player) {
        return new PlotPlayer(player);
    }
}
