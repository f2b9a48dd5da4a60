// Stand-in for Minecraft's level: a map of the blocks that the host put, air elsewhere. Every chunk
// of a stand-in level counts as loaded.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Block.byId("air").defaultBlockState());
    }

    public boolean hasChunkAt(BlockPos pos) {
        return true;
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos.immutable(), state);
    }
}
