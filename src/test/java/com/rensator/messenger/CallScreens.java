package com.rensator.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;
import android.view.View;
import android.widget.ListView;

import app.ui.ResourceIds;

import com.google.gson.Gson;
import com.rensator.messenger.components.MainView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import standin.StandInServer;
import standin.Store;
import start.AppHost;

/** A phone that can make video calls, and the screens a call goes through, for the call jobs' tests. */
final class CallScreens {

    private CallScreens() {
    }

    /** A phone with a microphone and a front camera, whose user has allowed the app both. */
    static void phoneWithCamera() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics camera = Shadow.extract(front);
        camera.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        camera.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                // JPEG sizes are kept under the camera HAL's format for them (BLOB, 0x21).
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(0x21, new Size(1280, 960)).build());
        shadowOf(application.getSystemService(CameraManager.class)).addCamera("1", front);
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Opens the chat whose row shows title, with a tap on the row of the main screen's list. */
    static ChatActivity openChat(MainActivity main, String title) throws Exception {
        MainView mainView = main.findViewById(ResourceIds.main_view);
        ListView list = mainView.listView;
        int position = JobScreens.positionOf(list, title);
        assertTrue("the chat list shows " + title, position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        Intent opened = AppHost.nextStarted(main, 30000);
        assertNotNull("the chat opens", opened);
        return (ChatActivity) LoggedInApp.layOut(AppHost.open(opened, 1).get());
    }

    /** Taps the call button of the chat screen's action bar and opens the call screen it starts. */
    static CallActivity startCall(ChatActivity chatScreen) throws Exception {
        View callButton = chatScreen.getCustomActionBar().callButton;
        assertEquals("the chat offers a call", View.VISIBLE, callButton.getVisibility());
        callButton.performClick();
        Intent call = AppHost.nextStarted(chatScreen, 30000);
        assertNotNull("the call screen opens", call);
        return (CallActivity) AppHost.open(call, 1).get();
    }

    /** A JSON-RPC call of the chat service as user's own client makes it; the result. */
    static Object callAs(StandInServer server, Store.User user, String method, Map<String, Object> params) throws Exception {
        synchronized (server.store) {
            if (user.token == null) server.store.issueToken(user);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "chat").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", "OAuth oauth_token=\"" + user.token + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new Gson().toJson(Map.of("jsonrpc", "2.0", "id", 1, "method", method, "params", params))
                    .getBytes(StandardCharsets.UTF_8));
        }
        Map<?, ?> answer = new Gson().fromJson(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8), Map.class);
        assertTrue(method + " fails: " + answer.get("error"), answer.get("error") == null);
        return answer.get("result");
    }
}
