// Stand-in for the client (not the real client): the scene's world view.
package net.runelite.api;

public interface WorldView { }
