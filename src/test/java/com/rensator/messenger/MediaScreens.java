package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.ListView;

import app.ui.ResourceIds;
import app.ui.SpecialInputType;
import app.ui2.SpecialInputButton;

import chatview.SpecialInputPanel;

import com.rensator.android.library.AccountManager;
import com.rensator.messenger.components.AttachmentList;
import com.rensator.messenger.components.ChatView;
import com.rensator.messenger.components.MainView;

import config.AppConfig;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;


import standin.StandInServer;
import start.AppHost;

/** The media jobs' start: Alice logged in against the stand-in server over HTTPS, as the app's uploads need. */
final class MediaScreens {

    private MediaScreens() {
    }

    /** The HTTPS base of the stand-in server the app was pointed at. */
    static String secureBase;

    /** Points the app at the server's HTTPS side, logs Alice in and opens the main screen. */
    static MainActivity loggedInMain(StandInServer server) throws Exception {
        AppHost.pointAt(server);
        secureBase = server.secureBaseUrl();
        AppConfig.getInstance().baseUrl = secureBase;
        AppConfig.getInstance().serverUrl = secureBase.substring(0, secureBase.length() - "msrv/".length());
        Application application = AppHost.startProcess();
        assertTrue(AccountManager.getInstance(application).login("alice@example.org", "alice-secret"));
        Activity screen = AppHost.open(Intent.makeMainActivity(new ComponentName(application, RootActivity.class)), 2).get();
        assertTrue("the app routes to the main screen, not " + screen, screen instanceof MainActivity);
        return (MainActivity) LoggedInApp.layOut(screen);
    }

    /** Logs Alice in and opens her chat titled title from the main screen's list, on its own screen. */
    static ChatActivity openChat(StandInServer server, String title) throws Exception {
        MainActivity main = loggedInMain(server);
        ListView list = ((MainView) main.findViewById(ResourceIds.main_view)).listView;
        int position = JobScreens.positionOf(list, title);
        assertTrue("the chat " + title + " is in the list", position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        Intent opened = AppHost.nextStarted(main, 30000);
        assertNotNull(opened);
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        return (ChatActivity) LoggedInApp.layOut(AppHost.open(opened, 1).get());
    }

    /**
     * Answers the screen's permission request as the user allowing it, then the system's chooser the
     * screen opens with file picked; gives the intent the screen asked the chooser with.
     */
    static Intent allowAndPick(Activity screen, File file) throws Exception {
        Intent chooser = allow(screen);
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Answers the screen's permission request as the user allowing it, as the system does. */
    static void grant(Activity screen) throws Exception {
        Intent request = AppHost.nextStarted(screen, 30000);
        assertNotNull("the screen asks for the permission", request);
        String[] permissions = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        System.gc(); // the user's time in the system's dialog
        shadowOf(screen).grantPermissions(permissions);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[permissions.length]));
    }

    /** Allows the screen's permission request; gives the intent the screen then starts. */
    static Intent allow(Activity screen) throws Exception {
        grant(screen);
        Intent started = AppHost.nextStarted(screen, 30000);
        assertNotNull("the screen starts what was allowed", started);
        return started;
    }

    /** A PNG photo of width by height pixels, as a camera or the gallery leaves one in the screen's files. */
    static File photo(Activity screen, int width, int height) throws Exception {
        File file = new File(screen.getExternalFilesDir(null), "photo.png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The first view of type under view. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Whether the attachment list, as its adapter draws its items, shows text, waiting up to 30 s for it. */
    static boolean listShows(AttachmentList list, String text) throws InterruptedException {
        return LoggedInApp.await(() -> {
            AbsListView items = list.listView;
            for (int i = 0; items != null && i < items.getCount(); i++) {
                View item = items.getAdapter().getView(i, null, items);
                if (shows(item, text)) return true;
            }
            return false;
        });
    }

    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Opens the chat's special input panel as its toggle does and gives its button of type, on whichever page. */
    static View specialInputButton(ChatView chatView, SpecialInputType type) {
        chatView.specialInputToggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SpecialInputPanel.pager.setCurrentItem(type == SpecialInputType.ATTACH_FILE ? 1 : 0, false);
        SpecialInputPanel.contentLayout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        SpecialInputPanel.contentLayout.layout(0, 0, 1080, 800);
        return button(SpecialInputPanel.pager, type);
    }

    private static View button(View view, SpecialInputType type) {
        if (view instanceof SpecialInputButton && ((SpecialInputButton) view).getSpecialInputType() == type) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
