/*
 * Builds a batch-by-batch placement plan for a one-block-thick Litematica schematic and shows it
 * on screen. refreshPlan measures the selected placement, or else the first enabled one, passes
 * its bounds to PlacementPlanner and stores the batches it returns. Every tenth tick, the current
 * batch is checked against the live world and the player's inventory, which rebuilds the shortage
 * rows, the header and the highlight boxes. The HUD and world render methods only read that state.
 * previousBatch and nextBatch move the index and force a refresh on the next tick, and the display
 * flag gates all three draw paths.
 */
package dev.landeto.hud;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderTarget;

import dev.landeto.config.PlanSettings;
import dev.landeto.planner.PlacementPlanner;

import fi.dy.masa.litematica.data.DataManager;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.schematic.placement.SubRegionPlacement;
import fi.dy.masa.litematica.selection.Box;
import fi.dy.masa.litematica.world.SchematicWorldHandler;
import fi.dy.masa.litematica.world.WorldSchematic;
import fi.dy.masa.malilib.interfaces.IRenderer;
import fi.dy.masa.malilib.render.GuiContext;
import fi.dy.masa.malilib.render.RenderUtils;
import fi.dy.masa.malilib.util.data.Color4f;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4fc;
import org.joml.Vector4f;

public final class MapArtHudRenderer implements IRenderer
{
    /**
     * Caps the number of shortage rows drawn; any extra item types are summarised in one count
     * line, which adds 15 px to the panel height.
     */
    private static final int MAX_MATERIAL_LINES = 12;

    /**
     * One shortage line: the item and how many are still missing after subtracting what the player
     * carries.
     */
    private record MaterialRow(Item item, int count) {}
    /**
     * Inclusive corners of a highlighted box; as built by buildHighlightRegions, min holds the
     * smaller X and Z.
     */
    private record HighlightRegion(BlockPos min, BlockPos max) {}

    /**
     * Sorted shortage rows; when empty, the panel shows only the header.
     */
    private List<MaterialRow> materialRows = List.of();
    private String header = "Rキーで設計図から計画を作成・更新";
    /**
     * Boxes around the blocks of the current batch that are not yet placed; when empty, nothing is
     * drawn in the world.
     */
    private List<HighlightRegion> currentBatchHighlights = List.of();

    /**
     * Counts tick calls; the batch is re-evaluated each time the count reaches a multiple of 10.
     */
    private int tickCounter;

    private int currentBatchIndex;
    /**
     * Mirrors plannedBatches.size() after refreshPlan, and nextBatch clamps against it.
     */
    private int batchCount;
    private List<PlacementPlanner.Batch> plannedBatches = List.of();
    /**
     * Slot limit captured when the plan was built, so the header compares against the same limit
     * the planner used even if the setting changes later.
     */
    private int plannedInventorySlots = PlanSettings.inventorySlots();
    private boolean displayEnabled = true;

    /**
     * Sets the flag without saving it, unlike toggleDisplay.
     */
    public void setDisplayEnabled(boolean displayEnabled)
    {
        this.displayEnabled = displayEnabled;
    }

    public void toggleDisplay()
    {
        this.displayEnabled = !this.displayEnabled;
        // Saved so that the state holds after a restart.
        PlanSettings.setDisplayEnabled(this.displayEnabled);
    }

    public void previousBatch()
    {
        // The lower bound is clamped here; the upper bound is enforced by nextBatch and again by
        // updateCurrentBatch.
        this.currentBatchIndex = Math.max(0, this.currentBatchIndex - 1);
        // Makes the next tick refresh the batch immediately
        this.tickCounter = 9;
    }

    public void nextBatch()
    {
        // With no batches, the index stays where it is.
        if (this.batchCount > 0)
        {
            this.currentBatchIndex = Math.min(this.batchCount - 1, this.currentBatchIndex + 1);
        }

        // Set even when the index did not move, so every key press triggers a refresh on the next
        // tick.
        this.tickCounter = 9;
    }

