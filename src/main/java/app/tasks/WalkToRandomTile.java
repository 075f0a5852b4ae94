package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.movement.Movement;

/**
 * Walks to a random tile within a fixed area.
 */
@TaskDesc(name = "Walking to random tile", priority = 12, blocking = true)
public class WalkToRandomTile extends BaseTask {

    /**
     * The area covers x 3027 to 3037 and y 6124 to 6125 on plane 1, so each walk can end at a
     * different tile.
     */
    private final RectangularArea area = new RectangularArea(3027, 6124, 3037, 6125, 1);
    /**
     * Constructs a new instance of {@code WalkToRandomTile}.
     *
     * @param context The task context.
     */
    @Inject
    public WalkToRandomTile(TaskContext context) {
        super(context, ExploreMode.OUTSIDE);
    }

    /**
     * Walks to a random tile within the defined area when waiting after an attempt is enabled
     * and walking is needed.
     *
     * @return {@code true} if a walk was started, {@code false} otherwise.
     */
    @Override
    public boolean checkFinished() {
        // With waitAfterAttempt off, this task never walks and always reports false.
        if (!context.getConfig().waitAfterAttempt()) return false;
        if (Movement.shouldWalk()) {
            Movement.walkTo(area.getRandomTile());
            // Short pause after issuing the walk, before reporting it started.
            sleep(100);
            return true;
        }
        return false;
    }
}
