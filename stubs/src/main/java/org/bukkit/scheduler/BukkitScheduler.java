package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Stand-in for Paper's BukkitScheduler: runs a plug-in's task on the server. */
public interface BukkitScheduler {

    /**
     * Only runTask exists here; Bukkit's scheduler also has delayed, repeating and asynchronous
     * tasks.
     */
    BukkitTask runTask(Plugin plugin, Runnable task);
}
