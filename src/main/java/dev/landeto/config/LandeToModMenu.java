/*
 * Hands Mod Menu a factory that builds the config screen from the parent screen it supplies.
 */
package dev.landeto.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class LandeToModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return LandeToConfigScreen::new;
    }
}
