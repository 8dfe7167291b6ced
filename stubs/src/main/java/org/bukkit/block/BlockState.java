package org.bukkit.block;

/** Stand-in for Paper's BlockState: the state of one block. */
public class BlockState {

    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
