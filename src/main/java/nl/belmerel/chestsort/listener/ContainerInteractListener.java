/*
 * Sorts a container's inventory in place when a player left-clicks its block, then shows an
 * action-bar message. The checks run cheapest first: action type, the player's world, the
 * permission, the global config toggle and the per-player toggle. Only after those come the block
 * state lookup, the block's world and the protection check.
 */
package nl.belmerel.chestsort.listener;

import nl.belmerel.chestsort.ChestSortPlugin;
import nl.belmerel.chestsort.sort.Hotkey;
import nl.belmerel.chestsort.sort.SortEngine;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class ContainerInteractListener implements Listener {

    private final ChestSortPlugin plugin;

    public ContainerInteractListener(ChestSortPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(ignoreCancelled = true)
    public void onLeftClickContainer(PlayerInteractEvent e) {
        if (e.getAction() != Action.LEFT_CLICK_BLOCK) return;

        Block b = e.getClickedBlock();
        if (b == null) return;

        Player p = e.getPlayer();
        if (plugin.isWorldDisabled(p.getWorld())) return;
        if (plugin.usePerms() && !p.hasPermission("chestsort.use")) return;

        if (!globalHotkeyEnabled("left-click-container")) return;
        if (!playerHotkeyEnabled(p, Hotkey.LEFT_CLICK_CONTAINER)) return;

        BlockState st = b.getState();
        // Blocks whose state is not a Container, such as plain stone, pass every earlier check and
        // are then ignored without a message.
        if (st instanceof Container c) {
            if (plugin.isWorldDisabled(b.getWorld())) return;
            if (!plugin.protection().canUseContainer(p, b)) return;

            SortEngine.sort(c.getInventory());
            p.sendActionBar(plugin.msg().get("action.container_sorted"));
        }
    }

    /**
     * A missing config key counts as enabled, so a hotkey is on unless config sets it to false.
     */
    private boolean globalHotkeyEnabled(String key) {
        return plugin.getConfig().getBoolean("hotkeys." + key, true);
    }

    private boolean playerHotkeyEnabled(Player p, Hotkey key) {
        // The config default is passed to the player data lookup as the fallback value for this
        // hotkey.
        boolean def = plugin.getConfig().getBoolean("hotkeys.enabled-by-default", true);
        return plugin.data().hotkeyEnabled(p, key, def);
    }
}
