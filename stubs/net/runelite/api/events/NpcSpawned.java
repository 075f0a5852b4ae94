// Stand-in for the client (not the real client): event.
package net.runelite.api.events;

import net.runelite.api.NPC;

public class NpcSpawned {
    private final NPC npc;

    public NpcSpawned(NPC npc) { this.npc = npc; }
    public NPC getNpc() { return npc; }
}