    public void tick(Minecraft minecraft)
    {
        // Pre-increment: after refreshPlan resets the counter to 0, the tenth call refreshes;
        // after a batch key sets it to 9, the very next call does.
        if (++this.tickCounter % 10 != 0)
        {
            return;
        }

        this.updateCurrentBatch(minecraft);
    }

    /**
     * Rebuilds the plan from scratch; every failure goes through refreshFailed, which keeps any
     * plan already built.
     */
    public void refreshPlan(Minecraft minecraft)
    {
        WorldSchematic schematicWorld = SchematicWorldHandler.getSchematicWorld();

        if (minecraft.level == null || schematicWorld == null)
        {
            this.refreshFailed("設計図を読み込んでください");
            return;
        }

        SchematicPlacement placement = DataManager.getSchematicPlacementManager().getSelectedSchematicPlacement();

        // With nothing selected, the first enabled placement is used instead.
        if (placement == null)
        {
            placement = DataManager.getSchematicPlacementManager().getAllSchematicsPlacements().stream()
                    .filter(SchematicPlacement::isEnabled)
                    .findFirst()
                    .orElse(null);
        }

        // A selected placement that is disabled is rejected here rather than replaced by another
        // enabled one.
        if (placement == null || !placement.isEnabled())
        {
            this.refreshFailed("Litematicaで設計図を配置・選択してください");
            return;
        }

        List<Box> regionBoxes = new ArrayList<>(placement
                .getSubRegionBoxes(SubRegionPlacement.RequiredEnabled.ANY)
                .values());

        if (regionBoxes.isEmpty())
        {
            this.refreshFailed("配置に有効な設計図領域がありません");
            return;
        }

        // Sentinels: if min is still MAX_VALUE after the loop, no box had both corners set.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;

        for (Box box : regionBoxes)
        {
            BlockPos a = box.getPos1();
            BlockPos b = box.getPos2();

            // A box missing a corner is skipped rather than failing the whole refresh.
            if (a == null || b == null)
            {
                continue;
            }

            // A box's corners can come in either order, so each axis takes the min and max of
            // both.
            minX = Math.min(minX, Math.min(a.getX(), b.getX()));
            maxX = Math.max(maxX, Math.max(a.getX(), b.getX()));
            minY = Math.min(minY, Math.min(a.getY(), b.getY()));
            maxY = Math.max(maxY, Math.max(a.getY(), b.getY()));
            minZ = Math.min(minZ, Math.min(a.getZ(), b.getZ()));
            maxZ = Math.max(maxZ, Math.max(a.getZ(), b.getZ()));
        }

        if (minX == Integer.MAX_VALUE)
        {
            this.refreshFailed("設計図領域の範囲を取得できません");
            return;
        }

        // Bounds are inclusive, hence the +1: corners at X 10 and 137 give a width of 128.
        int width = maxX - minX + 1;
        int height = maxY - minY + 1;
        int depth = maxZ - minZ + 1;

        // Thickness is measured across all sub-regions together, so two flat regions at different
        // Y values also fail here.
        if (height != 1)
        {
            this.refreshFailed("厚さ1ブロックの設計図が必要です（現在 " + width + "×" + height + "×" + depth + "）");
            return;
        }

        // The planner receives the corner with the smallest X and Z plus the width and depth, not
        // the raw boxes.
        BlockPos northWest = new BlockPos(minX, minY, minZ);
        // Read before planning so the header later shows the same limit the planner was given.
        this.plannedInventorySlots = PlanSettings.inventorySlots();
        this.plannedBatches = PlacementPlanner.plan(
                schematicWorld,
                minecraft.level,
                northWest,
                width,
                depth,
                new PlacementPlanner.Settings(
                        PlanSettings.rowsPerLeg(),
                        this.plannedInventorySlots));
        // A new plan always starts at its first batch.
        this.currentBatchIndex = 0;
        this.batchCount = this.plannedBatches.size();

        if (this.plannedBatches.isEmpty())
        {
            this.currentBatchHighlights = List.of();
            this.materialRows = List.of();
            this.header = "設置が必要なブロックはありません";
        }
        else
        {
            // Evaluates the first batch at once so the panel does not wait up to 10 ticks.
            this.updateCurrentBatch(minecraft);
        }

        // Restarts the count, so the next automatic refresh comes 10 ticks from now.
        this.tickCounter = 0;
    }

