// Stand-in for the client (not the real client): a world in the model.
package standin;

import java.util.Set;
import net.runelite.api.World;

public final class ModelWorld implements World {
    public final int id, location;
    public final Set<String> flags;
    public final String activity;

    public ModelWorld(int id, int location, Set<String> flags, String activity) {
        this.id = id;
        this.location = location;
        this.flags = flags;
        this.activity = activity;
    }

    public int getId() { return id; }
    public int getLocation() { return location; }
    public String getActivity() { return activity; }
    public boolean isMembers() { return flags.contains("MEMBERS"); }
    public boolean isAllPkWorld() { return flags.contains("ALL_PK"); }
    public boolean isPvpArena() { return flags.contains("PVP_ARENA"); }
    public boolean isLeague() { return flags.contains("LEAGUE"); }
    public boolean isTournament() { return flags.contains("TOURNAMENT"); }
    public boolean isQuestSpeedRun() { return flags.contains("QUEST_SPEEDRUN"); }
    public boolean isSkillTotal() { return flags.contains("SKILL_TOTAL"); }

    @Override
    public String toString() { return "World " + id; }
}
