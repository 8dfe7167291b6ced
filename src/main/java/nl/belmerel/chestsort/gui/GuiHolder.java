/*
 * Tags a menu inventory with which of the two plugin menus it is, so click handlers can tell those
 * menus apart from other inventories.
 */
package nl.belmerel.chestsort.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class GuiHolder implements InventoryHolder {

    public enum Type { SORT_SETTINGS, HOTKEYS }
    private final Type type;

    public GuiHolder(Type type) { this.type = type; }
    public Type getType() { return type; }
    @Override public Inventory getInventory() { return null; }

}
