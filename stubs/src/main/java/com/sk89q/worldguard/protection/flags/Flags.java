package com.sk89q.worldguard.protection.flags;

/** Stand-in for WorldGuard's flags: the chest-access flag. */
public final class Flags {

    public static final StateFlag CHEST_ACCESS = new StateFlag();

    private Flags() {
    }
}
