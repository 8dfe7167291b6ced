/*
 * Handles the main sort command for players. After the player and permission checks, no argument
 * opens the settings menu, and on, off and toggle change the stored chest auto-sort flag. hotkeys
 * opens the hotkey menu and reload reloads the plugin, while any other argument prints four help
 * lines.
 */
package nl.belmerel.chestsort.command;

import java.util.Locale;

import nl.belmerel.chestsort.ChestSortPlugin;
import nl.belmerel.chestsort.gui.HotkeysGui;
import nl.belmerel.chestsort.gui.SortSettingsGui;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SortCommand implements CommandExecutor {

    private final ChestSortPlugin plugin;

    public SortCommand(ChestSortPlugin plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) {
            plugin.msg().send(sender, "error.only_players");
            return true;
        }

        if (plugin.usePerms() && !p.hasPermission("chestsort.use")) {
            plugin.msg().send(p, "error.no_permission");
            return true;
        }

        // An empty string stands for no argument, so the switch can send it to the settings menu.
        String sub = args.length == 0 ? "" : args[0].toLowerCase(Locale.ROOT);

        switch (sub) {
            case "" -> new SortSettingsGui(plugin).open(p);

            case "on" -> {
                plugin.data().setChestAutoSort(p, true);
                plugin.msg().send(p, "sort.auto_on");
            }

            case "off" -> {
                plugin.data().setChestAutoSort(p, false);
                plugin.msg().send(p, "sort.auto_off");
            }

            case "toggle" -> {
                boolean now = !plugin.data().chestAutoSort(p);
                plugin.data().setChestAutoSort(p, now);
                // Toggle uses its own message keys, separate from the ones on and off send.
                plugin.msg().send(p, now ? "sort.auto_toggle_on" : "sort.auto_toggle_off");
            }

            case "hotkeys" -> new HotkeysGui(plugin).open(p);

            case "reload" -> {
                // Reload needs a second permission on top of chestsort.use, checked only when
                // permissions are in use.
                if (plugin.usePerms() && !p.hasPermission("chestsort.reload")) {
                    plugin.msg().send(p, "error.no_permission");
                    return true;
                }

                plugin.reloadAll();
                plugin.msg().send(p, "sort.reloaded");
            }

            default -> {
                plugin.msg().send(p, "sort.help.1");
                plugin.msg().send(p, "sort.help.2");
                plugin.msg().send(p, "sort.help.3");
                plugin.msg().send(p, "sort.help.4");
            }
        }

        // Always true, so Bukkit never prints the usage text.
        return true;

    }

}
