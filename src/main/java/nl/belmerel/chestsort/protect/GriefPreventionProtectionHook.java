/*
 * Asks GriefPrevention by reflection whether a player may use the container at a block, so this
 * class loads even without that plugin. It finds the plugin object, reads its data store, looks up
 * the claim at the block's location and calls an access method on that claim. Null arguments, a
 * missing plugin, land outside any claim and any failure all end in permission; only a non-null
 * answer from the claim refuses. The warned flag makes only the first failure per instance reach
 * the log.
 */
package nl.belmerel.chestsort.protect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class GriefPreventionProtectionHook implements ProtectionHook {

    private final Plugin plugin;
    private boolean warned = false;

    public GriefPreventionProtectionHook(Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean canUseContainer(Player player, Block containerBlock) {
        if (player == null || containerBlock == null) return true;
        try {
            Class<?> gpClass = Class.forName("me.ryanhamshire.GriefPrevention.GriefPrevention");
            Object gp;
            try {
                // Statisch 'instance' veld
                Field instanceField = gpClass.getField("instance");
                gp = instanceField.get(null);
            } catch (NoSuchFieldException ignored) {
                // Fallback via Bukkit PluginManager (indien plugin inderdaad geladen)
                gp = Bukkit.getPluginManager().getPlugin("GriefPrevention");
                if (gp == null) return true;
            }

            // dataStore veld
            Object dataStore = gpClass.getField("dataStore").get(gp);
            // The lookup is resolved on the data store's runtime class with Location, boolean and
            // Claim parameters; the call passes true and null for the last two.
            Method getClaimAt = dataStore.getClass().getMethod("getClaimAt", Location.class, boolean.class, Class.forName("me.ryanhamshire.GriefPrevention.Claim"));
            Object claim = getClaimAt.invoke(dataStore, containerBlock.getLocation(), true, null);
            if (claim == null) return true; // wilderness
            // Check player access: claim.allowContainers(player) of claim.allowAccess(player)
            Method allow;
            try {
                // allowContainers is preferred; allowAccess is tried only when the claim class
                // lacks it, and if both are missing the exception falls to the general catch.
                allow = claim.getClass().getMethod("allowContainers", Player.class);
            } catch (NoSuchMethodException e) {
                allow = claim.getClass().getMethod("allowAccess", Player.class);
            }
            Object res = allow.invoke(claim, player);
            // Any non-null value from the claim method counts as denial, whatever its type.
            return res == null; // null => toegestaan
        } catch (ClassNotFoundException cnf) {
            // Raised when the GriefPrevention class or its Claim class is not on the classpath;
            // this path allows without logging.
            return true;
        } catch (Throwable t) {
            // Later failures skip the log and still return true.
            if(!warned) {
                warned = true;
                plugin.getLogger().log(Level.WARNING, "GriefPrevention hook faalde, fail-open actief: " + t.getMessage());
            }
            return true;
        }
    }
}
