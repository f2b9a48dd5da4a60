// Stand-in for Litematica's data manager (Litematica is served by no registry here).
package fi.dy.masa.litematica.data;

import fi.dy.masa.litematica.schematic.placement.SchematicPlacementManager;

public final class DataManager {
    private static final SchematicPlacementManager PLACEMENTS = new SchematicPlacementManager();

    private DataManager() {
    }

    public static SchematicPlacementManager getSchematicPlacementManager() {
        return PLACEMENTS;
    }
}
