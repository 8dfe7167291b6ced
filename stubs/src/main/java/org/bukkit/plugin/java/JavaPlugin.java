package org.bukkit.plugin.java;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for Paper's JavaPlugin: a plug-in loaded from its jar, with a data folder, config.yml
 * (defaults from the jar's copy), the jar's resources and the commands of plugin.yml.
 */
public abstract class JavaPlugin implements Plugin {

    private PluginDescriptionFile description;
    private File dataFolder;
    private File file;
    private Logger logger;
    private YamlConfiguration config;
    private boolean enabled;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /** Called by the host once the plug-in is created, as Paper's class loader does. */
    public final void init(PluginDescriptionFile description, File dataFolder, File file) {
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
        this.logger = Logger.getLogger(description.getName());
        for (String name : description.getCommands()) commands.put(name, new PluginCommand());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    /**
     * Exact name only, unlike Paper, which lower-cases the name and also finds aliases and the
     * plug-in-prefixed form; only commands listed in plugin.yml at init are found.
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public YamlConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        InputStream defaults = getResource("config.yml");
        if (defaults != null) {
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config.yml", e);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false);
    }

    /** A resource of the plug-in's own jar, or null. */
    public InputStream getResource(String name) {
        if (file == null || !file.isFile()) return null;
        try (JarFile jar = new JarFile(file)) {
            ZipEntry entry = jar.getEntry(name);
            if (entry == null) return null;
            try (InputStream in = jar.getInputStream(entry)) {
                return new ByteArrayInputStream(in.readAllBytes());
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies a resource of the jar to the same path in the data folder; an existing file stays unless replace is set. */
    public void saveResource(String path, boolean replace) {
        // Unlike Paper, backslashes in the path are not turned into slashes before the lookup.
        InputStream in = getResource(path);
        if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found in " + file);
        File out = new File(dataFolder, path);
        try {
            Files.createDirectories(out.getParentFile().toPath());
            if (out.exists() && !replace) {
                logger.warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
                return;
            }
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
        }
    }
}
