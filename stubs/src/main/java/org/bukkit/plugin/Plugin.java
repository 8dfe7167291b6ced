package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

/** Stand-in for Paper's Plugin: a loaded plug-in. */
public interface Plugin {

    String getName();

    File getDataFolder();

    PluginDescriptionFile getDescription();

    Logger getLogger();

    boolean isEnabled();
}
