package org.bukkit.configuration.file;

/** Stand-in for Paper's YamlConfigurationOptions: whether saving copies the defaults in, and a header. */
public class YamlConfigurationOptions {

    private boolean copyDefaults;
    private String header;

    public YamlConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public YamlConfigurationOptions header(String value) {
        this.header = value;
        return this;
    }

    public String header() {
        return header;
    }
}
