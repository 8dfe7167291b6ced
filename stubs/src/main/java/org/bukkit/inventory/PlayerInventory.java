package org.bukkit.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

/** Stand-in for a player's inventory: slots 0-8 are the hotbar, 9-35 the main storage. */
public class PlayerInventory extends Inventory {

    public PlayerInventory(Player owner) {
        // There are 36 slots here, unlike Bukkit's player inventory of 41 with armour and off
        // hand.
        super(InventoryType.PLAYER, 36, null, owner.getName());
    }

    public ItemStack[] getStorageContents() {
        return getContents();
    }
}
