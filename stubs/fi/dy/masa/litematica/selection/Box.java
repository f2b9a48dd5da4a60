// Stand-in for Litematica's box between two corners.
package fi.dy.masa.litematica.selection;

import net.minecraft.core.BlockPos;

/**
 * Corners are fixed here, unlike Litematica's settable box.
 */
public class Box {
    private final BlockPos pos1;
    private final BlockPos pos2;

    public Box(BlockPos pos1, BlockPos pos2) {
        this.pos1 = pos1;
        this.pos2 = pos2;
    }

    public BlockPos getPos1() {
        return pos1;
    }

    public BlockPos getPos2() {
        return pos2;
    }
}
