// The stand-in game: starts the mod as Fabric and the game would, lets the player join a world,
// then reads one command a line from standard input and prints what the game would show. It stands
// in for Minecraft with Fabric and Litematica, which are served by no registry here; see README.md.
package example;

import com.terraformersmc.modmenu.api.ModMenuApi;

import fi.dy.masa.litematica.data.DataManager;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacementManager;
import fi.dy.masa.litematica.selection.Box;
import fi.dy.masa.litematica.world.SchematicWorldHandler;
import fi.dy.masa.litematica.world.WorldSchematic;
import fi.dy.masa.malilib.event.RenderEventHandler;
import fi.dy.masa.malilib.render.RenderUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class StandInGame {
    public final Minecraft minecraft = Minecraft.getInstance();
    public final WorldSchematic schematicWorld = new WorldSchematic();
    public final SchematicPlacementManager placements = DataManager.getSchematicPlacementManager();
    public final ModMenuApi modMenu;

    /** Starts the game anew: nothing is kept from an earlier start in this process. */
    public StandInGame() {
        // Real Fabric runs client entrypoints once per launch. Here every new game runs them
        // again, so the static listener, key, HUD and renderer lists are emptied first, or each
        // handler would be registered once more per start.
        ClientTickEvents.END_CLIENT_TICK.listeners.clear();
        ScreenEvents.AFTER_INIT.listeners.clear();
        KeyMappingHelper.REGISTERED.clear();
        HudElementRegistry.ELEMENTS.clear();
        RenderEventHandler.getInstance().worldLastRenderers.clear();
        placements.getAllSchematicsPlacements().clear();
        placements.setSelectedSchematicPlacement(null);
        minecraft.setScreenAndShow(null);
        minecraft.level = null;
        minecraft.player = null;

        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        modMenu = loader.getEntrypoints("modmenu", ModMenuApi.class).getFirst();

        // The player joins a world with an empty inventory; Litematica's schematic world is empty.
        minecraft.level = new ClientLevel();
        minecraft.player = new LocalPlayer();
        SchematicWorldHandler.setSchematicWorld(schematicWorld);
    }

    public static void main(String[] args) throws IOException {
        StandInGame game = new StandInGame();
        System.out.println("Stand-in game started; the mod is loaded. Type commands, one a line.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                out.println("> " + line.trim());
                game.run(line.trim().split("\\s+"), out);
            }
        }
    }

    /** Presses the key bound to key.map_art_supporter.NAME once. */
    public void press(String name) {
        KeyMapping mapping = KeyMappingHelper.REGISTERED.get("key.map_art_supporter." + name);
        if (mapping == null) {
            throw new IllegalArgumentException("no key " + name);
        }
        pressKey(mapping.getKey());
    }

    /** Presses one keyboard key (a GLFW key code) once: each mapping bound to it is clicked, then one tick runs. */
    public void pressKey(int key) {
        KeyMappingHelper.REGISTERED.values().stream().filter(mapping -> mapping.getKey() == key).forEach(KeyMapping::click);
        // In the real client, ticks come on their own twenty times a second. Here a tick runs only
        // in pressKey and ticks, so each key press is followed by exactly one tick.
        minecraft.tick();
    }

    /** Puts that many of a block into the first empty main inventory slot. */
    public void give(String block, int count) {
        // Only slots 0 to 35 are tried, and the stack goes into the first empty one. Unlike a
        // vanilla pickup, it never tops up an existing stack of the same item.
        for (int slot = 0; slot < 36; slot++) {
            if (minecraft.player.getInventory().getItem(slot).isEmpty()) {
                minecraft.player.getInventory().setItem(slot, new ItemStack(Block.byId(block).asItem(), count));
                return;
            }
        }
        throw new IllegalArgumentException("the inventory is full");
    }

    public void ticks(int count) {
        for (int i = 0; i < count; i++) {
            minecraft.tick();
        }
    }

    public void openContainer() {
        minecraft.setScreenAndShow(new AbstractContainerScreen(Component.literal("Chest")) {});
    }

    public void placement(BlockPos from, BlockPos to) {
        SchematicPlacement placement = new SchematicPlacement(Map.of("main", new Box(from, to)), true);
        placements.addSchematicPlacement(placement);
        placements.setSelectedSchematicPlacement(placement);
    }

    public <T extends AbstractWidget> List<T> widgets(Class<T> type) {
        if (minecraft.screen == null) {
            throw new IllegalArgumentException("no screen is open");
        }
        return minecraft.screen.renderables.stream().filter(type::isInstance).map(type::cast).toList();
    }

    private void run(String[] words, PrintStream out) {
        try {
            switch (words[0]) {
                case "schematic" -> schematicWorld.setBlock(pos(words, 1), Block.byId(words[4]).defaultBlockState());
                case "block" -> minecraft.level.setBlock(pos(words, 1), Block.byId(words[4]).defaultBlockState());
                case "placement" -> placement(pos(words, 1), pos(words, 4));
                case "give" -> give(words[1], Integer.parseInt(words[2]));
                case "key" -> {
                    press(words[1]);
                    print(minecraft.drawHud(), out);
                }
                case "tick" -> {
                    ticks(Integer.parseInt(words[1]));
                    print(minecraft.drawHud(), out);
                }
                case "hud" -> print(minecraft.drawHud(), out);
                case "world" -> {
                    List<RenderUtils.Area> areas = RenderEventHandler.getInstance().onRenderWorldLast();
                    areas.forEach(area -> out.println("  " + area.kind() + " " + area.min() + " to " + area.max()));
                    out.println("  (" + areas.size() + " areas drawn)");
                }
                case "container" -> {
                    openContainer();
                    print(minecraft.drawScreen(), out);
                }
                case "config" -> {
                    minecraft.setScreenAndShow(modMenu.getModConfigScreenFactory().create(minecraft.screen));
                    print(minecraft.drawScreen(), out);
                }
                case "slider" -> {
                    double value = Double.parseDouble(words[2]);
                    if (!(value >= 0 && value <= 1)) {
                        throw new IllegalArgumentException("the value must be from 0 to 1");
                    }
                    List<AbstractSliderButton> sliders = widgets(AbstractSliderButton.class);
                    int number = Integer.parseInt(words[1]);
                    if (number < 1 || number > sliders.size()) {
                        throw new IllegalArgumentException("no slider " + number + " on this screen");
                    }
                    sliders.get(number - 1).setValue(value);
                    print(minecraft.drawScreen(), out);
                }
                case "done" -> {
                    widgets(Button.class).stream().findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no Done button on this screen")).onPress();
                    String open = minecraft.screen == null ? "none (in game)" : minecraft.screen.getTitle().getString();
                    out.println("  open screen: " + open);
                }
                default -> throw new IllegalArgumentException("unknown command " + words[0]);
            }
        } catch (NumberFormatException e) {
            out.println("  bad line: not a number");
        } catch (IndexOutOfBoundsException e) {
            out.println("  bad line: missing argument");
        } catch (IllegalArgumentException e) {
            out.println("  bad line: " + e.getMessage());
        }
    }

    private static BlockPos pos(String[] words, int first) {
        return new BlockPos(
            Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2])
        );
    }

    private static void print(GuiGraphicsExtractor frame, PrintStream out) {
        frame.texts.forEach(text -> out.printf("  (%d, %d) %s%n", Math.round(text.x()), Math.round(text.y()), text.text()));
        if (frame.texts.isEmpty()) {
            out.println("  (nothing drawn)");
        }
    }
}
