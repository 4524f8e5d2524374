/*
 * Stand-in for the messenger's own backend, which can't be had: the JSON-RPC methods the app calls,
 * each doing its work on the in-memory Store. Results have the shapes ApiClient parses; errors are
 * JSON-RPC errors (HTTP 200), as the client reads them.
 */
package standin;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Rpc {

    /** A JSON-RPC error the client reads: code and message. */
    static final class Failure extends Exception {
        final int code;
        /** The error's data, for the errors that carry some (the second factor a login asks for). */
        Object data;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }

        Failure(int code, String message, Object data) {
            this(code, message);
            this.data = data;
        }
    }

    interface Method {
        Object call(Store.User caller, Map<String, Object> params) throws Failure;
    }

    /** One part of a multipart upload: a form field, or a file when it has a filename. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] bytes;

        String text() {
            return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private final Store store;
    private final Events events;
    final Map<String, Method> auth = new HashMap<>();
    final Map<String, Method> pub = new HashMap<>();
    final Map<String, Method> user = new HashMap<>();
    final Map<String, Method> chat = new HashMap<>();
    /** Where the stored files are served: <base>file/ (set once the HTTP side runs). */
    String fileUrl = "";

    Rpc(Store store, Events events) {
        this.store = store;
        this.events = events;

        auth.put("getServerTime", (u, p) -> Store.format(new Date()));
        auth.put("login", this::login);
        auth.put("checkVersionSupport", (u, p) -> num(p.get("version")) >= store.minimumVersion);
        auth.put("forgotPassword", this::forgotPassword);
        auth.put("registerByEmail", this::register);
        auth.put("validateLoginWithToken", this::validateLoginWithToken);
        auth.put("add2FactorToken", this::addTwoFactorToken);
        auth.put("getVerificationServices", (u, p) -> {
            synchronized (store) {
                return new ArrayList<>(store.identityProviders.values());
            }
        });
        auth.put("samlLogin", this::samlLogin);
        auth.put("getSamlLoginTokens", this::samlLoginTokens);
        auth.put("samlPostResponse", (u, p) -> samlAnswer(str(p, "uriParam"), str(p, "samlLoginId"), str(p, "SAMLResponse")));
        auth.put("samlArtifactResponse", (u, p) -> samlAnswer(str(p, "uriParam"), str(p, "samlLoginId"), str(p, "SAMLart")));
        auth.put("validateLogin", (u, p) -> samlAnswer(null, str(p, "state"), str(p, "code")));

        pub.put("getConfig", (u, p) -> config());
        chat.put("getConfig", (u, p) -> config());
        chat.put("getUnreadCount", this::unreadCount);

        chat.put("getAccounts", (u, p) -> {
            events.keepBlocks(u);
            List<Map<String, Object>> accounts = new ArrayList<>(List.of(account(u)));
            for (Store.User other : u.accounts) {
                events.keepBlocks(other);
                accounts.add(account(other));
            }
            return accounts;
        });
        chat.put("getAll", (u, p) -> page(chatsOf(u, false, null), p, u));
        chat.put("getHidden", (u, p) -> page(chatsOf(u, true, null), p, u));
        chat.put("getAllModified", (u, p) -> page(chatsOf(u, false, Store.parse(p.get("date"))), p, u));
        chat.put("getContactsModified", this::contactsModified);
        chat.put("getMembershipChangedThreadJids", this::membershipChanged);
        chat.put("getCoWorkers", (u, p) -> pageUsers(contacts(u, true), p, u));
        chat.put("getOtherContacts", (u, p) -> pageUsers(contacts(u, false), p, u));
        chat.put("getPrivateContacts", (u, p) -> pageUsers(privateContacts(u), p, u));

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
        chat.put("getPushNotification", this::pushNotification);
        chat.put("setLastSeen", (u, p) -> seen(memberThread(u, p), u));
        chat.put("setConversationLastSeen", (u, p) -> seen(memberConversation(u, p), u));
        chat.put("getMembers", this::members);

        chat.put("createThread", this::createThread);
        chat.put("addMembers", this::addMembers);
        chat.put("removeMembers", this::removeMembers);
        chat.put("changeSubject", this::changeSubject);
        chat.put("changeSettings", this::changeSettings);
        chat.put("closeThread", this::closeThread);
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
        chat.put("markMessageChecksum", this::markMessageChecksum);
        chat.put("forwardMessage", this::forwardMessage);
        chat.put("getMessagesAround", (u, p) -> around(memberThread(u, p), p, u));
        chat.put("getConversationMessagesAround", (u, p) -> around(memberConversation(u, p), p, u));
        chat.put("getMessageSeenByReference", (u, p) -> seenBy(memberThread(u, p), p));
        chat.put("getChatMessageSeenByReference", (u, p) -> seenBy(memberConversation(u, p), p));
        chat.put("searchInThread", (u, p) -> search(memberThread(u, p), p, u));
        chat.put("searchInConversation", (u, p) -> search(memberConversation(u, p), p, u));
        chat.put("searchCombined", this::searchCombined);
        chat.put("getDisclaimer", this::disclaimers);
        chat.put("getSharedThreadsWithUser", this::sharedThreads);
        chat.put("getWhiteboardUrl", this::whiteboardUrl);
        chat.put("resetThreadSip", this::resetThreadSip);
        chat.put("sendRequestMessage", this::sendRequestMessage);

        chat.put("inviteCoWorker", (u, p) -> invite(u, p, "coworker"));
        chat.put("inviteContact", (u, p) -> invite(u, p, "contact"));
        chat.put("invitePrivate", (u, p) -> invite(u, p, "private"));
        chat.put("cancelInvite", this::cancelInvite);
        chat.put("resendInvite", this::resendInvite);
        chat.put("inviteAndChangeMember", this::inviteAndChangeMember);
        chat.put("createThreadAndInvite", this::createThreadAndInvite);

        chat.put("getAttachments", (u, p) -> attachments(u, null, p));
        chat.put("getAttachmentsFromThread", (u, p) -> attachments(u, memberThread(u, p), p));
        chat.put("getAttachmentsFromConversation", (u, p) -> attachments(u, memberConversation(u, p), p));
        chat.put("getAttachmentFromThread", (u, p) -> attachmentLink(memberThread(u, p), p));
        chat.put("getAttachmentFromConversation", (u, p) -> attachmentLink(memberConversation(u, p), p));
        chat.put("getAttachmentPreview", this::attachmentPreview);
        chat.put("getThreadPdfLink", (u, p) -> pdfLink(memberThread(u, p)));
        chat.put("getConversationPdfLink", (u, p) -> pdfLink(memberConversation(u, p)));

        chat.put("getWebRtcConnectInfo", this::webRtcConnectInfo);
        chat.put("getIceServersForWebRtcRoom", (u, p) -> iceServers(memberConference(u, p)));
        chat.put("getWebRTCRoom", (u, p) -> roomMap(memberConference(u, p)));
        chat.put("webRtcRoomSessionAction", this::webRtcRoomSessionAction);
        chat.put("patchWebRtcStream", this::patchWebRtcStream);
        chat.put("leaveWebRtcRoom", this::leaveWebRtcRoom);

        user.put("getUserByJid", (u, p) -> userMap(store.usersByJid.get(str(p, "getJid")), u));
        user.put("getUsersByJids", this::usersByJids);
        user.put("setName", this::setName);
        user.put("setVCard", this::setVCard);
        user.put("setStatus", (u, p) -> { u.status = str(p, "status"); u.modified = new Date(); return true; });
        user.put("setNewsletter", (u, p) -> { u.newsletter = Boolean.TRUE.equals(p.get("newsletter")); return true; });
        user.put("addDeviceToken", (u, p) -> { synchronized (store) { u.deviceTokens.add(str(p, "token")); } return true; });
        user.put("removeDeviceToken", (u, p) -> { synchronized (store) { u.deviceTokens.remove(str(p, "token")); } return true; });
        user.put("getVerifications", (u, p) -> verifications(store.usersByJid.get(str(p, "targetJid"))));
        user.put("getVerificationServices", auth.get("getVerificationServices"));
        user.put("verifyWithIdp", this::samlLogin);
        user.put("removeVerification", (u, p) -> { synchronized (store) { return u.verifications.remove(str(p, "idpId")) != null; } });
        user.put("getConsumerKeyFor", this::consumerKeyFor);
        user.put("getLoginCode", this::loginCode);
    }

    // ---- auth

    private Object login(Store.User none, Map<String, Object> p) throws Failure {
        if (!store.consumerKey.equals(p.get("consumerKey"))) throw new Failure(-32182, "Consumer blocked");
        Store.User u = store.userByEmail(str(p, "username"));
        if (u == null || !u.passwordHash.equalsIgnoreCase(str(p, "password"))) {
            throw new Failure(-32116, "Invalid credentials");
        }
        if ("forgetAccount".equals(p.get("functionPreAuth"))) return forgetAccount(u);
        if (u.expiredPasswordCode != null) {
            throw new Failure(-32193, "Password expired", Map.of("code", u.expiredPasswordCode));
        }
        if (u.totpSecret != null || u.twoFactorRequired) throw secondFactor(u);
        return loggedIn(u);
    }

    /** The password re-entered to forget the account: no login, but a loginId for that step, kept. */
    private Object forgetAccount(Store.User u) {
        Map<String, Object> result = new LinkedHashMap<>();
        synchronized (store) {
            u.forgetAccountLogin = Store.randomToken();
            result.put("loginId", u.forgetAccountLogin);
        }
        return result;
    }

    /**
     * The password was right but the user has a second factor (-32177: the code of the TOTP app), or
     * must set one up first (-32176: a new secret to add to the app, and its otpauth URI).
     */
    private Failure secondFactor(Store.User u) {
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (store) {
            u.secondFactorLogin = Store.randomToken();
            data.put("loginId", u.secondFactorLogin);
            data.put("type2fa", "TOTP");
            if (u.totpSecret != null) return new Failure(-32177, "Two factor token required", data);
            u.newTotpSecret = Store.newTotpSecret();
            data.put("secret", u.newTotpSecret);
            data.put("uri", "otpauth://totp/Standin:" + u.email + "?secret=" + u.newTotpSecret + "&issuer=Standin");
        }
        return new Failure(-32176, "Two factor setup required", data);
    }

    /** A reset link is mailed to a known user (the request kept); -32143 for an unknown name, as the client expects. */
    private Object forgotPassword(Store.User none, Map<String, Object> p) throws Failure {
        Store.User u = store.userByEmail(str(p, "username"));
        if (u == null) throw new Failure(-32143, "Unknown user");
        synchronized (store) {
            u.passwordResetRequested = new Date();
        }
        return true;
    }

    /**
     * Starts a login at the identity provider uriParam for the app's secret: the samlLoginId comes as a
     * cookie and the provider's login page as the Location, in the headers the client reads. Called by
     * a user (user.verifyWithIdp), the same login verifies that user once the provider's page logged
     * it in.
     */
    private Object samlLogin(Store.User u, Map<String, Object> p) throws Failure {
        if (u == null && !store.consumerKey.equals(p.get("consumerKey"))) throw new Failure(-32182, "Consumer blocked");
        String idpId = str(p, "uriParam");
        String secret = str(p, "secret");
        if (secret == null || secret.isEmpty()) throw new Failure(-32602, "No secret");
        Store.SamlLogin login = new Store.SamlLogin();
        synchronized (store) {
            if (!store.identityProviders.containsKey(idpId)) throw new Failure(-32194, "Unknown identity provider");
            login.loginId = Store.randomToken();
            login.idpId = idpId;
            login.secret = secret;
            if (u != null) login.verified = () -> verified(u, idpId, p.get("referenceData"));
            store.samlLogins.put(login.loginId, login);
        }
        Map<String, Object> cookies = new LinkedHashMap<>();
        cookies.put("samlLoginId", login.loginId + "; Path=/; HttpOnly");
        Map<String, Object> headers = new LinkedHashMap<>();
        headers.put("Set-Cookie", cookies);
        headers.put("Location", "https://" + idpId + ".idp.invalid/saml/login?RelayState=" + login.loginId);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("headers", headers);
        return result;
    }

    /**
     * The identity provider verified u: the verification is kept and, for the request referenceData
     * names (referenceId in the thread threadJid or the conversation), u's acceptance, announced to the
     * chat's members.
     */
    @SuppressWarnings("unchecked")
    private void verified(Store.User u, String idpId, Object referenceData) {
        u.verifications.put(idpId, new Date());
        if (!(referenceData instanceof Map)) return;
        Map<String, Object> reference = (Map<String, Object>) referenceData;
        Store.Chat c = reference.containsKey("threadJid") ? store.thread(str(reference, "threadJid"))
                : store.conversation(str(reference, "conversation"));
        if (c == null || !c.members.contains(u.jid)) return;
        for (Store.Message m : c.messages) {
            if (!m.referenceId.equals(str(reference, "referenceId"))) continue;
            m.answers.put(u.jid, List.of("accepted"));
            events.accepted(c, m, u.jid);
        }
    }

    /** The tokens of a SAML login the identity provider completed, for the code it gave and the app's secret. */
    private Object samlLoginTokens(Store.User none, Map<String, Object> p) throws Failure {
        Store.SamlLogin login;
        synchronized (store) {
            login = store.samlLogins.get(str(p, "samlLoginId"));
            if (login == null || login.user == null || !login.code.equals(str(p, "code"))
                    || !login.secret.equals(str(p, "secret"))
                    || store.usersByJid.get(login.user.jid) != login.user) { // a forgotten user is unknown
                throw new Failure(-32116, "Invalid credentials");
            }
            store.samlLogins.remove(login.loginId);
        }
        if ("forgetAccount".equals(p.get("functionPreAuth"))) return forgetAccount(login.user);
        return loggedIn(login.user);
    }

    /**
     * What the identity provider gave the app's web screen for the login samlLoginId once it logged the
     * user in (the SAML response of its page, the artifact it sent back, or the OpenID Connect code with
     * the login as its state), taken once: the login code, in the header the client reads.
     */
    private Object samlAnswer(String idpId, String samlLoginId, String assertion) throws Failure {
        Map<String, Object> headers = new LinkedHashMap<>();
        synchronized (store) {
            Store.SamlLogin login = store.samlLogins.get(samlLoginId);
            if (login == null || login.assertion == null || !login.assertion.equals(assertion)
                    || idpId != null && !idpId.equals(login.idpId)) {
                throw new Failure(-32116, "Invalid credentials");
            }
            login.assertion = null;
            headers.put("LoginCode", login.code);
        }
        return Map.of("headers", headers);
    }

    /** Sets up the second factor: the first code of the new secret confirms it and logs the user in. */
    private Object addTwoFactorToken(Store.User none, Map<String, Object> p) throws Failure {
        Store.User u = store.userBySecondFactorLogin(str(p, "loginId"));
        if (u == null || u.newTotpSecret == null || !Store.totpAccepts(u.newTotpSecret, str(p, "token"))) {
            throw new Failure(-32178, "Invalid token");
        }
        synchronized (store) {
            u.totpSecret = u.newTotpSecret;
            u.newTotpSecret = null;
            u.secondFactorLogin = null;
        }
        return loggedIn(u);
    }

    /**
     * A login by the one-time token a login link carries (loginId = the user's e-mail address), or the
     * second step of a password login (loginId from -32177) with the code of the user's TOTP app.
     */
    private Object validateLoginWithToken(Store.User none, Map<String, Object> p) throws Failure {
        Store.User second = store.userBySecondFactorLogin(str(p, "loginId"));
        if (second != null && second.totpSecret != null) {
            if (!Store.totpAccepts(second.totpSecret, str(p, "token"))) throw new Failure(-32178, "Invalid token");
            second.secondFactorLogin = null;
            return loggedIn(second);
        }
        Store.User u = store.userByEmail(str(p, "loginId"));
        if (u == null || u.loginToken == null || !u.loginToken.equals(str(p, "token"))) {
            throw new Failure(-32116, "Invalid credentials");
        }
        u.loginToken = null;
        return loggedIn(u);
    }

    /** Logging in accepts a pending invite. */
    private Object loggedIn(Store.User u) {
        u.invitedBy = null;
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
            // Registering by e-mail opens a business account, in a company of its own named after the domain.
            String domain = email.substring(email.indexOf('@') + 1);
            events.register(store.addUser(email, Store.randomToken(), "", "", Store.randomToken(), domain));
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
        a.put("hasUserVerification", !u.verifications.isEmpty());
        a.put("status", u.status);
        a.put("vcard", vcard(u));
        a.put("modified", Store.format(u.modified));
        a.put("company_id", u.companyId);
        a.put("company_name", u.companyName);
        Store.Company company = store.companyOf(u.companyId);
        a.put("companyActive", company.active);
        a.put("isCompanyAdmin", u.companyAdmin);
        a.put("isPrivate", u.privateUser);
        a.put("shared", shared(u));
        a.put("newsletter", u.newsletter);
        a.put("blockedJids", new ArrayList<>(u.blocked));
        a.put("ownJid", u.jid);
        a.put("hasActivity", hasWritten(u));
        a.put("company_settings", company.settings);
        Store.Subscription own = subscription(u);
        Map<String, Object> subscription = new LinkedHashMap<>();
        subscription.put("limits", own.limits);
        subscription.put("features", own.features);
        a.put("subscription", subscription);
        return a;
    }

    /** Whether several users hold the account among their accounts at other companies. */
    private boolean shared(Store.User account) {
        synchronized (store) {
            return store.usersByJid.values().stream().filter(user -> user.accounts.contains(account)).count() > 1;
        }
    }

    /** The user's feature flags and limits: the server's defaults, then its company's, then its own. */
    private Store.Subscription subscription(Store.User u) {
        Store.Subscription result = new Store.Subscription();
        for (String f : new String[] {"inviteUser", "coWorkers", "createThread", "advancedThreadSettings", "like",
                "messageStatus", "seenBy", "conferencing", "pdfExport"}) {
            result.features.put(f, true);
        }
        result.features.put("pinRequired", false);
        result.limits.put("threadMembers", MAX_MEMBERS);
        result.limits.put("files", 10);
        result.limits.put("filesize", 100 * 1024 * 1024);
        if (u == null) return result;
        synchronized (store) {
            for (Store.Subscription level : new Store.Subscription[] {store.subscriptions.get(u.companyId), u.subscription}) {
                if (level == null) continue;
                result.features.putAll(level.features);
                result.limits.putAll(level.limits);
            }
        }
        return result;
    }

    /** The caller's account a request names (userJid): its own, or one of its accounts at other companies. */
    Store.User accountOf(Store.User caller, Object userJid) throws Failure {
        if (userJid == null || caller.jid.equals(userJid)) return caller;
        for (Store.User other : caller.accounts) {
            if (other.jid.equals(userJid)) return other;
        }
        throw new Failure(-32602, "Not an account of the caller");
    }

    /** The server's settings the app reads: each help link, in English, points at the page the server serves. */
    private Object config() {
        Map<String, Object> links = new LinkedHashMap<>();
        synchronized (store) {
            for (String page : store.pages.keySet()) links.put(page, pageUrl(page));
        }
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("links", Map.of("en", links));
        return config;
    }

    String pageUrl(String page) {
        return fileUrl.substring(0, fileUrl.length() - "file/".length()) + "page/" + page;
    }

    private Map<String, Object> vcard(Store.User u) {
        Map<String, Object> v = new LinkedHashMap<>();
        if (u.avatar != null) v.put("avatarLink", fileUrl + u.avatar.id);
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
        m.put("type", other.invitedBy == null ? "user" : "invite");
        m.put("canReject", viewer != null && viewer.jid.equals(other.invitedBy));
        m.put("active", true);
        m.put("hasUserVerification", !other.verifications.isEmpty());
        m.put("company_id", other.companyId);
        m.put("company_name", other.companyName);
        m.put("isPrivate", other.privateUser);
        if (other.avatar != null) m.put("avatarLink", fileUrl + other.avatar.id);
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
            m.put("isAdmin", c.isAdmin(viewer.jid));
            m.put("ownerJid", c.ownerJid);
            m.put("memberJids", new ArrayList<>(c.members));
            List<Object> members = new ArrayList<>();
            for (String jid : c.members) {
                Map<String, Object> member = new LinkedHashMap<>();
                member.put("jid", jid);
                member.put("owner", jid.equals(c.ownerJid));
                member.put("admin", c.isAdmin(jid));
                Store.User user = store.usersByJid.get(jid);
                Store.Disclaimer disclaimer = user == null ? null : store.disclaimers.get(user.companyId);
                if (disclaimer != null) {
                    member.put("disclaimerId", disclaimer.id);
                    member.put("company_id", disclaimer.companyId);
                    member.put("disclaimerModified", Store.format(disclaimer.modified));
                }
                members.add(member);
            }
            m.put("members", members);
            m.put("settings", new LinkedHashMap<>(c.settings));
            if (c.settings.get("whiteboard") != null) m.put("whiteboard", c.settings.get("whiteboard"));
            // The thread's limit and features are those of its owner's subscription.
            Store.Subscription owner = subscription(store.usersByJid.get(c.ownerJid));
            m.put("maxMembers", num(owner.limits.get("threadMembers")));
            Map<String, Object> features = new LinkedHashMap<>();
            features.put("advancedThreadSettings", owner.features.getOrDefault("advancedThreadSettings", false));
            features.put("conferencing", owner.features.getOrDefault("conferencing", false));
            m.put("features", features);
            if (c.avatar != null) m.put("avatar", fileUrl + c.avatar.id);
            if (Boolean.TRUE.equals(c.settings.get("allowPrivate"))) {
                store.guestAccess(c, false);
                m.put("sipId", c.sipId);
                m.put("guestAccessCode", c.guestAccessCode);
                m.put("guestAccessUrlCode", c.guestAccessUrlCode);
            }
        } else {
            String partner = partnerOf(c, viewer.jid);
            Store.User other = store.usersByJid.get(partner);
            m.putAll(userMap(other, viewer));
            m.put("jid", partner);
            m.put("conversation", c.conversation);
            m.put("features", Map.of("conferencing", true));
            Store.Disclaimer disclaimer = other == null ? null : store.disclaimers.get(other.companyId);
            if (disclaimer != null) {
                m.put("disclaimerId", disclaimer.id);
                m.put("disclaimerModified", Store.format(disclaimer.modified));
            }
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
        Map<String, Object> payload = msg.payload == null ? new LinkedHashMap<>() : new LinkedHashMap<>(msg.payload);
        if (!msg.attachments.isEmpty()) {
            List<Object> attachments = new ArrayList<>();
            for (Store.Attachment a : msg.attachments) attachments.add(attachmentMap(a));
            payload.put("by", msg.authorJid);
            payload.put("attachment", attachments);
        }
        if (!payload.isEmpty()) m.put("payload", payload);
        if (!msg.answers.isEmpty()) {
            Map<String, Object> answers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> answer : msg.answers.entrySet()) answers.put(answer.getKey(), Map.of("answers", answer.getValue()));
            m.put("answers", answers);
        }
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
        events.keepArchive(u);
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
        events.keepArchive(u);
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
                if (since == null || !m.created.before(since) || m.modified != null && !m.modified.before(since)) all.add(m);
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

    /** The message a push notification names (by its reference id), as the recipient sees it. */
    private Object pushNotification(Store.User u, Map<String, Object> p) throws Failure {
        synchronized (store) {
            for (Store.Chat c : store.chats.values()) {
                if (!c.members.contains(u.jid)) continue;
                for (Store.Message m : c.messages) {
                    if (m.referenceId.equals(p.get("notification"))) return messageMap(c, m, u);
                }
            }
        }
        throw new Failure(-32120, "Message not found");
    }

    private Object seen(Store.Chat c, Store.User u) {
        c.lastSeen.put(u.jid, new Date());
        return true;
    }

    private Object unreadCount(Store.User u, Map<String, Object> p) {
        events.keepArchive(u);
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
        return newThread(u, p, new ArrayList<>()).jid;
    }

    /** createThread, with people invited by e-mail (inviteMembers) as members too. */
    private Object createThreadAndInvite(Store.User u, Map<String, Object> p) throws Failure {
        List<String> invited = new ArrayList<>();
        for (Map<String, Object> invite : maps(p.get("inviteMembers"))) invited.add(invited(u, invite).jid);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("jid", newThread(u, p, invited).jid);
        return result;
    }

    @SuppressWarnings("unchecked")
    private Store.Chat newThread(Store.User u, Map<String, Object> p, List<String> extra) {
        Store.Chat c = store.createThread(u.jid, str(p, "subject"));
        if (p.get("settings") instanceof Map) c.settings.putAll((Map<String, Object>) p.get("settings"));
        events.roomCreated(c);
        if (p.get("extraMembers") instanceof List) {
            for (Object jid : (List<Object>) p.get("extraMembers")) extra.add(0, jid.toString());
        }
        List<String> added = new ArrayList<>();
        for (String jid : extra) {
            if (store.usersByJid.containsKey(jid) && c.members.add(jid)) added.add(jid);
        }
        for (String jid : added) events.invite(c, jid);
        return c;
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
        // A member may remove itself (leave); others only the owner and admins.
        if (!c.isAdmin(u.jid) && !List.of(u.jid).equals(p.get("removedUserJids"))) return "not allowed";
        List<String> removed = new ArrayList<>();
        for (Object jid : (List<Object>) p.getOrDefault("removedUserJids", List.of())) {
            if (c.members.remove(jid.toString())) {
                c.admins.remove(jid.toString());
                c.formerMembers.add(jid.toString());
                removed.add(jid.toString());
            }
        }
        c.modified = new Date();
        if (!removed.isEmpty()) events.membersChanged(c, u.jid, List.of(), removed);
        for (String jid : removed) events.kicked(c, jid);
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
        if (!c.isAdmin(u.jid)) return "not allowed";
        if (p.get("settings") instanceof Map) c.settings.putAll((Map<String, Object>) p.get("settings"));
        c.modified = new Date();
        events.settingsChanged(c, u.jid);
        return true;
    }

    /**
     * A request from the caller into one of its chats ("to": a thread jid or the other user's jid): a
     * verification of toUser (customData: the identity provider), or a question to toUsers with its
     * options; announced as any stored message.
     */
    private Object sendRequestMessage(Store.User u, Map<String, Object> p) throws Failure {
        Store.Chat c = store.thread(str(p, "to"));
        if (c == null && store.usersByJid.containsKey(str(p, "to"))) c = store.conversationBetween(u.jid, str(p, "to"));
        if (c == null || !c.members.contains(u.jid)) throw new Failure(-32100, "Chat not found");
        Store.Message m = addMessage(c, u, p);
        m.payload = new LinkedHashMap<>();
        m.payload.put("type", str(p, "type"));
        if (p.get("toUser") != null) m.payload.put("to", str(p, "toUser"));
        for (String key : new String[] {"toUsers", "option", "multianswer"}) {
            if (p.get(key) != null) m.payload.put(key, p.get(key));
        }
        if (p.get("customData") != null) m.payload.put("custom", p.get("customData"));
        events.newMessage(c, m);
        return messageMap(c, m, u);
    }

    /** A new SIP id for a thread that allows guests, announced in its room; the thread as the caller sees it. */
    private Object resetThreadSip(Store.User u, Map<String, Object> p) throws Failure {
        Store.Chat c = memberThread(u, p);
        if (!Boolean.TRUE.equals(c.settings.get("allowPrivate"))) return "guests not allowed";
        store.guestAccess(c, true);
        c.modified = new Date();
        events.sipCode(c, u.jid, c.sipId);
        return chatMap(c, u);
    }

    /** The owner closes the thread: it stays readable but takes no more messages. */
    private Object closeThread(Store.User u, Map<String, Object> p) throws Failure {
        Store.Chat c = memberThread(u, p);
        if (!u.jid.equals(c.ownerJid)) return "not allowed";
        c.closed = true;
        c.modified = new Date();
        events.closed(c, u.jid);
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
        Store.Message m = addMessage(c, u, p);
        events.newMessage(c, m);
        return messageMap(c, m, u);
    }

    private Object addThreadMessage(Store.User u, Map<String, Object> p) throws Failure {
        Store.Chat c = memberThread(u, p);
        Store.Message m = addMessage(c, u, p);
        events.newMessage(c, m);
        return messageMap(c, m, u);
    }

    private Store.Message addMessage(Store.Chat c, Store.User u, Map<String, Object> p) {
        Store.Message m = store.addMessage(c, u.jid, str(p, "referenceId"), str(p, "message"));
        m.client = str(p, "client");
        m.checksum = str(p, "checksum");
        return m;
    }

    // ---- invites

    private static final int MAX_MEMBERS = 50;

    private Object invite(Store.User u, Map<String, Object> p, String type) throws Failure {
        Map<String, Object> invite = new LinkedHashMap<>(p);
        invite.put("type", type);
        Store.User invited = invited(u, invite);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("jid", invited.jid);
        result.put("conversation", store.conversationBetween(u.jid, invited.jid).conversation);
        return result;
    }

    /**
     * The user an invite by e-mail names: a known user, or a new one invited by the caller (a
     * co-worker in the caller's company, a contact in a company of its own, or a private user).
     */
    private Store.User invited(Store.User u, Map<String, Object> invite) throws Failure {
        String email = str(invite, "email");
        if (email != null && !email.isEmpty()) {
            if (!email.contains("@")) throw new Failure(-32173, "Invalid e-mail address");
            Store.User known = store.userByEmail(email);
            if (known != null) return known;
        } else {
            email = null;
        }
        String type = str(invite, "type");
        String company = "coworker".equals(type) ? u.companyId : Store.randomToken();
        String first = str(invite, "firstname") == null ? "" : str(invite, "firstname");
        String last = str(invite, "lastname") == null ? "" : str(invite, "lastname");
        Store.User invited = store.addUser(email, Store.randomToken(), first, last, company,
                "coworker".equals(type) ? u.companyName : "");
        invited.privateUser = "private".equals(type);
        invited.invitedBy = u.jid;
        invited.invited = new Date();
        events.register(invited);
        return invited;
    }

    private Store.User pendingInvite(Store.User u, Map<String, Object> p) {
        Store.User target = store.usersByJid.get(str(p, "targetJid"));
        return target != null && u.jid.equals(target.invitedBy) ? target : null;
    }

    /** Withdraws a pending invite of the caller: the invited user and its chats are gone. */
    private Object cancelInvite(Store.User u, Map<String, Object> p) {
        Store.User target = pendingInvite(u, p);
        if (target == null) return false;
        store.usersByJid.remove(target.jid);
        store.chats.values().removeIf(c -> !c.isGroup() && c.members.contains(target.jid));
        for (Store.Chat c : store.chats.values()) {
            if (c.members.remove(target.jid)) c.modified = new Date();
        }
        return true;
    }

    private Object resendInvite(Store.User u, Map<String, Object> p) {
        Store.User target = pendingInvite(u, p);
        if (target == null) return false;
        target.invited = new Date();
        return true;
    }

    /**
     * Adds known users and people invited by e-mail to a thread, within its owner's member limit, and
     * makes members admins or plain members again (changedMembers: jid, admin), which only the owner
     * and admins may.
     */
    private Object inviteAndChangeMember(Store.User u, Map<String, Object> p) throws Failure {
        Store.Chat c = memberThread(u, p);
        List<Map<String, Object>> changes = maps(p.get("changedMembers"));
        if (!changes.isEmpty() && !c.isAdmin(u.jid)) return "not allowed";
        List<Map<String, Object>> invites = maps(p.get("inviteMembers"));
        List<String> jids = new ArrayList<>();
        for (Object jid : (List<?>) p.getOrDefault("addedUserJids", List.of())) {
            if (store.usersByJid.containsKey(jid.toString()) && !c.members.contains(jid.toString())) {
                jids.add(jid.toString());
            }
        }
        int limit = num(subscription(store.usersByJid.get(c.ownerJid)).limits.get("threadMembers"));
        if (c.members.size() + jids.size() + invites.size() > limit) {
            throw new Failure(-32170, "Member limit reached");
        }
        for (Map<String, Object> invite : invites) jids.add(invited(u, invite).jid);
        List<String> added = new ArrayList<>();
        for (String jid : jids) {
            if (c.members.add(jid)) {
                c.formerMembers.remove(jid);
                added.add(jid);
            }
        }
        boolean changed = false;
        for (Map<String, Object> change : changes) {
            String jid = str(change, "jid");
            if (!c.members.contains(jid) || jid.equals(c.ownerJid)) continue;
            changed |= Boolean.TRUE.equals(change.get("admin")) ? c.admins.add(jid) : c.admins.remove(jid);
        }
        c.modified = new Date();
        if (!added.isEmpty() || changed) {
            for (String jid : added) events.invite(c, jid);
            events.membersChanged(c, u.jid, added, List.of());
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", true);
        result.put("addedUserJids", added);
        return result;
    }

    /** The disclaimers of the companies of a chat's members ("for": thread jid or conversation), by id. */
    private Object disclaimers(Store.User u, Map<String, Object> p) throws Failure {
        Store.Chat c = store.thread(str(p, "for"));
        if (c == null) c = store.conversation(str(p, "for"));
        if (c == null || !c.members.contains(u.jid)) throw new Failure(-32100, "Chat not found");
        Map<String, Object> result = new LinkedHashMap<>();
        for (String jid : c.members) {
            Store.User member = store.usersByJid.get(jid);
            Store.Disclaimer disclaimer = member == null ? null : store.disclaimers.get(member.companyId);
            if (disclaimer == null || (!c.isGroup() && member == u)) continue;
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("disclaimerId", disclaimer.id);
            map.put("companyId", disclaimer.companyId);
            map.put("disclaimerModified", Store.format(disclaimer.modified));
            map.put("disclaimer", disclaimer.text);
            result.put(disclaimer.id, map);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object value) {
        List<Map<String, Object>> result = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<Object>) value) {
                if (item instanceof Map) result.add((Map<String, Object>) item);
            }
        }
        return result;
    }

    // ---- history, search, forwarding

    private Store.Message find(Store.Chat c, String referenceId) throws Failure {
        for (Store.Message m : c.messages) {
            if (m.referenceId.equals(referenceId)) return m;
        }
        throw new Failure(-32120, "Message not found");
    }

    /** itemsBefore messages older than date and itemsAfter from date on, newest first. */
    private Object around(Store.Chat c, Map<String, Object> p, Store.User u) {
        Date date = Store.parse(p.get("date"));
        int at = 0;
        while (at < c.messages.size() && date != null && c.messages.get(at).created.before(date)) at++;
        int from = Math.max(0, at - num(p.getOrDefault("itemsBefore", 3)));
        int to = Math.min(c.messages.size(), at + num(p.getOrDefault("itemsAfter", 3)));
        List<Object> result = new ArrayList<>();
        for (int i = to - 1; i >= from; i--) result.add(messageMap(c, c.messages.get(i), u));
        return result;
    }

    /** The members other than its author who have seen the chat since the message came. */
    private Object seenBy(Store.Chat c, Map<String, Object> p) throws Failure {
        Store.Message m = find(c, str(p, "referenceId"));
        List<Object> result = new ArrayList<>();
        for (String jid : c.members) {
            Date seen = c.lastSeen.get(jid);
            if (!jid.equals(m.authorJid) && seen != null && !seen.before(m.created)) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("jid", jid);
                result.add(entry);
            }
        }
        return result;
    }

    /** "*" (what the app sends for an empty search) matches everything. */
    private static boolean matches(String text, String query) {
        if ("*".equals(query)) return text != null;
        return text != null && query != null && text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }

    private List<Store.Message> found(Store.Chat c, String query) {
        List<Store.Message> result = new ArrayList<>();
        for (int i = c.messages.size() - 1; i >= 0; i--) {
            if (matches(c.messages.get(i).text, query)) result.add(c.messages.get(i));
        }
        return result;
    }

    private Object search(Store.Chat c, Map<String, Object> p, Store.User u) {
        List<Object> result = new ArrayList<>();
        for (Store.Message m : slice(found(c, str(p, "query")), p)) result.add(messageMap(c, m, u));
        return result;
    }

    /**
     * Search over the caller's chats, messages, attachments and contacts, in the kinds searchIn
     * names (all when absent): typed maps for messages and users, untyped ones for attachments and chats.
     */
    private Object searchCombined(Store.User u, Map<String, Object> p) {
        String query = str(p, "query");
        List<?> kinds = p.get("searchIn") instanceof List ? (List<?>) p.get("searchIn") : null;
        List<Store.Chat> chats = chatsOf(u, false, null);
        chats.addAll(chatsOf(u, true, null));
        List<Object> result = new ArrayList<>();
        for (Store.Chat c : chats) {
            if (c.isGroup() && (kinds == null || kinds.contains("thread")) && matches(c.subject, query)) {
                result.add(chatMap(c, u));
            }
        }
        for (Store.User other : contacts(u, true)) {
            String kind = other.privateUser ? "private" : "coworker";
            if ((kinds == null || kinds.contains(kind)) && (matches(other.name(), query) || matches(other.email, query))) {
                result.add(userMap(other, u));
            }
        }
        for (Store.User other : contacts(u, false)) {
            String kind = other.privateUser ? "private" : "contact";
            if ((kinds == null || kinds.contains(kind)) && (matches(other.name(), query) || matches(other.email, query))) {
                result.add(userMap(other, u));
            }
        }
        for (Store.Chat c : chats) {
            String kind = c.isGroup() ? "message" : "chatmessage";
            if (kinds != null && !kinds.contains(kind)) continue;
            for (Store.Message m : found(c, query)) {
                Map<String, Object> map = messageMap(c, m, u);
                map.put("type", kind);
                result.add(map);
            }
        }
        if (kinds == null || kinds.contains("attachment")) {
            for (Store.Attachment a : attachmentsOf(u, null)) {
                if (matches(a.name, query)) result.add(attachmentMap(a));
            }
        }
        return slice(result, p);
    }

    /** The whiteboard page of a chat the caller is in, named by the thread's jid or the conversation's id. */
    private Object whiteboardUrl(Store.User u, Map<String, Object> p) throws Failure {
        String of = str(p, "for");
        Store.Chat c = store.thread(of) != null ? memberThread(u, Map.<String, Object>of("threadJid", of))
                : memberConversation(u, Map.<String, Object>of("conversation", of));
        return fileUrl.substring(0, fileUrl.length() - "file/".length()) + "whiteboard/" + (c.isGroup() ? c.jid : c.conversation);
    }

    /** The consumer key a kind of device signs in with, one per kind. */
    private Object consumerKeyFor(Store.User u, Map<String, Object> p) {
        synchronized (store) {
            return store.deviceConsumerKeys.computeIfAbsent(str(p, "device"), device -> java.util.UUID.randomUUID().toString());
        }
    }

    /** A code that signs the caller in on a device holding the secret, for a consumer key this server handed out. */
    private Object loginCode(Store.User u, Map<String, Object> p) throws Failure {
        synchronized (store) {
            if (!store.deviceConsumerKeys.containsValue(str(p, "consumerKey"))) throw new Failure(-32182, "Consumer blocked");
            String code = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            store.loginCodes.put(code, u.jid + "/" + str(p, "secret"));
            return code;
        }
    }

    private Object sharedThreads(Store.User u, Map<String, Object> p) {
        List<Store.Chat> shared = new ArrayList<>();
        for (Store.Chat c : chatsOf(u, false, null)) {
            if (c.isGroup() && c.members.contains(str(p, "withJid"))) shared.add(c);
        }
        return page(shared, p, u);
    }

    /** A copy of a message (text and attachments) from one of the caller's chats into another. */
    private Object forwardMessage(Store.User u, Map<String, Object> p) throws Failure {
        Store.Chat from = store.thread(str(p, "from"));
        if (from == null) from = store.conversation(str(p, "from"));
        if (from == null || !from.members.contains(u.jid)) throw new Failure(-32100, "Chat not found");
        if (!from.isGroup()) events.keepArchive(u);
        Store.Message original = find(from, str(p, "referenceId"));
        Store.Chat to = store.thread(str(p, "forwardTo"));
        if (to == null && store.usersByJid.containsKey(str(p, "forwardTo"))) {
            to = store.conversationBetween(u.jid, str(p, "forwardTo"));
        }
        if (to == null || !to.members.contains(u.jid)) throw new Failure(-32100, "Chat not found");
        Store.Message copy = store.addMessage(to, u.jid, str(p, "newReferenceId"), original.text);
        copy.client = str(p, "client");
        for (Store.Attachment a : original.attachments) {
            copy.attachments.add(store.addAttachment(to, copy.referenceId, a.name, a.mime, a.bytes));
        }
        events.newMessage(to, copy);
        return messageMap(to, copy, u);
    }

    // ---- attachments and uploads

    Map<String, Object> attachmentMap(Store.Attachment a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("name", a.name);
        m.put("mime", a.mime);
        m.put("size", a.bytes.length);
        m.put("md5sum", a.md5sum);
        m.put("created", Store.format(a.created));
        m.put("referenceId", a.referenceId);
        m.put("hidden", false);
        if (a.chat.isGroup()) m.put("threadJid", a.chat.jid); else m.put("conversation", a.chat.conversation);
        return m;
    }

    private List<Store.Attachment> attachmentsOf(Store.User u, Store.Chat chat) {
        List<Store.Attachment> result = new ArrayList<>();
        for (Store.Attachment a : store.attachments.values()) {
            if (a.chat != null && a.chat.members.contains(u.jid) && (chat == null || a.chat == chat)) result.add(a);
        }
        return result;
    }

    private Object attachments(Store.User u, Store.Chat chat, Map<String, Object> p) {
        List<Store.Attachment> all = attachmentsOf(u, chat);
        Comparator<Store.Attachment> order = "name".equals(p.get("orderBy"))
                ? Comparator.comparing(a -> a.name.toLowerCase(Locale.ROOT)) : Comparator.comparing(a -> a.created);
        all.sort(Boolean.FALSE.equals(p.get("descending")) ? order : order.reversed());
        List<Object> result = new ArrayList<>();
        for (Store.Attachment a : slice(all, p)) result.add(attachmentMap(a));
        return result;
    }

    private Store.Attachment attachmentOf(Store.Chat chat, Object id) throws Failure {
        Store.Attachment a = id == null ? null : store.attachments.get(id.toString());
        if (a == null || a.chat != chat) throw new Failure(-32121, "Attachment not found");
        return a;
    }

    private Object attachmentLink(Store.Chat chat, Map<String, Object> p) throws Failure {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("download", fileUrl + attachmentOf(chat, p.get("id")).id);
        return result;
    }

    /**
     * The chat's messages as a one-page PDF (author and text a line each, in Helvetica), kept as a
     * file; the answer is its download link.
     */
    private Object pdfLink(Store.Chat chat) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 40 800 Td 14 TL");
        for (Store.Message m : chat.messages) {
            Store.User author = store.usersByJid.get(m.authorJid);
            String line = (author == null ? m.authorJid : author.name()) + ": " + m.text;
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        String name = (chat.isGroup() ? chat.subject : chat.conversation) + ".pdf";
        return fileUrl + store.addAttachment(null, null, name, "application/pdf",
                pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)).id;
    }

    /** An image attachment's contents as base64; other files have no preview. */
    private Object attachmentPreview(Store.User u, Map<String, Object> p) throws Failure {
        Store.Chat chat = store.thread(str(p, "from"));
        if (chat == null) chat = store.conversation(str(p, "from"));
        if (chat == null || !chat.members.contains(u.jid)) throw new Failure(-32100, "Chat not found");
        Store.Attachment a = attachmentOf(chat, p.get("id"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("isBase64", a.mime.startsWith("image/"));
        if (a.mime.startsWith("image/")) result.put("Contents", Base64.getEncoder().encodeToString(a.bytes));
        return result;
    }

    /**
     * The multipart routes: chat/<conversation> (a message with attachments), user/setAvatar and
     * chat/setThreadAvatar.
     */
    Object upload(Store.User u, String route, List<Part> parts) throws Failure {
        Map<String, Object> fields = new LinkedHashMap<>();
        List<Part> files = new ArrayList<>();
        for (Part part : parts) {
            if (part.filename != null) files.add(part); else fields.put(part.name, part.text());
        }
        if (route.equals("user/setAvatar") || route.equals("chat/setThreadAvatar")) {
            Part image = files.isEmpty() ? null : files.get(0);
            if (image == null) throw new Failure(-32602, "No image");
            Store.Attachment avatar = store.addAttachment(null, null, image.filename, image.contentType, image.bytes);
            if (route.equals("user/setAvatar")) {
                u.avatar = avatar;
                u.modified = new Date();
                return true;
            }
            Store.Chat c = memberThread(u, fields);
            c.avatar = avatar;
            c.modified = new Date();
            return fileUrl + avatar.id;
        }
        if (!route.startsWith("chat/")) throw new Failure(-32601, "Method not found");
        if (files.size() > 10) return "attachment limit exceeded";
        Store.Chat c;
        if (fields.get("threadJid") != null) {
            c = memberThread(u, fields);
        } else {
            Store.User to = store.usersByJid.get(str(fields, "toUserJid"));
            if (to == null) throw new Failure(-32100, "User not found");
            c = store.conversationBetween(u.jid, to.jid);
        }
        Store.Message m = addMessage(c, u, fields);
        if (fields.get("latitude") != null && fields.get("longitude") != null) {
            m.payload = new LinkedHashMap<>();
            m.payload.put("latitude", fields.get("latitude"));
            m.payload.put("longitude", fields.get("longitude"));
        }
        for (Part file : files) m.attachments.add(store.addAttachment(c, m.referenceId, file.filename, file.contentType, file.bytes));
        events.newMessage(c, m);
        return messageMap(c, m, u);
    }

    /** The identity providers that verified target (none for an unknown user), each with its verificationDate. */
    private Object verifications(Store.User target) {
        Map<String, Object> result = new LinkedHashMap<>();
        List<Map<String, Object>> user = new ArrayList<>();
        synchronized (store) {
            if (target != null) {
                for (Map.Entry<String, Date> verification : target.verifications.entrySet()) {
                    Map<String, Object> provider = new LinkedHashMap<>(store.identityProviders.get(verification.getKey()));
                    provider.put("verificationDate", Store.format(verification.getValue()));
                    user.add(provider);
                }
            }
        }
        result.put("user", user);
        result.put("company", new ArrayList<>());
        return result;
    }

    /** A member reports that a message's checksum does not match its text ("from": thread jid or conversation). */
    private Object markMessageChecksum(Store.User u, Map<String, Object> p) throws Failure {
        Store.Chat c = store.thread(str(p, "from"));
        if (c == null) c = store.conversation(str(p, "from"));
        if (c == null || !c.members.contains(u.jid)) throw new Failure(-32100, "Chat not found");
        if (!c.isGroup()) events.keepArchive(u);
        find(c, str(p, "referenceId")).reportedChecksum = str(p, "checksum");
        return true;
    }

    /** Whether the user has written in any of the server's chats. */
    private boolean hasWritten(Store.User u) {
        synchronized (store) {
            for (Store.Chat c : store.chats.values()) {
                for (Store.Message m : c.messages) {
                    if (u.jid.equals(m.authorJid)) return true;
                }
            }
        }
        return false;
    }

    // ---- conferences

    /** A token for the conference room of a chat of the caller ("for": a thread jid or a conversation). */
    private Object webRtcConnectInfo(Store.User u, Map<String, Object> p) throws Failure {
        Store.Chat c = store.thread(str(p, "for"));
        if (c == null) c = store.conversation(str(p, "for"));
        if (c == null || !c.members.contains(u.jid)) throw new Failure(-32100, "Chat not found");
        Store.Conference conference = store.conferenceOf(c);
        String token = Store.randomToken();
        conference.tokens.put(token, u.jid);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("token", token);
        result.put("roomUuid", conference.room);
        result.put("config", new LinkedHashMap<String, Object>());
        return result;
    }

    private Store.Conference memberConference(Store.User u, Map<String, Object> p) throws Failure {
        Store.Conference conference = store.conferences.get(str(p, "room"));
        if (conference == null || !conference.chat.members.contains(u.jid)) throw new Failure(-32160, "Room not found");
        return conference;
    }

    /** This machine has no TURN server; the STUN entry names the server's own host. */
    private Object iceServers(Store.Conference conference) {
        Map<String, Object> stun = new LinkedHashMap<>();
        stun.put("urls", List.of("stun:" + java.net.URI.create(fileUrl).getHost() + ":3478"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("stun", stun);
        return result;
    }

    /** The room as the conference sees it: its participants, and no broadcast views. */
    private Object roomMap(Store.Conference conference) {
        Map<String, Object> options = new LinkedHashMap<>();
        options.put("views", new ArrayList<>());
        List<Object> users = new ArrayList<>();
        for (String jid : conference.joined) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("user", jid);
            users.add(user);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("roomId", conference.room);
        result.put("uuid", conference.room);
        result.put("options", options);
        result.put("users", users);
        return result;
    }

    /**
     * "joined": the first to join starts the conference, and the chat's other members get its
     * "started" message; later ones "joined". "rejected": the caller declines the call.
     */
    private Object webRtcRoomSessionAction(Store.User u, Map<String, Object> p) throws Failure {
        Store.Conference conference = memberConference(u, p);
        String action = str(p, "action");
        if ("joined".equals(action)) {
            conferenceMessage(conference, u, conference.joined.isEmpty() ? "started" : "joined");
            conference.joined.add(u.jid);
            return true;
        }
        if ("rejected".equals(action)) {
            conferenceMessage(conference, u, "rejected");
            return true;
        }
        return "unknown action";
    }

    private Object patchWebRtcStream(Store.User u, Map<String, Object> p) throws Failure {
        Store.Conference conference = memberConference(u, p);
        @SuppressWarnings("unchecked")
        Map<String, Object> options = p.get("options") instanceof Map ? (Map<String, Object>) p.get("options") : Map.of();
        if (!"/info/inViews".equals(options.get("path")) || str(p, "stream") == null) return "unknown patch";
        if ("add".equals(options.get("op"))) conference.mixed.add(str(p, "stream"));
        else conference.mixed.remove(str(p, "stream"));
        return true;
    }

    /** The caller leaves with its token; the last one out ends the conference. */
    private Object leaveWebRtcRoom(Store.User u, Map<String, Object> p) throws Failure {
        Store.Conference conference = memberConference(u, p);
        if (!u.jid.equals(conference.tokens.get(str(p, "token")))) return "invalid token";
        if (!conference.joined.remove(u.jid)) return false;
        conference.tokens.values().removeIf(u.jid::equals);
        if (conference.joined.isEmpty()) {
            store.conferences.remove(conference.room);
            conferenceMessage(conference, u, "ended");
        } else {
            conferenceMessage(conference, u, "left");
        }
        return true;
    }

    /** A conference event in the chat, announced to its other members as any stored message is. */
    private void conferenceMessage(Store.Conference conference, Store.User by, String status) {
        Store.Message m = store.addMessage(conference.chat, by.jid, null, "");
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("status", status);
        state.put("roomId", conference.room);
        m.payload = new LinkedHashMap<>();
        m.payload.put("by", by.jid);
        m.payload.put("conference", state);
        events.conference(conference.chat, m, status, conference.room);
    }

    // ---- users

    /** The users of the caller's company (coworkers) or of others, but for those the caller blocked. */
    private List<Store.User> contacts(Store.User u, boolean coworkers) {
        List<Store.User> result = new ArrayList<>();
        synchronized (store) {
            for (Store.User other : store.usersByJid.values()) {
                if (other == u || u.blocked.contains(other.jid)) continue;
                boolean sameCompany = other.companyId != null && other.companyId.equals(u.companyId);
                if (coworkers == sameCompany) result.add(other);
            }
        }
        result.sort((a, b) -> a.name().compareToIgnoreCase(b.name()));
        return result;
    }

    /** The private users in the caller's chats: its threads and the conversations with messages. */
    private List<Store.User> privateContacts(Store.User u) {
        List<Store.User> result = new ArrayList<>();
        synchronized (store) {
            for (Store.Chat c : store.chats.values()) {
                if (!c.members.contains(u.jid) || (!c.isGroup() && c.messages.isEmpty())) continue;
                for (String jid : c.members) {
                    Store.User other = store.usersByJid.get(jid);
                    if (other != null && other != u && other.privateUser && !result.contains(other)) result.add(other);
                }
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
