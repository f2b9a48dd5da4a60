/*
 * Unit tests of PlacementPlanner.plan, which compares a schematic level with the client world over
 * an area measured from a north-west corner and returns batches of the blocks still to place. Each
 * batch holds its blocks in placing order with a travel direction, its material counts, its
 * occupied slots and the position where the next batch starts. Every test builds a fresh schematic
 * and world, and cells writes a batch as x,z offsets from the corner with E or W for the
 * direction.
 */
package dev.landeto.planner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class PlacementPlannerTest {
    private static final BlockPos NORTH_WEST = new BlockPos(10, 64, 20);
    private final Level schematic = new Level();
    private final ClientLevel world = new ClientLevel();

    private void fill(Level level, int width, int depth, String block) {
        for (int x = 0; x < width; x++) {
            for (int z = 0; z < depth; z++) {
                level.setBlock(NORTH_WEST.offset(x, 0, z), Block.byId(block).defaultBlockState());
            }
        }
    }

    private static List<String> cells(PlacementPlanner.Batch batch) {
        return batch.blocks().stream().map(block -> {
            BlockPos at = block.position();
            // Subtracting the corner (10, 20) turns the positions into offsets that match the
            // expected strings.
            return (at.getX() - 10) + "," + (at.getZ() - 20) + (block.eastbound() ? "E" : "W");
        }).toList();
    }

    @Test
    void plansSerpentineBandsWithAShorterLastBand() {
        fill(schematic, 3, 3, "white_wool");
        List<PlacementPlanner.Batch> batches =
            PlacementPlanner.plan(schematic, world, NORTH_WEST, 3, 3, new PlacementPlanner.Settings(2, 27));
        assertEquals(1, batches.size());
        // Two rows per leg: the first band covers z 0 and 1 going east, visiting both rows at each
        // x. The last band has only row z 2 left, walked west from x 2 back to 0.
        assertEquals(List.of("0,0E", "0,1E", "1,0E", "1,1E", "2,0E", "2,1E", "2,2W", "1,2W", "0,2W"),
            cells(batches.getFirst()));
        assertEquals(List.of(new PlacementPlanner.MaterialCount(Block.byId("white_wool").asItem(), 9)),
            batches.getFirst().materials());
    }

    @Test
    void splitsWhenTheNextBlockWouldOpenOneSlotTooMany() {
        fill(schematic, 66, 1, "white_wool");
        schematic.setBlock(NORTH_WEST.offset(65, 0, 0), Block.byId("black_wool").defaultBlockState());
        List<PlacementPlanner.Batch> batches =
            PlacementPlanner.plan(schematic, world, NORTH_WEST, 66, 1, new PlacementPlanner.Settings(1, 1));
        assertEquals(List.of(64, 1, 1), batches.stream().map(batch -> batch.blocks().size()).toList());
        assertEquals(List.of(1, 1, 1), batches.stream().map(PlacementPlanner.Batch::occupiedSlots).toList());
        // nextPosition is the first block of the following batch, and the last batch has none.
        assertEquals(NORTH_WEST.offset(64, 0, 0), batches.getFirst().nextPosition());
        assertEquals(NORTH_WEST.offset(65, 0, 0), batches.get(1).nextPosition());
        assertNull(batches.getLast().nextPosition());
    }

    @Test
    void skipsAirAndBlocksAlreadyPlaced() {
        // Air in the schematic at x 0 is skipped, and the matching white at x 1 is already placed.
        // The black block at x 2 differs from the schematic's white, so it is still planned.
        fill(schematic, 3, 1, "white_wool");
        schematic.setBlock(NORTH_WEST, Block.byId("air").defaultBlockState());
        world.setBlock(NORTH_WEST.offset(1, 0, 0), Block.byId("white_wool").defaultBlockState());
        world.setBlock(NORTH_WEST.offset(2, 0, 0), Block.byId("black_wool").defaultBlockState());
        List<PlacementPlanner.Batch> batches =
            PlacementPlanner.plan(schematic, world, NORTH_WEST, 3, 1, new PlacementPlanner.Settings(1, 27));
        assertEquals(List.of("2,0E"), cells(batches.getFirst()));
        // Planning a level against itself finds nothing to place and returns an empty list, not an
        // empty batch.
        assertEquals(List.of(),
            PlacementPlanner.plan(world, world, NORTH_WEST, 3, 1, new PlacementPlanner.Settings(1, 27)));
    }

    @Test
    void refusesInvalidSettingsAndDimensions() {
        assertThrows(IllegalArgumentException.class, () -> new PlacementPlanner.Settings(0, 27));
        assertThrows(IllegalArgumentException.class, () -> new PlacementPlanner.Settings(2, 37));
        assertThrows(IllegalArgumentException.class,
            () -> PlacementPlanner.plan(schematic, world, NORTH_WEST, 0, 1, new PlacementPlanner.Settings(2, 27)));
    }
}
