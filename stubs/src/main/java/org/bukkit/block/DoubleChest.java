package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** Stand-in for Paper's DoubleChest: the holder of a double chest's inventory, found at one location. */
public class DoubleChest implements InventoryHolder {

    private final Location location;
    private final Inventory inventory;

    public DoubleChest(Location location, Inventory inventory) {
        this.location = location;
        this.inventory = inventory;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
