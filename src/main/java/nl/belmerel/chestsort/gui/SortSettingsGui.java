/*
 * Builds and shows a settings menu for one player. open reads the optional "gui.sort" config
 * section for the size and fill material and fills every slot with a named pane. Three helpers
 * then each place one button, whose slot and material come from config with built-in fallbacks.
 * The chest and inventory auto-sort buttons put the player's current on/off setting into their
 * lore through a "%state%" placeholder, while the hotkeys button has fixed lore. The GuiHolder of
 * type SORT_SETTINGS marks the inventory, so listeners such as HotkeyListener can spot this menu
 * and ignore clicks in it.
 */
package nl.belmerel.chestsort.gui;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.belmerel.chestsort.ChestSortPlugin;
import nl.belmerel.chestsort.util.Text;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SortSettingsGui {

  private final ChestSortPlugin plugin;

  public SortSettingsGui(ChestSortPlugin plugin) {
    this.plugin = plugin;
  }

  public void open(Player p) {
    ConfigurationSection sec = plugin.getConfig().getConfigurationSection("gui.sort");
    // A missing section or key gives 27 slots. Bukkit accepts only multiples of 9 up to 54 for
    // this kind of inventory, so any other configured size makes createInventory fail before
    // anything is shown.
    int size = (sec != null) ? sec.getInt("size", 27) : 27;
    String title = plugin.msg().get("gui.sort.title");

    Inventory inv = Bukkit.createInventory(new GuiHolder(GuiHolder.Type.SORT_SETTINGS), size, Text.c(title));

    Material fillMat = Material.GRAY_STAINED_GLASS_PANE;
    // matchMaterial returns null for an unknown name, so a misspelled fill material silently keeps
    // the gray pane rather than failing.
    if (sec != null && sec.getConfigurationSection("fill") != null) {
      String matName = sec.getConfigurationSection("fill").getString("material", "GRAY_STAINED_GLASS_PANE");
      Material m = Material.matchMaterial(matName);
      if (m != null) fillMat = m;
    }
    // The same ItemStack object is handed to every setItem call below; its meta is set once,
    // before the loop.
    ItemStack pane = new ItemStack(fillMat);
    ItemMeta pm = pane.getItemMeta();
    pm.setDisplayName(Text.c(plugin.msg().get("gui.sort.fill_name")));
    pane.setItemMeta(pm);
    // Every slot is filled first so the three buttons placed afterwards overwrite their slots; a
    // button slot at or beyond size is left out of the menu.
    for (int i = 0; i < size; i++) inv.setItem(i, pane);

    // The three helpers don't depend on each other. If two configured slots coincide, the later
    // call wins, so an inv_auto button would replace a chest_auto button in the same slot.
    setChestAuto(inv, p, sec);
    setHotkeys(inv, sec);
    setInvAuto(inv, p, sec);

    p.openInventory(inv);
  }

  private void setChestAuto(Inventory inv, Player p, ConfigurationSection sec) {
    ConfigurationSection item = (sec != null) ? sec.getConfigurationSection("items.chest_auto") : null;
    // The defaults 11, 13 and 15 sit in the middle row of a 27-slot menu at columns 2, 4 and 6.
    // With a configured size of 9, all three defaults fail the slot check below, and the menu
    // shows only panes.
    int slot = (item != null) ? item.getInt("slot", 11) : 11;

    Material mat = Material.CHEST;
    if (item != null) {
      Material m = Material.matchMaterial(item.getString("material", "CHEST"));
      if (m != null) mat = m;
    }

    // The setting is read when the menu is built, so the lore shows the state at the moment open
    // was called.
    boolean state = plugin.data().chestAutoSort(p);
    String stateText = plugin.msg().get(state ? "gui.state.enabled" : "gui.state.disabled");
    Map<String,String> ph = new HashMap<>();
    ph.put("%state%", stateText);

    ItemStack it = new ItemStack(mat);
    ItemMeta meta = it.getItemMeta();
    meta.setDisplayName(Text.c(plugin.msg().get("gui.sort.items.chest_auto.name")));
    List<String> lore = plugin.msg().getList("gui.sort.items.chest_auto.lore", ph);
    // An empty lore list leaves the item with no lore at all instead of setting an empty one.
    if (!lore.isEmpty()) meta.setLore(lore);
    it.setItemMeta(meta);

    if (slot < inv.getSize()) inv.setItem(slot, it);
  }

  private void setHotkeys(Inventory inv, ConfigurationSection sec) {
    ConfigurationSection item = (sec != null) ? sec.getConfigurationSection("items.hotkeys") : null;
    int slot = (item != null) ? item.getInt("slot", 13) : 13;

    Material mat = Material.TRIPWIRE_HOOK;
    if (item != null) {
      Material m = Material.matchMaterial(item.getString("material", "TRIPWIRE_HOOK"));
      if (m != null) mat = m;
    }

    ItemStack it = new ItemStack(mat);
    ItemMeta meta = it.getItemMeta();
    meta.setDisplayName(Text.c(plugin.msg().get("gui.sort.items.hotkeys.name")));
    // Unlike the other two buttons, no placeholder map is passed, so this lore has no state to
    // fill in.
    List<String> lore = plugin.msg().getList("gui.sort.items.hotkeys.lore");
    if (!lore.isEmpty()) meta.setLore(lore);
    it.setItemMeta(meta);

    if (slot < inv.getSize()) inv.setItem(slot, it);
  }

  private void setInvAuto(Inventory inv, Player p, ConfigurationSection sec) {
    ConfigurationSection item = (sec != null) ? sec.getConfigurationSection("items.inv_auto") : null;
    int slot = (item != null) ? item.getInt("slot", 15) : 15;

    Material mat = Material.BARREL;
    if (item != null) {
      Material m = Material.matchMaterial(item.getString("material", "BARREL"));
      if (m != null) mat = m;
    }

    // Mirrors setChestAuto but reads the inventory auto-sort setting, and uses its own message
    // keys and slot 15.
    boolean state = plugin.data().invAutoSort(p);
    String stateText = plugin.msg().get(state ? "gui.state.enabled" : "gui.state.disabled");
    Map<String,String> ph = new HashMap<>();
    ph.put("%state%", stateText);

    ItemStack it = new ItemStack(mat);
    ItemMeta meta = it.getItemMeta();
    meta.setDisplayName(Text.c(plugin.msg().get("gui.sort.items.inv_auto.name")));
    List<String> lore = plugin.msg().getList("gui.sort.items.inv_auto.lore", ph);
    if (!lore.isEmpty()) meta.setLore(lore);
    it.setItemMeta(meta);

    if (slot < inv.getSize()) inv.setItem(slot, it);
  }
}
