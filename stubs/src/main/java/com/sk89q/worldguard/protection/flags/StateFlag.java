package com.sk89q.worldguard.protection.flags;

/** Stand-in for WorldGuard's StateFlag: an allow/deny flag. */
public class StateFlag {
}
