/*
 * Stand-in for the messenger's own backend, which can't be had: the server's state, in memory.
 * Users, companies, chats (one-to-one conversations and group threads), members and messages.
 */
package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {

    public static final String DOMAIN = "localhost";
    public static final String MUC_DOMAIN = "conference.localhost";

    private static final SecureRandom RANDOM = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);

    public final Map<String, User> usersByJid = new LinkedHashMap<>();
    public final Map<String, User> usersByToken = new LinkedHashMap<>();
    public final Map<String, Chat> chats = new LinkedHashMap<>();
    public final String consumerKey;

    public Store(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    public static final class User {
        public String jid;
        public String email;
        public String passwordHash;
        public String firstName = "";
        public String lastName = "";
        public String jobTitle = "";
        public String companyId;
        public String companyName;
        public String status = "online";
        public String xmppPassword;
        public String token;
        public String secret;
        public boolean newsletter;
        public Date modified = new Date();
        public final Set<String> blocked = new LinkedHashSet<>();

        public String name() {
            return (firstName + " " + lastName).trim();
        }
    }

    public static final class Chat {
        public String jid;
        /** Null for a group thread; for a one-to-one chat, its conversation id. */
        public String conversation;
        public String subject = "";
        public String ownerJid;
        public final Set<String> members = new LinkedHashSet<>();
        public final Set<String> formerMembers = new LinkedHashSet<>();
        public final Map<String, Object> settings = new LinkedHashMap<>();
        public final Map<String, Map<String, Object>> flags = new LinkedHashMap<>();
        public final Map<String, Date> lastSeen = new LinkedHashMap<>();
        public final List<Message> messages = new ArrayList<>();
        public boolean closed;
        public Date created = new Date();
        public Date modified = new Date();
        public Date lastMessage;

        public boolean isGroup() {
            return conversation == null;
        }

        public Map<String, Object> flagsOf(String userJid) {
            return flags.computeIfAbsent(userJid, k -> new LinkedHashMap<>());
        }
    }

    public static final class Message {
        public String referenceId;
        public String authorJid;
        public String text;
        public Date created = new Date();
        public String client;
        public String checksum;
        public final Set<String> likes = new LinkedHashSet<>();
        public Map<String, Object> payload;
    }

    public synchronized User addUser(String email, String password, String first, String last, String companyId,
                                     String companyName) {
        User user = new User();
        user.jid = email.substring(0, email.indexOf('@')).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._-]", "")
                + "." + ids.incrementAndGet() + "@" + DOMAIN;
        user.email = email;
        user.passwordHash = sha512(password);
        user.firstName = first;
        user.lastName = last;
        user.companyId = companyId;
        user.companyName = companyName;
        user.xmppPassword = randomToken();
        usersByJid.put(user.jid, user);
        return user;
    }

    public synchronized User userByEmail(String email) {
        for (User user : usersByJid.values()) {
            if (user.email.equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    public synchronized void issueToken(User user) {
        if (user.token != null) usersByToken.remove(user.token);
        user.token = randomToken();
        user.secret = randomToken();
        usersByToken.put(user.token, user);
    }

    /** The one-to-one chat between two users, created on first use. */
    public synchronized Chat conversationBetween(String a, String b) {
        for (Chat chat : chats.values()) {
            if (!chat.isGroup() && chat.members.contains(a) && chat.members.contains(b)) return chat;
        }
        Chat chat = new Chat();
        chat.conversation = "c" + ids.incrementAndGet();
        chat.jid = chat.conversation;
        chat.members.add(a);
        chat.members.add(b);
        chats.put(chat.conversation, chat);
        return chat;
    }

    public synchronized Chat createThread(String owner, String subject) {
        Chat chat = new Chat();
        chat.jid = "t" + ids.incrementAndGet() + "@" + MUC_DOMAIN;
        chat.subject = subject == null ? "" : subject;
        chat.ownerJid = owner;
        chat.members.add(owner);
        chats.put(chat.jid, chat);
        return chat;
    }

    public synchronized Chat thread(String jid) {
        Chat chat = jid == null ? null : chats.get(jid);
        return chat != null && chat.isGroup() ? chat : null;
    }

    public synchronized Chat conversation(String id) {
        Chat chat = id == null ? null : chats.get(id);
        return chat != null && !chat.isGroup() ? chat : null;
    }

    public synchronized Message addMessage(Chat chat, String author, String referenceId, String text) {
        Message message = new Message();
        message.referenceId = referenceId == null ? randomToken() : referenceId;
        message.authorJid = author;
        message.text = text == null ? "" : text;
        chat.messages.add(message);
        chat.lastMessage = message.created;
        chat.modified = message.created;
        return message;
    }

    public static String randomToken() {
        return new BigInteger(130, RANDOM).toString(32);
    }

    public static String sha512(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Dates as the client parses them: ISO-8601 in UTC with milliseconds. */
    public static String format(Date date) {
        if (date == null) return null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    public static Date parse(Object value) {
        if (value == null) return null;
        String text = value.toString();
        for (String pattern : new String[] {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                return format.parse(text);
            } catch (Exception ignored) {
                // next pattern
            }
        }
        return null;
    }
}
