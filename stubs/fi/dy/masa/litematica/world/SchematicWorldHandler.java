// Stand-in for Litematica's schematic world handler: no world until the host loads one.
package fi.dy.masa.litematica.world;

public final class SchematicWorldHandler {
    private static WorldSchematic world;

    private SchematicWorldHandler() {
    }

    public static WorldSchematic getSchematicWorld() {
        return world;
    }

    /** Host side: the schematic world that Litematica shows, or null. */
    public static void setSchematicWorld(WorldSchematic schematicWorld) {
        world = schematicWorld;
    }
}
