package org.bukkit.craftbukkit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.block.Block;

/**
 * Stand-in for the claims that the protection plug-ins keep: per plug-in and block, an owner and
 * the players added to it. The stand-in APIs of Lands, WorldGuard, GriefPrevention, Towny and
 * PlotSquared answer from these.
 */
public final class Claim {

    private static final Map<String, Map<Block, Claim>> CLAIMS = new HashMap<>();

    private final UUID owner;
    private final Set<UUID> added = new HashSet<>();

    private Claim(UUID owner) {
        this.owner = owner;
    }

    /** Claims the block for the owner in the named protection plug-in. */
    public static Claim protect(String plugin, Block block, UUID owner) {
        Claim claim = new Claim(owner);
        CLAIMS.computeIfAbsent(plugin, k -> new HashMap<>()).put(block, claim);
        return claim;
    }

    /** The named plug-in's claim on the block, or null where it is unclaimed. */
    public static Claim at(String plugin, Block block) {
        return CLAIMS.getOrDefault(plugin, Map.of()).get(block);
    }

    public void add(UUID player) {
        added.add(player);
    }

    public boolean isOwner(UUID player) {
        return owner.equals(player);
    }

    public boolean isAdded(UUID player) {
        return added.contains(player);
    }

    public boolean allows(UUID player) {
        return isOwner(player) || isAdded(player);
    }
}
