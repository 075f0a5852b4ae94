// Stand-in for the client (not the real client): static access to the client.
package net.unethicalite.client;

import net.runelite.api.Client;
import standin.ModelClient;

public final class Static {
    public static Client getClient() { return ModelClient.get(); }
}
