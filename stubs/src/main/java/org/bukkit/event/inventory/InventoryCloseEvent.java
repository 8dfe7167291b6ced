package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

/** Stand-in for Paper's InventoryCloseEvent: a player's open view closes. */
public class InventoryCloseEvent extends Event {

    private final HumanEntity player;
    private final InventoryView view;

    /**
     * Paper derives the player from the view instead.
     */
    public InventoryCloseEvent(HumanEntity player, InventoryView view) {
        this.player = player;
        this.view = view;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public InventoryView getView() {
        return view;
    }
}
