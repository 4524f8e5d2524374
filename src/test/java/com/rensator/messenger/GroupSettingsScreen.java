package com.rensator.messenger;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.store.DatabaseCache;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Chat;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/** A group chat's settings screen, opened from the main screen as its menu opens it, and what the group settings jobs' tests do around it. */
final class GroupSettingsScreen {

    private GroupSettingsScreen() {
    }

    private static MainActivity main;

    /** Logs in as Alice, a user of server, and starts the app up to its main screen. */
    static void login(StandInServer server) throws Exception {
        main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
    }

    /** The app's copy of the thread, waiting for the sync to bring it. */
    static Chat chat(Store.Chat thread) throws InterruptedException {
        long account = AccountManager.getInstance(RuntimeEnvironment.getApplication()).getCurrentAccount().getId();
        Chat[] found = new Chat[1];
        LoggedInApp.await(() -> (found[0] = DatabaseCache.getInstance().getChatByJid(account, thread.jid)) != null);
        return found[0];
    }

    /** Opens the chat's settings on page view from the main screen, as its menu does. */
    static ActivityController<ChatSettingsActivity> open(Chat chat, int view) throws Exception {
        main.openChatSettings(view, chat.getId());
        @SuppressWarnings("unchecked")
        ActivityController<ChatSettingsActivity> screen =
                (ActivityController<ChatSettingsActivity>) AppHost.open(AppHost.nextStarted(main, 30000), 1);
        return screen;
    }

    /** A JSON-RPC call to the stand-in's chat service as user, as another member's app makes it. */
    static String call(StandInServer server, Store.User user, String method, Map<String, Object> params) throws Exception {
        if (user.token == null) server.store.issueToken(user);
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "chat").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Authorization", "OAuth oauth_token=\"" + user.token + "\"");
        Map<String, Object> body = new HashMap<>();
        body.put("method", method);
        body.put("params", params);
        try (OutputStream out = http.getOutputStream()) {
            out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Confirms the dialog the screen shows last. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Leaves the screen as the back button does, through the stop Android then gives it. */
    static void close(ActivityController<ChatSettingsActivity> screen) {
        screen.get().findViewById(app.ui.ResourceIds.chat_settings_back_button).performClick();
        screen.pause().stop();
    }
}
