/*
 * Stand-in for the messenger's own backend, which can't be had: its XMPP side. It hands on to
 * Debian's prosody (started by Prosody): users are registered in it in-band as the HTTP side
 * creates them, and a server account ("server") owns the group rooms, sends the server's own event
 * messages into them (payload elements as the app's extension providers read them) and invites new
 * members directly. Group messages it sees in its rooms are kept as the threads' history, and the
 * members' answers to requests there as the requests' answers, and their likes and deletions; one-to-one
 * messages, which go from user to user without passing it, are read back from each user's archive
 * (prosody's mod_mam; mod_standin_archive has it keep likes and deletions) through a connection of
 * that user. A notice "from the room" to a user who need not be in it (kicked) goes through
 * prosody's mod_standin_notice (StandInServer writes both).
 */
package standin;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.blocking.element.BlockListIQ;
import org.jivesoftware.smackx.forward.packet.Forwarded;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.mam.MamManager;
import org.jivesoftware.smackx.mam.element.MamElements;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.util.XmppDateTime;

final class Events implements AutoCloseable {

    static final String SERVER_USER = "server";
    /** The wrapper mod_standin_notice unpacks: its children go to its "to" from the room it was sent to. */
    static final String NOTICE = "standin:notice";

    private final Store store;
    private final int port;
    private final String serverPassword = Store.randomToken();
    private XMPPTCPConnection connection;
    private final Map<String, MultiUserChat> rooms = new HashMap<>();
    private final Map<String, XMPPTCPConnection> archives = new HashMap<>();

    Events(Store store, int port) {
        this.store = store;
        this.port = port;
    }

    void start() throws Exception {
        createAccount(SERVER_USER, serverPassword);
        connection = new XMPPTCPConnection(config().setUsernameAndPassword(SERVER_USER, serverPassword)
                .setResource("events").build());
        connection.connect().login();
    }

    private XMPPTCPConnectionConfiguration.Builder config() throws Exception {
        return XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(Store.DOMAIN)
                .setHostAddress(java.net.InetAddress.getByName("127.0.0.1"))
                .setPort(port)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setSendPresence(true);
    }

    private void createAccount(String localpart, String password) throws Exception {
        XMPPTCPConnection anonymous = new XMPPTCPConnection(config().build());
        try {
            anonymous.connect();
            AccountManager accounts = AccountManager.getInstance(anonymous);
            accounts.sensitiveOperationOverInsecureConnection(true);
            accounts.createAccount(Localpart.from(localpart), password);
        } finally {
            anonymous.disconnect();
        }
    }

    /** Registers a user the HTTP side created, with the XMPP password the app gets in getAccounts. */
    void register(Store.User user) {
        try {
            createAccount(user.jid.substring(0, user.jid.indexOf('@')), user.xmppPassword);
        } catch (Exception e) {
            throw new IllegalStateException("registering " + user.jid + " in prosody failed", e);
        }
    }

    /** Opens the thread's room (non-anonymous) and keeps its group messages as the thread's history. */
    synchronized void roomCreated(Store.Chat chat) {
        try {
            MultiUserChat room = MultiUserChatManager.getInstanceFor(connection)
                    .getMultiUserChat(JidCreate.entityBareFrom(chat.jid));
            room.createOrJoin(Resourcepart.from(SERVER_USER));
            room.addMessageListener(message -> keep(chat, message));
            rooms.put(chat.jid, room);
        } catch (Exception e) {
            throw new IllegalStateException("opening room " + chat.jid + " failed", e);
        }
    }

    private void keep(Store.Chat chat, Message message) {
        if (message.getFrom() == null) return;
        String nick = message.getFrom().getResourceOrEmpty().toString();
        if (nick.isEmpty() || SERVER_USER.equals(nick)) return;
        String author = null;
        synchronized (store) {
            for (String jid : chat.members) {
                if (jid.startsWith(nick + "@")) author = jid;
            }
        }
        if (author == null) return;
        if (message.getBody() != null) store.addMessage(chat, author, message.getStanzaId(), message.getBody());
        for (ExtensionElement extension : message.getExtensions()) keepAnswer(chat, author, extension);
    }

    private static final Pattern REFERENCE = Pattern.compile("\\bid=['\"]([^'\"]*)['\"]");
    private static final Pattern OPTION = Pattern.compile("<option>([^<]*)</option>");

