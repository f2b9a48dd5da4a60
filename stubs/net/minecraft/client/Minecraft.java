// Stand-in for the Minecraft client (the game is served by no registry here). It holds the level,
// the player and the open screen, and plays the host's part: it opens screens, runs client ticks
// and draws HUD and screen frames into a GuiGraphicsExtractor that records what was drawn.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public final class Minecraft {
    /** The scaled window size that screens and HUD frames get. */
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // Each init starts the screen's own events anew.
            ScreenEvents.afterExtract(screen).listeners.clear();
            screen.init(GUI_WIDTH, GUI_HEIGHT);
            for (ScreenEvents.AfterInit listener : ScreenEvents.AFTER_INIT.listeners) {
                listener.afterInit(this, screen, GUI_WIDTH, GUI_HEIGHT);
            }
        }
    }

    /** Host side: one client tick. */
    public void tick() {
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners) {
            listener.onEndTick(this);
        }
    }

    /** Host side: one frame of the HUD layers. */
    public GuiGraphicsExtractor drawHud() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
        for (HudElement element : HudElementRegistry.ELEMENTS.values()) {
            element.render(graphics, null);
        }
        return graphics;
    }

    /** Host side: one frame of the open screen, followed by its after-extract listeners. */
    public GuiGraphicsExtractor drawScreen() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
        screen.extractRenderState(graphics, 0, 0, 0.0F);
        for (ScreenEvents.AfterExtract listener : ScreenEvents.afterExtract(screen).listeners) {
            listener.afterExtract(screen, graphics, 0, 0, 0.0F);
        }
        return graphics;
    }
}
