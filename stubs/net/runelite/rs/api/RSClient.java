// Stand-in for the client (not the real client): the client's inner interface.
package net.runelite.rs.api;

import net.runelite.api.Client;

public interface RSClient extends Client {
    boolean isTesting();
}
