/*
 * Turns clicks in the plugin's two menus into setting changes. A menu is recognised by a GuiHolder
 * on the top inventory, and moving items into or out of it is cancelled. A click on a known slot
 * flips a stored flag and reopens the menu, so its items show the new state. Slot numbers are read
 * from the same config keys and defaults that HotkeysGui uses to place the items, so both sides
 * must be changed together.
 */
package nl.belmerel.chestsort.gui;

import java.util.Set;

import nl.belmerel.chestsort.ChestSortPlugin;
import nl.belmerel.chestsort.sort.Hotkey;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;

public class GuiListener implements Listener {

    private final ChestSortPlugin plugin;

    public GuiListener(ChestSortPlugin plugin) { this.plugin = plugin; }

    /**
     * Returns null for any top inventory whose holder is not a GuiHolder, which makes both
     * handlers ignore it.
     */
    private GuiHolder holderOfTop(Inventory top) {

        if (top == null) return null;
        if (top.getHolder() instanceof GuiHolder h) return h;

        return null;

    }

    @EventHandler(ignoreCancelled = true)
    public void onClick(InventoryClickEvent e) {

        if (!(e.getWhoClicked() instanceof Player p)) return;

        Inventory top = e.getView().getTopInventory();
        GuiHolder holder = holderOfTop(top);
        if (holder == null) return;

        int topSize = top.getSize();
        int raw = e.getRawSlot();

        // Shift-clicks and double-clicks in the player's own inventory are cancelled too; otherwise
        // they would move items into the GUI or collect its items onto the cursor.
        if (raw < topSize || e.isShiftClick() || e.getClick() == ClickType.DOUBLE_CLICK) {
            e.setCancelled(true);
        }

        // Clicks in the player's own inventory stop here, and only clicks on top slots act on the
        // menu.
        if (raw >= topSize) return;

        e.setCancelled(true);

        if (holder.getType() == GuiHolder.Type.SORT_SETTINGS) {

            ConfigurationSection items = plugin.getConfig().getConfigurationSection("gui.sort.items");
            if (items == null) return;

            // Unlike the hotkey layout, these slots have no defaults, so a missing slot key reads
            // as 0.
            int chestSlot = items.getConfigurationSection("chest_auto").getInt("slot");
            int hotSlot = items.getConfigurationSection("hotkeys").getInt("slot");
            int invSlot = items.getConfigurationSection("inv_auto").getInt("slot");

            if (raw == chestSlot) {
                boolean now = !plugin.data().chestAutoSort(p);
                plugin.data().setChestAutoSort(p, now);
                // Reopening builds a fresh menu from the updated data, which replaces the open
                // view.
                new SortSettingsGui(plugin).open(p);
                return;
            }

            if (raw == invSlot) {
                boolean now = !plugin.data().invAutoSort(p);
                plugin.data().setInvAutoSort(p, now);
                new SortSettingsGui(plugin).open(p);
                return;
            }

            if (raw == hotSlot) {
                new HotkeysGui(plugin).open(p);
            }
            return;

        }

        if (holder.getType() == GuiHolder.Type.HOTKEYS) {

            ConfigurationSection hot = plugin.getConfig().getConfigurationSection("gui.hotkeys");
            if (hot == null) return;

            ConfigurationSection back = hot.getConfigurationSection("back");
            // Example: with a 27-slot menu and either no back section or a slot of 40, the back
            // button is slot 26, which is where HotkeysGui places it.
            int backSlot = (back != null) ? back.getInt("slot", topSize - 1) : topSize - 1;
            if (backSlot < 0 || backSlot >= topSize) backSlot = topSize - 1;

            if (raw == backSlot) {
                new SortSettingsGui(plugin).open(p);
                return;
            }

            ConfigurationSection layout = hot.getConfigurationSection("layout");
            if (layout == null) return;

            Hotkey key = null;
            // The first matching key wins, so two hotkeys configured to the same slot resolve to
            // the one checked earlier here. The defaults mirror HotkeysGui.
            if (raw == layout.getInt("middle_click", 13)) key = Hotkey.MIDDLE_CLICK;
            else if (raw == layout.getInt("shift_left_empty", 10)) key = Hotkey.SHIFT_LEFT_EMPTY;
            else if (raw == layout.getInt("double_click_empty", 11)) key = Hotkey.DOUBLE_CLICK_EMPTY;
            else if (raw == layout.getInt("shift_right_empty", 12)) key = Hotkey.SHIFT_RIGHT_EMPTY;
            else if (raw == layout.getInt("left_click_container", 14)) key = Hotkey.LEFT_CLICK_CONTAINER;
            else if (raw == layout.getInt("left_click_outside", 15)) key = Hotkey.LEFT_CLICK_OUTSIDE;
            else if (raw == layout.getInt("double_left_outside", 16)) key = Hotkey.DOUBLE_LEFT_OUTSIDE;
            else if (raw == layout.getInt("right_click_outside", 21)) key = Hotkey.RIGHT_CLICK_OUTSIDE;
            else if (raw == layout.getInt("double_right_outside", 22)) key = Hotkey.DOUBLE_RIGHT_OUTSIDE;

            if (key == null) return;

            // This is the same default HotkeysGui uses when drawing, so a player with no stored
            // choice toggles from the state they see. With the default true, the first click
            // stores false.
            boolean def = plugin.getConfig().getBoolean("hotkeys.enabled-by-default", true);
            boolean now = !plugin.data().hotkeyEnabled(p, key, def);
            plugin.data().setHotkey(p, key, now);

            new HotkeysGui(plugin).open(p);

        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onDrag(InventoryDragEvent e) {
        Inventory top = e.getView().getTopInventory();
        GuiHolder holder = holderOfTop(top);
        if (holder == null) return;

        int topSize = top.getSize();
        // A drag is cancelled if it touches even one menu slot, while drags kept within the
        // player's inventory go through.
        for (int rawSlot : e.getRawSlots()) {
            if (rawSlot < topSize) { e.setCancelled(true); return; }
        }
    }

}
