// Stand-in for Minecraft's block state: a block, with no properties.
package net.minecraft.world.level.block.state;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        return block.asItem() == Items.AIR;
    }
}
