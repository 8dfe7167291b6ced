package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

/**
 * Stand-in for Paper's InventoryView: an open top inventory over the player's own. Raw slots count
 * the top first, then the player's main storage (9-35), then the hotbar (0-8); -999 is outside.
 */
public class InventoryView {

    public static final int OUTSIDE = -999;

    private final Inventory top;
    private final PlayerInventory bottom;

    public InventoryView(Inventory top, PlayerInventory bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public PlayerInventory getBottomInventory() {
        return bottom;
    }

    public String getTitle() {
        return top.getTitle();
    }

    /** The inventory that a raw slot belongs to; null outside. */
    public Inventory getInventory(int rawSlot) {
        if (rawSlot == OUTSIDE) return null;
        return rawSlot < top.getSize() ? top : bottom;
    }

    /** The slot index within the inventory that a raw slot belongs to. */
    public int convertSlot(int rawSlot) {
        int s = rawSlot - top.getSize();
        if (rawSlot == OUTSIDE || s < 0) return rawSlot;
        return s < 27 ? s + 9 : s - 27;
    }

    public InventoryType.SlotType getSlotType(int rawSlot) {
        if (rawSlot == OUTSIDE) return InventoryType.SlotType.OUTSIDE;
        // Only CONTAINER, QUICKBAR or OUTSIDE comes back here; Bukkit also reports result, armour
        // and fuel slots.
        return rawSlot >= top.getSize() + 27 ? InventoryType.SlotType.QUICKBAR : InventoryType.SlotType.CONTAINER;
    }
}
