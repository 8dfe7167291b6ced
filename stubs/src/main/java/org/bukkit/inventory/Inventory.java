package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.event.inventory.InventoryType;

/** Stand-in for a Paper inventory: a fixed number of slots holding copies of the stacks put in. */
public class Inventory {

    private final InventoryType type;
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;

    public Inventory(InventoryType type, int size, InventoryHolder holder, String title) {
        this.type = type;
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryType getType() {
        return type;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    /** The stack in the slot itself, so changing it changes the inventory; null when empty. */
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = (item == null || item.getType().isAir()) ? null : item.clone();
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void setContents(ItemStack[] contents) {
        if (contents.length > items.length) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + items.length + " or less");
        }
        for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    /**
     * Fills similar stacks that are not full first, then empty slots, in slot order. Returns what did
     * not fit, by the index of the argument it came from.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            // A null stack throws NullPointerException here, where Bukkit rejects it with
            // IllegalArgumentException.
            ItemStack rest = stacks[i].clone();
            for (int pass = 0; pass < 2 && rest.getAmount() > 0; pass++) {
                for (int slot = 0; slot < items.length && rest.getAmount() > 0; slot++) {
                    ItemStack here = items[slot];
                    if (pass == 0 && (here == null || !here.isSimilar(rest))) continue;
                    if (pass == 1 && here != null) continue;
                    int has = here == null ? 0 : here.getAmount();
                    int move = Math.min(rest.getMaxStackSize() - has, rest.getAmount());
                    if (move <= 0) continue;
                    if (here == null) {
                        here = rest.clone();
                        here.setAmount(0);
                        items[slot] = here;
                    }
                    here.setAmount(has + move);
                    rest.setAmount(rest.getAmount() - move);
                }
            }
            if (rest.getAmount() > 0) leftover.put(i, rest);
        }
        return leftover;
    }
}
