package org.bukkit.block;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** Stand-in for Paper's Container: the state of a chest block, holding its live 27-slot inventory. */
public class Container extends BlockState implements InventoryHolder {

    private final Inventory inventory;

    public Container(Block block) {
        super(block);
        this.inventory = new Inventory(InventoryType.CHEST, 27, this, "Chest");
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
