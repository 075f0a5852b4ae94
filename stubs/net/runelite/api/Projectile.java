// Stand-in for the client (not the real client): a projectile.
package net.runelite.api;

public interface Projectile {
    int getId();
}
