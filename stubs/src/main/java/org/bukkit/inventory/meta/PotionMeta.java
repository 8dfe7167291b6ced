package org.bukkit.inventory.meta;

import org.bukkit.Color;

/** Stand-in for Paper's PotionMeta: a potion with no custom colour set. */
public class PotionMeta extends ItemMeta {

    public Color getColor() {
        // This is always null, since there is no setColor here, unlike Bukkit.
        return null;
    }
}
