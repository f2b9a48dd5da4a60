// Stand-in for Minecraft's frame timing type; nothing here reads it.
package net.minecraft.client;

public interface DeltaTracker {
}
