// Stand-in for Minecraft's profiler type; nothing here reads it.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
