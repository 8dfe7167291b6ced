/*
 * Sorts on inventory close: first the block container the player had open, if chest auto-sort is
 * on, then the player's own inventory, if inventory auto-sort is on. Each sort has its own
 * permission check, and the container sort also depends on the container's world and protection.
 */
package nl.belmerel.chestsort.listener;

import nl.belmerel.chestsort.ChestSortPlugin;
import nl.belmerel.chestsort.sort.SortEngine;
import nl.belmerel.chestsort.util.InventoryUtil;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class InventoryAutoSortListener implements Listener {

  private final ChestSortPlugin plugin;

  public InventoryAutoSortListener(ChestSortPlugin plugin) {
    this.plugin = plugin;
  }

  @EventHandler(ignoreCancelled = true)
  public void onClose(InventoryCloseEvent e) {
    if (!(e.getPlayer() instanceof Player p)) return;
    if (plugin.isWorldDisabled(p.getWorld())) return;

    // chest auto-sort on close
    Inventory top = e.getView().getTopInventory();
    boolean topIsContainer = InventoryUtil.isBlockContainer(top);

    if (topIsContainer && plugin.data().chestAutoSort(p)) {
      if (!plugin.usePerms() || p.hasPermission("chestsort.use")) {
        Block b = InventoryUtil.getContainerBlock(top);
        // This return also skips the player-inventory sort below, so closing a container in a
        // disabled world sorts nothing.
        if (b != null && plugin.isWorldDisabled(b.getWorld())) {
          // container in a disabled world: no sorting at all on this close
          return;
        } else {
          // A container with no backing block is sorted without a protection check.
          if (b == null || plugin.protection().canUseContainer(p, b)) {
            SortEngine.sort(top);
          }
        }
      }
    }

    // inventory auto-sort on close
    if (plugin.data().invAutoSort(p)) {
      if (!plugin.usePerms() || p.hasPermission("chestsort.use.inventory")) {
        SortEngine.sortPlayerInventory(p.getInventory());
      }
    }
  }
}
