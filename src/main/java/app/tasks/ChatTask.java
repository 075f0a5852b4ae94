package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.input.Keyboard;

@TaskDesc(name = "Chatting", priority = 50, blocking = true, register = true)
public class ChatTask extends BaseTask
{
    // Lookup strings, decoded once when the class is loaded.
    private static String[] strings;

    private String pendingMessage = null;
    private int delayTicks;
    private boolean wasTyped;

    static
    {
        strings = new String[7];
        strings[0] = decryptCipher("", "");
        strings[1] = decryptXor("", "");
        strings[2] = decryptXor("", "");
        strings[3] = decryptCipher("", "");
        strings[4] = decryptDes("", "");
        strings[5] = decryptCipher("", "");
        strings[6] = decryptCipher("", "");
    }

    private static String decryptCipher(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String data, String key)
    {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray())
        {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static String decryptDes(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    public ChatTask(TaskContext ctx)
    {
        super(ctx, ExploreMode.OUTSIDE);
        this.delayTicks = Rand.nextInt(2, 6);
        this.wasTyped = false;
    }

    @Override
    public boolean canAct()
    {
        return true;
    }

    @Override
    public boolean checkFinished()
    {
        // If chatting is disabled, do nothing.
        if (!context.getConfig().enableChatting())
        {
            return false;
        }

        // Once a message has been typed, stay idle until the flag is cleared by an incoming message.
        if (wasTyped)
        {
            return false;
        }

        if (pendingMessage == null)
        {
            return false;
        }

        if (delayTicks > 0)
        {
            delayTicks--;
            return true;
        }

        Keyboard.type(pendingMessage, true);
        pendingMessage = null;
        wasTyped = true;
        return true;
    }

    @Subscribe
    public void onChatMessage(ChatMessage event)
    {
        if (!context.getConfig().enableChatting())
        {
            return;
        }

        if (SquireGauntlet.isToggled())
        {
            return;
        }

        final boolean isPublic = event.getType() != ChatMessageType.GAMEMESSAGE &&
                event.getType() != ChatMessageType.SPAM &&
                event.getType() != ChatMessageType.CONSOLE &&
                event.getType() != ChatMessageType.ENGINE;

        final String msg = event.getMessage().toLowerCase();
        // A matching message clears the typed flag so a reply can be sent again.
        if (msg.contains(strings[0]))
        {
            wasTyped = false;
            return;
        }

        final String[] lootTypes = context.getConfig().messagesAfterLoot().split(strings[1]);
        if (isPublic && msg.contains(Players.getLocal().getName().toLowerCase()))
        {
            for (final String lootType : lootTypes)
            {
                final String[] lootTypeSplit = lootType.split(strings[2]);
                if (!msg.contains(lootTypeSplit[0].toLowerCase()))
                {
                    continue;
                }

                final String[] messages = lootTypeSplit[1].split(strings[3]);
                pendingMessage = messages[Rand.nextInt(0, messages.length)];
                delayTicks = Rand.nextInt(2, 6);
                return;
            }
            return;
        }

        final String[] chatTypes = context.getConfig().messagesAfterChat().split(strings[4]);
        if (isPublic)
        {
            for (final String chatType : chatTypes)
            {
                final String[] chatTypeSplit = chatType.split(strings[5]);
                if (!msg.contains(chatTypeSplit[0].strip().toLowerCase()))
                {
                    continue;
                }

                final String[] messages = chatTypeSplit[1].split(strings[6]);
                final int chosenMessageIdx = messages.length == 1 ? 0 :
                        Rand.nextInt(0, messages.length);
                pendingMessage = messages[chosenMessageIdx];
                delayTicks = Rand.nextInt(2, 6);
                return;
            }
        }
    }
}