    /**
     * The world HUD needs a loaded level; the inventory-screen variant below draws without that
     * check.
     */
    public void renderHud(GuiGraphicsExtractor graphics)
    {
        if (!this.displayEnabled || Minecraft.getInstance().level == null)
        {
            return;
        }

        this.renderPanelAtBottomRight(graphics);
    }

    public void renderInventoryScreen(GuiGraphicsExtractor graphics)
    {
        if (!this.displayEnabled)
        {
            return;
        }

        this.renderPanelAtBottomRight(graphics);
    }

    /**
     * Sizes the panel from the same row counts used for drawing, scales it by the HUD percentage
     * and anchors its scaled bottom-right corner 6 px from the screen edges. Returns the scaled
     * height.
     */
    private int renderPanelAtBottomRight(GuiGraphicsExtractor graphics)
    {
        // The header-only panel is drawn 210 px wide by renderPanel.
        int panelWidth = this.materialRows.isEmpty() ? 210 : 230;
        int shown = Math.min(this.materialRows.size(), MAX_MATERIAL_LINES);
        // Example: 5 rows give 23 + 5×18 = 113; 20 rows show 12 and give 23 + 216 + 15 = 254.
        int panelHeight = this.materialRows.isEmpty()
                ? 24
                : 23 + shown * 18 + (this.materialRows.size() > shown ? 15 : 0);
        // Example: 150 percent gives a scale of 1.5, so a 230 px wide panel takes 345 px of
        // screen.
        float scale = PlanSettings.hudScalePercent() / 100.0F;
        int x = graphics.guiWidth() - Math.round(panelWidth * scale) - 6;
        int y = graphics.guiHeight() - Math.round(panelHeight * scale) - 6;

        GuiContext context = GuiContext.fromGuiGraphics(graphics);
        context.pose().pushMatrix();
        // Translating before scaling keeps x and y in screen units, while everything drawn below
        // uses unscaled panel units from (0, 0).
        context.pose().translate(x, y);
        context.pose().scale(scale, scale);

        // The finally block pops the matrix on both returns, including the header-only one.
        try
        {
            if (this.materialRows.isEmpty())
            {
                renderPanel(context, 0, 0, List.of(this.header));
                // 24 matches the height renderPanel uses for a single line.
                return Math.round(24 * scale);
            }

            int rowHeight = 18;
            // Same formula as panelHeight above; the two must stay equal or the panel shifts off
            // its corner.
            int height = 23 + shown * rowHeight + (this.materialRows.size() > shown ? 15 : 0);

            context.fill(0, 0, panelWidth, height, 0xB0101010);
            context.fill(0, 0, panelWidth, 1, 0xFFE0B34F);
            context.drawString(context.fontRenderer(), this.header, 5, 5, 0xFFFFD66B);

            for (int i = 0; i < shown; ++i)
            {
                MaterialRow row = this.materialRows.get(i);
                // The first row starts at 22, below the header text drawn at y 5.
                int rowY = 22 + i * rowHeight;
                ItemStack icon = new ItemStack(row.item());

                context.renderItem(icon, 4, rowY);
                // Names are clipped to 126 px so they stay clear of the right-aligned count.
                context.drawString(context.fontRenderer(), fit(context, icon.getHoverName().getString(), 126), 24, rowY + 4, 0xFFE8E8E8);
                int stackSize = row.item().getDefaultMaxStackSize();
                // Example: 200 of a 64-stack item shows "200 (3st + 8)", 128 shows "128 (2st)",
                // and anything below one stack shows just the number.
                int fullStacks = row.count() / stackSize;
                int remainder = row.count() % stackSize;
                String count = row.count() >= stackSize
                    ? row.count() + " (" + fullStacks + "st" + (remainder == 0 ? "" : " + " + remainder) + ")"
                    : Integer.toString(row.count());
                context.drawString(
                        context.fontRenderer(),
                        count,
                        panelWidth - context.fontRenderer().width(count) - 6,
                        rowY + 4,
                    0xFFFFFFFF);
            }

            if (this.materialRows.size() > shown)
            {
                // Drawn 12 px above the bottom edge, inside the 15 px added to the height for it.
                context.drawString(
                        context.fontRenderer(),
                        "ほか " + (this.materialRows.size() - shown) + " 種類",
                        5,
                        height - 12,
                        0xFFB0B0B0);
            }

            return Math.round(height * scale);
        }
        finally
        {
            context.pose().popMatrix();
        }
    }

