/*
 * Checks that values stored under chat keys stay apart for the same chat jid on two accounts, and
 * that removing keys by prefix drops only the matching entries. The chat key joins the chat jid
 * and the account jid with an underscore, and a chat without an account gives the empty string.
 */
package app.emoji;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceStoreTest {

    /**
     * Sets only the chat jid and the account jid, the two parts the chat key is made of.
     */
    private static Chat chat(String chatJid, String accountJid) {
        Account account = new Account();
        account.setJid(accountJid);
        Chat chat = new Chat();
        chat.setJid(chatJid);
        chat.setAccount(account);
        return chat;
    }

    @Test
    public void chatValuesAreKeptPerAccount() {
        Context context = RuntimeEnvironment.getApplication();
        String packageName = context.getPackageName();
        // A file already at version 9 needs no migration.
        context.getSharedPreferences(packageName, Context.MODE_PRIVATE).edit().putInt(packageName + ".v", 9).commit();
        PreferenceStore store = new PreferenceStore(context);

        Chat atWork = chat("room@conference.example", "me@work.example");
        Chat atHome = chat("room@conference.example", "me@home.example");
        assertEquals("room@conference.example_me@work.example", PreferenceStore.getChatKey(atWork));

        store.putString(".draft_message_for_chat_" + PreferenceStore.getChatKey(atWork), "see you");
        // putLong and getLong take the value or default first and the key second, unlike putString
        // and getString.
        store.putLong(42L, ".mute_chat_" + PreferenceStore.getChatKey(atHome));

        assertEquals("see you", store.getString(".draft_message_for_chat_" + PreferenceStore.getChatKey(atWork), ""));
        assertEquals("", store.getString(".draft_message_for_chat_" + PreferenceStore.getChatKey(atHome), ""));
        assertEquals(42L, store.getLong(-1, ".mute_chat_" + PreferenceStore.getChatKey(atHome)));
        // The same room on the work account has no mute value and falls back to -1.
        assertEquals(-1L, store.getLong(-1, ".mute_chat_" + PreferenceStore.getChatKey(atWork)));

        // Removes the draft for every chat, while the mute entry, under another prefix, survives.
        store.removeKeysWithPrefix(".draft_message_for_chat_");
        assertEquals("", store.getString(".draft_message_for_chat_" + PreferenceStore.getChatKey(atWork), ""));
        assertEquals(42L, store.getLong(-1, ".mute_chat_" + PreferenceStore.getChatKey(atHome)));
        // A chat without an account has no key.
        assertEquals("", PreferenceStore.getChatKey(new Chat()));
    }
}
