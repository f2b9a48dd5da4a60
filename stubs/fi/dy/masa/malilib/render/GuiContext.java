// Stand-in for malilib's GUI context: draws through the wrapped GuiGraphicsExtractor and its pose.
package fi.dy.masa.malilib.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

public final class GuiContext {
    private final GuiGraphicsExtractor graphics;

    private GuiContext(GuiGraphicsExtractor graphics) {
        this.graphics = graphics;
    }

    public static GuiContext fromGuiGraphics(GuiGraphicsExtractor graphics) {
        return new GuiContext(graphics);
    }

    public Matrix3x2fStack pose() {
        return graphics.pose();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.fill(x1, y1, x2, y2, color);
    }

    public void drawString(Font font, String text, int x, int y, int color) {
        graphics.text(font, text, x, y, color);
    }

    public Font fontRenderer() {
        return Minecraft.getInstance().font;
    }

    /** Item icons are not drawn by the stand-in. */
    public void renderItem(ItemStack stack, int x, int y) {
    }
}
