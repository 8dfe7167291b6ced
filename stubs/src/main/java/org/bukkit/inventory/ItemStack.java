package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;

/** Stand-in for Paper's ItemStack: a material, an amount and a meta (name, lore, model data). */
public class ItemStack implements Cloneable {

    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = Objects.requireNonNull(type, "type");
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    /** A copy of the meta, of the kind that the material has; null for AIR. */
    public ItemMeta getItemMeta() {
        if (type.isAir()) return null;
        if (meta != null) return meta.clone();
        // Only LEATHER_ materials and POTION get a special meta class here; Paper has meta classes
        // for many more materials.
        if (type.name().startsWith("LEATHER_")) return new LeatherArmorMeta();
        return type == Material.POTION ? new PotionMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        // Always true in this stub; Paper returns false when the meta cannot apply to the
        // material.
        return true;
    }

    /** Same material and meta; the amount may differ. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && Objects.equals(getItemMeta(), other.getItemMeta());
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack other && amount == other.amount && isSimilar(other);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, getItemMeta());
    }

    @Override
    public String toString() {
        return type + " x" + amount;
    }
}
