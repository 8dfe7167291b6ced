package me.angeschossen.lands.api.flags;

/** Stand-in for the Lands API's flags: the one role flag that the plug-in asks about. */
public enum Flags {
    INTERACT_CONTAINER
}
