// Stand-in for the client (not the real client): a game world.
package net.runelite.api;

public interface World {
    int getId();
    int getLocation();
    String getActivity();
    boolean isMembers();
    boolean isAllPkWorld();
    boolean isPvpArena();
    boolean isLeague();
    boolean isTournament();
    boolean isQuestSpeedRun();
    boolean isSkillTotal();
}
