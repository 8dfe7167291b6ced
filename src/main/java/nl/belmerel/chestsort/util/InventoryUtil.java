package nl.belmerel.chestsort.util;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.DoubleChest;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Helper utilities for inventory handling.
 */
public final class InventoryUtil {

    private InventoryUtil() {}

    /**
     * Returns whether the inventory is a chest, barrel or shulker box that is backed by a block.
     */
    public static boolean isBlockContainer(Inventory inv) {
        if (inv == null) return false;

        InventoryType type = inv.getType();

        // Explicitly filter out non-sortable block inventories
        switch (type) {
            case ENDER_CHEST, FURNACE, BLAST_FURNACE, SMOKER, HOPPER, DROPPER, DISPENSER -> {
                return false;
            }
            default -> {
            }
        }

        // Only sortable types count, and only when a backing block exists
        return switch (type) {
            // Inventories of these types without a block holder, such as ones built with
            // Bukkit.createInventory and a null holder, report false here.
            case CHEST, BARREL, SHULKER_BOX -> getContainerBlock(inv) != null;
            default -> false;
        };
    }

    /**
     * Returns the block that backs the given inventory, or null if none is available.
     */
    public static Block getContainerBlock(Inventory inv) {
        if (inv == null) {
            return null;
        }

        InventoryHolder holder = inv.getHolder();
        if (holder == null) {
            return null;
        }

        if (holder instanceof DoubleChest dc) {
            // A double chest is not a BlockState, so it needs its own branch. Its location is
            // resolved to a block here, and a null location yields null.
            return dc.getLocation() != null ? dc.getLocation().getBlock() : null;
        }

        // This branch covers single chests, barrels and shulker boxes.
        if (holder instanceof BlockState state) {
            return state.getBlock();
        }

        return null;
    }

    /**
     * Returns true for a null material or AIR.
     */
    public static boolean isAir(Material m) {
        // Only plain AIR matches. CAVE_AIR and VOID_AIR are treated as real materials.
        return m == null || m == Material.AIR;
    }
}
