// Stand-in for malilib's RGBA colour.
package fi.dy.masa.malilib.util.data;

public record Color4f(float r, float g, float b, float a) {}
