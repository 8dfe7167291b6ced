package org.bukkit.plugin;

import java.io.Reader;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/** Stand-in for Paper's PluginDescriptionFile: a plug-in's name, main class, version and commands, from plugin.yml. */
public class PluginDescriptionFile {

    private final String name;
    private final String main;
    private final String version;
    private final Set<String> commands;

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.commands = Set.of();
    }

    /**
     * A missing name, main or version stays null here; Paper rejects such a plugin.yml with
     * InvalidDescriptionException.
     */
    public PluginDescriptionFile(Reader pluginYml) {
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(pluginYml);
        this.name = yml.getString("name");
        this.main = yml.getString("main");
        this.version = yml.getString("version");
        ConfigurationSection cmds = yml.getConfigurationSection("commands");
        this.commands = cmds == null ? Set.of() : cmds.getKeys();
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    /** The names of the commands that plugin.yml declares. */
    public Set<String> getCommands() {
        return commands;
    }
}
