// Stand-in for the client (not the real client): overhead icons (ordinal = icon slot value).
package net.runelite.api;

public enum HeadIcon { MELEE, RANGED, MAGIC, RETRIBUTION, SMITE, REDEMPTION }
