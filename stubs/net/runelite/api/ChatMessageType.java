// Stand-in for the client (not the real client): chat message types.
package net.runelite.api;

public enum ChatMessageType { GAMEMESSAGE, SPAM, CONSOLE, ENGINE, PUBLICCHAT }
