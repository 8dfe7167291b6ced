package org.bukkit.inventory;

/** Stand-in for Paper's InventoryHolder: whatever owns an inventory. */
public interface InventoryHolder {

    Inventory getInventory();
}
