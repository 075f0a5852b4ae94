// Stand-in for the client (not the real client): an NPC's inner interface.
package net.runelite.rs.api;

import net.runelite.api.NPC;

public interface RSNPC extends NPC {
    short[] getOverheadIcons();
}
