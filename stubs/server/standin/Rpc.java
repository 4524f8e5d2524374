/*
 * Stand-in for the messenger's own backend, which can't be had: the JSON-RPC methods the app calls,
 * each doing its work on the in-memory Store. Results have the shapes ApiClient parses; errors are
 * JSON-RPC errors (HTTP 200), as the client reads them.
 */
package standin;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Rpc {

    /** A JSON-RPC error the client reads: code and message. */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Method {
        Object call(Store.User caller, Map<String, Object> params) throws Failure;
    }

    private final Store store;
    private final Events events;
    final Map<String, Method> auth = new HashMap<>();
    final Map<String, Method> pub = new HashMap<>();
    final Map<String, Method> user = new HashMap<>();
    final Map<String, Method> chat = new HashMap<>();

    Rpc(Store store, Events events) {
        this.store = store;
        this.events = events;

        auth.put("getServerTime", (u, p) -> Store.format(new Date()));
        auth.put("login", this::login);
        auth.put("checkVersionSupport", (u, p) -> true);
        auth.put("forgotPassword", (u, p) -> true);
        auth.put("registerByEmail", this::register);

        pub.put("getConfig", (u, p) -> new LinkedHashMap<String, Object>());
        chat.put("getConfig", (u, p) -> new LinkedHashMap<String, Object>());
        chat.put("getUnreadCount", this::unreadCount);

        chat.put("getAccounts", (u, p) -> List.of(account(u)));
        chat.put("getAll", (u, p) -> page(chatsOf(u, false, null), p, u));
        chat.put("getHidden", (u, p) -> page(chatsOf(u, true, null), p, u));
        chat.put("getAllModified", (u, p) -> page(chatsOf(u, false, Store.parse(p.get("date"))), p, u));
        chat.put("getContactsModified", this::contactsModified);
        chat.put("getMembershipChangedThreadJids", this::membershipChanged);
        chat.put("getCoWorkers", (u, p) -> pageUsers(contacts(u, true), p, u));
        chat.put("getOtherContacts", (u, p) -> pageUsers(contacts(u, false), p, u));
        chat.put("getPrivateContacts", (u, p) -> new ArrayList<>());

        chat.put("getThread", (u, p) -> chatMap(memberThread(u, p), u));
        chat.put("getConversation", (u, p) -> chatMap(memberConversation(u, p), u));
        chat.put("getConversationByJid", this::conversationByJid);
        chat.put("getMessages", (u, p) -> pageMessages(memberThread(u, p), p, u, null));
        chat.put("getConversationMessages", (u, p) -> pageMessages(memberConversation(u, p), p, u, null));
        chat.put("getMessagesModified", (u, p) -> pageMessages(memberThread(u, p), p, u, Store.parse(p.get("date"))));
        chat.put("getConversationMessagesModified",
                (u, p) -> pageMessages(memberConversation(u, p), p, u, Store.parse(p.get("date"))));
        chat.put("getMessageByReference", (u, p) -> messageByReference(memberThread(u, p), p, u));
        chat.put("getChatMessageByReference", (u, p) -> messageByReference(memberConversation(u, p), p, u));
        chat.put("setLastSeen", (u, p) -> seen(memberThread(u, p), u));
        chat.put("setConversationLastSeen", (u, p) -> seen(memberConversation(u, p), u));
        chat.put("getMembers", this::members);

        chat.put("createThread", this::createThread);
        chat.put("addMembers", this::addMembers);
        chat.put("removeMembers", this::removeMembers);
        chat.put("changeSubject", this::changeSubject);
        chat.put("changeSettings", this::changeSettings);
        chat.put("setThreadHidden", (u, p) -> flag(memberThread(u, p), u, "hidden", p.get("hidden")));
        chat.put("setConversationHidden", (u, p) -> flag(memberConversation(u, p), u, "hidden", p.get("hidden")));
        chat.put("flagThread", (u, p) -> flag(memberThread(u, p), u, "flag", p.get("flag")));
        chat.put("flagConversation", (u, p) -> flag(memberConversation(u, p), u, "flag", p.get("flag")));
        chat.put("markThreadImportant", (u, p) -> flag(memberThread(u, p), u, "important", p.get("important")));
        chat.put("markConversationImportant",
                (u, p) -> flag(memberConversation(u, p), u, "important", p.get("important")));
        chat.put("bookmarkThread", (u, p) -> flag(memberThread(u, p), u, "bookmarked", p.get("bookmark")));
        chat.put("bookmarkConversation",
                (u, p) -> flag(memberConversation(u, p), u, "bookmarked", p.get("bookmark")));
        chat.put("addChatMessageWithAttachments", this::addChatMessage);
        chat.put("addMessageWithAttachments", this::addThreadMessage);
        chat.put("markMessageChecksum", (u, p) -> true);

        user.put("getUserByJid", (u, p) -> userMap(store.usersByJid.get(str(p, "getJid")), u));
        user.put("getUsersByJids", this::usersByJids);
        user.put("setName", this::setName);
        user.put("setVCard", this::setVCard);
        user.put("setStatus", (u, p) -> { u.status = str(p, "status"); u.modified = new Date(); return true; });
        user.put("setNewsletter", (u, p) -> { u.newsletter = Boolean.TRUE.equals(p.get("newsletter")); return true; });
        user.put("addDeviceToken", (u, p) -> true);
        user.put("removeDeviceToken", (u, p) -> true);
    }

    // ---- auth

    private Object login(Store.User none, Map<String, Object> p) throws Failure {
        if (!store.consumerKey.equals(p.get("consumerKey"))) throw new Failure(-32182, "Consumer blocked");
        Store.User u = store.userByEmail(str(p, "username"));
        if (u == null || !u.passwordHash.equalsIgnoreCase(str(p, "password"))) {
            throw new Failure(-32116, "Invalid credentials");
        }
        store.issueToken(u);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userId", u.jid);
        result.put("token", u.token);
        result.put("secret", u.secret);
        return result;
    }

    private Object register(Store.User none, Map<String, Object> p) {
        String email = str(p, "email");
        Map<String, Object> result = new LinkedHashMap<>();
        if (email == null || !email.contains("@")) {
            result.put("succes", false);
            result.put("message", "invalid email");
        } else if (store.userByEmail(email) != null) {
            result.put("succes", false);
            result.put("message", "user already exists");
        } else {
            events.register(store.addUser(email, Store.randomToken(), "", "", "private", ""));
            result.put("succes", true);
        }
        return result;
    }

    // ---- shapes

    Map<String, Object> account(Store.User u) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("jid", u.jid);
        a.put("password", u.xmppPassword);
        a.put("name", u.name());
        a.put("email", u.email);
        a.put("active", true);
        a.put("status", u.status);
        a.put("vcard", vcard(u));
        a.put("modified", Store.format(u.modified));
        a.put("company_id", u.companyId);
        a.put("company_name", u.companyName);
        a.put("companyActive", true);
        a.put("isCompanyAdmin", false);
        a.put("isPrivate", false);
        a.put("shared", false);
        a.put("newsletter", u.newsletter);
        a.put("blockedJids", new ArrayList<>(u.blocked));
        a.put("ownJid", u.jid);
        Map<String, Object> features = new LinkedHashMap<>();
        for (String f : new String[] {"inviteUser", "coWorkers", "createThread", "advancedThreadSettings", "like",
                "messageStatus", "seenBy"}) {
            features.put(f, true);
        }
        features.put("pinRequired", false);
        Map<String, Object> limits = new LinkedHashMap<>();
        limits.put("threadMembers", 50);
        limits.put("files", 10);
        limits.put("filesize", 100 * 1024 * 1024);
        Map<String, Object> subscription = new LinkedHashMap<>();
        subscription.put("limits", limits);
        subscription.put("features", features);
        a.put("subscription", subscription);
        return a;
    }

    private static Map<String, Object> vcard(Store.User u) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("FIRSTNAME", u.firstName);
        v.put("LASTNAME", u.lastName);
        v.put("FN", u.name());
        v.put("JOBTITLE", u.jobTitle);
        return v;
    }

    /** A user as another user sees it; a map without jid tells the client the user is gone. */
    Map<String, Object> userMap(Store.User other, Store.User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (other == null) return m;
        m.put("jid", other.jid);
        m.put("name", other.name());
        m.put("email", other.email);
        m.put("type", "user");
        m.put("active", true);
        m.put("company_id", other.companyId);
        m.put("company_name", other.companyName);
        m.put("isPrivate", false);
        m.put("modified", Store.format(other.modified));
        m.put("vcard", vcard(other));
        if (viewer != null && !viewer.jid.equals(other.jid)) {
            m.put("conversation", store.conversationBetween(viewer.jid, other.jid).conversation);
        }
        return m;
    }

    Map<String, Object> chatMap(Store.Chat c, Store.User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> flags = c.flagsOf(viewer.jid);
        if (c.isGroup()) {
            m.put("jid", c.jid);
            m.put("subject", c.subject);
            m.put("isOwner", viewer.jid.equals(c.ownerJid));
            m.put("isAdmin", viewer.jid.equals(c.ownerJid));
            m.put("ownerJid", c.ownerJid);
            m.put("memberJids", new ArrayList<>(c.members));
            List<Object> members = new ArrayList<>();
            for (String jid : c.members) {
                Map<String, Object> member = new LinkedHashMap<>();
                member.put("jid", jid);
                member.put("owner", jid.equals(c.ownerJid));
                member.put("admin", jid.equals(c.ownerJid));
                members.add(member);
            }
            m.put("members", members);
            m.put("settings", new LinkedHashMap<>(c.settings));
            m.put("maxMembers", 50);
        } else {
            String partner = partnerOf(c, viewer.jid);
            Store.User other = store.usersByJid.get(partner);
            m.putAll(userMap(other, viewer));
            m.put("jid", partner);
            m.put("conversation", c.conversation);
        }
        m.put("closed", c.closed);
        m.put("hasSeen", lastSeen(c, viewer) != null
                && (c.lastMessage == null || !c.lastMessage.after(lastSeen(c, viewer))));
        m.put("hidden", Boolean.TRUE.equals(flags.get("hidden")));
        m.put("important", Boolean.TRUE.equals(flags.get("important")));
        m.put("bookmarked", Boolean.TRUE.equals(flags.get("bookmarked")));
        m.put("flag", flags.getOrDefault("flag", ""));
        m.put("created", Store.format(c.created));
        m.put("modified", Store.format(c.modified));
        if (c.lastMessage != null) m.put("lastMessage", Store.format(c.lastMessage));
        return m;
    }

    Map<String, Object> messageMap(Store.Chat c, Store.Message msg, Store.User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isOwner", viewer.jid.equals(msg.authorJid));
        m.put("userJid", msg.authorJid);
        m.put("referenceId", msg.referenceId);
        m.put("message", msg.text);
        m.put("created", Store.format(msg.created));
        m.put("numLikes", msg.likes.size());
        m.put("hasLiked", msg.likes.contains(viewer.jid));
        m.put("likes", new ArrayList<>(msg.likes));
        if (msg.client != null) m.put("client", msg.client);
        if (msg.checksum != null) m.put("checksum", msg.checksum);
        if (msg.payload != null) m.put("payload", msg.payload);
        if (c.isGroup()) m.put("threadJid", c.jid); else m.put("conversation", c.conversation);
        return m;
    }

    // ---- chats

    private String partnerOf(Store.Chat c, String jid) {
        for (String member : c.members) {
            if (!member.equals(jid)) return member;
        }
        return jid;
    }

    private static Date lastSeen(Store.Chat c, Store.User u) {
        return c.lastSeen.get(u.jid);
    }

    private List<Store.Chat> chatsOf(Store.User u, boolean hidden, Date since) {
        List<Store.Chat> result = new ArrayList<>();
        synchronized (store) {
            for (Store.Chat c : store.chats.values()) {
                if (!c.members.contains(u.jid)) continue;
                if (!c.isGroup() && c.messages.isEmpty()) continue;
                if (Boolean.TRUE.equals(c.flagsOf(u.jid).get("hidden")) != hidden) continue;
                if (since != null && c.modified.before(since)) continue;
                result.add(c);
            }
        }
        result.sort((a, b) -> date(b).compareTo(date(a)));
        return result;
    }

    private static Date date(Store.Chat c) {
        return c.lastMessage != null ? c.lastMessage : c.created;
    }

    private Object page(List<Store.Chat> chats, Map<String, Object> p, Store.User u) {
        List<Object> result = new ArrayList<>();
        for (Store.Chat c : slice(chats, p)) result.add(chatMap(c, u));
        return result;
    }

    private static <T> List<T> slice(List<T> all, Map<String, Object> p) {
        int size = p.get("itemsPerPage") == null ? 20 : num(p.get("itemsPerPage"));
        int from = Math.min(all.size(), num(p.get("page")) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private Store.Chat memberThread(Store.User u, Map<String, Object> p) throws Failure {
        Store.Chat c = store.thread(str(p, "threadJid"));
        if (c == null || !c.members.contains(u.jid)) throw new Failure(-32110, "Thread not found");
        return c;
    }

    private Store.Chat memberConversation(Store.User u, Map<String, Object> p) throws Failure {
        Store.Chat c = store.conversation(str(p, "conversation"));
        if (c == null || !c.members.contains(u.jid)) throw new Failure(-32100, "Conversation not found");
        return c;
    }

    private Object conversationByJid(Store.User u, Map<String, Object> p) {
        Store.User other = store.usersByJid.get(str(p, "withJid"));
        if (other == null) return new LinkedHashMap<String, Object>();
        return chatMap(store.conversationBetween(u.jid, other.jid), u);
    }

    private Object pageMessages(Store.Chat c, Map<String, Object> p, Store.User u, Date since) {
        List<Store.Message> all = new ArrayList<>();
        synchronized (store) {
            for (int i = c.messages.size() - 1; i >= 0; i--) {
                Store.Message m = c.messages.get(i);
                if (since == null || !m.created.before(since)) all.add(m);
            }
        }
        List<Object> result = new ArrayList<>();
        for (Store.Message m : slice(all, p)) result.add(messageMap(c, m, u));
        return result;
    }

    private Object messageByReference(Store.Chat c, Map<String, Object> p, Store.User u) throws Failure {
        synchronized (store) {
            for (Store.Message m : c.messages) {
                if (m.referenceId.equals(p.get("referenceId"))) return messageMap(c, m, u);
            }
        }
        throw new Failure(-32120, "Message not found");
    }

    private Object seen(Store.Chat c, Store.User u) {
        c.lastSeen.put(u.jid, new Date());
        return true;
    }

    private Object unreadCount(Store.User u, Map<String, Object> p) {
        Map<String, Object> counts = new LinkedHashMap<>();
        synchronized (store) {
            for (Store.Chat c : store.chats.values()) {
                if (!c.members.contains(u.jid)) continue;
                Date seen = lastSeen(c, u);
                int unread = 0;
                for (Store.Message m : c.messages) {
                    if (!u.jid.equals(m.authorJid) && (seen == null || m.created.after(seen))) unread++;
                }
                if (unread > 0) counts.put(c.jid, unread);
            }
        }
        return counts;
    }

    private Object members(Store.User u, Map<String, Object> p) throws Failure {
        Store.Chat c = memberThread(u, p);
        List<Object> members = new ArrayList<>();
        for (String jid : c.members) members.add(userMap(store.usersByJid.get(jid), u));
        List<Object> archive = new ArrayList<>();
        for (String jid : c.formerMembers) archive.add(userMap(store.usersByJid.get(jid), u));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("members", members);
        result.put("membersArchive", archive);
        return result;
    }

    @SuppressWarnings("unchecked")
    private Object createThread(Store.User u, Map<String, Object> p) {
        Store.Chat c = store.createThread(u.jid, str(p, "subject"));
        if (p.get("settings") instanceof Map) c.settings.putAll((Map<String, Object>) p.get("settings"));
        events.roomCreated(c);
        List<String> added = new ArrayList<>();
        if (p.get("extraMembers") instanceof List) {
            for (Object jid : (List<Object>) p.get("extraMembers")) {
                if (store.usersByJid.containsKey(jid.toString()) && c.members.add(jid.toString())) {
                    added.add(jid.toString());
                }
            }
        }
        for (String jid : added) events.invite(c, jid);
        return c.jid;
    }

    @SuppressWarnings("unchecked")
    private Object addMembers(Store.User u, Map<String, Object> p) throws Failure {
        Store.Chat c = memberThread(u, p);
        List<String> added = new ArrayList<>();
        for (Object jid : (List<Object>) p.getOrDefault("addedUserJids", List.of())) {
            if (store.usersByJid.containsKey(jid.toString()) && c.members.add(jid.toString())) {
                c.formerMembers.remove(jid.toString());
                added.add(jid.toString());
            }
        }
        c.modified = new Date();
        if (!added.isEmpty()) {
            for (String jid : added) events.invite(c, jid);
            events.membersChanged(c, u.jid, added, List.of());
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private Object removeMembers(Store.User u, Map<String, Object> p) throws Failure {
        Store.Chat c = memberThread(u, p);
        if (!u.jid.equals(c.ownerJid)) return "not allowed";
        List<String> removed = new ArrayList<>();
        for (Object jid : (List<Object>) p.getOrDefault("removedUserJids", List.of())) {
            if (c.members.remove(jid.toString())) {
                c.formerMembers.add(jid.toString());
                removed.add(jid.toString());
            }
        }
        c.modified = new Date();
        if (!removed.isEmpty()) events.membersChanged(c, u.jid, List.of(), removed);
        return true;
    }

    private Object changeSubject(Store.User u, Map<String, Object> p) throws Failure {
        Store.Chat c = memberThread(u, p);
        String old = c.subject;
        c.subject = str(p, "subject");
        c.modified = new Date();
        events.subjectChanged(c, u.jid, old, c.subject);
        return true;
    }

    @SuppressWarnings("unchecked")
    private Object changeSettings(Store.User u, Map<String, Object> p) throws Failure {
        Store.Chat c = memberThread(u, p);
        if (!u.jid.equals(c.ownerJid)) return "not allowed";
        if (p.get("settings") instanceof Map) c.settings.putAll((Map<String, Object>) p.get("settings"));
        c.modified = new Date();
        events.settingsChanged(c, u.jid);
        return true;
    }

    private Object flag(Store.Chat c, Store.User u, String key, Object value) {
        c.flagsOf(u.jid).put(key, value);
        c.modified = new Date();
        return true;
    }

    private Object addChatMessage(Store.User u, Map<String, Object> p) throws Failure {
        Store.User to = store.usersByJid.get(str(p, "toUserJid"));
        if (to == null) throw new Failure(-32100, "User not found");
        Store.Chat c = store.conversationBetween(u.jid, to.jid);
        return messageMap(c, addMessage(c, u, p), u);
    }

    private Object addThreadMessage(Store.User u, Map<String, Object> p) throws Failure {
        Store.Chat c = memberThread(u, p);
        return messageMap(c, addMessage(c, u, p), u);
    }

    private Store.Message addMessage(Store.Chat c, Store.User u, Map<String, Object> p) {
        Store.Message m = store.addMessage(c, u.jid, str(p, "referenceId"), str(p, "message"));
        m.client = str(p, "client");
        m.checksum = str(p, "checksum");
        return m;
    }

    // ---- users

    private List<Store.User> contacts(Store.User u, boolean coworkers) {
        List<Store.User> result = new ArrayList<>();
        synchronized (store) {
            for (Store.User other : store.usersByJid.values()) {
                if (other == u) continue;
                boolean sameCompany = other.companyId != null && other.companyId.equals(u.companyId);
                if (coworkers == sameCompany) result.add(other);
            }
        }
        result.sort((a, b) -> a.name().compareToIgnoreCase(b.name()));
        return result;
    }

    private Object pageUsers(List<Store.User> users, Map<String, Object> p, Store.User viewer) {
        List<Object> result = new ArrayList<>();
        for (Store.User other : slice(users, p)) result.add(userMap(other, viewer));
        return result;
    }

    private Object contactsModified(Store.User u, Map<String, Object> p) {
        Date since = Store.parse(p.get("date"));
        List<Store.User> users = new ArrayList<>(contacts(u, true));
        if (Boolean.TRUE.equals(p.get("includeCoWorkers")) || p.get("includeCoWorkers") == null) {
            users.addAll(contacts(u, false));
        } else {
            users = contacts(u, false);
        }
        users.removeIf(other -> since != null && other.modified.before(since));
        return pageUsers(users, p, u);
    }

    private Object membershipChanged(Store.User u, Map<String, Object> p) {
        List<Object> result = new ArrayList<>();
        synchronized (store) {
            for (Store.Chat c : store.chats.values()) {
                if (c.isGroup() && c.formerMembers.contains(u.jid) && !c.members.contains(u.jid)) result.add(c.jid);
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private Object usersByJids(Store.User u, Map<String, Object> p) {
        List<Object> result = new ArrayList<>();
        for (Object jid : (List<Object>) p.getOrDefault("userJids", List.of())) {
            Store.User other = store.usersByJid.get(jid.toString());
            if (other != null) result.add(userMap(other, u));
        }
        return result;
    }

    private Object setName(Store.User u, Map<String, Object> p) {
        String name = str(p, "name");
        int space = name == null ? -1 : name.indexOf(' ');
        u.firstName = space < 0 ? name : name.substring(0, space);
        u.lastName = space < 0 ? "" : name.substring(space + 1);
        u.modified = new Date();
        return true;
    }

    @SuppressWarnings("unchecked")
    private Object setVCard(Store.User u, Map<String, Object> p) {
        Map<String, Object> v = (Map<String, Object>) p.getOrDefault("vcard", Map.of());
        if (v.get("FIRSTNAME") != null) u.firstName = v.get("FIRSTNAME").toString();
        if (v.get("LASTNAME") != null) u.lastName = v.get("LASTNAME").toString();
        if (v.get("JOBTITLE") != null) u.jobTitle = v.get("JOBTITLE").toString();
        u.modified = new Date();
        return true;
    }

    // ---- params

    static String str(Map<String, Object> p, String key) {
        Object value = p.get(key);
        return value == null ? null : value.toString();
    }

    static int num(Object value) {
        if (value instanceof Number) return ((Number) value).intValue();
        return value == null ? 0 : Integer.parseInt(value.toString());
    }
}
