// Stand-in for the client (not the real client): a scene tile.
package net.runelite.api;

public interface Tile { }
