package com.sk89q.worldedit.util;

import org.bukkit.block.Block;

/** Stand-in for WorldEdit's Location: the block it lies in. */
public class Location {

    private final Block block;

    public Location(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
