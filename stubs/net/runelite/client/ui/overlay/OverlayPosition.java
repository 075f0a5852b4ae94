// Stand-in for the client (not the real client): overlay positions.
package net.runelite.client.ui.overlay;

public enum OverlayPosition { DYNAMIC, TOP_LEFT }
