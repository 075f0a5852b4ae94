// Stand-in for the client (not the real client): a config button's value.
package net.runelite.client.config;

public class Button { }