    @Override
    public void onRenderWorldLast(
            RenderTarget target,
            Matrix4fc positionMatrix,
            CameraRenderState cameraState,
            Frustum frustum,
            RenderBuffers renderBuffers,
            GpuBufferSlice fog,
            Vector4f fogColor,
            ProfilerFiller profiler)
    {
        // Draws each box's sides in translucent orange, then one outline around the bounding box
        // of all boxes.
        if (!this.displayEnabled || this.currentBatchHighlights.isEmpty() || Minecraft.getInstance().level == null)
        {
            return;
        }

        Color4f color = new Color4f(1.0F, 0.58F, 0.08F, 0.42F);
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;

        for (HighlightRegion region : this.currentBatchHighlights)
        {
            RenderUtils.renderAreaSides(region.min(), region.max(), color);
            minX = Math.min(minX, region.min().getX());
            minY = Math.min(minY, region.min().getY());
            minZ = Math.min(minZ, region.min().getZ());
            maxX = Math.max(maxX, region.max().getX());
            maxY = Math.max(maxY, region.max().getY());
            maxZ = Math.max(maxZ, region.max().getZ());
        }

        if (!this.currentBatchHighlights.isEmpty())
        {
            // The outline spans the bounding box of all runs, so it can enclose gaps between
            // separate boxes.
            RenderUtils.renderAreaOutline(new BlockPos(minX, minY, minZ), new BlockPos(maxX, maxY, maxZ), 2.0F, color, color, color);
        }
    }

    /**
     * Width is fixed at 210 px; the height grows 12 px per extra line, so one line gives 24 and
     * three give 48.
     */
    private static void renderPanel(GuiContext context, int x, int y, List<String> lines)
    {
        int width = 210;
        int height = 24 + Math.max(0, lines.size() - 1) * 12;

        context.fill(x, y, x + width, y + height, 0xB0101010);
        context.fill(x, y, x + width, y + 1, 0xFFE0B34F);
        int lineY = y + 5;

        for (String line : lines)
        {
            context.drawString(context.fontRenderer(), line, x + 5, lineY, 0xFFE8E8E8);
            lineY += 12;
        }
    }

