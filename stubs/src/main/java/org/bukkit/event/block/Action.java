package org.bukkit.event.block;

/** Stand-in for Paper's Action: how a player interacted. */
public enum Action {
    /**
     * This is the only value here, unlike Bukkit, which also has right clicks, air clicks and
     * PHYSICAL.
     */
    LEFT_CLICK_BLOCK
}
