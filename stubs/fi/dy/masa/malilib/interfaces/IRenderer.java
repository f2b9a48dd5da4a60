// Stand-in for malilib's renderer interface (malilib is served by no registry here).
package fi.dy.masa.malilib.interfaces;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.profiling.ProfilerFiller;

import org.joml.Matrix4fc;
import org.joml.Vector4f;

/**
 * Only the world-last hook is declared; malilib's interface has further default render hooks.
 */
public interface IRenderer {
    default void onRenderWorldLast(
        RenderTarget target,
        Matrix4fc positionMatrix,
        CameraRenderState cameraState,
        Frustum frustum,
        RenderBuffers renderBuffers,
        GpuBufferSlice fog,
        Vector4f fogColor,
        ProfilerFiller profiler
    ) {
    }
}
