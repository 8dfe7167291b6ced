package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

/** Stand-in for Paper's InventoryDragEvent: a player drags over raw slots of an open view. */
public class InventoryDragEvent extends Event {

    private final InventoryView view;
    private final Set<Integer> rawSlots;

    public InventoryDragEvent(InventoryView view, Set<Integer> rawSlots) {
        this.view = view;
        this.rawSlots = rawSlots;
    }

    public InventoryView getView() {
        return view;
    }

    public Set<Integer> getRawSlots() {
        return rawSlots;
    }
}
