package org.bukkit.scheduler;

/** Stand-in for Paper's BukkitTask: a scheduled task. */
public interface BukkitTask {
}
