// Stand-in for the client (not the real client): spellbooks and their spells.
package net.unethicalite.api.magic;

import standin.GameModel;

public enum SpellBook {
    STANDARD;

    public enum Standard {
        HIGH_LEVEL_ALCHEMY;

        public boolean canCast() { return Magic.canCast(this); }
    }

    // Null when the model names a spellbook the stand-in does not have.
    public static SpellBook getCurrent() {
        for (SpellBook b : values()) {
            if (b.name().equalsIgnoreCase(GameModel.get().spellbook)) {
                return b;
            }
        }
        return null;
    }
}
