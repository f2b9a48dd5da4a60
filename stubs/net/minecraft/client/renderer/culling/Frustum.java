// Stand-in for Minecraft's frustum type; nothing here reads it.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
