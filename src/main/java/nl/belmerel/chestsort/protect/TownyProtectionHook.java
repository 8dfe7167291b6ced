/*
 * Checks Towny's switch permission for the player at the container by reflection, so Towny classes
 * are only needed at run time. Wilderness locations are allowed at once; otherwise the player's
 * permission cache from the Towny universe is asked about the SWITCH action on the block's
 * location and material. A missing cache, a non-Boolean answer, an absent Towny or any failure
 * yields true, the last case logged once per instance.
 */
package nl.belmerel.chestsort.protect;

import java.lang.reflect.Method;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class TownyProtectionHook implements ProtectionHook {

    private final Plugin plugin;
    private boolean warned = false;

    public TownyProtectionHook(Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean canUseContainer(Player player, Block containerBlock) {
        if (player == null || containerBlock == null) return true;

        try {
            Class<?> townyApiClass = Class.forName("com.palmergames.bukkit.towny.TownyAPI");
            // getInstance is static, so invoke gets a null target.
            Object api = townyApiClass.getMethod("getInstance").invoke(null);
            Location loc = containerBlock.getLocation();

            Method isWilderness = townyApiClass.getMethod("isWilderness", Location.class);
            Boolean wilderness = (Boolean) isWilderness.invoke(api, loc);
            // A null result is not taken as wilderness and falls through to the permission check.
            if (wilderness != null && wilderness) return true;

            Class<?> universeClass = Class.forName("com.palmergames.bukkit.towny.TownyUniverse");
            Object universe = universeClass.getMethod("getInstance").invoke(null);
            Method getPlayerCache = universeClass.getMethod("getPlayerCache", Player.class);
            Object playerCache = getPlayerCache.invoke(universe, player);
            if (playerCache == null) return true;

            Class<?> actionTypeClass = Class.forName("com.palmergames.bukkit.towny.object.TownyPermission$ActionType");
            // Enum.valueOf needs an enum class type, so the reflected ActionType class is narrowed
            // with asSubclass; a missing SWITCH constant throws and lands in the general catch.
            Object switchAction = Enum.valueOf(actionTypeClass.asSubclass(Enum.class), "SWITCH");
            Method cachePerm = playerCache.getClass().getMethod("getCachePermission", Location.class, Material.class, actionTypeClass);
            Object allowed = cachePerm.invoke(playerCache, loc, containerBlock.getType(), switchAction);
            // The pattern both type-checks and unboxes; null or any other type counts as allowed.
            if (!(allowed instanceof Boolean allowedBool)) return true;
            return allowedBool;
        } catch (ClassNotFoundException ignored) {
            return true; // Towny niet geladen -> fail-open
        } catch (Throwable t) {
            if (!warned) {
                warned = true;
                plugin.getLogger().log(Level.WARNING, "Towny hook faalde, fail-open actief: " + t.getMessage());
            }
            return true;
        }
    }
}
