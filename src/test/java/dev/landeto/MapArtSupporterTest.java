/*
 * End-to-end tests that start the mod in StandInGame and drive it only as a player would. Each
 * test sets up schematic blocks, a Litematica placement and world blocks, presses the mod's keys
 * or runs ticks, then compares the HUD texts, the world highlight areas, the screens or the saved
 * properties file. The settings file is deleted before each test, so every game starts from
 * defaults. restartWith writes a file and starts a new game, which checks how settings load at
 * start.
 */
package dev.landeto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.landeto.config.PlanSettings;

import example.StandInGame;

import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.selection.Box;
import fi.dy.masa.malilib.event.RenderEventHandler;
import fi.dy.masa.malilib.render.RenderUtils.Area;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Each test starts the game, which loads the mod from fabric.mod.json, and plays through the host. */
class MapArtSupporterTest {
    /**
     * The path is relative, so it resolves against the working directory of the test run, where
     * the mod reads and writes its settings.
     */
    private static final Path SETTINGS = Path.of("config", "map-art-supporter.properties");
    private StandInGame game;

    @BeforeEach
    void start() throws IOException {
        // Deleting the file before the game starts gives each test the default settings, and it
        // lets settingsWriteTheFileOnlyWhenAValueChanges check that no file appears.
        Files.deleteIfExists(SETTINGS);
        game = new StandInGame();
    }

    /**
     * The properties text is written before the new game starts, so the mod reads it while
     * starting. createDirectories does nothing when the config folder already exists.
     */
    private void restartWith(String settings) throws IOException {
        Files.createDirectories(SETTINGS.getParent());
        Files.writeString(SETTINGS, settings);
        game = new StandInGame();
    }

    private void schematic(int x, int y, int z, String block) {
        game.schematicWorld.setBlock(new BlockPos(x, y, z), Block.byId(block).defaultBlockState());
    }

    /**
     * World blocks always go on layer 64, the one layer that every placement here covers.
     */
    private void block(int x, int z, String block) {
        game.minecraft.level.setBlock(new BlockPos(x, 64, z), Block.byId(block).defaultBlockState());
    }

    /**
     * The box runs from (0, 64, 0) to (x2, 64, z2), so it is one block thick, and it becomes the
     * selected placement.
     */
    private void placement(int x2, int z2) {
        game.placement(new BlockPos(0, 64, 0), new BlockPos(x2, 64, z2));
    }

    /**
     * Keeps only the strings, in drawing order, and drops their positions.
     */
    private static List<String> texts(GuiGraphicsExtractor frame) {
        return frame.texts.stream().map(GuiGraphicsExtractor.Text::text).toList();
    }

    private List<String> hud() {
        return texts(game.minecraft.drawHud());
    }

    private Properties savedSettings() throws IOException {
        Properties values = new Properties();
        try (Reader in = Files.newBufferedReader(SETTINGS)) {
            values.load(in);
        }
        return values;
    }

    /**
     * The disabled one-block placement comes first in the list and nothing is selected. The
     * refresh must therefore pass over it and plan the enabled 4 × 2 placement: 8 white wool in 1
     * of the default 27 slots.
     */
    @Test
    void refreshPlansTheSelectedPlacementOrElseTheFirstEnabledOne() {
        for (int x = 0; x < 4; x++) {
            schematic(x, 64, 0, "white_wool");
            schematic(x, 64, 1, "white_wool");
        }
        BlockPos corner = new BlockPos(0, 64, 0);
        game.placements.addSchematicPlacement(new SchematicPlacement(Map.of("main", new Box(corner, corner)), false));
        game.placements.addSchematicPlacement(
            new SchematicPlacement(Map.of("main", new Box(corner, new BlockPos(3, 64, 1))), true));
        game.press("refresh_plan");
        assertEquals(List.of("不足材料  |  バッチ 1 / 1  |  枠 1/27", "white_wool", "8"), hud());

        // Selecting a 2 × 1 placement wins over the list order, so only the two blocks at x 0 and
        // 1 of row z 0 are counted.
        placement(1, 0);
        game.press("refresh_plan");
        assertEquals(List.of("不足材料  |  バッチ 1 / 1  |  枠 1/27", "white_wool", "2"), hud());
    }

