// Stand-in for the Bukkit API, not the real one.
package org.bukkit.event;

/** The cancelled flag that each cancellable event keeps (the real API has no such base class). */
public abstract class CancellableEvent extends Event implements Cancellable {
    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
