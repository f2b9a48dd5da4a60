// Stand-in for Minecraft's GUI graphics: it paints nothing, but records each text drawn with its
// on-screen position after the pose, so that a frame can be printed and read. As in the game, a
// text whose ARGB colour has zero alpha is not drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    public record Text(String text, float x, float y) {}

    public final List<Text> texts = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final int width;
    private final int height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void text(Font font, String text, int x, int y, int color) {
        if (color >>> 24 == 0) {
            return;
        }
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        texts.add(new Text(text, at.x, at.y));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        String value = text.getString();
        text(font, value, x - font.width(value) / 2, y, color);
    }
}
