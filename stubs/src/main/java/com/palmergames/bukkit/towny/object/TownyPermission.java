package com.palmergames.bukkit.towny.object;

/** Stand-in for Towny's permissions: the action types. */
public class TownyPermission {

    public enum ActionType {
        SWITCH
    }
}
