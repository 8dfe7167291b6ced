package com.palmergames.bukkit.towny;

import org.bukkit.entity.Player;

import com.palmergames.bukkit.towny.object.PlayerCache;

/** Stand-in for Towny's universe: hands on a player's permission cache. */
public final class TownyUniverse {

    private static final TownyUniverse INSTANCE = new TownyUniverse();

    private TownyUniverse() {
    }

    public static TownyUniverse getInstance() {
        return INSTANCE;
    }

    public PlayerCache getPlayerCache(Player player) {
        return new PlayerCache(player);
    }
}
