package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

/** Stand-in for a Paper world: a name and the blocks that were placed or looked up in it. */
public class World {

    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The same block object for the same coordinates; an untouched block is AIR. */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z));
    }
}
