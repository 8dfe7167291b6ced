package org.bukkit.command;

/** Stand-in for Paper's Command: a command that executors and completers are handed. */
public abstract class Command {
}
