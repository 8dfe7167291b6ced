/*
 * Tests WorldGuard's chest-access state flag for the player at the centre of the container, using
 * reflection so WorldGuard and WorldEdit need only exist at run time. canUseContainer walks from
 * the WorldGuard singleton to a region query, adapts the player and location through WorldEdit's
 * Bukkit adapter, then hands them with the CHEST_ACCESS flag to invokeTestState. adaptLocation and
 * invokeTestState each probe several method shapes and use whichever exists. An absent plugin, an
 * unknown result or any failure allows access, the first failure logged once with its stack trace.
 */
package nl.belmerel.chestsort.protect;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class WorldGuardProtectionHook implements ProtectionHook {

    private final Plugin plugin;
    private boolean warned = false;

    public WorldGuardProtectionHook(Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean canUseContainer(Player player, Block containerBlock) {
        if (player == null || containerBlock == null) return true;
        try {
            // Gebruik reflectie zodat we geen compile-time afhankelijkheid forceren
            Class<?> wgClass = Class.forName("com.sk89q.worldguard.WorldGuard");
            Object wg = wgClass.getMethod("getInstance").invoke(null);
            Object platform = wgClass.getMethod("getPlatform").invoke(wg);
            Object regionContainer = platform.getClass().getMethod("getRegionContainer").invoke(platform);
            // A fresh query is created on each call; nothing is cached between checks.
            Object query = regionContainer.getClass().getMethod("createQuery").invoke(regionContainer);

            // BukkitAdapter player / location
            Class<?> bukkitAdapterClass = Class.forName("com.sk89q.worldedit.bukkit.BukkitAdapter");
            Method adaptPlayerMethod = bukkitAdapterClass.getMethod("adapt", Player.class);
            Object wgPlayer = adaptPlayerMethod.invoke(null, player);

            // getLocation returns a new Location, so add shifts only that copy from the block's
            // corner to its centre, e.g. block 10,64,-3 becomes 10.5,64.5,-2.5.
            Location bukkitLocation = containerBlock.getLocation().add(0.5, 0.5, 0.5);
            // A class missing inside adaptLocation raises ClassNotFoundException, which the first
            // catch below treats like absent WorldGuard and allows without logging.
            Object weLocation = adaptLocation(bukkitAdapterClass, bukkitLocation);

            Class<?> flagsClass = Class.forName("com.sk89q.worldguard.protection.flags.Flags");
            // CHEST_ACCESS is a static field, so get takes null.
            Object chestAccessFlag = flagsClass.getField("CHEST_ACCESS").get(null);

            Boolean allowed = invokeTestState(query, wgPlayer, weLocation, chestAccessFlag);
            if (allowed != null) return allowed;
            return true; // Onbekend -> fail-open
        } catch (ClassNotFoundException e) {
            return true; // WorldGuard afwezig
        } catch(Throwable t) {
            // Log éénmalig
            if(!warned) {
                warned = true;
                // The whole Throwable goes to the logger, so its stack trace is recorded, not just
                // the message.
                plugin.getLogger().log(Level.WARNING, "WorldGuard hook faalde, fail-open actief", t);
            }
        }
        // Reached only from the general catch, since every path in the try returns.
        return true;
    }

    /**
     * Converts a Bukkit location into a WorldEdit location, first through the adapter's
     * adapt(Location) and, when that method is missing, by building one from the adapted world and
     * the x, y and z coordinates; yaw and pitch are not carried over in that fallback.
     */
    private Object adaptLocation(Class<?> bukkitAdapterClass, Location bukkitLocation) throws Exception {
        try {
            Method adaptLocationMethod = bukkitAdapterClass.getMethod("adapt", Location.class);
            return adaptLocationMethod.invoke(null, bukkitLocation);
        } catch (NoSuchMethodException ignored) {
            Object weWorld = bukkitAdapterClass.getMethod("adapt", World.class).invoke(null, bukkitLocation.getWorld());
            Class<?> vector3Class = Class.forName("com.sk89q.worldedit.math.Vector3");
            Method atMethod = vector3Class.getMethod("at", double.class, double.class, double.class);
            Object vector = atMethod.invoke(null, bukkitLocation.getX(), bukkitLocation.getY(), bukkitLocation.getZ());
            Class<?> weWorldClass = Class.forName("com.sk89q.worldedit.world.World");
            Class<?> weLocationClass = Class.forName("com.sk89q.worldedit.util.Location");
            try {
                // The Vector3 constructor is tried first and a three-double constructor last; if
                // neither exists, NoSuchMethodException leaves this method and ends in the
                // caller's logged catch.
                Constructor<?> ctor = weLocationClass.getConstructor(weWorldClass, vector3Class);
                return ctor.newInstance(weWorld, vector);
            } catch (NoSuchMethodException ignoredInner) {
                return weLocationClass.getConstructor(weWorldClass, double.class, double.class, double.class)
                    .newInstance(weWorld, bukkitLocation.getX(), bukkitLocation.getY(), bukkitLocation.getZ());
            }
        }
    }

    /**
     * Finds a public testState method on the query's runtime class taking a player, a location and
     * a StateFlag array in either order, calls it with a one-element array holding the flag, and
     * returns its Boolean result.
     */
    private Boolean invokeTestState(Object query, Object wgPlayer, Object weLocation, Object chestAccessFlag) throws Exception {
        Class<?> localPlayerClass = Class.forName("com.sk89q.worldguard.LocalPlayer");
        Class<?> stateFlagClass = Class.forName("com.sk89q.worldguard.protection.flags.StateFlag");
        // testState takes its flags as an array, so reflection must receive the flag inside an
        // array of the exact StateFlag component type.
        Object stateFlagArray = Array.newInstance(stateFlagClass, 1);
        Array.set(stateFlagArray, 0, chestAccessFlag);

        // getMethods lists public methods including inherited ones in no fixed order, so the first
        // matching overload that returns a Boolean wins.
        for (Method method : query.getClass().getMethods()) {
            if (!method.getName().equals("testState")) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 3) continue;
            try {
                // Parameter checks use the actual location object, so an overload declared with a
                // supertype of the adapted location still matches.
                if (localPlayerClass.isAssignableFrom(params[0]) && params[1].isInstance(weLocation) && params[2].isArray() && stateFlagClass.isAssignableFrom(params[2].getComponentType())) {
                    Object result = method.invoke(query, wgPlayer, weLocation, stateFlagArray);
                    if (result instanceof Boolean b) return b;
                }
                // Both argument orders are tried on the same method; a non-Boolean result lets the
                // loop go on to later overloads.
                if (params[0].isInstance(weLocation) && localPlayerClass.isAssignableFrom(params[1]) && params[2].isArray() && stateFlagClass.isAssignableFrom(params[2].getComponentType())) {
                    Object result = method.invoke(query, weLocation, wgPlayer, stateFlagArray);
                    if (result instanceof Boolean b) return b;
                }
            } catch (IllegalArgumentException ignored) {}
        }
        // With no matching overload, or none returning a Boolean, access is allowed.
        return true; // onbekend -> open
    }
}
