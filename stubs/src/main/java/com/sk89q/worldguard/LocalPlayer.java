package com.sk89q.worldguard;

import java.util.UUID;

/** Stand-in for WorldGuard's LocalPlayer: a player known by UUID. */
public class LocalPlayer {

    private final UUID uuid;

    public LocalPlayer(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUniqueId() {
        return uuid;
    }
}
