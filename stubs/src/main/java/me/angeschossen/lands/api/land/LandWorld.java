package me.angeschossen.lands.api.land;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.Claim;
import org.bukkit.entity.Player;

import me.angeschossen.lands.api.flags.Flags;

/** Stand-in for a Lands world: a claimed block allows its owner and trusted players; wilderness allows all. */
public class LandWorld {

    /**
     * Flag, material and sendMessage are ignored here.
     */
    public boolean hasFlag(Player player, Location location, Material material, Flags flag, boolean sendMessage) {
        Claim land = Claim.at("Lands", location.getBlock());
        return land == null || land.allows(player.getUniqueId());
    }
}
