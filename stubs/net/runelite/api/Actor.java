// Stand-in for the client (not the real client): an NPC or a player.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;

public interface Actor {
    WorldArea getWorldArea();
    int getAnimation();
}
