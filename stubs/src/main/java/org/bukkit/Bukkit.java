package org.bukkit;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the Paper server's static entry point: the plug-in manager, the scheduler and inventory creation. */
public final class Bukkit {

    private static PluginManager pluginManager = new PluginManager();
    /** The stand-in server has no tick loop: a task runs at once. */
    private static final BukkitScheduler SCHEDULER = (plugin, task) -> {
        task.run();
        // Returns null here, where Paper's scheduler returns a handle to the scheduled task.
        return null;
    };

    private Bukkit() {
    }

    /** Called by the host when a new server starts. */
    public static void setPluginManager(PluginManager manager) {
        pluginManager = manager;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return SCHEDULER;
    }

    public static Inventory createInventory(InventoryHolder holder, int size) {
        return createInventory(holder, size, "Chest");
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, between 9 and 54 slots");
        }
        return new Inventory(InventoryType.CHEST, size, holder, title);
    }
}
