/*
 * Runs one account's XMPP session over Smack. It builds a TCP connection from app config and the
 * account, connects, logs in, registers stanza and connection listeners, and tracks progress in an
 * integer state that other threads poll. Every failure goes through scheduleReconnect, which tears
 * down with disconnect and posts reconnectRunnable on the handler with a growing delay; the usual
 * success path is connect, then createConnection, then connectAndLogin, then onConnected. Each
 * send first zeroes reconnectAttempts and then blocks in waitForConnection, so a send can itself
 * trigger a reconnect. Three jid maps are shared across threads, each guarded by locking on the
 * map itself, and disconnect clears all of them.
 */
package com.rensator.android.library.xmpp;

import app.task2.TaskRunnable;

import app.chat.util2.AppState;
import app.chat.util2.AppEnvironment;
import app.chat.util2.ChatHelper;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

import com.rensator.android.library.messages.ConnectionMessage;
import com.rensator.android.library.messages.ExceptionMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.xmpp.extensions.AcceptedExtensionProvider;
import com.rensator.android.library.xmpp.extensions.AnswerExtensionProvider;
import com.rensator.android.library.xmpp.extensions.AttachmentsExtensionProvider;
import com.rensator.android.library.xmpp.extensions.ByJidExtensionProvider;
import com.rensator.android.library.xmpp.extensions.ChecksumExtensionProvider;
import com.rensator.android.library.xmpp.extensions.ClientExtensionProvider;
import com.rensator.android.library.xmpp.extensions.ClosedExtensionProvider;
import com.rensator.android.library.xmpp.extensions.ConferencePayloadExtensionProvider;
import com.rensator.android.library.xmpp.extensions.DeletedExtensionProvider;
import com.rensator.android.library.xmpp.extensions.GeolocExtensionProvider;
import com.rensator.android.library.xmpp.extensions.KickedExtensionProvider;
import com.rensator.android.library.xmpp.extensions.LikedExtensionProvider;
import com.rensator.android.library.xmpp.extensions.MembersExtensionProvider;
import com.rensator.android.library.xmpp.extensions.PubSubExtensionProvider;
import com.rensator.android.library.xmpp.extensions.RejectedExtensionProvider;
import com.rensator.android.library.xmpp.extensions.RequestExtensionProvider;
import com.rensator.android.library.xmpp.extensions.RuleExtensionProvider;
import com.rensator.android.library.xmpp.extensions.SettingsExtensionProvider;
import com.rensator.android.library.xmpp.extensions.SipCodeExtensionProvider;
import com.rensator.android.library.xmpp.extensions.SubjectExtensionProvider;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import listeners.ConnectionListener3;

import app.emoji.EventDispatcher;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StanzaError;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.carbons.CarbonManager;
import org.jivesoftware.smackx.chatstates.ChatStateManager;
import org.jivesoftware.smackx.chatstates.provider.ChatStateExtensionProvider;
import org.jivesoftware.smackx.muc.MucEnterConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatException;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;

import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;
import org.jxmpp.util.XmppStringUtils;

import types.PresenceStatus;

import config.AppConfig;

public final class XmppManager {

    /**
     * Besides serving as a tag, this constant string is the monitor locked by getInstance, by the
     * state check in connect and by the reconnectAttempts resets in the send methods.
     */
    private static final String LOG_TAG = "b";

    public final Context context;
    public final Account account;
    public final ConnectionListener3 eventListener;
    /**
     * Built on the looper passed to the constructor, so reconnectRunnable always runs on that
     * looper's thread, whichever thread scheduled it.
     */
    public final Handler handler;

    /**
     * Its keys are read as jid strings by disconnect, which reports each one unavailable and then
     * empties the map; all access locks the map itself.
     */
    public final HashMap availableJids;
    /**
     * Maps a room jid string to its MultiUserChat; joinMucRoom adds entries, getMucChat reads them
     * and disconnect clears them.
     */
    public final HashMap mucChats;
    /**
     * Maps a resource to a jid string; putResourceJid keeps the first jid stored for a resource.
     */
    public final HashMap resourceJids;

    public final String resource;

    /**
     * Values set in this class: 1 after a successful connect or login, 2 (the initial value) after
     * a non-permanent disconnect, 3 while connect runs, 4 once a reconnect is posted, 5 during
     * disconnect, 6 after a permanent disconnect.
     */
    public volatile int state = 2;
    /**
     * Drives the reconnect delay; onConnected and every send zero it, and waitForConnection only
     * schedules a reconnect while it is 0.
     */
    public volatile int reconnectAttempts;
    /** Reset whenever the user's chat state is sent. */
    public int idleCount;

