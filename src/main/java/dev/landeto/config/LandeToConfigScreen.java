/*
 * Builds a settings screen with three integer sliders bound to PlanSettings values and a Done
 * button that returns to the screen it was opened from. Each slider converts its 0..1 position to
 * an integer range and passes the result to a PlanSettings setter. Rendering draws a dark overlay,
 * then the widgets, then the title and each label and description at fixed offsets from a quarter
 * of the screen height, placed to line up with the slider rows built in init.
 */
package dev.landeto.config;

import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class LandeToConfigScreen extends Screen {
    private final Screen parent;

    public LandeToConfigScreen(Screen parent) {
        super(Component.translatable("config.map_art_supporter.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int center = width / 2;
        // Width is capped at 380 and otherwise keeps a 24-pixel margin on each side; for a
        // 300-wide screen this gives 252, starting at x 24.
        int sliderWidth = Math.min(380, width - 48);
        int sliderX = center - sliderWidth / 2;
        // The vertical offsets used here must stay in step with the text offsets in
        // extractRenderState, or labels and sliders drift apart.
        int top = height / 4;
        addRenderableWidget(new IntSlider(
            sliderX,
            top + 29,
            sliderWidth,
            20,
            1,
            10,
            PlanSettings.rowsPerLeg(),
            "config.map_art_supporter.rows.value",
            PlanSettings::setRowsPerLeg
        ));
        addRenderableWidget(new IntSlider(
            sliderX,
            top + 103,
            sliderWidth,
            20,
            1,
            36,
            PlanSettings.inventorySlots(),
            "config.map_art_supporter.slots.value",
            PlanSettings::setInventorySlots
        ));
        addRenderableWidget(new IntSlider(
            sliderX,
            top + 177,
            sliderWidth,
            20,
            50,
            150,
            PlanSettings.hudScalePercent(),
            "config.map_art_supporter.hud_scale.value",
            PlanSettings::setHudScalePercent
        ));
        // Settings are already applied by the sliders as they move, so Done only switches back to
        // the parent screen.
        addRenderableWidget(Button.builder(
            Component.translatable("gui.done"),
            button -> Minecraft.getInstance().setScreenAndShow(parent)
        ).bounds(center - 100, top + 216, 200, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The fill comes before the super call so the widgets are drawn on top of the dimmed
        // background.
        graphics.fill(0, 0, width, height, 0xc0101010);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int center = width / 2;
        int top = height / 4;
        // Text is drawn after the widgets, at offsets matching the slider rows in init.
        graphics.centeredText(font, title, center, top - 30, 0xffffffff);
        graphics.centeredText(
            font,
            Component.translatable("config.map_art_supporter.rows.label"),
            center,
            top,
            0xffe0b34f
        );
        graphics.centeredText(
            font,
            Component.translatable("config.map_art_supporter.rows.description"),
            center,
            top + 13,
            0xffcccccc
        );
        graphics.centeredText(
            font,
            Component.translatable("config.map_art_supporter.slots.label"),
            center,
            top + 74,
            0xffe0b34f
        );
        graphics.centeredText(
            font,
            Component.translatable("config.map_art_supporter.slots.description"),
            center,
            top + 87,
            0xffcccccc
        );
        graphics.centeredText(
            font,
            Component.translatable("config.map_art_supporter.hud_scale.label"),
            center,
            top + 148,
            0xffe0b34f
        );
        graphics.centeredText(
            font,
            Component.translatable("config.map_art_supporter.hud_scale.description"),
            center,
            top + 161,
            0xffcccccc
        );
    }

    /**
     * Slider that shows and reports an integer between min and max, with its label text produced
     * from a translation key and the selected number.
     */
    private static final class IntSlider extends AbstractSliderButton {
        private final int min;
        private final int max;
        private final String valueKey;
        private final IntConsumer onChange;

        private IntSlider(
            int x,
            int y,
            int width,
            int height,
            int min,
            int max,
            int current,
            String valueKey,
            IntConsumer onChange
        ) {
            // The starting position normalizes current into the slider's 0..1 range; for example,
            // a HUD scale of 100 within 50..150 starts at 0.5.
            super(x, y, width, height, Component.empty(), (double) (current - min) / (max - min));
            this.min = min;
            this.max = max;
            this.valueKey = valueKey;
            this.onChange = onChange;
            // Called here because the superclass was given an empty message, so the label would be
            // blank until the first move.
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.translatable(valueKey, selectedValue()));
        }

        @Override
        protected void applyValue() {
            onChange.accept(selectedValue());
        }

        private int selectedValue() {
            // Rounds to the nearest integer; for example, position 0.5 within 1..36 gives 1 +
            // round(17.5) = 19.
            return min + (int) Math.round(value * (max - min));
        }
    }
}
