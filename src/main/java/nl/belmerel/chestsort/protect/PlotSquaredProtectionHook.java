/*
 * Decides container access from the PlotSquared plot that holds the block, reached by reflection
 * so PlotSquared is only needed at run time. The block's location is adapted to a plot location,
 * its plot is looked up, and the player's UUID is tried against a series of membership methods;
 * the first one returning true grants access. Outside a plot, without PlotSquared, or on any error
 * the answer is allow, so only a plot where every membership check fails denies.
 */
package nl.belmerel.chestsort.protect;

import java.lang.reflect.Method;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PlotSquaredProtectionHook implements ProtectionHook {

    private final Plugin plugin;
    private boolean warned = false;

    public PlotSquaredProtectionHook(Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean canUseContainer(Player player, Block containerBlock) {
        if (player == null || containerBlock == null) return true;
        try {
            // Zonder compile-time dep: reflectief; de plot van de container telt, niet die van de speler
            Class<?> bukkitUtilClass = Class.forName("com.plotsquared.bukkit.util.BukkitUtil");
            // adapt is static, hence the null receiver; it turns the Bukkit location into
            // PlotSquared's own location type.
            Object plotLocation = bukkitUtilClass.getMethod("adapt", Location.class).invoke(null, containerBlock.getLocation());
            Method getPlot = plotLocation.getClass().getMethod("getPlot");
            Object plot = getPlot.invoke(plotLocation);
            if (plot == null) return true; // buiten plot -> allow
            // eigenaar of vertrouwen?
            UUID uuid = player.getUniqueId();
            // owner
            if (invokeBool(plot, "isOwner", uuid)) return true;
            // member / trusted
            if (invokeBool(plot, "isAdded", uuid)) return true;
            if (invokeBool(plot, "isTrusted", uuid)) return true;
            // Check hasMember
            if (invokeBool(plot, "hasMember", uuid)) return true;
            // Extra fallback: isMember
            if (invokeBool(plot, "isMember", uuid)) return true;
            // Reached only when all five checks returned false or did not exist on the plot class.
            return false;
        } catch (ClassNotFoundException cnf) {
            return true;
        } catch (Throwable t) {
            if(!warned) {
                warned = true;
                plugin.getLogger().log(Level.WARNING, "PlotSquared hook faalde, fail-open actief: "+t.getMessage());
            }
            return true;
        }
    }

    /**
     * Calls a one-argument UUID method by name and treats a missing method, any thrown error or a
     * non-Boolean result as false, so a method name the plot class lacks simply falls through to
     * the next check.
     */
    private boolean invokeBool(Object target, String method, UUID uuid) {
        try {
            Method m = target.getClass().getMethod(method, UUID.class);
            Object res = m.invoke(target, uuid);
            return res instanceof Boolean && (Boolean) res;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
