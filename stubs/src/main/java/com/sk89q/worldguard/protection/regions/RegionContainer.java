package com.sk89q.worldguard.protection.regions;

/** Stand-in for WorldGuard's region container: creates queries. */
public class RegionContainer {

    public RegionQuery createQuery() {
        return new RegionQuery();
    }
}
