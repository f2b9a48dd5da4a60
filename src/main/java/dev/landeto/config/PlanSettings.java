/*
 * Holds four plan and HUD settings in static fields backed by a properties file in the Fabric
 * config directory. load reads the file, clamping each number into its range and falling back to
 * the default when a key is missing or unparsable. Each setter clamps its value, returns early
 * when nothing changed, and otherwise rewrites the whole file. A read error keeps the current
 * values, and a write error is dropped, so the value in memory can differ from the file.
 */
package dev.landeto.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public final class PlanSettings {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("map-art-supporter.properties");

    /**
     * These defaults apply until load runs and again whenever a key is absent.
     */
    private static int rowsPerLeg = 2;
    private static int inventorySlots = 27;
    private static int hudScalePercent = 100;
    private static boolean displayEnabled = true;

    private PlanSettings() {
    }

    public static void load() {
        Properties values = new Properties();
        // With no file, values stays empty, every getProperty returns null, and every field resets
        // to its default.
        if (Files.isRegularFile(FILE)) {
            try (InputStream in = Files.newInputStream(FILE)) {
                values.load(in);
            } catch (IOException ignored) {
                // Returning here skips all four assignments, so a failed read leaves the previous
                // values in place.
                return;
            }
        }

        rowsPerLeg = bounded(values.getProperty("rowsPerLeg"), 2, 1, 10);
        inventorySlots = bounded(values.getProperty("inventorySlots"), 27, 1, 36);
        hudScalePercent = bounded(values.getProperty("hudScalePercent"), 100, 50, 150);
        String displayValue = values.getProperty("displayEnabled");
        // Only the text "false", in any letter case, disables the display; a missing key or a
        // value such as "no" leaves it enabled.
        displayEnabled = displayValue == null || !displayValue.equalsIgnoreCase("false");
    }

    public static int rowsPerLeg() {
        return rowsPerLeg;
    }

    public static int inventorySlots() {
        return inventorySlots;
    }

    public static int hudScalePercent() {
        return hudScalePercent;
    }

    public static boolean displayEnabled() {
        return displayEnabled;
    }

    public static void setRowsPerLeg(int value) {
        // Example: setRowsPerLeg(25) clamps to 10, and if the field already holds 10, no file
        // write happens.
        int bounded = Math.clamp(value, 1, 10);
        if (rowsPerLeg == bounded) {
            return;
        }
        rowsPerLeg = bounded;
        save();
    }

    public static void setInventorySlots(int value) {
        int bounded = Math.clamp(value, 1, 36);
        if (inventorySlots == bounded) {
            return;
        }
        inventorySlots = bounded;
        save();
    }

    public static void setHudScalePercent(int value) {
        int bounded = Math.clamp(value, 50, 150);
        if (hudScalePercent == bounded) {
            return;
        }
        hudScalePercent = bounded;
        save();
    }

    public static void setDisplayEnabled(boolean value) {
        if (displayEnabled == value) {
            return;
        }
        displayEnabled = value;
        save();
    }

    private static int bounded(String text, int fallback, int min, int max) {
        try {
            // parseInt(null) or parseInt("abc") throws and yields the fallback, while a parsed
            // value outside the range is clamped instead; for hudScalePercent, "abc" gives 100 but
            // "0" gives 50.
            return Math.clamp(Integer.parseInt(text), min, max);
        } catch (RuntimeException ignored) {
            return fallback;
        }
    }

    /**
     * Writes all four fields every time, so the file always holds a complete set even when only
     * one value changed.
     */
    private static void save() {
        Properties values = new Properties();
        values.setProperty("rowsPerLeg", Integer.toString(rowsPerLeg));
        values.setProperty("inventorySlots", Integer.toString(inventorySlots));
        values.setProperty("hudScalePercent", Integer.toString(hudScalePercent));
        values.setProperty("displayEnabled", Boolean.toString(displayEnabled));
        try {
            // Creates the config directory first so the write cannot fail just because the
            // directory is missing.
            Files.createDirectories(FILE.getParent());
            try (OutputStream out = Files.newOutputStream(FILE)) {
                values.store(out, "Map Art Supporter settings");
            }
        } catch (IOException ignored) {
        }
    }
}
