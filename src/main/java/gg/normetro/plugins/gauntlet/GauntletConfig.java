package gg.normetro.plugins.gauntlet;

import net.runelite.client.config.Button;
import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squiregauntlet")
public interface GauntletConfig extends Config {
    @ConfigItem(keyName = "startButton", name = "Start / pause", position = 0)
    default Button startButton() {
        return new Button();
    }

    @ConfigItem(keyName = "useSecondAction", name = "Corrupted Gauntlet", position = 1)
    default boolean useSecondAction() {
        return false;
    }

    @ConfigItem(keyName = "stopAtKc", name = "Stop at kill count", position = 2)
    default int stopAtKc() {
        return 0;
    }

    @ConfigItem(keyName = "onlyHandlePrayers", name = "Only handle prayers", position = 3)
    default boolean onlyHandlePrayers() {
        return false;
    }

    @ConfigItem(keyName = "flickMonsters", name = "Flick prayers on monsters", position = 4)
    default boolean flickMonsters() {
        return false;
    }

    @ConfigItem(keyName = "flickBossFight", name = "Flick prayers in the boss fight", position = 5)
    default boolean flickBossFight() {
        return false;
    }

    @ConfigItem(keyName = "flickRedemption", name = "Flick redemption", position = 6)
    default boolean flickRedemption() {
        return false;
    }

    @ConfigItem(keyName = "eatBelowNoNados", name = "Eat below (no tornadoes)", position = 7)
    default int eatBelowNoNados() {
        return 50;
    }

    @ConfigItem(keyName = "eatToDuringNados", name = "Eat up to (tornadoes)", position = 8)
    default int eatToDuringNados() {
        return 80;
    }

    @ConfigItem(keyName = "fishGoal", name = "Fish goal", position = 9)
    default int fishGoal() {
        return 20;
    }

    @ConfigItem(keyName = "fishGoalDeviation", name = "Fish goal deviation", position = 10)
    default int fishGoalDeviation() {
        return 2;
    }

    @ConfigItem(keyName = "abortFishAmount", name = "Leave at or below fish", position = 11)
    default int abortFishAmount() {
        return 5;
    }

    @ConfigItem(keyName = "enterBossRoom", name = "Enter the boss room", position = 12)
    default boolean enterBossRoom() {
        return true;
    }

    @ConfigItem(keyName = "makeArmour", name = "Make armour", position = 13)
    default boolean makeArmour() {
        return true;
    }

    @ConfigItem(keyName = "makeT3Offhand", name = "Make tier 3 offhand", position = 14)
    default boolean makeT3Offhand() {
        return false;
    }

    @ConfigItem(keyName = "goHomeT3", name = "Go home for tier 3", position = 15)
    default boolean goHomeT3() {
        return false;
    }

    @ConfigItem(keyName = "waitAfterAttempt", name = "Wait after an attempt", position = 16)
    default boolean waitAfterAttempt() {
        return false;
    }

    @ConfigItem(keyName = "hopAfterKills", name = "Hop after kills", position = 17)
    default int hopAfterKills() {
        return 0;
    }

    @ConfigItem(keyName = "hopUntilEmpty", name = "Hop until the lobby is empty", position = 18)
    default boolean hopUntilEmpty() {
        return false;
    }

    @ConfigItem(keyName = "delayHopIfEmpty", name = "Delay hopping while empty", position = 19)
    default boolean delayHopIfEmpty() {
        return false;
    }

    @ConfigItem(keyName = "deposit", name = "Deposit the inventory", position = 20)
    default boolean deposit() {
        return false;
    }

    @ConfigItem(keyName = "alching", name = "Item ids to alch", position = 21)
    default String alching() {
        return "";
    }

    @ConfigItem(keyName = "dropping", name = "Item ids to drop", position = 22)
    default String dropping() {
        return "";
    }

    @ConfigItem(keyName = "enableChatting", name = "Reply in chat", position = 23)
    default boolean enableChatting() {
        return false;
    }

    @ConfigItem(keyName = "messagesAfterLoot", name = "Replies after loot", position = 24)
    default String messagesAfterLoot() {
        return "";
    }

    @ConfigItem(keyName = "messagesAfterChat", name = "Replies after chat", position = 25)
    default String messagesAfterChat() {
        return "";
    }

    @ConfigItem(keyName = "showDebugOverlay", name = "Show the route overlay", position = 26)
    default boolean showDebugOverlay() {
        return false;
    }
}