    /**
     * Drops trailing characters one at a time until the text fits, adding no ellipsis; it can
     * return an empty string.
     */
    private static String fit(GuiContext context, String value, int maxWidth)
    {
        String result = value;

        while (!result.isEmpty() && context.fontRenderer().width(result) > maxWidth)
        {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    /**
     * Re-evaluates the current batch against the world, and rebuilds the highlights, header and
     * shortage rows from what is still unplaced.
     */
    private void updateCurrentBatch(Minecraft minecraft)
    {
        if (this.plannedBatches.isEmpty())
        {
            return;
        }

        // Keeps the index valid even if a new plan has fewer batches than the old index.
        this.currentBatchIndex = Math.clamp(this.currentBatchIndex, 0, this.plannedBatches.size() - 1);
        PlacementPlanner.Batch batch = this.plannedBatches.get(this.currentBatchIndex);

        // With no level, the previous rows and highlights stay as they were.
        if (minecraft.level == null)
        {
            return;
        }

        List<PlacementPlanner.PlannedBlock> remainingBlocks = new ArrayList<>();
        Map<Item, Integer> remainingCounts = new LinkedHashMap<>();

        for (PlacementPlanner.PlannedBlock block : batch.blocks())
        {
            // A block in an unloaded chunk counts as remaining. A placed block counts as done when
            // its block type matches, whatever its state properties.
            if (minecraft.level.hasChunkAt(block.position()) &&
                    minecraft.level.getBlockState(block.position()).getBlock() == block.block())
            {
                continue;
            }

            remainingBlocks.add(block);
            // LinkedHashMap keeps the order in which items are first seen, and merge adds one per
            // block.
            remainingCounts.merge(block.item(), 1, Integer::sum);
        }

        this.currentBatchHighlights = buildHighlightRegions(remainingBlocks);

        Map<Item, Integer> shortages = new LinkedHashMap<>();

        for (Map.Entry<Item, Integer> entry : remainingCounts.entrySet())
        {
            int available = countInInventory(minecraft, entry.getKey());
            int missing = Math.max(0, entry.getValue() - available);

            if (missing > 0)
            {
                shortages.put(entry.getKey(), missing);
            }
        }

        // Example slot count: 130 of a 64-stack item plus 10 of another gives 3 + 1 = 4. The two
        // cases below replace this header.
        this.header = "不足材料  |  バッチ " + batch.index() + " / " + this.plannedBatches.size() +
                "  |  枠 " + countMaterialSlots(remainingCounts) + "/" + this.plannedInventorySlots;

        // The completed check comes before the shortage check, so a finished batch never reports
        // missing materials.
        if (remainingBlocks.isEmpty())
        {
            this.materialRows = List.of();
            this.header = "バッチ " + batch.index() + " は完了しています";
            return;
        }

        if (shortages.isEmpty())
        {
            this.materialRows = List.of();
            this.header = "バッチ " + batch.index() + " の材料は揃っています";
            return;
        }

        List<MaterialRow> rows = new ArrayList<>();

        for (Map.Entry<Item, Integer> entry : shortages.entrySet())
        {
            rows.add(new MaterialRow(entry.getKey(), entry.getValue()));
        }

        // Largest shortage first; ties are broken by the item's string form, so the order stays
        // stable between refreshes.
        rows.sort(Comparator.comparingInt(MaterialRow::count).reversed().thenComparing(row -> row.item().toString()));
        this.materialRows = List.copyOf(rows);
    }

    /**
     * With a plan present, only the header reports the error and the old rows and highlights
     * remain; with no plan, they are cleared.
     */
    private void refreshFailed(String message)
    {
        if (this.plannedBatches.isEmpty())
        {
            this.currentBatchHighlights = List.of();
            this.materialRows = List.of();
            this.header = message + "（計画更新キーで再試行）";
        }
        else
        {
            this.header = "更新失敗: " + message + "（現在の計画を保持）";
        }
    }

    /**
     * Works in two passes. First, consecutive Z values in each X column become runs. Then runs
     * with the same Y and Z span in neighbouring X columns join into rectangles. Example: blocks
     * at X 0 and 1, each with Z 0 to 2, become one box from (0, y, 0) to (1, y, 2).
     */
    private static List<HighlightRegion> buildHighlightRegions(List<PlacementPlanner.PlannedBlock> blocks)
    {
        // TreeMap and TreeSet keep X and Z sorted, which the run detection relies on, and
        // duplicate positions collapse.
        Map<Integer, TreeSet<Integer>> columnPositions = new TreeMap<>();
        Map<Integer, Integer> columnY = new LinkedHashMap<>();
        List<HighlightRegion> regions = new ArrayList<>();

        for (PlacementPlanner.PlannedBlock block : blocks)
        {
            BlockPos pos = block.position();
            columnPositions.computeIfAbsent(pos.getX(), ignored -> new TreeSet<>()).add(pos.getZ());
            // One Y per column; the last block wins, which is enough because refreshPlan only
            // accepts flat plans.
            columnY.put(pos.getX(), pos.getY());
        }

        // Join consecutive Z positions of each X column into runs
        for (Map.Entry<Integer, TreeSet<Integer>> column : columnPositions.entrySet())
        {
            int x = column.getKey();
            int y = columnY.get(x);
            Integer start = null;
            Integer previous = null;

            for (int z : column.getValue())
            {
                // A gap closes the run: Z values 3, 4, 5 and 8 give runs 3–5 and 8.
                if (previous != null && z != previous + 1)
                {
                    regions.add(new HighlightRegion(new BlockPos(x, y, start), new BlockPos(x, y, previous)));
                    start = null;
                }

                if (start == null)
                {
                    start = z;
                }

                previous = z;
            }

            // Closes the run still open when the column ends.
            if (start != null)
            {
                regions.add(new HighlightRegion(new BlockPos(x, y, start), new BlockPos(x, y, previous)));
            }
        }

        // Sorting by Y, then the Z span, then X places mergeable runs next to each other.
        regions.sort(Comparator
                .comparingInt((HighlightRegion region) -> region.min().getY())
                .thenComparingInt(region -> region.min().getZ())
                .thenComparingInt(region -> region.max().getZ())
                .thenComparingInt(region -> region.min().getX()));

        // Merge runs with the same Z span in adjacent X columns
        List<HighlightRegion> merged = new ArrayList<>();

        for (HighlightRegion region : regions)
        {
            if (!merged.isEmpty())
            {
                HighlightRegion previousRegion = merged.getLast();

                // Only a column at exactly X + 1 merges; a gap in X starts a new box.
                if (previousRegion.min().getY() == region.min().getY() &&
                        previousRegion.min().getZ() == region.min().getZ() &&
                        previousRegion.max().getZ() == region.max().getZ() &&
                        previousRegion.max().getX() + 1 == region.min().getX())
                {
                    // min keeps the first column's X, and max takes the new column's X.
                    merged.set(merged.size() - 1, new HighlightRegion(
                            previousRegion.min(),
                            new BlockPos(region.max().getX(), previousRegion.max().getY(), previousRegion.max().getZ())));
                    continue;
                }
            }

            merged.add(region);
        }

        return List.copyOf(merged);
    }

    /**
     * Ceiling division per item: 65 of a 64-stack item needs 2 slots, and 16 of a 16-stack item
     * needs 1.
     */
    private static int countMaterialSlots(Map<Item, Integer> counts)
    {
        int slots = 0;

        for (Map.Entry<Item, Integer> entry : counts.entrySet())
        {
            int stackSize = entry.getKey().getDefaultMaxStackSize();
            slots += (entry.getValue() + stackSize - 1) / stackSize;
        }

        return slots;
    }

    /**
     * Returns 0 without a player, so every needed item then counts as fully missing.
     */
    private static int countInInventory(Minecraft minecraft, Item item)
    {
        if (minecraft.player == null)
        {
            return 0;
        }

        int count = 0;

        // Slots 0–35 are the hotbar and main inventory; armor and offhand items are not counted.
        for (int slot = 0; slot < 36; ++slot)
        {
            ItemStack stack = minecraft.player.getInventory().getItem(slot);

            if (!stack.isEmpty() && stack.getItem() == item)
            {
                count += stack.getCount();
            }
        }

        return count;
    }
}
