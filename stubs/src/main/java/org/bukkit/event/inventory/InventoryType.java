package org.bukkit.event.inventory;

/** Stand-in for Paper's InventoryType: the kinds of inventory that the plug-in tells apart. */
public enum InventoryType {
    CHEST, BARREL, SHULKER_BOX, ENDER_CHEST, FURNACE, BLAST_FURNACE, SMOKER, HOPPER, DROPPER, DISPENSER, PLAYER;

    /** Where a clicked slot lies in a view. */
    public enum SlotType {
        /**
         * Bukkit also has RESULT, CRAFTING, ARMOR and FUEL.
         */
        CONTAINER, QUICKBAR, OUTSIDE
    }
}