    /**
     * Filled from AppConfig when null or empty; createConnection also uses it as the XMPP domain
     * when the account jid has no "@".
     */
    public String host;

    /**
     * Volatile because waitForConnection polls it from sending threads while disconnect and
     * connect replace it on others.
     */
    public volatile XMPPTCPConnection connection;
    /**
     * Created once by connectAndLogin and reused across new connections until disconnect nulls it.
     */
    public ConnectionListener connectionListener;

    /**
     * These three listeners are recreated by each connectAndLogin that reaches registration, and
     * disconnect removes them from the connection.
     */
    public StanzaListener messageListener = null;
    public StanzaListener presenceListener = null;
    public StanzaListener iqListener = null;

    /**
     * Keyed by account jid string and read by getInstance under the LOG_TAG monitor; while it is
     * null every lookup returns null.
     */
    public static HashMap instances = null;

    /**
     * scheduleReconnect posts this with a delay, and disconnect removes any pending post.
     */
    public final TaskRunnable reconnectRunnable = new TaskRunnable(15, this);

    public XmppManager(Context context, Account account, ConnectionListener3 accountManager, Looper looper, String resource) {
        this.context = context;
        this.account = account;
        this.eventListener = accountManager;
        this.handler = new Handler(looper);

        this.availableJids = new HashMap();
        this.mucChats = new HashMap();
        this.resourceJids = new HashMap();

        this.resource = resource;

        // Smack keeps this callback globally, so each new manager replaces it for every connection
        // in the process.
        SmackConfiguration.setDefaultParsingExceptionCallback(new IgnoreParsingExceptions());

        // The connection is created lazily by connect, not here.
        this.connection = null;
    }

    /**
     * Drops the resource part and ignores the manager argument, so a jid like u@d/r gives "u@d"; a
     * null jid gives null.
     */
    public static String jidToString(XmppManager xmppManager, Jid jid) {
        return jid == null ? null : jid.asBareJid().toString();
    }

    /**
     * A random UUID string, used as the id of every stanza this class creates.
     */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    public static String generateStanzaId() { return generateId(); }

    public static String newStanzaId() { return generateId(); }

    /**
     * Returns null for a null account, for a missing map, or when no manager is stored under the
     * account jid.
     */
    public static XmppManager getInstance(Account account) {
        if (account == null) return null;

        synchronized (LOG_TAG) {
            if (instances != null) return (XmppManager) instances.get(account.getJid());
        }
        return null;
    }

    /**
     * Null, empty or stringprep-invalid input gives null instead of an exception, so callers only
     * need a null check.
     */
    public static Jid parseJid(String jidString) {
        if (jidString == null) return null;
        if (jidString.isEmpty()) return null;

        try {
            return JidCreate.from(jidString);
        } catch (XmppStringprepException e) {
            return null;
        }
    }

    /**
     * The first writer wins: storing "x" and then "z" under resource "r" leaves "x" in place.
     */
    public void putResourceJid(String jid, String resource) {
        synchronized (this.resourceJids) {
            if (this.resourceJids.get(resource) != null) return;

            this.resourceJids.put(resource, jid);
        }
    }

    /**
     * Synchronized on this, like scheduleReconnect, so a teardown and a reconnect scheduling never
     * interleave.
     */
    public synchronized void disconnect(boolean permanent) {
        // State 5 makes polling loops in waitForConnection return false while the teardown is
        // still running.
        this.state = 5;

        // Removing the pending post stops a reconnect that was already scheduled from firing after
        // this teardown.
        this.handler.removeCallbacks(this.reconnectRunnable);

        if (this.connection != null) {
            // The listeners are detached before the socket is closed, so the manager's own
            // ConnectionListener is not told about this deliberate close.
            this.connection.removeAsyncStanzaListener(this.messageListener);
            this.connection.removeAsyncStanzaListener(this.presenceListener);
            this.connection.removeAsyncStanzaListener(this.iqListener);

            if (this.connectionListener != null) {
                this.connection.removeConnectionListener(this.connectionListener);
            }
            if (this.connection.isConnected()) {
                this.connection.disconnect();
            }
            // Dropping the reference makes the next connect build a fresh connection through
            // createConnection.
            this.connection = null;
        }
        this.connectionListener = null;

        synchronized (this.mucChats) {
            this.mucChats.clear();
        }

        ((com.rensator.android.library.AccountManager) this.eventListener).clearComposing(this.account);

        synchronized (this.availableJids) {
            // Records whether the account's own jid was among the keys, so it is not reported
            // unavailable a second time below.
            boolean jidOffline = false;
            Iterator iterator = this.availableJids.keySet().iterator();
            String jidString = "";

            if (this.account != null) {
                jidString = this.account.getJid();
            }

            // Every known jid is reported as unavailable
            String jid;
            // The presence call sits in the loop's update clause, so it runs for each key after
            // the body has read it into jid.
            for (; iterator.hasNext(); ((com.rensator.android.library.AccountManager) this.eventListener).updatePresence(this.account, jid, "unavailable"))
            {
                jid = (String)iterator.next();
                if (jid.equals(jidString))
                    jidOffline = true;
            }

            // The account's own jid is reported unavailable even when it was never in the map, so
            // the account always ends up shown offline.
            if (!jidOffline && this.account != null)
                ((com.rensator.android.library.AccountManager) this.eventListener).updatePresence(this.account, this.account.getJid(), "unavailable");

            this.availableJids.clear();
        }

        synchronized (this.resourceJids) {
            this.resourceJids.clear();
        }

        // State 6 makes scheduleReconnect and waitForConnection give up for good, while 2 leaves
        // the manager free to reconnect.
        if (permanent) {
            this.state = 6;
        } else {
            this.state = 2;
        }
    }

