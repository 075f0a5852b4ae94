package app.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.client.event.RecordingChangeRequested;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.ConfigButtonClicked;

import org.junit.jupiter.api.Test;

import standin.GameModel;

class SquireGauntletTest extends HostTest {
    @Test
    void startAddsOverlaysAndRunsTimersAndStopUndoesIt() {
        start(LOBBY);
        assertEquals(2, GameModel.get().overlays.size());
        TickTimers timers = host.injector().getInstance(TickTimers.class);
        host.tick();
        host.tick();
        assertEquals(2, timers.getTick());
        host.stop();
        assertTrue(GameModel.get().overlays.isEmpty());
        assertTrue(GameModel.get().showMouseCross);
        host.tick();
        assertEquals(0, timers.getTick());
    }

    @Test
    void configButtonComparesWithTheHiddenGroupAndKey() {
        run(LOBBY + "at 1 button\nticks 1\n");
        // the plug-in's group and key are hidden strings ("" and null), so no button of a config matches them
        assertFalse(SquireGauntlet.isToggled());
        host.post(new ConfigButtonClicked("", "startButton"));
        assertFalse(SquireGauntlet.isToggled());
    }

    @Test
    void killMessagesHitTheHiddenKillTextAndOtherChatIsIgnored() {
        start(LOBBY);
        SquireGauntlet plugin = host.plugin();
        plugin.onChatMessage(new ChatMessage(ChatMessageType.PUBLICCHAT, "hello"));
        assertThrows(NullPointerException.class, () -> plugin.onChatMessage(new ChatMessage(ChatMessageType.GAMEMESSAGE, "Your count is 1")));
        assertEquals(0, plugin.getKillCount());
    }

    @Test
    void reachingTheKillCountStopsThePlugin() {
        start(LOBBY + "config stopAtKc 3\n");
        host.plugin().setKillCount(2);
        host.tick();
        assertEquals(2, GameModel.get().overlays.size());
        host.plugin().setKillCount(3);
        host.tick();
        assertTrue(GameModel.get().overlays.isEmpty());
    }

    @Test
    void idleInputGetsBackspacePresses() throws InterruptedException {
        start(LOBBY + "idle 20\n").tick();
        for (int i = 0; i < 50 && GameModel.get().actions.stream().noneMatch(line -> line.contains("keyTyped")); i++) {
            Thread.sleep(50);
        }
        assertTrue(GameModel.get().actions.stream().anyMatch(line -> line.contains("keyPressed -> canvas key Backspace")));
        assertTrue(GameModel.get().actions.stream().anyMatch(line -> line.contains("keyTyped -> canvas key char 8")));
    }

    @Test
    void recordingChangesAreCancelledOnlyInsideARun() {
        start(LOBBY).tick();
        RecordingChangeRequested outside = new RecordingChangeRequested();
        host.post(outside);
        assertFalse(outside.isCancelled());
        GameModel.get().varbits.put(GauntletIds.insideGauntletVarbit, 1);
        host.tick();
        RecordingChangeRequested inside = new RecordingChangeRequested();
        host.post(inside);
        assertTrue(inside.isCancelled());
    }

    @Test
    void theLicenceServerRefusesAndStopsThePluginAtMostOnceInTenMinutes() {
        start(LOBBY);
        host.plugin().confirmAndStop();
        assertTrue(GameModel.get().overlays.isEmpty());
        host.plugin().start();
        host.plugin().confirmAndStop();
        assertEquals(2, GameModel.get().overlays.size());
    }
}
