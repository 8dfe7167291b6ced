package org.bukkit.command;

import java.util.List;

/** Stand-in for Paper's PluginCommand: a command from plugin.yml, handed to the plug-in's executor and completer. */
public class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter completer;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // No permission check or usage message here, unlike Paper's PluginCommand.
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    /** The completer's suggestions; none without one. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args);
    }
}