    /**
     * A member's answer to a request in the chat: its options, or accepted or rejected; or a like of
     * a message, or its deletion (a text deleted, a request cancelled).
     */
    private void keepAnswer(Store.Chat chat, String author, ExtensionElement extension) {
        String name = extension.getElementName();
        if (!List.of("answer", "accepted", "rejected", "liked", "deleted").contains(name)) return;
        String xml = extension.toXML().toString();
        Matcher reference = REFERENCE.matcher(xml);
        if (!reference.find()) return;
        List<String> answers = new ArrayList<>();
        if (name.equals("answer")) {
            for (Matcher option = OPTION.matcher(xml); option.find(); ) answers.add(option.group(1));
        } else {
            answers.add(name);
        }
        synchronized (store) {
            for (Store.Message m : chat.messages) {
                if (!m.referenceId.equals(reference.group(1))) continue;
                if (name.equals("liked")) m.likes.add(author);
                else if (name.equals("deleted")) store.deleted(m, author);
                else m.answers.put(author, answers);
                m.modified = chat.modified = new Date();
            }
        }
    }

    /** A direct invitation (jabber:x:conference), on which the app fetches the thread. */
    void invite(Store.Chat chat, String userJid) {
        try {
            MessageBuilder builder = connection.getStanzaFactory().buildMessageStanza()
                    .to(JidCreate.entityBareFrom(userJid))
                    .ofType(Message.Type.normal)
                    .addExtension(StandardExtensionElement.builder("x", "jabber:x:conference")
                            .addAttribute("jid", chat.jid).build());
            connection.sendStanza(builder.build());
        } catch (Exception e) {
            throw new IllegalStateException("inviting " + userJid + " failed", e);
        }
    }

    /** Tells a removed member it was removed (a notice from the room) and takes it out of the room. */
    synchronized void kicked(Store.Chat chat, String userJid) {
        try {
            connection.sendStanza(connection.getStanzaFactory().buildMessageStanza()
                    .to(JidCreate.entityBareFrom(chat.jid))
                    .ofType(Message.Type.normal)
                    .addExtension(StandardExtensionElement.builder("notice", NOTICE).addAttribute("to", userJid)
                            .addElement(StandardExtensionElement.builder("kicked",
                                    "http://jabber.org/protocol/muc#user").build())
                            .build())
                    .build());
            MultiUserChat room = rooms.get(chat.jid);
            Resourcepart nick = Resourcepart.from(userJid.substring(0, userJid.indexOf('@')));
            if (room != null && room.getOccupant(JidCreate.entityFullFrom(JidCreate.entityBareFrom(chat.jid), nick)) != null) {
                room.kickParticipant(nick, "removed");
            }
        } catch (Exception e) {
            throw new IllegalStateException("removing " + userJid + " from " + chat.jid + " failed", e);
        }
    }

    /**
     * A message the HTTP side stored (attachments, forwards): announced to the chat's other members
     * as a pubsub event of type 1, on which the app fetches it by reference.
     */
    synchronized void newMessage(Store.Chat chat, Store.Message message) {
        for (String member : chat.members) {
            if (member.equals(message.authorJid)) continue;
            StandardExtensionElement update = StandardExtensionElement.builder("update", "urn:xmpp:rensator")
                    .addAttribute("type", "1")
                    .addAttribute("timestamp", XmppDateTime.formatXEP0082Date(message.created)).build();
            StandardExtensionElement item = StandardExtensionElement.builder("item", "http://jabber.org/protocol/pubsub#event")
                    .addAttribute("id", message.referenceId).addAttribute("publisher", message.authorJid)
                    .addElement(update).build();
            StandardExtensionElement items = StandardExtensionElement.builder("items", "http://jabber.org/protocol/pubsub#event")
                    .addAttribute("node", chat.isGroup() ? chat.jid : message.authorJid).addElement(item).build();
            try {
                connection.sendStanza(connection.getStanzaFactory().buildMessageStanza()
                        .to(JidCreate.entityBareFrom(member))
                        .ofType(Message.Type.normal)
                        .addExtension(StandardExtensionElement.builder("event", "http://jabber.org/protocol/pubsub#event")
                                .addElement(items).build())
                        .build());
            } catch (Exception e) {
                throw new IllegalStateException("announcing " + message.referenceId + " to " + member + " failed", e);
            }
        }
    }

