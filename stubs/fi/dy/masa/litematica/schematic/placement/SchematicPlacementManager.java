// Stand-in for Litematica's placement manager: the placements the host added, and the selected one.
package fi.dy.masa.litematica.schematic.placement;

import java.util.ArrayList;
import java.util.List;

/**
 * Adding only appends to the list; Litematica's manager also updates rendering for the new
 * placement.
 */
public class SchematicPlacementManager {
    private final List<SchematicPlacement> placements = new ArrayList<>();
    private SchematicPlacement selected;

    public List<SchematicPlacement> getAllSchematicsPlacements() {
        return placements;
    }

    public SchematicPlacement getSelectedSchematicPlacement() {
        return selected;
    }

    public void addSchematicPlacement(SchematicPlacement placement) {
        placements.add(placement);
    }

    public void setSelectedSchematicPlacement(SchematicPlacement placement) {
        selected = placement;
    }
}
