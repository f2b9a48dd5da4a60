// Stand-in for Minecraft's item constants.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item("air", 64);

    private Items() {
    }
}
