// Stand-in for the client (not the real client): overlay layers.
package net.runelite.client.ui.overlay;

public enum OverlayLayer { ABOVE_SCENE }