    /**
     * A member's acceptance of a request that the server took, announced to every member of the chat
     * as a pubsub event of type 4 on the request, with the member as publisher.
     */
    synchronized void accepted(Store.Chat chat, Store.Message message, String by) {
        for (String member : chat.members) {
            String node = chat.jid;
            if (!chat.isGroup()) node = member.equals(by) ? chat.members.stream().filter(other -> !other.equals(by)).findFirst().orElse(by) : by;
            StandardExtensionElement item = StandardExtensionElement.builder("item", "http://jabber.org/protocol/pubsub#event")
                    .addAttribute("id", message.referenceId).addAttribute("publisher", by)
                    .addElement(StandardExtensionElement.builder("update", "urn:xmpp:rensator")
                            .addAttribute("type", "4").build()).build();
            try {
                connection.sendStanza(connection.getStanzaFactory().buildMessageStanza()
                        .to(JidCreate.entityBareFrom(member))
                        .ofType(Message.Type.normal)
                        .addExtension(StandardExtensionElement.builder("event", "http://jabber.org/protocol/pubsub#event")
                                .addElement(StandardExtensionElement.builder("items", "http://jabber.org/protocol/pubsub#event")
                                        .addAttribute("node", node).addElement(item).build()).build())
                        .build());
            } catch (Exception e) {
                throw new IllegalStateException("announcing the answer to " + message.referenceId + " to " + member + " failed", e);
            }
        }
    }

    /**
     * A conference event (payload conference: status, roomId) stored as message. In a thread it is
     * announced as any stored message; in a one-to-one chat it is a chat message from its author's
     * own account (the app reads the author from the sender there), with an empty body and the
     * payload.
     */
    synchronized void conference(Store.Chat chat, Store.Message message, String status, String room) {
        if (chat.isGroup()) {
            newMessage(chat, message);
            return;
        }
        Store.User author = store.usersByJid.get(message.authorJid);
        keepArchive(author);
        XMPPTCPConnection own = archives.get(author.jid);
        StandardExtensionElement payload = StandardExtensionElement.builder("payload", "msrv:message:conference")
                .addElement("by", author.jid)
                .addElement(StandardExtensionElement.builder("conference", "msrv:message:conference")
                        .addElement("status", status).addElement("roomId", room).build())
                .build();
        for (String member : chat.members) {
            if (member.equals(author.jid)) continue;
            try {
                own.sendStanza(StanzaBuilder.buildMessage(message.referenceId)
                        .to(JidCreate.entityBareFrom(member))
                        .ofType(Message.Type.chat)
                        .setBody("")
                        .addExtension(payload)
                        .build());
            } catch (Exception e) {
                throw new IllegalStateException("announcing the conference to " + member + " failed", e);
            }
        }
    }

    /**
     * Keeps the one-to-one messages of the user's archive that are newer than the last kept one in
     * the conversations of the store.
     */
    synchronized void keepArchive(Store.User user) {
        try {
            XMPPTCPConnection archive = own(user);
            MamManager.MamQueryArgs.Builder args = MamManager.MamQueryArgs.builder().setResultPageSizeTo(100);
            if (user.archivedUntil != null) args.afterUid(user.archivedUntil);
            MamManager.MamQuery query = MamManager.getInstanceFor(archive).queryArchive(args.build());
            while (true) {
                List<MamElements.MamResultExtension> results = query.getMamResultExtensions();
                for (MamElements.MamResultExtension result : results) {
                    keepArchived(user, result.getForwarded());
                    user.archivedUntil = result.getId();
                }
                if (query.isComplete() || results.isEmpty()) break;
                query.pageNext(100);
            }
        } catch (Exception e) {
            throw new IllegalStateException("reading the archive of " + user.jid + " failed", e);
        }
    }

    /** The server's own connection as the user (to read its archive and blocks), opened on first use. */
    private XMPPTCPConnection own(Store.User user) throws Exception {
        XMPPTCPConnection archive = archives.get(user.jid);
        if (archive == null || !archive.isAuthenticated()) {
            archive = new XMPPTCPConnection(config()
                    .setUsernameAndPassword(user.jid.substring(0, user.jid.indexOf('@')), user.xmppPassword)
                    .setResource("standin-archive").setSendPresence(false).build());
            archive.connect().login();
            archives.put(user.jid, archive);
        }
        return archive;
    }

