// Stand-in for the client (not the real client): skills.
package net.runelite.api;

public enum Skill { ATTACK, STRENGTH, DEFENCE, RANGED, MAGIC, HITPOINTS, PRAYER }
