package nl.belmerel.chestsort.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nl.belmerel.chestsort.ChestSortPlugin;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads messages&lt;language&gt;.yml from the data folder, with the language from config.yml
 * ({@code EN} or {@code NL}; {@code EN} when unset).
 */
public class MessageManager {

    private final ChestSortPlugin plugin;
    private YamlConfiguration messages = new YamlConfiguration();

    public MessageManager(ChestSortPlugin plugin) {
        this.plugin = plugin;
    }

    public void reload() {
        // Used as written in the file name: "NL" reads messagesNL.yml.
        String language = plugin.getConfig().getString("language", "EN");
        // A missing file gives an empty configuration, so every get answers with its key.
        messages = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "messages" + language + ".yml"));
    }

    /**
     * The text with colour codes translated, or the key itself where it is missing.
     */
    public String get(String key) {
        String s = messages.getString(key);
        return s == null ? key : Text.c(s);
    }

    public List<String> getList(String key) {
        return getList(key, Map.of());
    }

    /**
     * The lines (a single string is one line), each placeholder replaced and colour codes
     * translated; a missing key gives an empty list.
     */
    public List<String> getList(String key, Map<String, String> placeholders) {
        Object value = messages.get(key);
        // A list gives its strings, nothing gives no lines, and any other value gives one line
        // from toString.
        List<String> lines = value instanceof List ? messages.getStringList(key) : value == null ? List.of() : List.of(value.toString());
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            // Plain text replacement in map order; a value containing another key can be replaced
            // again by a later entry.
            for (Map.Entry<String, String> ph : placeholders.entrySet()) line = line.replace(ph.getKey(), ph.getValue());
            // Translated after the placeholders, so & codes inside replacement values also become
            // colours.
            out.add(Text.c(line));
        }
        return out;
    }

    public void send(CommandSender sender, String key) {
        sender.sendMessage(get(key));
    }
}
