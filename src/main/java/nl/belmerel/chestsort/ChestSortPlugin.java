package nl.belmerel.chestsort;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import nl.belmerel.chestsort.category.CategoryManager;
import nl.belmerel.chestsort.command.InvSortCommand;
import nl.belmerel.chestsort.command.SortCommand;
import nl.belmerel.chestsort.gui.GuiListener;
import org.bstats.bukkit.Metrics;
import nl.belmerel.chestsort.listener.ContainerInteractListener;
import nl.belmerel.chestsort.listener.HotkeyListener;
import nl.belmerel.chestsort.listener.InventoryAutoSortListener;
import nl.belmerel.chestsort.protect.CompositeProtectionHook;
import nl.belmerel.chestsort.protect.FallbackProtectionHook;
import nl.belmerel.chestsort.protect.GriefPreventionProtectionHook;
import nl.belmerel.chestsort.protect.LandsProtectionHook;
import nl.belmerel.chestsort.protect.PlotSquaredProtectionHook;
import nl.belmerel.chestsort.protect.ProtectionHook;
import nl.belmerel.chestsort.protect.TownyProtectionHook;
import nl.belmerel.chestsort.protect.WorldGuardProtectionHook;
import nl.belmerel.chestsort.sort.SortEngine;
import nl.belmerel.chestsort.storage.PlayerDataStore;
import nl.belmerel.chestsort.util.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class ChestSortPlugin extends JavaPlugin {

    private static final int BSTATS_PLUGIN_ID = 29559;


    private PlayerDataStore dataStore;
    private ProtectionHook protectionHook;
    private MessageManager messageManager;
    private CategoryManager categoryManager;

    @Override
    public void onEnable() {
// Config
        // Always ensure the live config.yml has all current defaults.
        // This writes a new config.yml if missing, and for existing configs it adds missing defaults
        // while keeping the user's existing values.
        saveDefaultConfig();
        // Reload and copy defaults onto the live config, then save, so keys missing from an
        // existing config.yml are written out while the admin's values stay as they are.
        reloadConfig();
        getConfig().options().copyDefaults(true);
        saveConfig();
// Copy message files if missing (admins / translators can copy & edit these)
        saveResourceIfMissing("messagesNL.yml");
        saveResourceIfMissing("messagesEN.yml");
        // Category files (data folder)
        categoryManager = new CategoryManager(getDataFolder());
        // Default category files have to be on disk before load() reads the folder. Otherwise a
        // first start would load no categories.
        ensureDefaultCategories();
        categoryManager.load();
        // This runs after load() because the report lists materials that the categories just
        // loaded do not match.
        categoryManager.generateUncategorizedReport(this);

        // Sorting settings
        SortEngine.init(categoryManager, getConfig().getString("sorting-method", "{category},{itemsFirst},{name},{color},{customName}"));

        messageManager = new MessageManager(this);
        messageManager.reload();


        dataStore = new PlayerDataStore(this);
        dataStore.load();

        // The hook is built before the commands and listeners are registered, so protection() is
        // already set when they first use it.
        protectionHook = setupProtectionHook();

        // Commands
        SortCommand sortCmd = new SortCommand(this);
        InvSortCommand invCmd = new InvSortCommand(this);

        PluginCommand sort = getCommand("sort");
        if (sort != null) sort.setExecutor(sortCmd);

        PluginCommand invsort = getCommand("invsort");
        if (invsort != null) {
            invsort.setExecutor(invCmd);
            invsort.setTabCompleter(invCmd);
        }

        // Listeners
        Bukkit.getPluginManager().registerEvents(new GuiListener(this), this);
        Bukkit.getPluginManager().registerEvents(new HotkeyListener(this), this);
        Bukkit.getPluginManager().registerEvents(new ContainerInteractListener(this), this);
        Bukkit.getPluginManager().registerEvents(new InventoryAutoSortListener(this), this);


        // bStats (metrics)
        try {
            // Any Throwable from metrics is caught and logged, so a metrics failure never stops
            // the plugin from enabling.
            new Metrics(this, BSTATS_PLUGIN_ID);
        } catch (Throwable t) {
            getLogger().warning("bStats metrics failed to start: " + t.getMessage());
        }
}

    public void reloadAll() {
        // Config
        reloadConfig();
        // Messages
        msg().reload();
        // Categories
        ensureDefaultCategories();
        // The null guard lets reloadAll() run even if onEnable() never created the manager.
        if (categoryManager != null) {
            categoryManager.load();
            categoryManager.generateUncategorizedReport(this);
        }
        // Sorting
        SortEngine.init(categoryManager, getConfig().getString("sorting-method", "{category},{itemsFirst},{name},{color},{customName}"));
    }

    @Override
    public void onDisable() {

        // Best-effort save of all known player data
        if (dataStore != null) {
            // Only player data is saved here. Config and category files are not written on
            // disable.
            dataStore.save();
        }
    }

    /**
     * Saves a bundled file from the JAR into the plugin's data folder if it doesn't already exist.
     */
    private void saveResourceIfMissing(String name) {
        if (!getDataFolder().exists()) {
            //noinspection ResultOfMethodCallIgnored
            getDataFolder().mkdirs();
        }
        File f = new File(getDataFolder(), name);
        if (!f.exists()) {
            // With replace=false, a message file the admin has edited is never overwritten.
            saveResource(name, false);
        }
    }

    private void ensureDefaultCategories() {
        // Ensure plugin folder exists
        if (!getDataFolder().exists()) {
            //noinspection ResultOfMethodCallIgnored
            getDataFolder().mkdirs();
        }

        // If the admin disables this, they must manage categories themselves (or run without them).
        boolean auto = getConfig().getBoolean("auto-generate-category-files", true);
        // With auto-generation off, nothing is copied. Only the files already in the categories
        // folder are loaded.
        if (!auto) return;

        File dir = new File(getDataFolder(), CategoryManager.DEFAULT_DIR_NAME);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }

        // Copy the bundled default category templates from the JAR into /categories.
        // - If the target file does not exist: write it.
        // - If the target file exists and is a *.default.txt file: overwrite it with the bundled version.

        List<String> defaults = listBundledCategoryDefaults();
        for (String res : defaults) {
            // Strip the "categories/" jar prefix to get the plain file name. For example,
            // "categories/910-Ores.default.txt" becomes "910-Ores.default.txt".
            String fileName = res.substring((CategoryManager.DEFAULT_DIR_NAME + "/").length());
            File target = new File(dir, fileName);

            // Only *.default.txt templates are refreshed from the jar. Any other file an admin
            // placed in the folder is left untouched.
            boolean replace = fileName.endsWith(".default.txt");

            if (!target.exists()) {
                // New default category file
                saveResource(res, false);
                continue;
            }

            // Existing live file: overwrite only default templates.
            if (replace) {
                // Overwrites the live template with the bundled copy, so edits to a *.default.txt
                // file are lost on every enable or reload.
                saveResource(res, true);
            }
        }
    }
    /**
     * Lists bundled default category templates from the plugin JAR.
     *
     * - Includes _ReadMe - Category files.default.txt
     * - Includes *.default.txt under {@link CategoryManager#DEFAULT_DIR_NAME}/ whose name starts with a 9xx- prefix
     * - Excludes _Uncategorized_AutoGenerated.txt
     */
    private List<String> listBundledCategoryDefaults() {
        List<String> out = new ArrayList<>();
        try {
            // This is the location the plugin classes were loaded from. When that is not a single
            // jar file, such as a directory, the method returns an empty list.
            URL url = getClass().getProtectionDomain().getCodeSource().getLocation();
            File jar = new File(url.toURI());
            if (!jar.isFile()) return out;

            try (JarFile jf = new JarFile(jar)) {
                Enumeration<JarEntry> en = jf.entries();
                while (en.hasMoreElements()) {
                    JarEntry e = en.nextElement();
                    if (e.isDirectory()) continue;
                    String name = e.getName();
                    if (!name.startsWith(CategoryManager.DEFAULT_DIR_NAME + "/")) continue;

                    // ReadMe always
                    if (name.equals(CategoryManager.DEFAULT_DIR_NAME + "/_ReadMe - Category files.default.txt")) {
                        out.add(name);
                        continue;
                    }

                    if (!name.endsWith(".default.txt")) continue;
                    if (name.equalsIgnoreCase(CategoryManager.DEFAULT_DIR_NAME + "/_Uncategorized_AutoGenerated.txt")) continue;

                    String base = name.substring((CategoryManager.DEFAULT_DIR_NAME + "/").length());
                    // The name must be "9", two more digits, a dash, any text, then
                    // ".default.txt". For example, "901-Tools.default.txt" passes and
                    // "101-Tools.default.txt" does not.
                    if (!base.matches("^9\\d\\d-[\\s\\S]+\\.default\\.txt$")) continue;

                    out.add(name);
                }
            }
        } catch (Throwable ignored) {
            // Keep whatever was collected so far
        }
        // Sorting gives a stable copy order that does not depend on the order of entries in the
        // jar.
        out.sort(String.CASE_INSENSITIVE_ORDER);
        return out;
    }
    private ProtectionHook setupProtectionHook() {
        boolean hasLands = Bukkit.getPluginManager().getPlugin("Lands") != null;
        boolean hasWG = Bukkit.getPluginManager().getPlugin("WorldGuard") != null;
        boolean hasGP = Bukkit.getPluginManager().getPlugin("GriefPrevention") != null;
        boolean hasTowny = Bukkit.getPluginManager().getPlugin("Towny") != null;
        boolean hasPlotSquared = Bukkit.getPluginManager().getPlugin("PlotSquared") != null;

        List<ProtectionHook> hooks = new ArrayList<>();

        if (hasLands) {
            hooks.add(new LandsProtectionHook(this));
        }
        if (hasWG) {
            hooks.add(new WorldGuardProtectionHook(this));
        }
        if (hasGP) {
            hooks.add(new GriefPreventionProtectionHook(this));
        }
        if (hasTowny) {
            hooks.add(new TownyProtectionHook(this));
        }
        if (hasPlotSquared) {
            hooks.add(new PlotSquaredProtectionHook(this));
        }

        // With no supported protection plugin installed, the fallback hook is used.
        if (hooks.isEmpty()) {
            return new FallbackProtectionHook();
        }

        // A single hook is returned directly, without a composite wrapper.
        if (hooks.size() == 1) {
            return hooks.get(0);
        }

        // With several plugins present, the composite holds the hooks in this order: Lands,
        // WorldGuard, GriefPrevention, Towny, PlotSquared.
        return new CompositeProtectionHook(hooks);
    }

    public PlayerDataStore data() {
        return dataStore;
    }

    public ProtectionHook protection() {
        return protectionHook;
    }

    /**
     * When the key is absent, permissions are enforced.
     */
    public boolean usePerms() {
        return getConfig().getBoolean("use-permissions", true);
    }

    /**
     * Checks whether sorting is disabled in the given world.
     * <p>
     * Config example:
     * disabled-worlds:
     * - world_nether
     * - world_the_end
     */
    public boolean isWorldDisabled(World world) {
        // A null world is never treated as disabled.
        if (world == null) return false;
        List<String> list = getConfig().getStringList("disabled-worlds");
        if (list == null || list.isEmpty()) return false;
        String w = world.getName();
        for (String s : list) {
            // Entries are trimmed and compared case-insensitively, so " World_Nether " disables
            // "world_nether".
            if (s != null && w.equalsIgnoreCase(s.trim())) {
                return true;
            }
        }
        return false;
    }

    public MessageManager msg() {
        return messageManager;
    }

}
