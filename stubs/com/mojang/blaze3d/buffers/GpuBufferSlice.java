// Stand-in for Minecraft's GPU buffer slice type; nothing here reads it.
package com.mojang.blaze3d.buffers;

public class GpuBufferSlice {
}