    /** Keeps the jids the user's clients blocked (XEP-0191, held by prosody) as the user's blocks. */
    synchronized void keepBlocks(Store.User user) {
        try {
            BlockListIQ list = own(user).sendIqRequestAndWaitForResponse(new BlockListIQ());
            synchronized (store) {
                user.blocked.clear();
                for (Jid jid : list.getBlockedJids()) user.blocked.add(jid.asBareJid().toString());
            }
        } catch (Exception e) {
            throw new IllegalStateException("reading the blocks of " + user.jid + " failed", e);
        }
    }

    private void keepArchived(Store.User user, Forwarded<Message> forwarded) {
        Message message = forwarded.getForwardedStanza();
        if (message.getType() == Message.Type.groupchat) return;
        if (message.getFrom() == null || message.getTo() == null) return;
        String from = message.getFrom().asBareJid().toString();
        String to = message.getTo().asBareJid().toString();
        String partner = from.equals(user.jid) ? to : from;
        if (!store.usersByJid.containsKey(from) || !store.usersByJid.containsKey(to) || partner.equals(user.jid)) return;
        if (message.getBody() == null) {
            for (ExtensionElement extension : message.getExtensions()) keepAnswer(store.conversationBetween(user.jid, partner), from, extension);
            return;
        }
        Date created = forwarded.getDelayInformation() != null ? forwarded.getDelayInformation().getStamp() : new Date();
        String referenceId = message.getStanzaId() != null ? message.getStanzaId() : Store.randomToken();
        Store.Message kept = store.keepMessage(store.conversationBetween(user.jid, partner), from, referenceId,
                message.getBody(), created);
        if (kept == null) return;
        kept.client = text(message, "client", "urn:xmpp:rensator:client");
        kept.checksum = text(message, "checksum", "urn:xmpp:rensator");
    }

    private static String text(Message message, String element, String namespace) {
        Object extension = message.getExtensionElement(element, namespace);
        return extension instanceof StandardExtensionElement ? ((StandardExtensionElement) extension).getText() : null;
    }

    void membersChanged(Store.Chat chat, String by, List<String> added, List<String> removed) {
        StandardExtensionElement.Builder payload = payload("members", by);
        if (!added.isEmpty()) payload.addElement(jids("added", "msrv:muc:message:members", added));
        if (!removed.isEmpty()) payload.addElement(jids("removed", "msrv:muc:message:members", removed));
        send(chat, payload.build());
    }

    void subjectChanged(Store.Chat chat, String by, String oldSubject, String newSubject) {
        send(chat, payload("subjects", by).addElement("oldSubject", oldSubject == null ? "" : oldSubject)
                .addElement("newSubject", newSubject == null ? "" : newSubject).build());
    }

    void settingsChanged(Store.Chat chat, String by) {
        send(chat, payload("settings", by).build());
    }

    void closed(Store.Chat chat, String by) {
        send(chat, payload("closed", by).build());
    }

    void sipCode(Store.Chat chat, String by, String sipId) {
        send(chat, payload("sipcode", by).addElement("sipId", sipId).build());
    }

    private static StandardExtensionElement.Builder payload(String kind, String by) {
        return StandardExtensionElement.builder("payload", "msrv:muc:message:" + kind).addElement("by", by);
    }

    private static StandardExtensionElement jids(String name, String namespace, List<String> jids) {
        StandardExtensionElement.Builder list = StandardExtensionElement.builder(name, namespace);
        for (String jid : jids) list.addElement("jid", jid);
        return list.build();
    }

    /**
     * A server event into the thread's room: a group message from the room itself with an empty
     * body and the payload (through mod_standin_notice).
     */
    private synchronized void send(Store.Chat chat, StandardExtensionElement payload) {
        MultiUserChat room = rooms.get(chat.jid);
        if (room == null) return;
        try {
            connection.sendStanza(connection.getStanzaFactory().buildMessageStanza()
                    .to(JidCreate.entityBareFrom(chat.jid))
                    .ofType(Message.Type.normal)
                    .addExtension(StandardExtensionElement.builder("notice", NOTICE).addElement(payload).build())
                    .build());
        } catch (Exception e) {
            throw new IllegalStateException("sending an event to " + chat.jid + " failed", e);
        }
    }

    @Override
    public void close() {
        for (XMPPTCPConnection archive : archives.values()) archive.disconnect();
        if (connection != null) connection.disconnect();
    }
}
