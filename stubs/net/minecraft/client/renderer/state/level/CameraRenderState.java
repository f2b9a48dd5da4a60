// Stand-in for Minecraft's camera render state type; nothing here reads it.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
