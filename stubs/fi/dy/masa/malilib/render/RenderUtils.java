// Stand-in for malilib's world drawing: it paints nothing, but records each area drawn.
package fi.dy.masa.malilib.render;

import fi.dy.masa.malilib.util.data.Color4f;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public final class RenderUtils {
    public record Area(String kind, BlockPos min, BlockPos max) {}

    public static final List<Area> DRAWN = new ArrayList<>();

    private RenderUtils() {
    }

    public static void renderAreaSides(BlockPos min, BlockPos max, Color4f color) {
        DRAWN.add(new Area("sides", min, max));
    }

    /**
     * Line width and the three axis colours are ignored here, while malilib draws the outline with
     * them.
     */
    public static void renderAreaOutline(
        BlockPos min, BlockPos max, float lineWidth, Color4f colorX, Color4f colorY, Color4f colorZ
    ) {
        DRAWN.add(new Area("outline", min, max));
    }
}
