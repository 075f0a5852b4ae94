// Stand-in for the client (not the real client): recording change event.
package gg.normetro.client.event;

public class RecordingChangeRequested {
    private boolean cancelled;

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
    public boolean isCancelled() { return cancelled; }
}
