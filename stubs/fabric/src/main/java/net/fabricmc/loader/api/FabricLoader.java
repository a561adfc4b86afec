// Stand-in for Fabric Loader, not the real one.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    /** The config folder is config/ under the working folder. */
    static FabricLoader getInstance() {
        return () -> Path.of("config").toAbsolutePath();
    }

    Path getConfigDir();
}