    /**
     * With one slot per batch, the three one-block kinds give three batches. Previous on the first
     * batch and next on the last both leave the batch where it is.
     */
    @Test
    void batchKeysMoveBetweenBatchesAndStopAtBothEnds() throws IOException {
        restartWith("inventorySlots=1\n");
        schematic(0, 64, 0, "white_wool");
        schematic(1, 64, 0, "black_wool");
        schematic(2, 64, 0, "red_wool");
        placement(2, 0);
        game.press("refresh_plan");
        game.press("previous_batch");
        assertEquals("不足材料  |  バッチ 1 / 3  |  枠 1/1", hud().getFirst());
        game.press("next_batch");
        assertEquals(List.of("不足材料  |  バッチ 2 / 3  |  枠 1/1", "black_wool", "1"), hud());
        game.press("next_batch");
        game.press("next_batch");
        assertEquals(List.of("不足材料  |  バッチ 3 / 3  |  枠 1/1", "red_wool", "1"), hud());
        game.press("previous_batch");
        assertEquals("不足材料  |  バッチ 2 / 3  |  枠 1/1", hud().getFirst());
    }

    @Test
    void everyTenthTickTheBatchFollowsTheWorldAndTheMainInventory() {
        schematic(0, 64, 0, "white_wool");
        schematic(1, 64, 0, "white_wool");
        schematic(2, 64, 0, "black_wool");
        placement(2, 0);
        game.press("refresh_plan");
        game.give("white_wool", 1);
        // Slot 36 lies past the 36 main slots, so this black wool is never counted, and black
        // stays 1 short throughout.
        game.minecraft.player.getInventory().setItem(36, new ItemStack(Block.byId("black_wool").asItem(), 1));
        // The refresh restarted the count of ten, and its key press ran the first tick.
        game.ticks(8);
        // Nine ticks have run since the refresh, so the HUD still shows the shortage as it was
        // planned: two white and one black, with the larger count first.
        assertEquals(List.of("不足材料  |  バッチ 1 / 1  |  枠 2/27", "white_wool", "2", "black_wool", "1"), hud());
        game.ticks(1);
        // The tenth tick recounts. The given white wool leaves 1 short, and with both counts at 1
        // the kinds are ordered by id, black before white.
        assertEquals(List.of("不足材料  |  バッチ 1 / 1  |  枠 2/27", "black_wool", "1", "white_wool", "1"), hud());

        // Placing the black block takes it out of the batch, and the second white wool covers the
        // two whites still to place, so nothing is short. Placing the whites then finishes the
        // batch.
        block(2, 0, "black_wool");
        game.give("white_wool", 1);
        game.ticks(10);
        assertEquals(List.of("バッチ 1 の材料は揃っています"), hud());
        block(0, 0, "white_wool");
        block(1, 0, "white_wool");
        game.ticks(10);
        assertEquals(List.of("バッチ 1 は完了しています"), hud());
    }

    /**
     * At 100% the panel is 210 wide and 24 high, set 6 in from the right and bottom of the 640 ×
     * 360 GUI, and its text starts 5 inside it. At 150% the size and the inset grow by half (315,
     * 36 and 7.5), while the 6 margin stays the same.
     */
    @Test
    void hudPanelIsDrawnAtTheBottomRightScaledAndOnlyWithALevel() {
        GuiGraphicsExtractor.Text header = game.minecraft.drawHud().texts.getFirst();
        assertEquals(640 - 210 - 6 + 5, header.x());
        assertEquals(360 - 24 - 6 + 5, header.y());

        PlanSettings.setHudScalePercent(150);
        header = game.minecraft.drawHud().texts.getFirst();
        assertEquals(640 - 315 - 6 + 7.5F, header.x());
        assertEquals(360 - 36 - 6 + 7.5F, header.y());

        // Without a level, the HUD draws nothing at all.
        game.minecraft.level = null;
        assertEquals(List.of(), hud());
    }

