/*
 * Builds and opens the hotkey settings menu for one player. It sizes the inventory from config and
 * fills every slot with a named filler pane. It then overlays one item per hotkey, whose material
 * and lore show whether that hotkey is on for the player, and finally places the back button. The
 * slot positions and the enabled default come from the same config keys GuiListener reads, so a
 * click lands on the hotkey drawn there. Hotkey names and descriptions are picked per constant
 * from message keys.
 */
package nl.belmerel.chestsort.gui;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import nl.belmerel.chestsort.ChestSortPlugin;
import nl.belmerel.chestsort.sort.Hotkey;
import nl.belmerel.chestsort.util.Text;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HotkeysGui {

    private final ChestSortPlugin plugin;

    public HotkeysGui(ChestSortPlugin plugin) { this.plugin = plugin; }

    public void open(Player p) {

        ConfigurationSection sec = plugin.getConfig().getConfigurationSection("gui.hotkeys");

        // The menu has 27 slots when the section or its size key is missing.
        int size = (sec != null) ? sec.getInt("size", 27) : 27;
        String title = plugin.msg().get("gui.hotkeys.title");

        // The GuiHolder of type HOTKEYS is what lets GuiListener recognise this inventory as the
        // hotkey menu.
        Inventory inv = Bukkit.createInventory(new GuiHolder(GuiHolder.Type.HOTKEYS), size, Text.c(title));

        Material fillMat = Material.GRAY_STAINED_GLASS_PANE;
        if (sec != null && sec.getConfigurationSection("fill") != null) {
            String matName = sec.getConfigurationSection("fill").getString("material", "GRAY_STAINED_GLASS_PANE");
            // An unknown material name returns null here, so the gray pane stays in use.
            Material m = Material.matchMaterial(matName);
            if (m != null) fillMat = m;
        }

        ItemStack pane = new ItemStack(fillMat);
        ItemMeta pm = pane.getItemMeta();
        pm.setDisplayName(Text.c(plugin.msg().get("gui.hotkeys.fill_name")));
        pane.setItemMeta(pm);

        // Filling first means that every slot not later given a hotkey or the back button shows
        // the pane instead of being empty.
        for (int i = 0; i < size; i++) inv.setItem(i, pane);

        ConfigurationSection layout = (sec != null) ? sec.getConfigurationSection("layout") : null;
        // With no layout section the map stays empty, so the menu shows only filler and the back
        // button, and GuiListener likewise ignores hotkey slots then.
        Map<Hotkey, Integer> slots = new EnumMap<>(Hotkey.class);

        if (layout != null) {
            slots.put(Hotkey.MIDDLE_CLICK, layout.getInt("middle_click", 13));
            slots.put(Hotkey.SHIFT_LEFT_EMPTY, layout.getInt("shift_left_empty", 10));
            slots.put(Hotkey.DOUBLE_CLICK_EMPTY, layout.getInt("double_click_empty", 11));
            slots.put(Hotkey.SHIFT_RIGHT_EMPTY, layout.getInt("shift_right_empty", 12));
            slots.put(Hotkey.LEFT_CLICK_CONTAINER, layout.getInt("left_click_container", 14));
            slots.put(Hotkey.LEFT_CLICK_OUTSIDE, layout.getInt("left_click_outside", 15));
            slots.put(Hotkey.DOUBLE_LEFT_OUTSIDE, layout.getInt("double_left_outside", 16));
            slots.put(Hotkey.RIGHT_CLICK_OUTSIDE, layout.getInt("right_click_outside", 21));
            slots.put(Hotkey.DOUBLE_RIGHT_OUTSIDE, layout.getInt("double_right_outside", 22));
        }

        boolean def = plugin.getConfig().getBoolean("hotkeys.enabled-by-default", true);
        boolean ignoreHotbarTransfers = plugin.getConfig().getBoolean("sorting.ignore-hotbar-on-transfer", true);

        // An EnumMap iterates in Hotkey declaration order, so if two hotkeys share a slot, the
        // later one's item is the one left visible.
        for (var entry : slots.entrySet()) {
            Hotkey key = entry.getKey();
            int slot = entry.getValue();

            // A player with no stored choice sees the enabled-by-default config value, which is
            // true when unset.
            boolean enabled = plugin.data().hotkeyEnabled(p, key, def);

            ItemStack it = new ItemStack(enabled ? Material.LIME_CONCRETE : Material.RED_CONCRETE);
            ItemMeta meta = it.getItemMeta();

            String enabledText = plugin.msg().get(enabled ? "gui.state.enabled" : "gui.state.disabled");
            // The header takes one of two prefixes by state, followed by the hotkey's name from
            // the message keys.
            String header = (enabled ? "&a" : "&c") + pretty(key);

            meta.setDisplayName(Text.c(header));

            List<String> lore = new ArrayList<>();
            lore.add(Text.c(enabledText));
            lore.add(" ");
            // The lore is the state line, a blank, the two description lines, a blank, then the
            // toggle hint.
            lore.addAll(description(key, ignoreHotbarTransfers));
            lore.add(" ");
            lore.add(Text.c(plugin.msg().get("gui.click_to_toggle")));

            meta.setLore(lore);
            it.setItemMeta(meta);
            // A configured slot at or past size is left out, so the menu still opens.
            if (slot < size) inv.setItem(slot, it);

        }

        // The back button is placed last, so it overwrites any hotkey item configured on its slot.
        placeBackButton(inv, sec, size);
        p.openInventory(inv);

    }

    private void placeBackButton(Inventory inv, ConfigurationSection sec, int size) {

        // The last slot, 26 for the default 27-slot menu, is used when there is no back section or
        // no slot key.
        int defaultSlot = size - 1;
        Material mat = Material.ARROW;

        int slot = defaultSlot;
        ConfigurationSection back = (sec != null) ? sec.getConfigurationSection("back") : null;

        if (back != null) {

            slot = back.getInt("slot", defaultSlot);

            Material m = Material.matchMaterial(back.getString("material", "ARROW"));
            if (m != null) mat = m;

        }

        // An out-of-range slot is reset to the last slot. GuiListener repeats this check, so the
        // click registers where the button shows.
        if (slot < 0 || slot >= size) slot = defaultSlot;

        ItemStack it = new ItemStack(mat);
        ItemMeta meta = it.getItemMeta();

        meta.setDisplayName(Text.c(plugin.msg().get("gui.hotkeys.back.name")));

        List<String> lore = plugin.msg().getList("gui.hotkeys.back.lore");
        // An empty lore list leaves the item without lore.
        if (!lore.isEmpty()) meta.setLore(lore);
        it.setItemMeta(meta);
        inv.setItem(slot, it);

    }

    /**
     * A switch expression over the enum must cover every constant, so adding a Hotkey fails to
     * compile until it has a name key here and a description below. The slot map and GuiListener
     * need updating by hand.
     */
    private String pretty(Hotkey k) {

        return switch (k) {
            case MIDDLE_CLICK -> plugin.msg().get("hotkey.name.middle_click");
            case SHIFT_LEFT_EMPTY -> plugin.msg().get("hotkey.name.shift_left_empty");
            case DOUBLE_CLICK_EMPTY -> plugin.msg().get("hotkey.name.double_click_empty");
            case SHIFT_RIGHT_EMPTY -> plugin.msg().get("hotkey.name.shift_right_empty");
            case LEFT_CLICK_CONTAINER -> plugin.msg().get("hotkey.name.left_click_container");
            case LEFT_CLICK_OUTSIDE -> plugin.msg().get("hotkey.name.left_click_outside");
            case DOUBLE_LEFT_OUTSIDE -> plugin.msg().get("hotkey.name.double_left_outside");
            case RIGHT_CLICK_OUTSIDE -> plugin.msg().get("hotkey.name.right_click_outside");
            case DOUBLE_RIGHT_OUTSIDE -> plugin.msg().get("hotkey.name.double_right_outside");
        };
    }

    private List<String> description(Hotkey k, boolean ignoreHotbarTransfers) {

        // Chosen from sorting.ignore-hotbar-on-transfer, this text replaces %hotbar% only in the
        // second description line of the two left-click-outside hotkeys.
        String hotbarInfo = ignoreHotbarTransfers
                ? plugin.msg().get("hotkey.text.except_hotbar")
                : plugin.msg().get("hotkey.text.include_hotbar");

        return switch (k) {
            case MIDDLE_CLICK -> List.of(
                    Text.c(plugin.msg().get("hotkey.desc.middle.1")),
                    Text.c(plugin.msg().get("hotkey.desc.middle.2"))
            );

            case SHIFT_LEFT_EMPTY -> List.of(
                    Text.c(plugin.msg().get("hotkey.desc.shift_left.1")),
                    Text.c(plugin.msg().get("hotkey.desc.shift_left.2"))
            );

            case DOUBLE_CLICK_EMPTY -> List.of(
                    Text.c(plugin.msg().get("hotkey.desc.double_click.1")),
                    Text.c(plugin.msg().get("hotkey.desc.double_click.2"))
            );

            case SHIFT_RIGHT_EMPTY -> List.of(
                    Text.c(plugin.msg().get("hotkey.desc.shift_right.1")),
                    Text.c(plugin.msg().get("hotkey.desc.shift_right.2"))
            );

            case LEFT_CLICK_CONTAINER -> List.of(
                    Text.c(plugin.msg().get("hotkey.desc.left_container.1")),
                    Text.c(plugin.msg().get("hotkey.desc.left_container.2"))
            );

            case LEFT_CLICK_OUTSIDE -> List.of(
                    Text.c(plugin.msg().get("hotkey.desc.left_outside.1")),
                    Text.c(plugin.msg().get("hotkey.desc.left_outside.2").replace("%hotbar%", hotbarInfo))
            );

            case DOUBLE_LEFT_OUTSIDE -> List.of(
                    Text.c(plugin.msg().get("hotkey.desc.double_left_outside.1")),
                    Text.c(plugin.msg().get("hotkey.desc.double_left_outside.2").replace("%hotbar%", hotbarInfo))
            );

            case RIGHT_CLICK_OUTSIDE -> List.of(
                    Text.c(plugin.msg().get("hotkey.desc.right_outside.1")),
                    Text.c(plugin.msg().get("hotkey.desc.right_outside.2"))
            );

            case DOUBLE_RIGHT_OUTSIDE -> List.of(
                    Text.c(plugin.msg().get("hotkey.desc.double_right_outside.1")),
                    Text.c(plugin.msg().get("hotkey.desc.double_right_outside.2"))
            );
        };
    }

}
