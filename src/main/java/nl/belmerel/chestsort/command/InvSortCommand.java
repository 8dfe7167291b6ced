/*
 * Handles the inventory-sort command and its tab completion for players. A command passes three
 * gates in order: the sender must be a player, the world must be enabled, and the player needs the
 * permission when permissions are in use. Only then does the first argument pick an action: sort
 * the whole inventory or the hotbar through SortEngine, or set or flip the player's stored
 * auto-sort flag. Every action ends in a message, and anything unrecognised, including help, shows
 * the three help lines.
 */
package nl.belmerel.chestsort.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import nl.belmerel.chestsort.ChestSortPlugin;
import nl.belmerel.chestsort.sort.SortEngine;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class InvSortCommand implements CommandExecutor, TabCompleter {

    private final ChestSortPlugin plugin;

    public InvSortCommand(ChestSortPlugin plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) {
            plugin.msg().send(sender, "error.only_players");
            return true;
        }

        if (plugin.isWorldDisabled(p.getWorld())) {
            plugin.msg().send(p, "error.disabled_world");
            return true;
        }

        if (plugin.usePerms() && !p.hasPermission("chestsort.use.inventory")) {
            plugin.msg().send(p, "error.no_permission");
            return true;
        }

        // With no argument the command acts as inv, and the argument is lowercased so HOTBAR and
        // hotbar match.
        String sub = args.length == 0 ? "inv" : args[0].toLowerCase(Locale.ROOT);

        switch (sub) {
            case "inv", "inventory" -> {
                SortEngine.sortPlayerInventory(p.getInventory());
                plugin.msg().send(p, "invsort.sorted_inventory");
            }

            case "hotbar" -> {
                SortEngine.sortHotbar(p.getInventory());
                plugin.msg().send(p, "invsort.sorted_hotbar");
            }

            case "toggle" -> {
                // Reads the stored flag and writes its negation, so the message shows the new
                // value, not the old one.
                boolean now = !plugin.data().invAutoSort(p);
                plugin.data().setInvAutoSort(p, now);
                plugin.msg().send(p, now ? "invsort.auto_on" : "invsort.auto_off");
            }

            case "on" -> {
                plugin.data().setInvAutoSort(p, true);
                plugin.msg().send(p, "invsort.auto_on");
            }

            case "off" -> {
                plugin.data().setInvAutoSort(p, false);
                plugin.msg().send(p, "invsort.auto_off");
            }

            default -> {
                plugin.msg().send(p, "invsort.help.1");
                plugin.msg().send(p, "invsort.help.2");
                plugin.msg().send(p, "invsort.help.3");
            }
        }

        // Returning true in every branch keeps Bukkit from printing the command's usage text.
        return true;

    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        if (!(sender instanceof Player p)) return Collections.emptyList();
        if (plugin.usePerms() && !p.hasPermission("chestsort.use.inventory")) return Collections.emptyList();

        // Only the first argument is completed. help has no case of its own and falls to the
        // default branch, which prints the help lines anyway.
        if (args.length == 1) return filter(args[0], "inv", "inventory", "hotbar", "toggle", "on", "off", "help");
        return Collections.emptyList();

    }

    /**
     * Keeps the options that begin with the typed prefix, in the given order. An empty prefix
     * returns all seven, and o gives on and off.
     */
    private List<String> filter(String prefix, String... options) {

        String p = prefix.toLowerCase(Locale.ROOT);
        List<String> out = new ArrayList<>();

        for (String o : options) {
            if (o.startsWith(p)) out.add(o);
        }
        return out;

    }

}
