// Stand-in for Litematica's sub-region placement, for its filter of enabled regions.
package fi.dy.masa.litematica.schematic.placement;

public class SubRegionPlacement {
    public enum RequiredEnabled {
        ANY
    }
}
