package org.bukkit;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for Paper's Tag: a named set of materials. A few vanilla tags stand here as public
 * static fields, as in Paper, where code finds them by reflection.
 */
public interface Tag<T> {

    Tag<Material> LOGS = of(Material.OAK_LOG, Material.SPRUCE_LOG, Material.BIRCH_LOG);
    Tag<Material> PLANKS = of(Material.OAK_PLANKS, Material.SPRUCE_PLANKS, Material.BIRCH_PLANKS);
    Tag<Material> SAPLINGS = of(Material.OAK_SAPLING, Material.SPRUCE_SAPLING, Material.BIRCH_SAPLING);
    Tag<Material> WOOL = of(Material.WHITE_WOOL, Material.RED_WOOL, Material.BLUE_WOOL,
            Material.LIGHT_BLUE_WOOL, Material.LIGHT_GRAY_WOOL);

    /**
     * Only isTagged exists here; Paper's tags also give their values and key.
     */
    boolean isTagged(T item);

    private static Tag<Material> of(Material first, Material... rest) {
        Set<Material> values = EnumSet.of(first, rest);
        return values::contains;
    }
}
