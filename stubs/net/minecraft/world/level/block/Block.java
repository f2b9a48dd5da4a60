// Stand-in for Minecraft's block, one per plain id such as white_wool. Each block but air has a
// block item that stacks to 64.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private static final Map<String, Block> BLOCKS = new HashMap<>();

    private final Item item;
    private final BlockState defaultState = new BlockState(this);

    private Block(String id) {
        this.item = id.equals("air") ? Items.AIR : new Item(id, 64);
    }

    public static Block byId(String id) {
        return BLOCKS.computeIfAbsent(id, Block::new);
    }

    public Item asItem() {
        return item;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
