package com.rensator.messenger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.ResourceIds;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.ApiClient;
import com.rensator.android.library.model.MessageData;
import com.rensator.messenger.components.MainView;

import java.util.List;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Store;
import start.AppHost;

/** The chat screen opened from the main screen's list, and what its lists show, for the chat feature jobs' tests. */
final class ChatFeatureScreens {

    private ChatFeatureScreens() {
    }

    /** The chat screen openChat opened, to move it through its lifecycle. */
    static ActivityController<? extends Activity> chatScreen;

    /** Taps the chat list's row showing title and opens the chat screen the tap starts. */
    static ChatActivity openChat(MainActivity main, String title) throws Exception {
        MainView mainView = main.findViewById(ResourceIds.main_view);
        ListView list = mainView.listView;
        int position = JobScreens.positionOf(list, title);
        assertTrue("the chat list shows " + title, position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        Intent opened = AppHost.nextStarted(main, 30000);
        assertNotNull("the tap opens the chat", opened);
        chatScreen = AppHost.open(opened, 1);
        return (ChatActivity) LoggedInApp.layOut(chatScreen.get());
    }

    /** The message of the chat's history as the app fetches it anew (a reopened chat, another device), or null. */
    static MessageData refetched(Store.Chat chat, Store.Message message, Store.User viewer) {
        ApiClient api = AccountManager.getInstance(RuntimeEnvironment.getApplication()).apiClient;
        try {
            List<?> history = chat.isGroup() ? api.getThreadMessages(0, chat.jid, viewer.jid)
                    : api.getConversationMessages(0, chat.conversation, viewer.jid);
            for (Object fetched : history) {
                if (message.referenceId.equals(((MessageData) fetched).getReferenceId())) return (MessageData) fetched;
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first view in view's tree that test accepts, or null. */
    static View find(View view, Predicate<View> test) {
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether a row of list, as its adapter draws it, shows text. */
    static boolean showing(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) return true;
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
