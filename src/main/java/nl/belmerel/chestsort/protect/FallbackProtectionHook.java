/*
 * Grants container use in every case, returning true without looking at the player or the block.
 */
package nl.belmerel.chestsort.protect;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/** Standaard: altijd allow */
public class FallbackProtectionHook implements ProtectionHook {

    @Override
    public boolean canUseContainer(Player player, Block containerBlock) {
        return true;
    }
}
