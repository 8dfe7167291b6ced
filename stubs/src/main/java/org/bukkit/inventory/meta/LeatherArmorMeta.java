package org.bukkit.inventory.meta;

import org.bukkit.Color;

/** Stand-in for Paper's LeatherArmorMeta: leather armour keeps its default dye colour. */
public class LeatherArmorMeta extends ItemMeta {

    private static final Color DEFAULT_LEATHER_COLOR = Color.fromRGB(160, 101, 64);

    public Color getColor() {
        // This is always the default colour, since there is no setColor here, unlike Bukkit.
        return DEFAULT_LEATHER_COLOR;
    }
}
