package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Stand-in for Paper's ItemMeta: display name, lore and custom model data. */
public class ItemMeta implements Cloneable {

    private String displayName;
    private List<String> lore;
    private Integer customModelData;

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    /**
     * When unset, unboxing the null throws NullPointerException, where Paper throws
     * IllegalStateException.
     */
    public int getCustomModelData() {
        return customModelData;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.setLore(lore);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.equals(displayName, ((ItemMeta) o).displayName)
                && Objects.equals(lore, ((ItemMeta) o).lore) && Objects.equals(customModelData, ((ItemMeta) o).customModelData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, customModelData);
    }
}
