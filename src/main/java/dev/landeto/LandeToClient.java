/*
 * Client entry point that loads the saved settings, copies the display flag into one shared
 * MapArtHudRenderer, and registers four key bindings in a single category. It then hooks that same
 * renderer into the HUD layer list, the world-last render pass and container screens. At the end
 * of each client tick it drains the queued key presses and then ticks the renderer.
 * PlanSettings.load must run before the display flag is read, or the renderer would start with the
 * default instead of the saved value.
 */
package dev.landeto;

import dev.landeto.config.PlanSettings;
import dev.landeto.hud.MapArtHudRenderer;

import fi.dy.masa.malilib.event.RenderEventHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public final class LandeToClient implements ClientModInitializer {
    private final MapArtHudRenderer hudRenderer = new MapArtHudRenderer();
    private KeyMapping previousBatch;
    private KeyMapping nextBatch;
    private KeyMapping refreshPlan;
    private KeyMapping toggleDisplay;

    @Override
    public void onInitializeClient() {
        PlanSettings.load();
        // Reads the flag only after load, so the renderer's initial state matches the persisted
        // setting.
        hudRenderer.setDisplayEnabled(PlanSettings.displayEnabled());
        KeyMapping.Category category = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath("map_art_supporter", "batch")
        );
        previousBatch = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.map_art_supporter.previous_batch",
            GLFW.GLFW_KEY_R,
            category
        ));
        nextBatch = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.map_art_supporter.next_batch",
            GLFW.GLFW_KEY_Q,
            category
        ));
        refreshPlan = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.map_art_supporter.refresh_plan",
            GLFW.GLFW_KEY_Y,
            category
        ));
        toggleDisplay = KeyMappingHelper.registerKeyMapping(new KeyMapping(
            "key.map_art_supporter.toggle_display",
            GLFW.GLFW_KEY_0,
            category
        ));

        // Registered with addLast, so the materials HUD is placed after the HUD elements already
        // registered.
        HudElementRegistry.addLast(
            Identifier.fromNamespaceAndPath("map_art_supporter", "materials_hud"),
            (graphics, deltaTracker) -> hudRenderer.renderHud(graphics)
        );
        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);
        RenderEventHandler.getInstance().registerWorldLastRenderer(hudRenderer);
        // Runs on every screen init, but only container screens get an after-extract listener,
        // which lets the renderer draw over inventory-style screens; each init registers on that
        // new screen instance.
        ScreenEvents.AFTER_INIT.register((minecraft, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof AbstractContainerScreen) {
                ScreenEvents.afterExtract(screen).register(
                    (currentScreen, graphics, mouseX, mouseY, tickDelta) -> hudRenderer.renderInventoryScreen(graphics)
                );
            }
        });
    }

    private void onClientTick(Minecraft minecraft) {
        // consumeClick takes one queued press per call, so the loop handles several presses made
        // within one tick, each stepping once; the null check covers a tick arriving before the
        // fields are assigned.
        while (previousBatch != null && previousBatch.consumeClick()) {
            hudRenderer.previousBatch();
        }
        while (nextBatch != null && nextBatch.consumeClick()) {
            hudRenderer.nextBatch();
        }
        while (refreshPlan != null && refreshPlan.consumeClick()) {
            hudRenderer.refreshPlan(minecraft);
        }
        while (toggleDisplay != null && toggleDisplay.consumeClick()) {
            hudRenderer.toggleDisplay();
        }
        // Ticks after key handling, so batch changes, refreshes and toggles made this tick are
        // already applied.
        hudRenderer.tick(minecraft);
    }
}
