/*
 * Checks the Lands container-interaction flag for the player at the block through the compiled
 * Lands API rather than reflection. A world Lands does not manage allows access; otherwise the
 * flag result, queried with the block's location and type and false as the last argument, is
 * returned unchanged.
 */
package nl.belmerel.chestsort.protect;

import me.angeschossen.lands.api.LandsIntegration;
import me.angeschossen.lands.api.flags.Flags;
import me.angeschossen.lands.api.land.LandWorld;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class LandsProtectionHook implements ProtectionHook {

    private final LandsIntegration api;

    public LandsProtectionHook(Plugin plugin) {
        // The integration object is built once per hook from the owning plugin and reused for
        // every check.
        this.api = LandsIntegration.of(plugin);
    }

    @Override
    public boolean canUseContainer(Player player, Block containerBlock) {
        if (player == null || containerBlock == null) return true;
        LandWorld world = api.getWorld(containerBlock.getWorld());
        if (world == null) {
            // Geen lands in deze wereld -> open toestemming
            return true;
        }
        // Gebruik INTERACT_CONTAINER
        return world.hasFlag(player, containerBlock.getLocation(), containerBlock.getType(), Flags.INTERACT_CONTAINER, false);
    }
}
