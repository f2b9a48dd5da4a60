// Stand-in for malilib's render event handler: keeps the world-last renderers and runs them when
// the host draws a world frame.
package fi.dy.masa.malilib.event;

import fi.dy.masa.malilib.interfaces.IRenderer;
import fi.dy.masa.malilib.render.RenderUtils;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public final class RenderEventHandler {
    private static final RenderEventHandler INSTANCE = new RenderEventHandler();

    public final List<IRenderer> worldLastRenderers = new ArrayList<>();

    private RenderEventHandler() {
    }

    public static RenderEventHandler getInstance() {
        return INSTANCE;
    }

    public void registerWorldLastRenderer(IRenderer renderer) {
        worldLastRenderers.add(renderer);
    }

    /** Host side: the last pass of one world frame; gives the areas drawn in it. */
    public List<RenderUtils.Area> onRenderWorldLast() {
        RenderUtils.DRAWN.clear();
        for (IRenderer renderer : worldLastRenderers) {
            renderer.onRenderWorldLast(null, new Matrix4f(), null, null, null, null, new Vector4f(), null);
        }
        return List.copyOf(RenderUtils.DRAWN);
    }
}
