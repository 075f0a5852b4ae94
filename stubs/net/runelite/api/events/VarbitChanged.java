// Stand-in for the client (not the real client): event.
package net.runelite.api.events;

/**
 * No getters, unlike RuneLite's event, so handlers here cannot read the id or value.
 */
public class VarbitChanged {
    private final int varbitId;
    private final int value;

    public VarbitChanged(int varbitId, int value) {
        this.varbitId = varbitId;
        this.value = value;
    }
}
