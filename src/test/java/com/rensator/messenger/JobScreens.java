package com.rensator.messenger;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rensator.android.library.AccountManager;

import java.net.InetAddress;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/** The logged-in main screen and what its lists show, for the chat screen jobs' tests. */
final class JobScreens {

    private JobScreens() {
    }

    /** Logs the user in as the login screen does, then starts the app from its launcher up to the main screen. */
    static MainActivity loggedInMain(StandInServer server, String email, String password) throws Exception {
        AppHost.pointAt(server);
        Application application = AppHost.startProcess();
        assertTrue(AccountManager.getInstance(application).login(email, password));
        Activity screen = AppHost.open(Intent.makeMainActivity(new ComponentName(application, RootActivity.class)), 2).get();
        assertTrue("the app routes to the main screen, not " + screen, screen instanceof MainActivity);
        return (MainActivity) screen;
    }

    /** The position of the first row of list showing text, waiting up to 30 s for it; -1 if none does. */
    static int positionOf(ListView list, String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppHost.idle();
            // Each row as the list has its adapter draw it.
            for (int i = 0; i < list.getCount(); i++) {
                if (shows(list.getAdapter().getView(i, null, list), text)) return i;
            }
        }
        return -1;
    }

    /** Whether a row of list, as its adapter draws it now, shows text. */
    static boolean lists(ListView list, String text) {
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

    /** A plain XMPP connection of user, logged in to the stand-in server. */
    static XMPPTCPConnection connect(StandInServer server, Store.User user) throws Exception {
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(Store.DOMAIN)
                .setHostAddress(InetAddress.getByName("127.0.0.1"))
                .setPort(server.xmppPort())
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(user.jid.substring(0, user.jid.indexOf('@')), user.xmppPassword)
                .setResource("test").build());
        connection.connect().login();
        return connection;
    }
}
