package org.bukkit.event;

/** Stand-in for Paper's Event; the cancelled flag of Paper's Cancellable lives here. */
public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
