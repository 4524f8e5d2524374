/*
 * Stand-in for the messenger's own backend, which can't be had: the server's state, in memory.
 * Users, companies, chats (one-to-one conversations and group threads), members, messages and attachments.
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
    public final Map<String, Attachment> attachments = new LinkedHashMap<>();
    public final Map<String, Conference> conferences = new LinkedHashMap<>();
    /** The consumer key each kind of device signs in with, as user.getConsumerKeyFor hands them out. */
    public final Map<String, String> deviceConsumerKeys = new LinkedHashMap<>();
    /** The login codes user.getLoginCode issued: code to the jid of the user it signs in and the device's secret. */
    public final Map<String, String> loginCodes = new LinkedHashMap<>();
    /** The identity providers (SAML) users log in with, by idpId. */
    public final Map<String, Map<String, Object>> identityProviders = new LinkedHashMap<>();
    /** The SAML logins started (auth.samlLogin), by samlLoginId. */
    public final Map<String, SamlLogin> samlLogins = new LinkedHashMap<>();
    /** The lowest app version (versionCode) the server still serves (auth.checkVersionSupport); 0 serves all. */
    public int minimumVersion;
    /** The pages the server serves at <base>page/<name>, by name: their titles. The config's help links point at them. */
    public final Map<String, String> pages = new LinkedHashMap<>();
    /** The companies' disclaimers, by company id: shown in the chats with the company's users. */
    public final Map<String, Disclaimer> disclaimers = new LinkedHashMap<>();
    /** The companies' state, by company id: whether active, and their settings; a company not here is active. */
    public final Map<String, Company> companies = new LinkedHashMap<>();
    /** The companies' subscriptions, by company id: feature flags and limits over the server's defaults. */
    public final Map<String, Subscription> subscriptions = new LinkedHashMap<>();
    public final String consumerKey;

    public Store(String consumerKey) {
        this.consumerKey = consumerKey;
        pages.put("faq", "Frequently asked questions");
        pages.put("manuals", "Manuals");
        pages.put("formBug", "Report a problem");
        pages.put("formContact", "Contact");
        pages.put("formFeature", "Request a feature");
        pages.put("privacy", "Privacy policy");
        pages.put("terms", "Terms of use");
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
        public boolean privateUser;
        /** The user administers its company. */
        public boolean companyAdmin;
        /** Who invited this user by e-mail; null for a registered user. */
        public String invitedBy;
        public Date invited;
        /** A one-time login token (auth.validateLoginWithToken), as a mailed login link would carry. */
        public String loginToken;
        /** The base32 secret of the user's second factor (TOTP, RFC 6238); null if none is set up. */
        public String totpSecret;
        /** The user must set up a second factor at the next login. */
        public boolean twoFactorRequired;
        /** The secret handed out for setting one up, until its first code confirms it. */
        public String newTotpSecret;
        /** The loginId of a password login waiting for its second factor. */
        public String secondFactorLogin;
        /** The loginId handed out when the user re-entered the password to forget the account. */
        public String forgetAccountLogin;
        /** Set when the password has expired: a login is refused (-32193) with this code for the page that sets a new one. */
        public String expiredPasswordCode;
        /** When a password reset link was last asked for (auth.forgotPassword). */
        public Date passwordResetRequested;
        public Attachment avatar;
        /** The id of the last entry of this user's XMPP archive already kept in the chats. */
        public String archivedUntil;
        public Date modified = new Date();
        /** The jids the user blocked (XEP-0191, kept in prosody), as last read from there. */
        public final Set<String> blocked = new LinkedHashSet<>();
        /** Feature flags and limits of this user, over its company's. */
        public final Subscription subscription = new Subscription();
        /** The push tokens of the user's devices (user.addDeviceToken). */
        public final Set<String> deviceTokens = new LinkedHashSet<>();
        /** The user's accounts at other companies, under the same login; chat.getAccounts lists them after its own. */
        public final List<User> accounts = new ArrayList<>();
        /** The identity providers that verified this user, by idpId, with when they did. */
        public final Map<String, Date> verifications = new LinkedHashMap<>();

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
        /** The members the owner made admins. */
        public final Set<String> admins = new LinkedHashSet<>();
        public final Set<String> formerMembers = new LinkedHashSet<>();
        public final Map<String, Object> settings = new LinkedHashMap<>();
        public final Map<String, Map<String, Object>> flags = new LinkedHashMap<>();
        public final Map<String, Date> lastSeen = new LinkedHashMap<>();
        public final List<Message> messages = new ArrayList<>();
        public boolean closed;
        public Attachment avatar;
        public Date created = new Date();
        public Date modified = new Date();
        public Date lastMessage;
        /** A group that allows guests (settings allowPrivate): the id guests dial in with, and their codes. */
        public String sipId;
        public String guestAccessCode;
        public String guestAccessUrlCode;

        public boolean isGroup() {
            return conversation == null;
        }

        /** The owner, and the members the owner made admins. */
        public boolean isAdmin(String userJid) {
            return userJid.equals(ownerJid) || admins.contains(userJid);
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
        /** When a like, an answer or its deletion last changed it; null if none has. */
        public Date modified;
        public String client;
        public String checksum;
        /** The checksum a receiving member's client computed for the text, reported as not matching checksum. */
        public String reportedChecksum;
        public final Set<String> likes = new LinkedHashSet<>();
        public final List<Attachment> attachments = new ArrayList<>();
        public Map<String, Object> payload;
        /** A request's answers, by the member who gave them. */
        public final Map<String, List<String>> answers = new LinkedHashMap<>();
    }

    /** An uploaded file: a message's attachment, or an avatar (chat null). */
    public static final class Attachment {
        public String id;
        public String name;
        public String mime;
        public byte[] bytes;
        public String md5sum;
        public Chat chat;
        public String referenceId;
        public Date created = new Date();
    }

    /** A company's disclaimer text, which its users' chats show. */
    public static final class Disclaimer {
        public String id;
        public String companyId;
        public String text;
        public Date modified = new Date();
    }

    /** A company: an inactive one's accounts are listed as such; its settings (chat.getAccounts' company_settings). */
    public static final class Company {
        public boolean active = true;
        public final Map<String, Object> settings = new LinkedHashMap<>(Map.of("canExportPdf", true));
    }

    /** Feature flags and limits (chat.getAccounts' subscription); what is not set here comes from the next level. */
    public static final class Subscription {
        public final Map<String, Object> features = new LinkedHashMap<>();
        public final Map<String, Object> limits = new LinkedHashMap<>();
    }

    /** A login at an identity provider: the app's secret, and once the provider has logged the user in, the user and code. */
    public static final class SamlLogin {
        public String loginId;
        public String idpId;
        public String secret;
        public User user;
        public String code;
        /** What the provider hands the app's web screen for the user it logged in (SAML response, artifact or OpenID Connect code). */
        public String assertion;
        /** For a verification (user.verifyWithIdp): what the server records once the provider's page logged the user in. */
        public Runnable verified;
    }

    /** A chat's WebRTC conference room: the tokens handed out for it, who joined, and the streams patched into its mix. */
    public static final class Conference {
        public String room;
        public Chat chat;
        /** Token → the user it was handed to. */
        public final Map<String, String> tokens = new LinkedHashMap<>();
        public final Set<String> joined = new LinkedHashSet<>();
        public final Set<String> mixed = new LinkedHashSet<>();
    }

    /** The chat's conference room, opened on first use. */
    public synchronized Conference conferenceOf(Chat chat) {
        for (Conference conference : conferences.values()) {
            if (conference.chat == chat) return conference;
        }
        Conference conference = new Conference();
        conference.room = "r" + ids.incrementAndGet();
        conference.chat = chat;
        conferences.put(conference.room, conference);
        return conference;
    }

    /** Sets the company's disclaimer, or changes its text. */
    public synchronized Disclaimer setDisclaimer(String companyId, String text) {
        Disclaimer disclaimer = disclaimers.computeIfAbsent(companyId, k -> new Disclaimer());
        if (disclaimer.id == null) disclaimer.id = "d" + ids.incrementAndGet();
        disclaimer.companyId = companyId;
        disclaimer.text = text;
        disclaimer.modified = new Date();
        return disclaimer;
    }

    public synchronized Company companyOf(String companyId) {
        return companies.computeIfAbsent(companyId, k -> new Company());
    }

    public synchronized Subscription subscriptionOf(String companyId) {
        return subscriptions.computeIfAbsent(companyId, k -> new Subscription());
    }

    public synchronized User addUser(String email, String password, String first, String last, String companyId,
                                     String companyName) {
        User user = new User();
        String name = email == null ? "user" : email.substring(0, email.indexOf('@'));
        user.jid = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._-]", "") + "." + ids.incrementAndGet() + "@" + DOMAIN;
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

    public synchronized Attachment addAttachment(Chat chat, String referenceId, String name, String mime, byte[] bytes) {
        Attachment attachment = new Attachment();
        attachment.id = "a" + ids.incrementAndGet();
        attachment.name = name;
        attachment.mime = mime == null || mime.isEmpty() ? "application/octet-stream" : mime;
        attachment.bytes = bytes;
        attachment.md5sum = hex(digest("MD5", bytes));
        attachment.chat = chat;
        attachment.referenceId = referenceId;
        attachments.put(attachment.id, attachment);
        return attachment;
    }

    public synchronized User userByEmail(String email) {
        for (User user : usersByJid.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    public synchronized User userBySecondFactorLogin(String loginId) {
        for (User user : usersByJid.values()) {
            if (user.secondFactorLogin != null && user.secondFactorLogin.equals(loginId)) return user;
        }
        return null;
    }

    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    /** A new TOTP secret: 20 random bytes in base32, as authenticator apps take it. */
    public static String newTotpSecret() {
        byte[] bytes = new byte[20];
        RANDOM.nextBytes(bytes);
        StringBuilder text = new StringBuilder();
        for (int bit = 0; bit < bytes.length * 8; bit += 5) {
            int value = 0;
            for (int i = bit; i < bit + 5; i++) {
                value = value << 1 | (bytes[i / 8] >> (7 - i % 8) & 1);
            }
            text.append(BASE32.charAt(value));
        }
        return text.toString();
    }

    /** The 6-digit TOTP code (RFC 6238: HMAC-SHA1, 30 s steps) of the base32 secret at the given time. */
    public static String totp(String secret, long millis) {
        byte[] key = new byte[secret.length() * 5 / 8];
        for (int i = 0; i < key.length * 8; i++) {
            int value = BASE32.indexOf(secret.charAt(i / 5));
            key[i / 8] |= (byte) ((value >> (4 - i % 5) & 1) << (7 - i % 8));
        }
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(key, "HmacSHA1"));
            byte[] hash = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(millis / 30000).array());
            int offset = hash[hash.length - 1] & 0xf;
            int code = (java.nio.ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff) % 1000000;
            return String.format("%06d", code);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether token is the secret's code now or one step either side (clocks drift). */
    public static boolean totpAccepts(String secret, String token) {
        long now = System.currentTimeMillis();
        for (long step = -1; step <= 1; step++) {
            if (totp(secret, now + step * 30000).equals(token)) return true;
        }
        return false;
    }

    public synchronized void issueToken(User user) {
        if (user.token != null) usersByToken.remove(user.token);
        user.token = randomToken();
        user.secret = randomToken();
        usersByToken.put(user.token, user);
    }

    /** Forgets the user (its forgotten account): gone with its tokens and the login codes it issued. */
    public synchronized void forget(User user) {
        usersByJid.remove(user.jid);
        usersByToken.remove(user.token);
        loginCodes.values().removeIf(value -> value.startsWith(user.jid + "/"));
        user.forgetAccountLogin = null;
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

    /** Gives a group that allows guests its SIP id and guest codes on first use; reset: a new SIP id. */
    public synchronized void guestAccess(Chat chat, boolean reset) {
        if (chat.sipId != null && !reset) return;
        chat.sipId = String.valueOf(10000000 + RANDOM.nextInt(90000000));
        if (chat.guestAccessCode == null) chat.guestAccessCode = String.valueOf(100000 + RANDOM.nextInt(900000));
        if (chat.guestAccessUrlCode == null) chat.guestAccessUrlCode = randomToken();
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

    /** The message deleted by its author: its text and attachments gone, the payload saying so, as the app reads it. */
    public synchronized void deleted(Message message, String by) {
        message.text = "";
        message.attachments.clear();
        message.payload = message.payload == null ? new LinkedHashMap<>() : new LinkedHashMap<>(message.payload);
        message.payload.put("by", by);
        message.payload.put("deleted", true);
    }

    /** A message read back from an XMPP archive, kept in date order; null if the chat holds it already. */
    public synchronized Message keepMessage(Chat chat, String author, String referenceId, String text, Date created) {
        int at = chat.messages.size();
        for (int i = 0; i < chat.messages.size(); i++) {
            Message kept = chat.messages.get(i);
            if (kept.referenceId.equals(referenceId)) return null;
            if (kept.created.after(created) && at == chat.messages.size()) at = i;
        }
        Message message = new Message();
        message.referenceId = referenceId;
        message.authorJid = author;
        message.text = text == null ? "" : text;
        message.created = created;
        chat.messages.add(at, message);
        if (chat.lastMessage == null || created.after(chat.lastMessage)) chat.lastMessage = created;
        chat.modified = new Date();
        return message;
    }

    public static String randomToken() {
        return new BigInteger(130, RANDOM).toString(32);
    }

    public static String sha512(String value) {
        return hex(digest("SHA-512", value.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] digest(String algorithm, byte[] bytes) {
        try {
            return MessageDigest.getInstance(algorithm).digest(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] digest) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b));
        return hex.toString();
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
