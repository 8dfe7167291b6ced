package nl.belmerel.chestsort.storage;

import java.io.File;
import java.io.IOException;

import nl.belmerel.chestsort.ChestSortPlugin;
import nl.belmerel.chestsort.sort.Hotkey;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Per-player settings, kept by player UUID in playerdata.yml in the data folder: both auto-sort
 * flags (off until set) and each hotkey under its {@link Hotkey#id()}.
 */
public class PlayerDataStore {

    private final ChestSortPlugin plugin;
    private final File file;
    private YamlConfiguration data = new YamlConfiguration();

    public PlayerDataStore(ChestSortPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "playerdata.yml");
    }

    /**
     * Without a file nothing is stored yet.
     */
    public void load() {
        // Replaces everything in memory, including values set since the last save.
        data = YamlConfiguration.loadConfiguration(file);
    }

    public void save() {
        try {
            data.save(file);
        } catch (IOException e) {
            // On failure the changes remain only in memory; a later save writes them again.
            plugin.getLogger().warning("Could not save playerdata.yml: " + e.getMessage());
        }
    }

    public boolean chestAutoSort(Player p) {
        // Each player has a section keyed by UUID, e.g. "<uuid>.chest-auto-sort".
        return data.getBoolean(p.getUniqueId() + ".chest-auto-sort", false);
    }

    public void setChestAutoSort(Player p, boolean enabled) {
        // Changes memory only; nothing reaches the file until save().
        data.set(p.getUniqueId() + ".chest-auto-sort", enabled);
    }

    public boolean invAutoSort(Player p) {
        return data.getBoolean(p.getUniqueId() + ".inv-auto-sort", false);
    }

    public void setInvAutoSort(Player p, boolean enabled) {
        data.set(p.getUniqueId() + ".inv-auto-sort", enabled);
    }

    /**
     * An unset hotkey answers def.
     */
    public boolean hotkeyEnabled(Player p, Hotkey key, boolean def) {
        return data.getBoolean(p.getUniqueId() + ".hotkeys." + key.id(), def);
    }

    public void setHotkey(Player p, Hotkey key, boolean enabled) {
        // Stored as "<uuid>.hotkeys.<id>", next to that player's auto-sort flags.
        data.set(p.getUniqueId() + ".hotkeys." + key.id(), enabled);
    }
}
