package org.bukkit;

import java.util.Locale;

/**
 * Stand-in for Paper's Material: the materials that the plug-in, its settings and its bundled
 * category files name, and a few others to sort with. Each knows whether it is a block and its
 * stack size.
 */
public enum Material {
    /**
     * Only these constants exist, so matchMaterial gives null for any other name, even one that
     * Paper knows.
     */
    AIR(64, true),
    // Blocks
    STONE(64, true), COBBLESTONE(64, true), DIRT(64, true), GRASS_BLOCK(64, true), SAND(64, true),
    GRAVEL(64, true), GLASS(64, true), BRICKS(64, true), TNT(64, true),
    OAK_LOG(64, true), SPRUCE_LOG(64, true), BIRCH_LOG(64, true),
    OAK_PLANKS(64, true), SPRUCE_PLANKS(64, true), BIRCH_PLANKS(64, true),
    OAK_SAPLING(64, true), SPRUCE_SAPLING(64, true), BIRCH_SAPLING(64, true),
    WHITE_WOOL(64, true), RED_WOOL(64, true), BLUE_WOOL(64, true), LIGHT_BLUE_WOOL(64, true), LIGHT_GRAY_WOOL(64, true),
    WHITE_CONCRETE(64, true), LIME_CONCRETE(64, true), RED_CONCRETE(64, true),
    GRAY_STAINED_GLASS_PANE(64, true), BLACK_STAINED_GLASS_PANE(64, true),
    COAL_ORE(64, true), IRON_ORE(64, true), DEEPSLATE_IRON_ORE(64, true), GOLD_ORE(64, true), COPPER_ORE(64, true),
    DIAMOND_ORE(64, true), EMERALD_ORE(64, true), LAPIS_ORE(64, true), REDSTONE_ORE(64, true), NETHER_QUARTZ_ORE(64, true),
    CHEST(64, true), BARREL(64, true), ENDER_CHEST(64, true), SHULKER_BOX(1, true), WHITE_SHULKER_BOX(1, true),
    FURNACE(64, true), CRAFTING_TABLE(64, true), TORCH(64, true),
    REDSTONE_TORCH(64, true), REDSTONE_BLOCK(64, true), REPEATER(64, true), COMPARATOR(64, true), PISTON(64, true),
    STICKY_PISTON(64, true), LEVER(64, true), HOPPER(64, true), OBSERVER(64, true), TRIPWIRE_HOOK(64, true),
    // Items
    STICK, COAL, CHARCOAL, DIAMOND, EMERALD, IRON_INGOT, GOLD_INGOT, COPPER_INGOT, NETHERITE_INGOT,
    RAW_IRON, RAW_GOLD, LAPIS_LAZULI, QUARTZ, REDSTONE, ARROW, FEATHER, STRING, LEATHER, BONE, FLINT,
    GUNPOWDER, PAPER, BOOK, SLIME_BALL, EGG(16), ENDER_PEARL(16), SNOWBALL(16), BUCKET(16), WATER_BUCKET(1), POTION(1),
    APPLE, BREAD, BEEF, COOKED_BEEF, PORKCHOP, COOKED_PORKCHOP, CARROT, POTATO, BAKED_POTATO, GOLDEN_APPLE,
    COOKIE, WHEAT, WHEAT_SEEDS,
    // Tools, weapons and armour
    WOODEN_PICKAXE(1), STONE_PICKAXE(1), IRON_PICKAXE(1), GOLDEN_PICKAXE(1), DIAMOND_PICKAXE(1), NETHERITE_PICKAXE(1),
    WOODEN_AXE(1), STONE_AXE(1), IRON_AXE(1), DIAMOND_AXE(1), WOODEN_SHOVEL(1), IRON_SHOVEL(1), DIAMOND_SHOVEL(1),
    IRON_HOE(1), DIAMOND_HOE(1), SHEARS(1), FLINT_AND_STEEL(1), FISHING_ROD(1),
    WOODEN_SWORD(1), STONE_SWORD(1), IRON_SWORD(1), GOLDEN_SWORD(1), DIAMOND_SWORD(1), NETHERITE_SWORD(1),
    BOW(1), CROSSBOW(1), SHIELD(1), TRIDENT(1),
    LEATHER_HELMET(1), LEATHER_CHESTPLATE(1), LEATHER_LEGGINGS(1), LEATHER_BOOTS(1),
    IRON_HELMET(1), IRON_CHESTPLATE(1), IRON_LEGGINGS(1), IRON_BOOTS(1),
    DIAMOND_HELMET(1), DIAMOND_CHESTPLATE(1), DIAMOND_LEGGINGS(1), DIAMOND_BOOTS(1);

    private final int maxStackSize;
    private final boolean block;

    Material() {
        this(64, false);
    }

    Material(int maxStackSize) {
        this(maxStackSize, false);
    }

    Material(int maxStackSize, boolean block) {
        this.maxStackSize = maxStackSize;
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** Finds a material by name, with or without the minecraft: namespace, in any case; null if unknown. */
    public static Material matchMaterial(String name) {
        // A null name gives null in this stub, while Bukkit's matchMaterial throws
        // IllegalArgumentException.
        if (name == null) return null;
        String key = name.trim().toUpperCase(Locale.ROOT).replace(' ', '_');
        if (key.startsWith("MINECRAFT:")) key = key.substring("MINECRAFT:".length());
        try {
            return valueOf(key);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
