// Stand-in for the client (not the real client): side-panel tabs.
package net.unethicalite.api.widgets;

/**
 * Holds only MAGIC, unlike the client's full list of tabs.
 */
public enum Tab { MAGIC }
