package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;

/** Stand-in for WorldGuard's entry point: hands on its platform. */
public final class WorldGuard {

    private static final WorldGuard INSTANCE = new WorldGuard();

    private WorldGuard() {
    }

    public static WorldGuard getInstance() {
        return INSTANCE;
    }

    public WorldGuardPlatform getPlatform() {
        return new WorldGuardPlatform();
    }
}
