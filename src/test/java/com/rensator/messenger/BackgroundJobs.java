package com.rensator.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RuntimeEnvironment;

import start.AppHost;

/** What the background jobs' tests wait for: time passing as it does on a phone, and the notifications shown. */
final class BackgroundJobs {

    private BackgroundJobs() {
    }

    /** Lets the app's clock run with the wall clock (its handlers' delayed tasks come due) until done holds or 30 s pass. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            AppHost.idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
        }
        return done.getAsBoolean();
    }

    /** The shown notification whose text or lines hold text, or null. */
    static Notification notificationShowing(String text) {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)) return notification;
            CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            if (lines != null) for (CharSequence line : lines) if (String.valueOf(line).contains(text)) return notification;
        }
        return null;
    }

    /** A chat message from the user of connection to jid, as any XMPP client sends one. */
    static Message send(XMPPTCPConnection connection, String jid, String text) throws Exception {
        Message message = connection.getStanzaFactory().buildMessageStanza()
                .to(JidCreate.entityBareFrom(jid)).ofType(Message.Type.chat).setBody(text).build();
        connection.sendStanza(message);
        return message;
    }
}
