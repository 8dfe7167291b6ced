/*
 * Turns clicks in open inventory views into sort and transfer actions. onInventoryClick sorts each
 * click into one of four places: outside the window, the top inventory, the player's hotbar or the
 * player's main inventory. It then tries the hotkeys in a fixed order: outside clicks, a double
 * click on an empty hotbar slot, a middle click, and then shift-left, double-click and shift-right
 * on empty slots. Each action needs its global config toggle and the player's own toggle, and
 * cancels the event before acting. Two maps keyed by player UUID hold the last relevant click, and
 * the code detects double clicks within 250 ms; entries are overwritten on each click and never
 * removed in this class.
 */
package nl.belmerel.chestsort.listener;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import nl.belmerel.chestsort.ChestSortPlugin;
import nl.belmerel.chestsort.gui.GuiHolder;
import nl.belmerel.chestsort.sort.Hotkey;
import nl.belmerel.chestsort.sort.SortEngine;
import nl.belmerel.chestsort.util.InventoryUtil;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class HotkeyListener implements Listener {

  private final ChestSortPlugin plugin;

  /**
   * Last click outside the window per player; only time and type are compared.
   */
  private static class ClickStamp {
    final long timeMs;
    final ClickType type;
    ClickStamp(long timeMs, ClickType type) { this.timeMs = timeMs; this.type = type; }
  }

  /**
   * Also keeps the hotbar index, so a double click counts only when both clicks hit the same
   * hotbar slot.
   */
  private static class SlotClickStamp {
    final long timeMs;
    final ClickType type;
    final int slot;
    SlotClickStamp(long timeMs, ClickType type, int slot) { this.timeMs = timeMs; this.type = type; this.slot = slot; }
  }

  private final Map<UUID, ClickStamp> outsideClicks = new ConcurrentHashMap<>();
  private final Map<UUID, SlotClickStamp> hotbarClicks = new ConcurrentHashMap<>();

  public HotkeyListener(ChestSortPlugin plugin) {
    this.plugin = plugin;
  }

  @EventHandler(ignoreCancelled = true)
  public void onInventoryClick(InventoryClickEvent e) {
    if (!(e.getWhoClicked() instanceof Player p)) return;
    if (plugin.isWorldDisabled(p.getWorld())) return;

    // if our GUI is open, ignore
    if (e.getView().getTopInventory().getHolder() instanceof GuiHolder) return;

    Inventory top = e.getView().getTopInventory();
    Inventory bottom = e.getView().getBottomInventory();

    // Only block containers enable the outside-click transfers, while ender chests are added to
    // the set the sort hotkeys may sort.
    boolean topIsStorageContainer = InventoryUtil.isBlockContainer(top);
    boolean topIsHotkeySortable = topIsStorageContainer || (top.getType() == InventoryType.ENDER_CHEST);
    boolean playerInvHotkeysAllowed = !plugin.usePerms() || p.hasPermission("chestsort.use.inventory");

    int topSize = top.getSize();
    int raw = e.getRawSlot();

    // Raw slots below the top inventory's size belong to the top inventory, and a negative raw
    // slot (a click outside the window) makes this false.
    boolean clickedInTop = raw >= 0 && raw < topSize;
    InventoryType.SlotType slotType = e.getSlotType();
    // The QUICKBAR and CONTAINER slot types also make this true. The branches below test
    // clickedInTop first, so a click in the top inventory still takes the top path.
    boolean clickedInBottom = (e.getClickedInventory() != null && e.getClickedInventory().equals(bottom))
        || slotType == InventoryType.SlotType.QUICKBAR
        || slotType == InventoryType.SlotType.CONTAINER;

    boolean bottomIsHotbar = clickedInBottom && (slotType == InventoryType.SlotType.QUICKBAR);
    boolean bottomIsMain = clickedInBottom && (slotType == InventoryType.SlotType.CONTAINER);

    // --- Outside hotkeys (outside the container GUI), only with a container open ---
    if (e.getClickedInventory() == null && topIsStorageContainer) {
      boolean ignoreHotbar = plugin.getConfig().getBoolean("sorting.ignore-hotbar-on-transfer", true);

      ClickType click = e.getClick();
      // Any other click type outside the window returns here, so none of the later hotkeys run for
      // it.
      if (click != ClickType.LEFT && click != ClickType.RIGHT) return;

      // The stamp is recorded before the toggles are checked, and each branch runs on its own
      // click. A double left click therefore first runs the single-left transfer on click one,
      // then the whole-inventory move on click two. For example, left at 0 ms and left at 200 ms
      // gives a double, but a right click at 100 ms between them breaks it because the type
      // differs.
      boolean dbl = isDoubleOutsideClick(p.getUniqueId(), click);

      if (click == ClickType.LEFT) {
        if (dbl) {
          if (!globalHotkeyEnabled("double-left-outside")) return;
          if (!playerHotkeyEnabled(p, Hotkey.DOUBLE_LEFT_OUTSIDE)) return;
          if (!canUseTopContainer(p, top)) return;

          e.setCancelled(true);

          // move the whole player inventory into the container
          SortEngine.moveAllFromPlayer(p.getInventory(), top, ignoreHotbar);
          p.updateInventory();
        } else {
          if (!globalHotkeyEnabled("left-click-outside")) return;
          if (!playerHotkeyEnabled(p, Hotkey.LEFT_CLICK_OUTSIDE)) return;
          if (!canUseTopContainer(p, top)) return;

          e.setCancelled(true);

          SortEngine.moveMatching(p.getInventory(), top, ignoreHotbar, true);
          p.updateInventory();
        }
      } else {
        // RIGHT click outside
        if (dbl) {
          if (!globalHotkeyEnabled("double-right-outside")) return;
          if (!playerHotkeyEnabled(p, Hotkey.DOUBLE_RIGHT_OUTSIDE)) return;
          if (!canUseTopContainer(p, top)) return;

          e.setCancelled(true);

          // move the whole container into the player inventory
          SortEngine.moveAllFromContainer(top, p.getInventory());
          p.updateInventory();
        } else {
          if (!globalHotkeyEnabled("right-click-outside")) return;
          if (!playerHotkeyEnabled(p, Hotkey.RIGHT_CLICK_OUTSIDE)) return;
          if (!canUseTopContainer(p, top)) return;

          e.setCancelled(true);

          // move only items matching existing stacks (container -> player)
          SortEngine.moveMatchingFromContainer(top, p.getInventory(), true);
          p.updateInventory();
        }
      }

      return;
    }

    // --- Empty-slot hotkeys ---
    boolean emptySlot = (e.getCurrentItem() == null) || InventoryUtil.isAir(e.getCurrentItem().getType());

    // Double click on the same empty hotbar slot sorts the hotbar
    if (emptySlot && playerInvHotkeysAllowed && bottomIsHotbar && isCursorEmpty(e)) {
      ClickType click = e.getClick();
      if (click == ClickType.LEFT || click == ClickType.RIGHT) {
        int hotbarIndex = resolveHotbarIndex(e, topSize);
        if (hotbarIndex >= 0 && hotbarIndex <= 8) {
          // The hotbar stamp is updated only when all the conditions above hold, so clicks
          // elsewhere don't reset or set it.
          boolean dbl = isDoubleHotbarClick(p.getUniqueId(), hotbarIndex, click);
          if (dbl) {
            if (!globalHotkeyEnabled("double-click-empty")) return;
            if (!playerHotkeyEnabled(p, Hotkey.DOUBLE_CLICK_EMPTY)) return;

            e.setCancelled(true);
            SortEngine.sortHotbar(p.getInventory());
            p.updateInventory();
            return;
          }
        }
      }
    }

    // Middle-click sorts, also on filled slots
    if (e.getClick() == ClickType.MIDDLE) {
      if (!globalHotkeyEnabled("middle-click")) return;
      if (!playerHotkeyEnabled(p, Hotkey.MIDDLE_CLICK)) return;

      // The event is cancelled even when nothing gets sorted, for example when the top inventory
      // is not sortable or the player lacks permission.
      e.setCancelled(true);

      // updateInventory is sent only after a player-inventory sort, not after sorting the top
      // container.
      if (clickedInTop) {
        if (topIsHotkeySortable && canUseTopContainer(p, top)) {
          SortEngine.sort(top);
        }
      } else if (playerInvHotkeysAllowed && clickedInBottom) {
        if (bottomIsHotbar) {
          SortEngine.sortHotbar(p.getInventory());
        } else if (bottomIsMain) {
          SortEngine.sortPlayerInventory(p.getInventory());
        }
        p.updateInventory();
      }

      return;
    }

    // below are only for empty slots
    if (!emptySlot) return;

    if (e.getClick() == ClickType.SHIFT_LEFT) {
      if (!globalHotkeyEnabled("shift-left-empty")) return;
      if (!playerHotkeyEnabled(p, Hotkey.SHIFT_LEFT_EMPTY)) return;

      e.setCancelled(true);

      if (clickedInTop) {
        if (topIsHotkeySortable && canUseTopContainer(p, top)) {
          SortEngine.sort(top);
        }
      } else if (playerInvHotkeysAllowed && clickedInBottom) {
        if (bottomIsHotbar) {
          SortEngine.sortHotbar(p.getInventory());
        } else if (bottomIsMain) {
          SortEngine.sortPlayerInventory(p.getInventory());
        }
        p.updateInventory();
      }

      return;
    }

    // Unlike the other branches, a missing inventory permission here returns early, but the event
    // has already been cancelled.
    if (e.getClick() == ClickType.DOUBLE_CLICK) {
      if (!globalHotkeyEnabled("double-click-empty")) return;
      if (!playerHotkeyEnabled(p, Hotkey.DOUBLE_CLICK_EMPTY)) return;

      e.setCancelled(true);

      if (clickedInTop) {
        // sort top container
        if (topIsHotkeySortable && canUseTopContainer(p, top)) {
          SortEngine.sort(top);
        }
      } else if (clickedInBottom) {
        // sort player inventory
        if (!playerInvHotkeysAllowed) return;
        if (bottomIsHotbar) {
          SortEngine.sortHotbar(p.getInventory());
        } else if (bottomIsMain) {
          SortEngine.sortPlayerInventory(p.getInventory());
        }
        p.updateInventory();
      }

      return;
    }

    if (e.getClick() == ClickType.SHIFT_RIGHT) {
      if (!globalHotkeyEnabled("shift-right-empty")) return;
      if (!playerHotkeyEnabled(p, Hotkey.SHIFT_RIGHT_EMPTY)) return;

      e.setCancelled(true);

      if (clickedInTop) {
        if (topIsHotkeySortable && canUseTopContainer(p, top)) {
          SortEngine.sort(top);
        }
      } else if (playerInvHotkeysAllowed && clickedInBottom) {
        if (bottomIsHotbar) {
          SortEngine.sortHotbar(p.getInventory());
        } else if (bottomIsMain) {
          SortEngine.sortPlayerInventory(p.getInventory());
        }
        p.updateInventory();
      }
    }
  }

  /**
   * Maps a click to a hotbar index from 0 to 8, or -1. In a chest view with topSize 27 and getSlot
   * outside both ranges, raw slot 58 gives 58 - (27 + 27) = 4. As a last resort, slot 40 gives 40
   * % 9 = 4.
   */
  private int resolveHotbarIndex(InventoryClickEvent e, int topSize) {
    int s = e.getSlot();

    // most cases: slot 0..8 are the hotbar (especially in player inventory view)
    if (s >= 0 && s <= 8) return s;

    // the hotbar may also appear as slots 27..35 in the clicked inventory
    if (s >= 27 && s <= 35) return s - 27;

    // bottom raw slots are offset by (topSize + 27) -> hotbar occupies the last 9 slots
    int raw = e.getRawSlot();
    int idx = raw - (topSize + 27);
    if (idx >= 0 && idx <= 8) return idx;

    // fallback: mod-9
    if (s >= 0) return s % 9;
    return -1;
  }

  /**
   * Same lookup as in ContainerInteractListener: a missing key counts as enabled.
   */
  private boolean globalHotkeyEnabled(String key) {
    return plugin.getConfig().getBoolean("hotkeys." + key, true);
  }

  private boolean playerHotkeyEnabled(Player p, Hotkey key) {
    boolean def = plugin.getConfig().getBoolean("hotkeys.enabled-by-default", true);
    return plugin.data().hotkeyEnabled(p, key, def);
  }

  /**
   * Checks the permission first, then the block behind the inventory, its world and protection.
   * Inventories with no backing block pass with only the permission check.
   */
  private boolean canUseTopContainer(Player p, Inventory top) {
    if (plugin.usePerms() && !p.hasPermission("chestsort.use")) return false;
    Block b = InventoryUtil.getContainerBlock(top);
    if (b == null) return true; // no block behind the inventory: allow
    if (plugin.isWorldDisabled(b.getWorld())) return false;
    return plugin.protection().canUseContainer(p, b);
  }

  /**
   * The stamp is replaced before the comparison, so each click becomes the reference for the next
   * one. Clicks at 0, 200 and 400 ms therefore report a double on both the second and third click,
   * and a 250 ms gap still counts.
   */
  private boolean isDoubleOutsideClick(UUID uuid, ClickType type) {
    long now = System.currentTimeMillis();
    ClickStamp prev = outsideClicks.get(uuid);
    outsideClicks.put(uuid, new ClickStamp(now, type));
    if (prev == null) return false;
    if (prev.type != type) return false;
    return (now - prev.timeMs) <= 250L;
  }

  /**
   * Left on hotbar slot 3 and then left on slot 4 within 100 ms is not a double, but it does make
   * slot 4 the new reference.
   */
  private boolean isDoubleHotbarClick(UUID uuid, int hotbarSlot, ClickType type) {
    long now = System.currentTimeMillis();
    SlotClickStamp prev = hotbarClicks.get(uuid);
    hotbarClicks.put(uuid, new SlotClickStamp(now, type, hotbarSlot));

    if (prev == null) return false;
    if (prev.type != type) return false;
    if (prev.slot != hotbarSlot) return false;
    return (now - prev.timeMs) <= 250L;
  }

  private boolean isCursorEmpty(InventoryClickEvent e) {
    ItemStack cur = e.getCursor();
    return cur == null || cur.getType() == Material.AIR;
  }
}
