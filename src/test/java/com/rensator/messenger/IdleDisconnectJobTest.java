package com.rensator.messenger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.rensator.android.library.AccountManager;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.xmpp.XmppManager;
import com.rensator.messenger.receivers.ScheduleReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.StandInServer;

/**
 * J92: on a phone where messages arrive by push, the app left alone for five minutes closes its
 * XMPP connection when the stop alarm that each screen resume sets goes off.
 */
@RunWith(RobolectricTestRunner.class)
public class IdleDisconnectJobTest {

    @Test
    public void idleAppClosesItsConnection() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Google Play services are on the phone, so push can stand in for the live connection.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.packageName = playServices.packageName;
        shadowOf(application.getPackageManager()).installPackage(playServices);

        try (StandInServer server = StandInServer.start()) {
            LoggedInApp.login(server);
            AccountManager accounts = AccountManager.getInstance(application);
            Account account = accounts.getLastUsedAccount();
            assertTrue("the app is connected", LoggedInApp.await(() -> {
                XmppManager xmpp = accounts.getXmppConnection(account, false);
                return xmpp != null && xmpp.isConnected();
            }));

            ShadowAlarmManager alarms = shadowOf(application.getSystemService(AlarmManager.class));
            ShadowAlarmManager.ScheduledAlarm stop = null;
            for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
                if (ScheduleReceiver.class.getName().equals(
                        shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName())) stop = scheduled;
            }
            assertNotNull("the main screen set the stop alarm", stop);
            long inFiveMinutes = System.currentTimeMillis() + 300000L;
            assertTrue("it goes off five minutes after the last resume",
                    stop.getTriggerAtMs() <= inFiveMinutes && stop.getTriggerAtMs() > inFiveMinutes - 120000L);

            alarms.fireAlarm(stop);
            assertTrue("the connection is closed", BackgroundJobs.await(() -> {
                XmppManager xmpp = accounts.getXmppConnection(account, false);
                return xmpp == null || !xmpp.isConnected();
            }));
        }
    }
}