    /**
     * Returns true when the connection ends up connected and logged in, and also when the account
     * status is none of ONLINE, AWAY or BUSY after login, in which case no presence is sent. In
     * offline mode it disconnects without scheduling a reconnect; most other failures dispatch
     * XMPP_FAILED and schedule one.
     */
    public boolean connectAndLogin(XMPPTCPConnection connection) {
        if (AppState.isOfflineMode()) {
            disconnect(false);
            return false;
        } else {
            if (connection == null) {
                scheduleReconnect();
                return false;
            } else {
                // A connection that is already logged in skips listener registration and only
                // marks the state as 1.
                if (connection.isConnected() && connection.isAuthenticated()) {
                    state = 1;
                    return true;
                }
                messageListener = new CustomMessageListener(this);
                presenceListener = new CustomPresenceListener(this);
                CustomIQListener customIqListener = new CustomIQListener();
                LOG_TAG.concat(" :: CustomIQListener");
                iqListener = customIqListener;

                // The type filters send each message, presence and IQ stanza to its own listener,
                // called asynchronously.
                connection.addAsyncStanzaListener(messageListener, new StanzaTypeFilter(Message.class));
                connection.addAsyncStanzaListener(presenceListener, new StanzaTypeFilter(Presence.class));
                connection.addAsyncStanzaListener(iqListener, new StanzaTypeFilter(IQ.class));

                if (connectionListener == null)
                    connectionListener = new ReconnectingConnectionListener(this);

                connection.addConnectionListener(connectionListener);
                // Tags this thread's socket traffic for Android TrafficStats, using the thread id
                // as the tag.
                TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());

                try {
                    connection.connect();
                    // The state becomes 1 as soon as the socket connects, before login, so
                    // waitForConnection stops polling here and depends on its final
                    // isAuthenticated check.
                    state = 1;
                } catch (Exception e) {
                    EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.XMPP_FAILED));

                    // A certificate failure wrapped as SmackException, then SSLHandshakeException,
                    // then CertificateException also dispatches an ExceptionMessage besides the
                    // generic failure event.
                    if (e instanceof SmackException && e.getCause() instanceof SSLHandshakeException) {
                        if (e.getCause().getCause() instanceof CertificateException) {
                            EventDispatcher.getInstance().dispatch(new ExceptionMessage(new CertificateException("XMPP SSL")));
                        }
                    }
                    scheduleReconnect();
                    return false;
                }

                try
                {
                    connection.login();
                    PingManager instanceFor = PingManager.getInstanceFor(connection);
                    // The server is pinged every 30 seconds, and a failed ping is handed to
                    // ReconnectOnPingFailed.
                    instanceFor.setPingInterval(30);
                    instanceFor.registerPingFailedListener(new ReconnectOnPingFailed(this));

                    Presence presence = new Presence(Presence.Type.available);
                    presence.setLanguage("en");
                    presence.setPriority(1);

                    // Maps ONLINE to available, AWAY to away and BUSY to dnd; any other status
                    // returns before carbons are enabled or presence is sent.
                    if (account.getStatus() == PresenceStatus.ONLINE) {
                        presence.setMode(Presence.Mode.available);
                    } else if (account.getStatus() == PresenceStatus.AWAY) {
                        presence.setMode(Presence.Mode.away);
                    } else if (account.getStatus() == PresenceStatus.BUSY){
                        presence.setMode(Presence.Mode.dnd);
                    } else {
                        return true;
                    }

                    try
                    {
                        // Carbons are enabled before the presence goes out. A RuntimeException
                        // here returns false with no event and no reconnect.
                        CarbonManager.getInstanceFor(connection).enableCarbons();
                        connection.sendStanza(presence);
                    } catch (RuntimeException e) {
                        return false;
                    }

                    try
                    {
                        // If creating the chat state manager throws, control falls through to the
                        // shared failure path below.
                        ChatStateManager.getInstance(connection);
                        return true;
                    } catch (Exception e) {}

                } catch (SmackException | XMPPException | RuntimeException | InterruptedException | IOException e) {}

