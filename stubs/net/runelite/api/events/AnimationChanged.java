// Stand-in for the client (not the real client): event.
package net.runelite.api.events;

import net.runelite.api.Actor;

public class AnimationChanged {
    private final Actor actor;

    public AnimationChanged(Actor actor) { this.actor = actor; }
    public Actor getActor() { return actor; }
}
