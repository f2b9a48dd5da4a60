// Stand-in for Minecraft's render target type; nothing here reads it.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
}
