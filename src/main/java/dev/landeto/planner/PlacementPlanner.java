/*
 * Compares a schematic level with the actual level over a width-by-depth rectangle at one height,
 * and plans placements where the schematic has a non-air block that differs from the world and has
 * an item form. Z-rows are grouped into bands of rowsPerLeg rows, and the x sweep direction
 * alternates from band to band. Planned blocks pile into a batch until the next item would need
 * more inventory slots than allowed. The batch is then closed and a new one starts.
 */
package dev.landeto.planner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Builds slot-feasible bottom-layer serpentine batches from a schematic/world comparison. */
public final class PlacementPlanner {
    private PlacementPlanner() {}

    /**
     * The compact constructor rejects rowsPerLeg below 1 and inventorySlots outside 1 to 36.
     */
    public record Settings(int rowsPerLeg, int inventorySlots) {
        public Settings {
            if (rowsPerLeg < 1) throw new IllegalArgumentException("rowsPerLeg must be positive");
            if (inventorySlots < 1 || inventorySlots > 36) {
                throw new IllegalArgumentException("inventorySlots must be between 1 and 36");
            }
        }
    }

    public record PlannedBlock(BlockPos position, Block block, Item item, int rowIndex, boolean eastbound) {}

    public record MaterialCount(Item item, int count) {}

    public record Batch(
            int index, List<PlannedBlock> blocks, List<MaterialCount> materials, int occupiedSlots,
            BlockPos nextPosition) {}

    public static List<Batch> plan(Level schematicWorld, Level actualWorld, BlockPos northWest, int width, int depth, Settings settings) {
        if (width < 1 || depth < 1) throw new IllegalArgumentException("dimensions must be positive");
        List<Batch> result = new ArrayList<>();
        List<PlannedBlock> currentBlocks = new ArrayList<>();
        Map<Item, Integer> carried = new LinkedHashMap<>();
        int batchNumber = 1;
        int bandIndex = 0;
        for (int rowStart = 0; rowStart < depth; rowStart += settings.rowsPerLeg(), bandIndex++) {
            // With depth 5 and rowsPerLeg 2, the bands cover rows 0–1, 2–3 and 4. The last band is
            // clamped to depth and runs eastbound again, because its index 2 is even.
            int rowEnd = Math.min(depth, rowStart + settings.rowsPerLeg());
            boolean eastbound = (bandIndex & 1) == 0;
            for (int step = 0; step < width; step++) {
                int x = eastbound ? step : width - 1 - step;
                for (int z = rowStart; z < rowEnd; z++) {
                    BlockPos pos = northWest.offset(x, 0, z);
                    BlockState state = schematicWorld.getBlockState(pos);
                    // Only the block type is compared, so a world block with the right type but
                    // different state properties counts as done.
                    if (state.isAir() || actualWorld.getBlockState(pos).getBlock() == state.getBlock()) continue;
                    Item item = state.getBlock().asItem();
                    if (item == Items.AIR) continue;
                    // The check runs before the add, so no batch exceeds the slot limit. The
                    // position that would not fit becomes the closed batch's nextPosition. Because
                    // inventorySlots is at least 1, an empty carry always accepts one item, so no
                    // batch is empty.
                    if (wouldExceedSlots(carried, item, settings.inventorySlots())) {
                        result.add(finish(batchNumber++, currentBlocks, carried, pos));
                        currentBlocks = new ArrayList<>();
                        carried = new LinkedHashMap<>();
                    }
                    currentBlocks.add(new PlannedBlock(pos.immutable(), state.getBlock(), item, z, eastbound));
                    carried.merge(item, 1, Integer::sum);
                }
            }
        }
        // The final batch has a null nextPosition. If nothing needs placing, the list is empty.
        if (!currentBlocks.isEmpty()) result.add(finish(batchNumber, currentBlocks, carried, null));
        return List.copyOf(result);
    }

    private static boolean wouldExceedSlots(Map<Item, Integer> carried, Item item, int maxSlots) {
        int before = occupiedSlots(carried);
        int count = carried.getOrDefault(item, 0);
        int maxStack = item.getDefaultMaxStackSize();
        // A new slot is needed only when the current count is a multiple of the stack size,
        // including zero. With a stack size of 64, a count of 64 needs a new slot, but a count of
        // 10 does not.
        int after = before + (count % maxStack == 0 ? 1 : 0);
        return after > maxSlots;
    }

    private static int occupiedSlots(Map<Item, Integer> counts) {
        int slots = 0;
        for (var entry : counts.entrySet()) {
            int maxStack = entry.getKey().getDefaultMaxStackSize();
            // Ceiling division gives the slot count: 65 items with a stack size of 64 take 2
            // slots.
            slots += (entry.getValue() + maxStack - 1) / maxStack;
        }
        return slots;
    }

    private static Batch finish(int index, List<PlannedBlock> blocks, Map<Item, Integer> counts, BlockPos next) {
        // The LinkedHashMap keeps materials in the order each item first entered the batch.
        List<MaterialCount> materials = counts.entrySet().stream()
                .map(e -> new MaterialCount(e.getKey(), e.getValue()))
                .toList();
        return new Batch(index, List.copyOf(blocks), materials, occupiedSlots(counts), next);
    }
}
