package com.rensator.messenger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.ui.ResourceIds;
import app.ui.SpecialInputType;
import app.ui2.DurationPopup;
import app.ui2.SpecialInputButton;

import chatview.SpecialInputPanel;

import com.rensator.android.library.xmpp.extensions.RuleExtension;
import com.rensator.messenger.components.ActionButton;
import com.rensator.messenger.components.ChatView;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.util.XmppDateTime;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

/**
 * J33: in an open chat the user picks a lifespan of 5 minutes with the lifespan button of the
 * special input panel, then sends a message; the message the other member receives carries its
 * end, 5 minutes on.
 */
@RunWith(RobolectricTestRunner.class)
public class LifespanJobTest {

    @Test
    public void messageSentCarriesChosenLifespan() throws Exception {
        try (StandInServer server = StandInServer.start()) {
            Store.User alice = server.addUser("alice@example.org", "alice-secret", "Alice", "Able", "acme");
            Store.User bob = server.addUser("bob@example.org", "bob-secret", "Bob", "Baker", "acme");
            // The seeded message gives the two users a conversation, so the chat can be opened by
            // the other member's name.
            server.store.addMessage(server.store.conversationBetween(alice.jid, bob.jid), bob.jid, null, "Hi Alice");

            MainActivity main = JobScreens.loggedInMain(server, "alice@example.org", "alice-secret");
            ChatActivity chatScreen = ChatFeatureScreens.openChat(main, bob.name());
            ChatView chatView = chatScreen.chatView;

            chatScreen.findViewById(ResourceIds.special_input_toggle).performClick();
            // The panel's pages are built as its window is laid out.
            shadowOf(Looper.getMainLooper()).idle();
            // Searches the panel's content layout for the special input button whose type is the
            // lifespan one; it is null if the panel's page was not built.
            View lifespanButton = ChatFeatureScreens.find(SpecialInputPanel.contentLayout,
                    view -> view instanceof SpecialInputButton
                            && ((SpecialInputButton) view).getSpecialInputType() == SpecialInputType.CONFIGURE_LIFESPAN);
            assertNotNull("the panel has the lifespan button", lifespanButton);
            lifespanButton.performClick();
            // 5 minutes: the first unit, and the value picker's fifth value.
            DurationPopup.durationValuePicker.setCurrentIndex(4);
            DurationPopup.durationUnitPicker.setCurrentIndex(0);
            // The action button inside the duration container confirms the picked value and unit.
            ChatFeatureScreens.find(DurationPopup.durationContainer, view -> view instanceof ActionButton).performClick();

            // The receiving side connects and adds its listener before the send, so the message
            // cannot arrive unobserved.
            XMPPTCPConnection bobConnection = JobScreens.connect(server, bob);
            BlockingQueue<Message> received = new LinkedBlockingQueue<>();
            bobConnection.addAsyncStanzaListener(stanza -> {
                // Messages without a body are skipped, so only the sent text message reaches the
                // queue.
                if (((Message) stanza).getBody() != null) received.add((Message) stanza);
            }, StanzaTypeFilter.MESSAGE);
            try {
                // Read before the send: end minus sent is then five minutes plus the send's delay.
                long sent = System.currentTimeMillis();
                chatView.chatTextInput.setText("This will vanish");
                chatScreen.findViewById(ResourceIds.send_button).performClick();
                Message message = null;
                // Polls for up to 15 s. Each round advances the main looper by 50 ms, so the app's
                // posted work runs, then waits 50 ms on the queue.
                for (long end = System.currentTimeMillis() + 15000; message == null && System.currentTimeMillis() < end; ) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    message = received.poll(50, TimeUnit.MILLISECONDS);
                }
                assertNotNull("Bob receives the message", message);
                ExtensionElement rule = message.getExtension(RuleExtension.ELEMENT, RuleExtension.NAMESPACE);
                assertNotNull("the message carries its lifespan", rule);
                // The app's provider, registered for the whole process, may have parsed it.
                long end = (rule instanceof RuleExtension ? ((RuleExtension) rule).lifespan
                        : XmppDateTime.parseXEP0082Date(((StandardExtensionElement) rule).getAttributeValue("lifespan"))).getTime();
                // Passes when the end lies within 10 s of sent plus 300000 ms; for example an end
                // 303000 ms after sent is 3000 ms off and passes.
                assertTrue("it ends 5 minutes on, not " + (end - sent), Math.abs(end - sent - 5 * 60000) < 10000);
            } finally {
                // Closed in finally so the second connection ends even when an assertion fails.
                bobConnection.disconnect();
            }
        }
    }
}
