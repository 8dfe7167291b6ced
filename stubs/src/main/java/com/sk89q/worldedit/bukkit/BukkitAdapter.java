package com.sk89q.worldedit.bukkit;

import org.bukkit.entity.Player;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;

/** Stand-in for WorldEdit's BukkitAdapter: turns Paper players and locations into WorldEdit's. */
public final class BukkitAdapter {

    private BukkitAdapter() {
    }

    public static LocalPlayer adapt(Player player) {
        return new LocalPlayer(player.getUniqueId());
    }

    public static Location adapt(org.bukkit.Location location) {
        return new Location(location.getBlock());
    }
}
