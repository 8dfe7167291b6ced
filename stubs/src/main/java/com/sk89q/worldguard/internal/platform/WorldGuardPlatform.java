package com.sk89q.worldguard.internal.platform;

import com.sk89q.worldguard.protection.regions.RegionContainer;

/** Stand-in for WorldGuard's platform: hands on the region container. */
public class WorldGuardPlatform {

    public RegionContainer getRegionContainer() {
        return new RegionContainer();
    }
}
