package app.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Turning off prayers", priority = Integer.MAX_VALUE, blocking = true)
public class PrayerOffTask extends BaseTask {
    private static int[] constants;

    static {
        initConstants();
    }

    @Inject
    public PrayerOffTask(final TaskContext taskContext) {
        super(taskContext, new ExploreMode[]{ExploreMode.OUTSIDE});
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    @Override
    public boolean checkFinished() {
        if (isZero(Prayers.anyActive() ? 1 : 0)) {
            return PrayerOffTask.constants[1] != 0;
        }
        Prayers.disableAll();
        return PrayerOffTask.constants.length != 0;
    }

    private static void initConstants() {
        (constants = new int[2])[0] = " ".length();
        PrayerOffTask.constants[1] = ((0x40 ^ 0x11) & ~(0xCF ^ 0x9E) ^ (0x17 ^ 0xB)) & (86 + 67 - 17 + 16 ^ 116 + 116 - 177 + 77 ^ -" ".length());
    }
}