    @Test
    void containerScreensAloneGetThePanelOverlay() {
        // Over a container screen, the screen frame carries exactly the same texts as the HUD. Any
        // other screen carries none.
        game.openContainer();
        assertEquals(hud(), texts(game.minecraft.drawScreen()));

        game.minecraft.setScreenAndShow(new Screen(Component.literal("Other")) {});
        assertEquals(List.of(), texts(game.minecraft.drawScreen()));
    }

    /**
     * Five of the six blocks remain once (2, 1) is placed. Their sides come as two boxes: the
     * single (2, 0) and the 2 × 2 square from (0, 0) to (1, 1). One outline spans their bounding
     * box, which also covers the placed (2, 1).
     */
    @Test
    void worldHighlightsMergeTheRemainingBlocksUnderOneOutline() {
        for (int x = 0; x < 3; x++) {
            schematic(x, 64, 0, "white_wool");
            schematic(x, 64, 1, "white_wool");
        }
        placement(2, 1);
        block(2, 1, "white_wool");
        game.press("refresh_plan");
        assertEquals(List.of(
            new Area("sides", new BlockPos(2, 64, 0), new BlockPos(2, 64, 0)),
            new Area("sides", new BlockPos(0, 64, 0), new BlockPos(1, 64, 1)),
            new Area("outline", new BlockPos(0, 64, 0), new BlockPos(2, 64, 1))
        ), RenderEventHandler.getInstance().onRenderWorldLast());
    }

    @Test
    void toggleDisplayHidesEverythingAndHoldsAfterARestart() {
        schematic(0, 64, 0, "white_wool");
        placement(0, 0);
        game.press("refresh_plan");
        // The 0 key is pressed directly rather than by name, so this also checks which key the
        // display toggle responds to.
        game.pressKey(GLFW.GLFW_KEY_0);
        assertEquals(List.of(), hud());
        assertEquals(List.of(), RenderEventHandler.getInstance().onRenderWorldLast());
        game.openContainer();
        assertEquals(List.of(), texts(game.minecraft.drawScreen()));

        // The hidden state was saved, so the new game starts hidden. Toggling brings the panel
        // back with a single line.
        game = new StandInGame();
        assertEquals(List.of(), hud());
        game.press("toggle_display");
        assertEquals(1, hud().size());
    }

    @Test
    void settingsScreenWritesEachRoundedValueAndDoneReopensTheParent() throws IOException {
        game.openContainer();
        Screen parent = game.minecraft.screen;
        game.minecraft.setScreenAndShow(game.modMenu.getModConfigScreenFactory().create(parent));
        assertTrue(texts(game.minecraft.drawScreen())
            .containsAll(List.of("Map Art Supporter Settings", "Rows: 2", "Slots: 27", "Scale: 100%")));

        // Each slider saves as soon as it moves: the file is read back before Done is pressed. 0.5
        // gives 6 rows and 19 slots, and 1.0 puts the scale at 150%.
        List<AbstractSliderButton> sliders = game.widgets(AbstractSliderButton.class);
        sliders.get(0).setValue(0.5);
        sliders.get(1).setValue(0.5);
        sliders.get(2).setValue(1.0);
        assertTrue(texts(game.minecraft.drawScreen()).containsAll(List.of("Rows: 6", "Slots: 19", "Scale: 150%")));
        Properties saved = savedSettings();
        assertEquals(List.of("6", "19", "150"), List.of(
            saved.getProperty("rowsPerLeg"), saved.getProperty("inventorySlots"), saved.getProperty("hudScalePercent")));

        // The first Button on this screen is Done, and pressing it shows the container screen
        // passed in as the parent.
        game.widgets(Button.class).getFirst().onPress();
        assertSame(parent, game.minecraft.screen);
    }

