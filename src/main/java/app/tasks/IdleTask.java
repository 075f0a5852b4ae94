package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

@TaskDesc(name = "Idle")
public class IdleTask extends BaseTask
{
    private static int[] intTable;

    static
    {
        initIntTable();
    }

    @Inject
    public IdleTask(final TaskContext context) {
        super(context, new ExploreMode[] { ExploreMode.BOSS_FIGHT });
    }

    // Holds 1 and 0
    private static void initIntTable()
    {
        intTable = new int[2];
        intTable[0] = " ".length();
        intTable[1] = (0x51 ^ 0x11) & ~(0x74 ^ 0x34);
    }

    @Override
    public boolean checkFinished()
    {
        return IdleTask.intTable[0] != 0;
    }
}
