package me.angeschossen.lands.api;

import org.bukkit.World;
import org.bukkit.plugin.Plugin;

import me.angeschossen.lands.api.land.LandWorld;

/** Stand-in for the Lands API's entry point: Lands is active in every world. */
public final class LandsIntegration {

    private LandsIntegration() {
    }

    public static LandsIntegration of(Plugin plugin) {
        return new LandsIntegration();
    }

    /**
     * Never null here; Lands gives null where it is disabled.
     */
    public LandWorld getWorld(World world) {
        return new LandWorld();
    }
}
