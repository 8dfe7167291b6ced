package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Paper's YamlConfiguration: a configuration read from and saved to YAML through SnakeYAML. */
public class YamlConfiguration extends ConfigurationSection {

    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfiguration() {
        super(new LinkedHashMap<>(), null);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.isFile()) return config;
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            config.load(reader);
        } catch (Exception e) {
            // Bukkit logs this through the server logger, while this stub prints to standard
            // error.
            System.err.println("Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        // In this stub, malformed YAML throws out of this method, while Bukkit logs the error and
        // returns an empty configuration.
        config.load(reader);
        return config;
    }

    private void load(Reader reader) {
        Object root = new Yaml().load(reader);
        if (root instanceof Map<?, ?> m) map.putAll(stringKeys(m));
    }

    private static Map<String, Object> stringKeys(Map<?, ?> in) {
        Map<String, Object> out = new LinkedHashMap<>();
        in.forEach((k, v) -> out.put(String.valueOf(k), v instanceof Map<?, ?> m ? stringKeys(m) : v));
        return out;
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    public void setDefaults(YamlConfiguration defaults) {
        this.defaults = defaults;
    }

    public void addDefault(String path, Object value) {
        if (defaults == null) defaults = new YamlConfiguration();
        defaults.set(path, value);
    }

    /** Writes the values, with the defaults that are missing when copyDefaults is on. */
    public void save(File file) throws IOException {
        if (options.copyDefaults() && defaults != null) copyMissing(((YamlConfiguration) defaults).map, map);
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        StringBuilder text = new StringBuilder();
        if (options.header() != null) {
            for (String line : options.header().split("\n")) text.append("# ").append(line).append('\n');
        }
        if (!map.isEmpty()) text.append(new Yaml(dump).dump(map));
        if (file.getParentFile() != null) Files.createDirectories(file.getParentFile().toPath());
        Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
        from.forEach((k, v) -> {
            Object here = to.get(k);
            if (here == null && v instanceof Map) to.put(k, here = new LinkedHashMap<String, Object>());
            if (here == null) to.put(k, v);
            else if (here instanceof Map && v instanceof Map) copyMissing((Map<String, Object>) v, (Map<String, Object>) here);
        });
    }
}
