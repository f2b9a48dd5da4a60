// Stand-in for Minecraft's render buffers type; nothing here reads it.
package net.minecraft.client.renderer;

public class RenderBuffers {
}
