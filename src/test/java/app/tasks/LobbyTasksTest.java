package app.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;

import org.junit.jupiter.api.Test;

import standin.GameModel;

class LobbyTasksTest extends HostTest {
    @Test
    void activePrayersAreTurnedOffAndEndTheTick() {
        List<String> actions = run(LOBBY + "prayer PROTECT_FROM_MELEE\nobject 37340 3034 6126 The_Gauntlet Enter\nticks 1\n");
        assertEquals(List.of("tick 1 [Turning off prayers] disableAll"), actions);
        assertTrue(GameModel.get().prayers.isEmpty());
    }

    @Test
    void theRewardChestIsOpenedInTheLobbyOnly() {
        run(LOBBY + "object 37341 3033 6122 Reward_chest Open\nticks 1\n");
        assertEquals(List.of("tick 1 [Looting] interact \"null\" -> Reward chest 37341 (3033, 6122, 1)"), by("Looting"));
        GameModel.get().varbits.put(GauntletIds.indexTwenty, 0);
        host.tick();
        assertEquals(1, by("Looting").size());
    }

    @Test
    void droppingAndAlchingSplitTheConfigWithHiddenSeparators() {
        start(LOBBY + "item 385 5 Shark Eat,Drop\nconfig dropping 385\nconfig alching 385\ncastable HIGH_LEVEL_ALCHEMY\n");
        LootTask task = task(LootTask.class);
        // split by "" never yields the whole id, so the shark is not dropped
        assertEquals(false, task.checkFinished());
        GameModel.get().spellbook = "STANDARD";
        assertThrows(NullPointerException.class, task::checkFinished);
    }

    @Test
    void theInventoryIsDepositedAtAnOpenBoxElseTheBoxIsOpened() {
        run(LOBBY + "config deposit true\nopen depositbox\nitem 385 5 Shark Eat\nitem 385 5 Shark Eat\nticks 1\n");
        assertEquals(List.of("tick 1 [Depositing] depositInventory", "tick 1 [Depositing] closeDepositBox"), by("Depositing"));
        StringBuilder full = new StringBuilder(LOBBY + "config deposit true\nobject 36086 3030 6118 Bank_deposit_box Deposit\nticks 1\n");
        for (int i = 0; i < 19; i++) {
            full.append("item 385 1 Shark Eat\n");
        }
        run(full.toString());
        assertEquals(List.of("tick 1 [Depositing] interact \"Deposit\" -> Bank deposit box 36086 (3030, 6118, 1)"), by("Depositing"));
    }

    @Test
    void aCrowdedLobbyHopsToAMatchingWorldAndResetsTheKillCount() {
        start(LOBBY + "config hopUntilEmpty true\nother 3030 6121 Someone\nworld 330 0 MEMBERS -\nworld 331 0 MEMBERS,PVP_ARENA -\nworld 332 1 MEMBERS -\n"
                + "world 333 0 - -\nworld 334 0 MEMBERS -\n");
        host.plugin().setKillCount(4);
        host.tick();
        host.tick();
        assertEquals(List.of("tick 1 [Hopping] openHopper", "tick 2 [Hopping] hopTo -> World 334"), by("Hopping"));
        host.tick();
        assertEquals(0, host.plugin().getKillCount());
    }

    @Test
    void chatRepliesStopAtTheHiddenMatchText() {
        start(LOBBY + "config enableChatting true\nconfig messagesAfterChat hi:hello\n");
        ChatTask task = task(ChatTask.class);
        assertThrows(NullPointerException.class, () -> task.onChatMessage(new ChatMessage(ChatMessageType.PUBLICCHAT, "hi Squire")));
        host.tick();
        assertTrue(by("Chatting").isEmpty());
    }

    @Test
    void waitingAfterAnAttemptWalksToARandomLobbyTile() {
        run(LOBBY + "config waitAfterAttempt true\nticks 3\n");
        List<String> walks = by("Walking to random tile");
        assertEquals(1, walks.size());
        String tile = walks.get(0).replaceAll(".*\\((\\d+), (\\d+), 1\\)$", "$1 $2");
        int x = Integer.parseInt(tile.split(" ")[0]);
        int y = Integer.parseInt(tile.split(" ")[1]);
        assertTrue(x >= 3027 && x <= 3037 && y >= 6124 && y <= 6125, tile);
    }

    @Test
    void aRunIsStartedThroughTheEntranceWithTheConfiguredAction() {
        run(LOBBY + "object 37340 3034 6126 The_Gauntlet Enter,Enter-corrupted\nticks 11\n");
        assertEquals(List.of("tick 1 [Starting a gauntlet] interact \"Enter\" -> The Gauntlet 37340 (3034, 6126, 1)"), by("Starting a gauntlet"));
        run(LOBBY + "config useSecondAction true\nobject 37340 3034 6126 The_Gauntlet Enter,Enter-corrupted\nticks 1\n");
        assertEquals(List.of("tick 1 [Starting a gauntlet] interact \"Enter-corrupted\" -> The Gauntlet 37340 (3034, 6126, 1)"), by("Starting a gauntlet"));
        assertNull(GameModel.get().player.interacting);
    }
}
