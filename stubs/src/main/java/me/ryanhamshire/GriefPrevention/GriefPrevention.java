package me.ryanhamshire.GriefPrevention;

/** Stand-in for the GriefPrevention plug-in's instance and its data store. */
public class GriefPrevention {

    public static GriefPrevention instance = new GriefPrevention();

    public DataStore dataStore = new DataStore();
}
