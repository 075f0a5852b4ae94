// Stand-in for the client (not the real client): casting spells.
package net.unethicalite.api.magic;

import standin.GameModel;

public final class Magic {
    // Castable when on the standard spellbook and the model lists the spell as castable.
    public static boolean canCast(SpellBook.Standard spell) {
        return SpellBook.getCurrent() == SpellBook.STANDARD && GameModel.get().castable.contains(spell.name());
    }

    public static void cast(SpellBook.Standard spell) { GameModel.get().act("cast", spell); }
}
