package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** Stand-in for a Paper block: its world, position, type and state; a chest holds a 27-slot inventory. */
public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private BlockState state;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        this.state = type == Material.CHEST ? new Container(this) : null;
    }

    public BlockState getState() {
        // For a chest, this returns one shared Container each time, while Paper returns a fresh
        // snapshot on each call.
        return state != null ? state : new BlockState(this);
    }
}
