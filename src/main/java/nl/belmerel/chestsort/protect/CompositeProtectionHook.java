/*
 * Asks each wrapped hook in list order and stops at the first refusal, so later hooks are not
 * consulted once one returns false.
 */
package nl.belmerel.chestsort.protect;

import java.util.Arrays;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Combineert meerdere hooks; AND-semantiek: moet door ALLE toegestaan worden.
 */
public class CompositeProtectionHook implements ProtectionHook {

    private final List<ProtectionHook> hooks;

    public CompositeProtectionHook(List<ProtectionHook> hooks) {
        this.hooks = hooks;
    }

    public CompositeProtectionHook(ProtectionHook... hooks) {
        // Arrays.asList wraps the varargs array in a fixed-size list.
        this.hooks = Arrays.asList(hooks);
    }

    @Override
    public boolean canUseContainer(Player player, Block containerBlock) {
        for (ProtectionHook h : hooks) {
            if (!h.canUseContainer(player, containerBlock)) return false;
        }
        // An empty hook list never enters the loop and so allows every container.
        return true;
    }
}
