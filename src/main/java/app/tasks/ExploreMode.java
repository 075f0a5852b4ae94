package app.tasks;

/**
 * The phases of a run, from the lobby to the boss fight.
 */
public enum ExploreMode {
    OUTSIDE,
    FIRST_ROTATION_EXPLORE,
    FIRST_ROTATION_CREATE,
    DEMI_BOSS_EXPLORE,
    CREATING_T3_STAFF,
    PREPARE_BOSS_FIGHT,
    EXTRA_FOOD_EXPLORE,
    AFK,
    BOSS_FIGHT,
    GIVE_UP
}
