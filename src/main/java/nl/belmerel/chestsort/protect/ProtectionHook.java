package nl.belmerel.chestsort.protect;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Returns true to allow. The hooks here also allow when either argument is null.
 */
public interface ProtectionHook {
    /**
     * Bepaalt of speler het container blok mag gebruiken.
     */
    boolean canUseContainer(Player player, Block containerBlock);
}