                // Reached when login or a later step throws: the failure event is dispatched and a
                // reconnect is scheduled.
                EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.XMPP_FAILED));
                scheduleReconnect();
                return false;
            }
        }
    }

    /**
     * Builds a new, unconnected XMPPTCPConnection; an invalid account jid turns into an
     * IllegalStateException that wraps the stringprep error.
     */
    public XMPPTCPConnection createConnection() {
        int port = AppConfig.getInstance().xmppPort;

        // Both a null and an empty host fall back to the configured XMPP host.
        if (host == null) {
            host = AppConfig.getInstance().xmppHost;
        }
        if (host.isEmpty()) {
            host = AppConfig.getInstance().xmppHost;
        }

        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
        try
        {
            // The username is the local part of the account jid and the password is
            // account.getXmpp().
            builder.setUsernameAndPassword(XmppStringUtils.parseLocalpart(this.account.getJid()), this.account.getXmpp());

            builder.setResource(this.resource);
            builder.setHost(this.host);
            builder.setPort(port);

            // The domain is whatever follows the first "@": "u@d" gives "d", and "a@b@c" gives
            // "b". A jid without "@" uses the host.
            String[] splitJid = this.account.getJid().split("@");

            String domain = this.host;
            if (splitJid.length > 1) {
                domain = splitJid[1];
            }
            builder.setXmppDomain(domain);

            // Automatic presence is off because connectAndLogin sends its own presence, chosen
            // from the account status.
            builder.setSendPresence(false);

            builder.setCompressionEnabled(true);

            if (AppConfig.getInstance().requireTls) {
                builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
            } else {
                builder.setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible);
            }

            builder.setConnectTimeout(AppConfig.getInstance().timeout);

            // The custom SSL context is built by ChatHelper from the configured certificate and
            // used for TLS on this connection.
            SSLContext sslContext = ChatHelper.createTrustedSslContext(AppConfig.getInstance().certificate);
            builder.setCustomSSLContext(sslContext);

        } catch (XmppStringprepException e) {
            throw new IllegalStateException(e);
        }

        XMPPTCPConnectionConfiguration config = builder.build();

        // ProviderManager is process-wide, and registering the same element and namespace again
        // replaces the earlier provider, so each call re-registers these for every connection; the
        // attachments providers carry this account's jid.
        ProviderManager.addExtensionProvider("payload", "msrv:muc:message:subjects", new SubjectExtensionProvider());
        ProviderManager.addExtensionProvider("payload", "msrv:muc:message:settings", new SettingsExtensionProvider());
        ProviderManager.addExtensionProvider("payload", "msrv:muc:message:members", new MembersExtensionProvider());
        ProviderManager.addExtensionProvider("payload", "msrv:muc:message:attachments", new AttachmentsExtensionProvider(true, this.account.getJid()));
        ProviderManager.addExtensionProvider("payload", "msrv:message:attachments", new AttachmentsExtensionProvider(false, this.account.getJid()));
        ProviderManager.addExtensionProvider("payload", "msrv:muc:message:conference", new ConferencePayloadExtensionProvider(true));
        ProviderManager.addExtensionProvider("payload", "msrv:message:conference", new ConferencePayloadExtensionProvider(false));
        ProviderManager.addExtensionProvider("payload", "msrv:muc:message:closed", new ClosedExtensionProvider());
        ProviderManager.addExtensionProvider("geoloc", "http://jabber.org/protocol/geoloc", new GeolocExtensionProvider());
        ProviderManager.addExtensionProvider("rule", "urn:xmpp:rensator", new RuleExtensionProvider());
        ProviderManager.addExtensionProvider("kicked", "http://jabber.org/protocol/muc#user", new KickedExtensionProvider());
        ProviderManager.addExtensionProvider("liked", "urn:xmpp:rensator", new LikedExtensionProvider());
        ProviderManager.addExtensionProvider("deleted", "urn:xmpp:rensator", new DeletedExtensionProvider());
        ProviderManager.addExtensionProvider("by", "urn:xmpp:rensator:client", new ByJidExtensionProvider());
        ProviderManager.addExtensionProvider("client", "urn:xmpp:rensator:client", new ClientExtensionProvider());
        ProviderManager.addExtensionProvider("checksum", "urn:xmpp:rensator", new ChecksumExtensionProvider());
        ProviderManager.addExtensionProvider("payload", "msrv:muc:message:request", new RequestExtensionProvider(true));
        ProviderManager.addExtensionProvider("payload", "msrv:message:request", new RequestExtensionProvider(false));
        ProviderManager.addExtensionProvider("accepted", "urn:xmpp:rensator", new AcceptedExtensionProvider());
        ProviderManager.addExtensionProvider("rejected", "urn:xmpp:rensator", new RejectedExtensionProvider());
        ProviderManager.addExtensionProvider("answer", "msrv:muc:message:request", new AnswerExtensionProvider(true));
        ProviderManager.addExtensionProvider("answer", "msrv:message:request", new AnswerExtensionProvider(false));
        ProviderManager.addExtensionProvider("payload", "msrv:muc:message:sipcode", new SipCodeExtensionProvider());

        ProviderManager.addExtensionProvider("event", "http://jabber.org/protocol/pubsub#event", new PubSubExtensionProvider());

        // Each of the five chat state elements is parsed by Smack's standard
        // ChatStateExtensionProvider.
        ProviderManager.addExtensionProvider("active", "http://jabber.org/protocol/chatstates", new ChatStateExtensionProvider());
        ProviderManager.addExtensionProvider("composing", "http://jabber.org/protocol/chatstates", new ChatStateExtensionProvider());
        ProviderManager.addExtensionProvider("paused", "http://jabber.org/protocol/chatstates", new ChatStateExtensionProvider());
        ProviderManager.addExtensionProvider("inactive", "http://jabber.org/protocol/chatstates", new ChatStateExtensionProvider());
        ProviderManager.addExtensionProvider("gone", "http://jabber.org/protocol/chatstates", new ChatStateExtensionProvider());

        XMPPTCPConnection connection = new XMPPTCPConnection(config);

        // With stream management on, server acknowledgements reach StanzaAckListener. The reply
        // timeout reuses the connect timeout value.
        connection.setUseStreamManagement(true);
        connection.setReplyTimeout(AppConfig.getInstance().timeout);
        connection.addStanzaAcknowledgedListener(new StanzaAckListener(this));

        Roster roster = Roster.getInstanceFor(connection);
        // The roster is not fetched at login.
        roster.setRosterLoadedAtLogin(false);

        DeliveryReceiptManager deliveryReceiptManager = DeliveryReceiptManager.getInstanceFor(connection);
        // Every incoming request for a receipt is answered automatically, and receipts that arrive
        // go to DeliveryReceiptListener.
        deliveryReceiptManager.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
        deliveryReceiptManager.addReceiptReceivedListener(new DeliveryReceiptListener(this));

        ChatStateManager.getInstance(connection);

        return connection;
    }

    // Busy-waits while the network is available until a connection exists and is logged in
    public boolean waitForConnection() {
        // The first loop waits for a connection object. Since scheduleReconnect increments
        // reconnectAttempts, only one reconnect is scheduled per wait until something resets the
        // count.
        while (AppEnvironment.isNetworkAvailable(context) && connection == null) {
            if (state == 5 || state == 6) {
                return false;
            }
            if (reconnectAttempts == 0) {
                scheduleReconnect();
            }
        }

        // The second loop waits for state 1. It reschedules only from the idle state 2 with no
        // attempts pending, so it does not stack posts on a reconnect already in state 4.
        while (AppEnvironment.isNetworkAvailable(context)) {
            if (state == 1) {
                break;
            }
            if (state == 5 || state == 6) {
                return false;
            }
            if (state == 2 && reconnectAttempts == 0) {
                scheduleReconnect();
            }
        }

        // The connection can be null here if a disconnect ran after the first loop; the method
        // then schedules a reconnect if the network is up and reports failure.
        if (connection == null) {
            if (AppEnvironment.isNetworkAvailable(context)) {
                scheduleReconnect();
            }
            return false;
        }
        return connection.isConnected() && connection.isAuthenticated();
    }

    /**
     * Does not wait for a connection; a missing connection or an invalid bare jid gives null.
     */
    public Chat getChat(String jidString) {
        if (connection == null) return null;

        try
        {
            return ChatManager.getInstanceFor(connection).chatWith(JidCreate.entityBareFrom(jidString));
        } catch (XmppStringprepException e) {
            return null;
        }
    }

    /**
     * The room nickname is the account's local part, so "u@d" gives "u". A jid without "@", or an
     * invalid nickname, returns null, and the caller then skips the join. No history is requested,
     * and the join times out after Smack's default reply timeout.
     */
    public MucEnterConfiguration createEnterConfiguration(MultiUserChat chat) {
        Resourcepart nickname;
        try {
            String jid = this.account.getJid();
            int indexOf = jid.indexOf("@");
            if (indexOf != -1) {
                nickname = Resourcepart.from(jid.substring(0, indexOf));
            } else {
                nickname = null;
            }
        } catch (XmppStringprepException e) {
            nickname = null;
        }

        if (nickname == null) return null;

        MucEnterConfiguration.Builder builder = chat.getEnterConfigurationBuilder(nickname);
        builder.requestNoHistory();
        builder.timeoutAfter(SmackConfiguration.getDefaultReplyTimeout());
        return builder.build();
    }

    public Jid getFullJid() {
        if (this.account == null) return null;

        // The account jid plus "/" plus the resource, for example "u@d/r"; an invalid result gives
        // null.
        return parseJid(this.account.getJid() + "/" + this.resource);
    }

    public Jid getOwnJid() { return getFullJid(); }

    public Jid getOwnAddress() { return getFullJid(); }

    public MultiUserChat getMultiUserChat(String jidString) { return getMucChat(jidString); }

    /**
     * Blocks until connected, joins the room if it is not cached or not yet joined, and returns
     * the cached chat. Because joinMucRoom can fail quietly, the returned chat may still be
     * unjoined.
     */
    public MultiUserChat getMucChat(String jidString) {
        if (jidString == null) return null;
        if (jidString.isEmpty()) return null;

        if (!waitForConnection()) return null;

        MultiUserChat chat;
        synchronized (this.mucChats) {
            chat = (MultiUserChat) this.mucChats.get(jidString);
        }

        if (chat == null) {
            joinMucRoom(jidString);

            synchronized (this.mucChats) {
                chat = (MultiUserChat) this.mucChats.get(jidString);
            }
        }

        if (chat == null) return null;

        if (!chat.isJoined()) {
            joinMucRoom(jidString);
        }

        return chat;
    }

    public void connect() {
        if (AppState.isOfflineMode()) {
            disconnect(false);
            return;
        }

        // The check and the set happen under one lock, so only one caller gets past while a
        // connect is running (3) or done (1).
        synchronized (LOG_TAG) {
            if ((state == 3) || (state == 1)) {
                return;
            }
            state = 3;
        }

        // An existing connection is reused; only a missing one is built.
        if (connection == null) {
            try {
                connection = createConnection();
            } catch (IllegalArgumentException exception) {
                state = 2;
                scheduleReconnect();
                return;
            }
        }

        // onConnected runs only after a full success, including the case where the status left
        // presence unsent.
        if (connectAndLogin(connection))
            onConnected();
    }

    public void joinRoom(String jidString) { joinMucRoom(jidString); }

    /**
     * Does nothing for a null or empty room, or when the connection is up but not logged in;
     * schedules a reconnect when there is no connection object at all.
     */
    public void joinMucRoom(String s) {
        if (s == null) {
            return;
        }
        if (s.isEmpty()) {
            return;
        }

        if (this.connection == null) {
            scheduleReconnect();
            return;
        }
        if ((!this.connection.isConnected()) || (!this.connection.isAuthenticated())) {
            return;
        }

        MultiUserChat muc;
        synchronized (this.mucChats) {
            muc = (MultiUserChat) this.mucChats.get(s);
        }

        if ((muc != null) && (muc.isJoined())) {
            return;
        }

        // The new MultiUserChat is cached before joining, so it stays in the map even if the join
        // below fails.
        if(muc == null) {
            try {
                MultiUserChatManager multiUserChatManager = MultiUserChatManager.getInstanceFor(this.connection);

                muc = multiUserChatManager.getMultiUserChat(JidCreate.entityBareFrom(s));

                synchronized (this.mucChats) {
                    this.mucChats.put(s, muc);
                }
            } catch (Exception exception) {
                scheduleReconnect();
                return;
            }
        }
        try
        {
            MucEnterConfiguration configuration = createEnterConfiguration(muc);
            if (configuration == null) return;

            muc.join(configuration);
        } catch (XMPPException e) {
            XMPPException.XMPPErrorException err = (XMPPException.XMPPErrorException) e;
            StanzaError xmppError = err.getStanzaError();

            StanzaError.Condition condition = null;
            if (xmppError != null) {
                condition = xmppError.getCondition();
            }

            // Membership and permission conditions are treated as final, so the method returns
            // without a reconnect; any other error, including a missing condition, schedules one.
            if ((condition != StanzaError.Condition.registration_required)
                    && (condition != StanzaError.Condition.subscription_required)
                    && (condition != StanzaError.Condition.forbidden)
                    && (condition != StanzaError.Condition.item_not_found)
                    && (condition != StanzaError.Condition.not_allowed)
                    && (condition != StanzaError.Condition.not_authorized)) {
                scheduleReconnect();
                return;
            }
        } catch (InterruptedException e) {
            scheduleReconnect();
            return;
        } catch (SmackException.NotConnectedException e) {
            scheduleReconnect();
            return;
        } catch (IllegalStateException e) {
            scheduleReconnect();
            return;
        } catch (SmackException.NoResponseException e) {
            // No response, or a service that is not a MUC service, ends the attempt without a
            // reconnect.
            return;
        } catch (MultiUserChatException.NotAMucServiceException e) {
            return;
        }
    }

    /**
     * Records the resource, starts PostConnectTask on a daemon thread, zeroes the backoff, sends
     * the account's presence, schedules an update, starts a task on another thread and dispatches
     * XMPP_CONNECTED.
     */
    public void onConnected() {
        if (connection == null) {
            scheduleReconnect();
            return;
        }

        putResourceJid(this.account.getJid(), this.resource);

        Thread thread = new Thread(new PostConnectTask(this));
        thread.setDaemon(true);
        thread.start();

        // Zeroing here means any failure from now on starts again at the shortest reconnect delay.
        this.reconnectAttempts = 0;

        Account account = this.account;

        com.rensator.android.library.AccountManager accountManager = (com.rensator.android.library.AccountManager)this.eventListener;
        accountManager.sendPresence(account, account.getStatus(), false);
        accountManager.scheduleUpdate(false);

        new Thread(new app.tasks.TaskRunnable(7, accountManager, account)).start();

        EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.XMPP_CONNECTED));
    }

    public void scheduleRetry() { scheduleReconnect(); }

    public void handleConnectionError() { scheduleReconnect(); }

    // A live, logged-in connection, checked without waiting for one.
    public boolean isConnected() {
        // Reading the field once means a concurrent disconnect that nulls it cannot cause a null
        // dereference between the three checks.
        XMPPTCPConnection connection = this.connection;
        return connection != null && connection.isConnected() && connection.isAuthenticated();
    }

    // A send that found the connection gone is reported like a stream closed on error.
    public void onConnectionLost() {
        EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.XMPP_FAILED));
        scheduleReconnect();
    }

    // A live socket that is not yet authenticated needs only the login step.
    public boolean canLogin(XMPPTCPConnection connection) {
        return connection.isConnected() && !connection.isAuthenticated();
    }

    /**
     * Logs in on the existing connection and then runs onConnected. A missing connection or a
     * failed login schedules a reconnect, and a failed login also dispatches XMPP_FAILED.
     */
    public void login() {
        XMPPTCPConnection connection = this.connection;
        if (connection == null) {
            scheduleReconnect();
            return;
        }
        try {
            connection.login();
            state = 1;
        } catch (SmackException | XMPPException | IOException | InterruptedException | RuntimeException e) {
            EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.XMPP_FAILED));
            scheduleReconnect();
            return;
        }
        onConnected();
    }

    /**
     * Without network it only disconnects and posts nothing. In states 5 or 6 it does nothing.
     * Otherwise it tears down, sets state 4 and posts with a delay of 100 ms on attempt 0, 2000 ms
     * on attempts 1 to 4 and 5000 ms from attempt 5 on; the third call, for example, sees 2 and
     * waits 2000 ms.
     */
    public synchronized void scheduleReconnect() {
        if (!AppEnvironment.isNetworkAvailable(context)) {
            disconnect(false);
            return;
        }

        if ((state != 5) && (state != 6)) {

            disconnect(false);

            int delay = 100;
            if (reconnectAttempts >= 1) {
                if (reconnectAttempts < 5)
                    delay = 2000;
                else
                    delay = 5000;
            }
            // State 4 is set after disconnect has left 2, so waitForConnection does not schedule a
            // second post.
            state = 4;
            handler.postDelayed(reconnectRunnable, delay);
            reconnectAttempts++;
        }
    }

    /**
     * Sends a BlockingIQ of type set with action "block" or "unblock" from the own full jid, and
     * returns its id, or null when there is no own jid or the send fails.
     */
    public String setBlocked(final String jidString, boolean blocked) {
        Jid jid = getFullJid();
        if (jid == null) return null;

        BlockingIQ blockingIQ = new BlockingIQ(blocked ? "block" : "unblock", jidString);
        blockingIQ.setFrom(jid);
        blockingIQ.setType(IQ.Type.set);
        blockingIQ.setStanzaId(generateId());

        return sendStanza(blockingIQ);
    }

    /**
     * Asks for (or, with unsubscribe, withdraws) a presence subscription to the user's jid.
     */
    public String subscribe(String jidString, boolean unsubscribe) {
        Jid jid = parseJid(jidString);
        if (jid == null) return null;

        Presence presence = new Presence(unsubscribe ? Presence.Type.unsubscribe : Presence.Type.subscribe);
        // The stanza goes to the bare jid, so any resource in the input is dropped.
        presence.setTo(jid.asBareJid());
        presence.setStanzaId(generateId());

        return sendStanza(presence);
    }

    /**
     * Returns the message's stanza id once it is sent, or null for a missing jid, no connection,
     * no chat or a failed send; send failures schedule a reconnect.
     */
    public String sendChatMessage(org.jivesoftware.smack.packet.Message message, String jidString) {
        if (jidString == null) return null;
        if (jidString.isEmpty()) return null;

        synchronized (LOG_TAG) {
            // Zeroing the count lets waitForConnection schedule a reconnect right away when the
            // connection is missing.
            this.reconnectAttempts = 0;
        }

        if (!waitForConnection()) return null;

        Chat chat = getChat(jidString);
        if (chat == null) return null;

        try {
            chat.send(message);
            return message.getStanzaId();
        } catch (IllegalStateException e) {
            scheduleReconnect();
        } catch (SmackException.NotConnectedException e) {
            scheduleReconnect();
        } catch (InterruptedException e) {
            scheduleReconnect();
        }
        return null;
    }

    /**
     * A null or empty id is replaced by a new UUID. Extensions are added in the order given, and a
     * delivery receipt request is always attached.
     */
    public String sendMessage(String jid, String body, String messageId, ExtensionElement... extensions) {
        if ((messageId == null) || (messageId.isEmpty())) {
            messageId = generateId();
        }

        org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
        message.setStanzaId(messageId);
        message.setBody(body);
        message.setType(org.jivesoftware.smack.packet.Message.Type.chat);


        for (ExtensionElement extension : extensions) {
            message.addExtension(extension);
        }

        DeliveryReceiptRequest.addTo(message);

        return sendChatMessage(message, jid);
    }

    /**
     * Sends a new message carrying a receipt for messageId to the exact jid given, resource kept,
     * and returns the new stanza's id.
     */
    public String sendDeliveryReceipt(String jidString, String messageId) {
        Jid jid = parseJid(jidString);
        if (jid == null) return null;

        Stanza stanza = new org.jivesoftware.smack.packet.Message();
        stanza.setStanzaId(generateId());
        stanza.setTo(jid);
        stanza.addExtension(new DeliveryReceipt(messageId));

        return sendStanza(stanza);
    }

    /**
     * Returns the stanza's id after it is sent, or null if the connection never became ready or
     * the send failed.
     */
    public String sendStanza(Stanza stanza) {
        synchronized (LOG_TAG) {
            reconnectAttempts = 0;
        }

        if (!waitForConnection()) return null;

        try {
            if (connection != null) {
                connection.sendStanza(stanza);
                return stanza.getStanzaId();
            }
        } catch (IllegalStateException e) {
            scheduleReconnect();
        } catch (SmackException.NotConnectedException e) {
            scheduleReconnect();
        } catch (InterruptedException e) {
            scheduleReconnect();
        }
        return null;
    }

    /**
     * Same pattern as sendChatMessage, but sends through the given room, which must not be null.
     */
    public String sendGroupMessage(org.jivesoftware.smack.packet.Message message, MultiUserChat muc) {
        synchronized (LOG_TAG) {
            this.reconnectAttempts = 0;
        }

        if (!waitForConnection()) return null;

        try {
            muc.sendMessage(message);
            return message.getStanzaId();
        } catch (IllegalStateException e) {
            scheduleReconnect();
        } catch (SmackException.NotConnectedException e) {
            scheduleReconnect();
        } catch (InterruptedException e) {
            scheduleReconnect();
        }
        return null;
    }

    /**
     * The sender is set to the own full jid, and the body is left out when null, so a message can
     * carry only extensions; getMucChat may block and join the room first.
     */
    public String sendMucMessage(String jidString, String body, String messageId, ExtensionElement... extensions) {
        Jid from = getFullJid();
        if (from == null) return null;

        MultiUserChat muc = getMucChat(jidString);
        if (muc == null) return null;

        if ((messageId == null) || (messageId.isEmpty())) {
            messageId = generateId();
        }

        org.jivesoftware.smack.packet.Message message = muc.createMessage();
        message.setStanzaId(messageId);
        message.setFrom(from);

        if (body != null) {
            message.setBody(body);
        }

        for (ExtensionElement extension : extensions) {
            message.addExtension(extension);
        }

        return sendGroupMessage(message, muc);
    }
}
