// Stand-in for the client (not the real client): skill levels from the model.
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import standin.GameModel;

public final class Skills {
    public static int getLevel(Skill skill) { return GameModel.get().level(skill, false); }
    public static int getBoostedLevel(Skill skill) { return GameModel.get().level(skill, true); }
}
