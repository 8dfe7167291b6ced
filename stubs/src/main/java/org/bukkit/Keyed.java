package org.bukkit;

/** Stand-in for Paper's Keyed: a marker for things that have a namespaced key. */
public interface Keyed {
}
