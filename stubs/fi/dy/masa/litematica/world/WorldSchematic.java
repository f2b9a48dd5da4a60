// Stand-in for Litematica's schematic world: a level holding the placed schematics' blocks.
package fi.dy.masa.litematica.world;

import net.minecraft.world.level.Level;

public class WorldSchematic extends Level {
}
