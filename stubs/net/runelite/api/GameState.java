// Stand-in for the client (not the real client): game states.
package net.runelite.api;

public enum GameState { LOGIN_SCREEN, LOGGING_IN, LOADING, LOGGED_IN, CONNECTION_LOST, HOPPING }
