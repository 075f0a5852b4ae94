// Stand-in for the client (not the real client): event.
package net.runelite.api.events;

public class GameTick { }
