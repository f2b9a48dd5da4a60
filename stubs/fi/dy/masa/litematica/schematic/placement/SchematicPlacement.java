// Stand-in for Litematica's placement: whether it is enabled, and its sub-region boxes by name.
package fi.dy.masa.litematica.schematic.placement;

import fi.dy.masa.litematica.selection.Box;

import java.util.Map;

public class SchematicPlacement {
    private final Map<String, Box> boxes;
    private final boolean enabled;

    public SchematicPlacement(Map<String, Box> boxes, boolean enabled) {
        this.boxes = boxes;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Every stand-in sub-region is enabled, so each filter gives them all. */
    public Map<String, Box> getSubRegionBoxes(SubRegionPlacement.RequiredEnabled required) {
        return boxes;
    }
}
