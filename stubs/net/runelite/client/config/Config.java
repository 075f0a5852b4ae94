// Stand-in for the client (not the real client): marker for config interfaces.
package net.runelite.client.config;

public interface Config { }
