// Stand-in for Mod Menu's entrypoint type (Mod Menu is served by no registry here).
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
