package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Paper's ConfigurationSection: nested maps read and written by dotted paths. A value
 * missing here is looked up in the defaults, if any.
 */
public class ConfigurationSection {

    protected final Map<String, Object> map;
    protected ConfigurationSection defaults;

    public ConfigurationSection(Map<String, Object> map, ConfigurationSection defaults) {
        this.map = map;
        this.defaults = defaults;
    }

    private Object own(String path) {
        Object node = map;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> m)) return null;
            node = m.get(key);
        }
        return node;
    }

    /** The keys directly under this section. */
    public Set<String> getKeys() {
        // Own keys only; Paper's getKeys(boolean) can also list the defaults' keys.
        return map.keySet();
    }

    public Object get(String path) {
        Object value = own(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public boolean isSet(String path) {
        // True here also for a value found only in the defaults; Paper's isSet counts the defaults
        // only when copyDefaults is on.
        return get(path) != null;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> node = map;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                node.put(keys[i], child);
            }
            node = (Map<String, Object>) child;
        }
        if (value == null) node.remove(keys[keys.length - 1]);
        else node.put(keys[keys.length - 1], value);
    }

    /** The section at the path: this one's own, or else the defaults'; null where the value is no section. */
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = own(path);
        ConfigurationSection def = defaults == null ? null : defaults.getConfigurationSection(path);
        if (value instanceof Map) return new ConfigurationSection((Map<String, Object>) value, def);
        return value == null ? def : null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    /** The list's entries as text; an empty list where the value is no list. */
    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object o : list) {
                if (o != null) out.add(o.toString());
            }
        }
        return out;
    }
}
