package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** Stand-in for Paper's InventoryClickEvent: a player clicks a raw slot of an open view, with an empty cursor. */
public class InventoryClickEvent extends Event {

    private final HumanEntity who;
    private final InventoryView view;
    private final int rawSlot;
    private final ClickType click;

    /**
     * Paper takes the clicker from the view; here it is passed in.
     */
    public InventoryClickEvent(HumanEntity who, InventoryView view, int rawSlot, ClickType click) {
        this.who = who;
        this.view = view;
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public InventoryView getView() {
        return view;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public int getSlot() {
        return view.convertSlot(rawSlot);
    }

    public InventoryType.SlotType getSlotType() {
        return view.getSlotType(rawSlot);
    }

    public Inventory getClickedInventory() {
        return view.getInventory(rawSlot);
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }

    public ItemStack getCurrentItem() {
        Inventory inv = getClickedInventory();
        return inv == null ? null : inv.getItem(getSlot());
    }

    /**
     * Always null in this stub; Paper gives the stack on the player's cursor.
     */
    public ItemStack getCursor() {
        return null;
    }
}
