package org.bukkit.event.inventory;

/** Stand-in for Paper's ClickType: the mouse action of an inventory click. */
public enum ClickType {
    /**
     * There are fewer types than in Bukkit, which also has NUMBER_KEY, DROP and others.
     */
    LEFT, RIGHT, SHIFT_LEFT, SHIFT_RIGHT, MIDDLE, DOUBLE_CLICK;

    public boolean isShiftClick() {
        return this == SHIFT_LEFT || this == SHIFT_RIGHT;
    }
}
