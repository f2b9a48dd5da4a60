// Stand-in for Minecraft's block position.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos immutable() {
        return this;
    }

    /**
     * Prints 1,2,3 where Minecraft prints BlockPos{x=1, y=2, z=3}.
     */
    @Override
    public String toString() {
        return x + "," + y + "," + z;
    }
}