    @Test
    void settingsLoadAtStartWithDefaultsForMissingOrBadValuesAndClampedRanges() throws IOException {
        // 25 rows is cut to the top of 10, the unreadable "many" falls back to the default 27
        // slots, and a scale of 10 is raised to the floor of 50. The missing displayEnabled stays
        // on.
        restartWith("rowsPerLeg=25\ninventorySlots=many\nhudScalePercent=10\n");
        assertEquals(List.of(10, 27, 50),
            List.of(PlanSettings.rowsPerLeg(), PlanSettings.inventorySlots(), PlanSettings.hudScalePercent()));
        assertTrue(PlanSettings.displayEnabled());

        // FALSE turns the display off, while off is not read as false and leaves the default on.
        restartWith("displayEnabled=FALSE\n");
        assertFalse(PlanSettings.displayEnabled());
        restartWith("displayEnabled=off\n");
        assertTrue(PlanSettings.displayEnabled());
    }

    @Test
    void settingsWriteTheFileOnlyWhenAValueChanges() throws IOException {
        // Both values equal the defaults, so neither call writes the file.
        PlanSettings.setRowsPerLeg(2);
        PlanSettings.setDisplayEnabled(true);
        assertFalse(Files.exists(SETTINGS));
        // 99 is clamped to 36 before saving, and this change does write the file.
        PlanSettings.setInventorySlots(99);
        assertEquals("36", savedSettings().getProperty("inventorySlots"));
    }

    @Test
    void failedRefreshReportsWhyAndKeepsAnExistingPlan() {
        // A refresh with no placement at all replaces the panel with a single message line.
        game.pressKey(GLFW.GLFW_KEY_Y);
        assertEquals(List.of("Litematicaで設計図を配置・選択してください（計画更新キーで再試行）"), hud());
        // A selected placement with an empty box map fails with a different message.
        game.placements.setSelectedSchematicPlacement(new SchematicPlacement(Map.of(), true));
        game.press("refresh_plan");
        assertEquals(List.of("配置に有効な設計図領域がありません（計画更新キーで再試行）"), hud());

        schematic(0, 64, 0, "white_wool");
        placement(0, 0);
        game.press("refresh_plan");
        // From (0, 64, 0) to (1, 65, 0) the box is 2 × 2 × 1 (x, y, z), two layers thick. The
        // refresh fails, and the earlier plan of one white wool stays under the failure line.
        game.placement(new BlockPos(0, 64, 0), new BlockPos(1, 65, 0));
        game.press("refresh_plan");
        assertEquals(List.of(
            "更新失敗: 厚さ1ブロックの設計図が必要です（現在 2×2×1）（現在の計画を保持）", "white_wool", "1"), hud());
    }

    /**
     * Stone, at 65, sorts first. The 13 wool kinds, at 1 each, follow in id order. Twelve kinds
     * are shown (stone plus wool_a to wool_k), and the last line counts the 2 left out, wool_l and
     * wool_m.
     */
    @Test
    void shortagesAreOrderedByCountThenIdAndCutAfterTwelveKinds() {
        for (int x = 0; x < 65; x++) {
            schematic(x, 64, 0, "stone");
        }
        for (int x = 0; x < 13; x++) {
            // 'm' - x runs from wool_m down to wool_a, so the kinds are set in reverse id order
            // and the plan has to sort them.
            schematic(x, 64, 1, "wool_" + (char) ('m' - x));
        }
        placement(64, 1);
        game.press("refresh_plan");
        List<String> hud = hud();
        assertEquals(List.of("stone", "65 (1st + 1)", "wool_a", "1", "wool_b", "1"), hud.subList(1, 7));
        assertEquals(List.of("wool_k", "1", "ほか 2 種類"), hud.subList(hud.size() - 3, hud.size()));
    }
}
