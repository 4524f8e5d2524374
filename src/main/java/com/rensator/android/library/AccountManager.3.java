package com.rensator.android.library;
import android.content.Context;
import android.os.Handler;
import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;
import app.error.MessageServerException;
import app.error.MissingModelException;
import app.store.DatabaseCache;
import app.chat.util2.AppEnvironment;
import app.chat.util2.AppState;
import types.ChatType;
import types.MessagePayloadType;
import types.MessageType;
import types.PresenceStatus;
import tasks.DelayedTask;
import helpers.StringUtils;
import config.AppConfig;
import listeners.ConnectionListener2;
import listeners.ConnectionListener3;
import com.rensator.android.library.xmpp.XmppManager;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.messages.ComposingMessage;
import com.rensator.android.library.messages.DisclaimerUpdateMessage;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.messages.PresenceMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.ChatDisclaimer;
import com.rensator.android.library.model.ChatDisclaimer_;
import com.rensator.android.library.model.ChatMember;
import com.rensator.android.library.model.DisclaimerData;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.MessagePayload;
import com.rensator.android.library.model.MessagePayloadAnswer;
import com.rensator.android.library.model.MessagePayloadUser;
import com.rensator.android.library.model.UserInfo;
import com.rensator.android.library.model.UserInfo_;
import com.rensator.android.library.model.Verification;
import io.objectbox.exception.DbException;
import io.objectbox.query.QueryBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AccountManager implements ConnectionListener3, ConnectionListener2 {

    public final Context context;
    public final DatabaseCache database;
    public final PreferenceStore preferences;
    public final ApiClient apiClient;

    public final Handler handler;

    public boolean changed = false;
    public int counter;
    public DelayedTask callback;

    // Jid -> presence
    public final HashMap presenceByJid;

    // Chat jid -> list<UserInfo>
    public final HashMap composingByJid;

    public DelayedTask pendingChat;

    /**
     * Maps XMPP presence strings to statuses. "xa" counts as offline, and any other value is
     * ignored with no state change. presence must not be null.
     */
    public final void updatePresence(Account account, String jid, String presence) {
        PresenceStatus status;

        if (presence.equals("available")) {
            status = PresenceStatus.ONLINE;
        } else if (presence.equals("unavailable") || presence.equals("xa")) {
            status = PresenceStatus.OFFLINE;
        } else if (presence.equals("away")) {
            status = PresenceStatus.AWAY;
        } else if (presence.equals("dnd")) {
            status = PresenceStatus.BUSY;
        } else {
            return;
        }

        PresenceStatus previousStatus;
        synchronized (presenceByJid) {
            previousStatus = (PresenceStatus) presenceByJid.get(jid);
        }

        // Repeated notices with an unchanged status stop here, so no save or event follows.
        if (previousStatus == status) {
            return;
        }

        UserInfo user = findUserInfo(account, jid);

        // Offline users are removed from the map rather than stored, so an absent entry means
        // offline. A repeated offline notice therefore finds null, passes the equality check above
        // and is processed again.
        if (status == PresenceStatus.OFFLINE) {
            synchronized (presenceByJid) {
                try {
                    presenceByJid.remove(jid);
                } catch (UnsupportedOperationException e) {
                    presenceByJid.put(jid, status);
                }
            }
            // For each chat, the first composing entry of this user gets a false ComposingMessage,
            // so typing indicators do not outlive the user's presence. The composing lists
            // themselves are not changed here.
            HashMap map = composingByJid;
            synchronized (map) {
                for(String chatJid : (Set<String>) composingByJid.keySet()) {
                    List<UserInfo> composingList = (List<UserInfo>) this.composingByJid.get(chatJid);
                    Chat chat = findChat(account, chatJid);
                    if(composingList != null && chat != null && account.getCompanyActive()) {
                        for (UserInfo composingUser : composingList) {
                            if (jid.equals(composingUser.getJid())) {
                                EventDispatcher.getInstance().dispatch(new ComposingMessage(composingUser, chat, false));
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            synchronized (presenceByJid) {
                presenceByJid.put(jid, status);
            }
        }

        if (user != null){
            if (jid.equals(account.getJid())) {
                // Offline is never written to the account, so the stored status keeps the last
                // non-offline value.
                if (status != PresenceStatus.OFFLINE) {
                    account.setStatus(status);
                    database.saveAccount(account);
                }
            }
            if(account.getCompanyActive()) {
                final PresenceMessage message = new PresenceMessage(user, status);
                EventDispatcher.getInstance().dispatch(message);
            }
        }

    }

    /**
     * Load chat
     * Uses current thread
     *
     * @param jid
     * Conversation id
     */
    public final synchronized Chat loadChat(String jid, Account account, boolean skipCache) throws MissingModelException {
        // A null or empty jid, or a null account, gives null rather than an exception. The cache
        // lookup treats jid as a conversation id.
        if(jid == null) {
            return null;
        }
        if(jid.isEmpty()) {
            return null;
        }

        if(account == null) {
            return null;
        }

        Chat chat = null;
        if(!skipCache) {
            chat = findChatByConversation(account, jid);

            if(chat != null) {
                return chat;
            }
        }

        int count = 0;
        // count++ < 8 allows eight requests (count 0 to 7). Each failure sleeps 50 ms, so up to
        // 400 ms of sleep plus request time. The monitor of this object is held throughout, so the
        // other synchronized methods wait meanwhile.
        while(chat == null && count++ < 8) {
            if(AppState.isShuttingDown()) {
                return null;
            }
            chat = apiClient.getConversation(account, jid);
            if(chat == null) {
                boolean isConnected = AppEnvironment.isConnected(context);
                if (!isConnected) {
                    break;
                }
                try {
                    // An interrupt only shortens this wait, and the retry loop goes on.
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {}
            }
        }

        // The fetched chat is resolved through its user, and the stored chat for that user's jid
        // is returned. Disclaimers and whiteboard state are copied over only when the server sent
        // them. If the user is known but no chat is stored, null is returned, not the fetched
        // chat.
        if(chat != null) {
            UserInfo user = fetchUserInfo(chat.getJid(), account, false);
            if(user != null) {
                Chat storedChat = findChat(account, user.getJid());

                if(storedChat != null) {
                    if(chat.getParsedDisclaimers() != null) {
                        storedChat.setDisclaimerData(chat.getDisclaimerData());
                    }
                    if(chat.isReceivedWhiteboard()) {
                        storedChat.setReceivedWhiteboard(true);
                        storedChat.setWhiteboard(chat.isWhiteboard());
                    }
                    saveChat(storedChat);
                }
                return storedChat;
            }
        }

        return chat;
    }

    public final void submitPayloadAnswers(final String from, final String to, final String messageReference,
                                            final Account account, final boolean fromMessageCheck, final List<String> answers) {
        if(messageReference == null) {
            return;
        }
        if(messageReference.isEmpty()) {
            return;
        }

        if(answers == null || answers.isEmpty()) {
            return;
        }

        Chat chat = null;
        // With fromMessageCheck, to is taken as a chat jid. Otherwise it is a user jid whose
        // conversation leads to the chat.
        if(fromMessageCheck) {
            chat = getChatFromServer(to, account, false, false);
            if(chat == null) {
                return;
            }
        } else {
            String conversation = null;
            try {
                UserInfo user = fetchUserInfo(to, account, false);
                if (user == null) {
                    return;
                }

                conversation = user.getConversation();
            } catch (MissingModelException ignored) {}

            if (conversation == null || conversation.isEmpty()) {
                return;
            }

            try {
                chat = loadChat(conversation, account, false);
            } catch (MissingModelException ignored) {}
        }

        if(chat == null) {
            return;
        }

        MessageData message = findMessage(messageReference, chat);
        if(message == null) {
            return;
        }

        MessagePayload requestPayload = null;
        if (message.getType() == MessageType.REQUEST_VERIFICATION
                || message.getType() == MessageType.REQUEST_QUESTION) {
            requestPayload = message.getMessagePayload(MessagePayloadType.REQUEST);
        }
        if (requestPayload == null) {
            return;
        }

        if (!requestPayload.isTargetedByRequest(from)) {
            return;
        }

        // A sender who already answered may answer again only on multi-answer requests.
        List<MessagePayloadAnswer> previousAnswers = requestPayload.getAnswersForJid(from);
        if (!previousAnswers.isEmpty() && !requestPayload.isMultiAnswer()) {
            return;
        }

        if (message.getType() == MessageType.REQUEST_VERIFICATION) {
            // A verification accepted with exactly one answer, "accepted", first refreshes the
            // sender's user info from the server.
            if (answers.size() == 1 && answers.get(0).equals("accepted")) {
                try {
                    fetchUserInfo(from, account, true);
                } catch (MissingModelException ignored) {
                }
            }
        }

        for (String answer : answers) {
            MessagePayloadAnswer payloadAnswer = createPayloadAnswer(account, requestPayload, from, answer);
            if (payloadAnswer != null) {
                try {
                    // A failed insert is handled, and the answer is still attached to the payload
                    // and saved with it below.
                    database.getMessagePayloadAnswerBox().i(payloadAnswer);
                } catch (DbException e) {
                    database.handleDbException(e);
                }
                requestPayload.addMessagePayloadAnswer(payloadAnswer);
            }
        }
        database.saveMessagePayload(requestPayload);
        if(account.getCompanyActive()) {
            EventDispatcher.getInstance().dispatch(new MessageStatusMessage(message, MessageStatusMessage.EventType.ANSWERED));
        }

    }

    /**
     * Returns true only when the response was stored as the login and the full sync that follows
     * also succeeded. The checksum code is stored before syncing.
     */
    public final boolean addTwoFactorToken(String loginId, String passwordOrUsername, String secret) {
        HashMap map = StringUtils.createParams(apiClient, "loginId", loginId, "name", passwordOrUsername);
        map.put("token", secret);
        Object responseObject = apiClient.sendRequest("auth", "add2FactorToken", map);
        boolean success = false;
        if(responseObject != null) {
            success = apiClient.saveLogin(ApiClient.toMap(responseObject));
        }
        if(success) {
            String checksumCode = AppEnvironment.getChecksumCode(context);
            preferences.putString(".checksum_code", checksumCode);
            success = startSync(true);
        }

        return success;
    }

    /**
     * Get chat from server
     * Uses current thread
     *
     * @param jid
     * Chat jid
     */
    public final synchronized Chat getChatFromServer(String jid, Account account, boolean skipCache, boolean freeSpace) {
        if(jid == null) {
            return null;
        }
        if(jid.isEmpty()) {
            return null;
        }

        if(account == null) {
            return null;
        }

        Chat chat = null;
        if(!skipCache) {
            chat = findChat(account, jid);
            if(chat != null) {
                return chat;
            }
        }

        int count = 0;
        while(chat == null && count++ < 8) {
            if(AppState.isShuttingDown()) {
                return null;
            }
            try {
                chat = apiClient.getThread(jid, account, true, freeSpace);
            } catch(MissingModelException e) {
                deleteChat(account, jid);
                break;
            }
            if(chat == null) {
                // Being offline ends the call at once with null.
                boolean isConnected = AppEnvironment.isConnected(context);
                if (!isConnected) {
                    return null;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {}
            }
        }

        if(chat == null) {
            return null;
        }
        // A returned chat has always been saved; a failed save yields null.
        chat.setExistsOnServer(true);
        if(freeSpace && !chat.isHasSeen()) {
            chat.setHasSeen(true);
        }
        if(!saveChat(chat)) {
            return null;
        }

        return chat;
    }

    public final boolean requestEmailRegistration(String email) throws MessageServerException {
        boolean success = false;
        Object responseObject;
        // With registration disabled, no request is sent and false is returned.
        if(AppConfig.getInstance().registrationEnabled){
            HashMap<String, Object> subReq = new HashMap<String, Object>();
            subReq.put("email", email);
            responseObject = apiClient.sendRequest("auth", "registerByEmail", subReq);
            if (responseObject != null && !(responseObject instanceof String) && responseObject instanceof Map) {
                Map responseObjectMap = (Map) responseObject;
                if (responseObjectMap.get("message") != null) {
                    String message = responseObjectMap.get("message").toString();
                    // A server message containing "already exists" becomes a
                    // MessageServerException with code -32102.
                    if(message.contains("already exists")) {
                        throw new MessageServerException(-32102,
                                new Exception(message));
                    }
                }
                success = (Boolean) responseObjectMap.get("succes");
            }
        }
        return success;
    }

    /**
     * A message without a room id, or whose payload cannot be created, is ignored.
     */
    public final synchronized void processConferenceEvent(final Account account, final MessageData message) {
        final String roomId = message.getRoomId();
        if(roomId == null) {
            return;
        }
        final MessagePayload payload = createMessagePayload(account, message, MessagePayloadType.CONFERENCE);
        if(payload == null) {
            return;
        }
        payload.setRoomId(roomId);
        payload.getId();

        database.saveMessagePayload(payload);
    }

    public final List<UserInfo> getChatMembers(final Chat chat) {
        List<UserInfo> chatMembers;
        synchronized (composingByJid) {
            // This is the live list stored for the chat jid when present, or a fresh empty one
            // otherwise. Changes to a non-empty result alter shared state outside the lock.
            chatMembers = (List<UserInfo>) composingByJid.get(chat.getJid());
            if(chatMembers == null) {
                chatMembers = new ArrayList<UserInfo>();
            }
        }
        return chatMembers;
    }

    /**
     * Only contact and private chats can be blocked. The block is sent over XMPP first and the
     * conversation is hidden after it. Local flags change only if both succeed.
     */
    public final boolean blockChat(final Chat chat) {
        if(chat == null) {
            return false;
        }
        if(chat.getType() == ChatType.CONTACT || chat.getType() == ChatType.PRIVATE) {} else {
            return false;
        }
        Account account = null;
        try {
            // keeps the catch below legal for the compiler
            if (false) {
                throw (MissingModelException) null;
            }
            account = chat.getAccount();
        } catch(MissingModelException e) {}
        if(account == null) {
            return false;
        }
        final XmppManager connection = getXmppConnection(account, true);
        if(connection == null) {
            return false;
        }
        if(connection.setBlocked(chat.getJid(), true) == null) {
            return false;
        }
        // hideConversation already deletes attachments, sets hidden and saves. This repeats that
        // and adds the blocked flag.
        boolean success = hideConversation(chat);
        if(success) {
            deleteChatAttachments(chat);
            chat.setHidden(true);
            chat.setBlocked(true);
            saveChat(chat);
        }
        return success;
    }

    /**
     * Returns true only when a new link between disclaimer and chat was created, and false when
     * one exists. A failed query counts as no link.
     */
    public final boolean addDisclaimerToChat(final DisclaimerData disclaimerData, final Chat chat) {
        if(disclaimerData == null) {
            return false;
        }
        if(chat == null) {
            return false;
        }
        long disclaimerId = disclaimerData.getId();
        long chatId = chat.getId();

        ChatDisclaimer chatDisclosure;
        try {
            QueryBuilder builder = database.getChatDisclaimerBox().j();
            builder.d(ChatDisclaimer_.disclaimerDataId, disclaimerId);
            builder.a();
            builder.d(ChatDisclaimer_.chatDataId, chatId);
            chatDisclosure = (ChatDisclaimer) builder.b().n();
        } catch (DbException e) {
            database.handleDbException(e);
            chatDisclosure = null;
        }
        if(chatDisclosure == null) {
            chatDisclosure = new ChatDisclaimer();
            chatDisclosure.setChat(chat);
            chatDisclosure.setDisclaimer(disclaimerData);
            try {
                // Even when the insert fails, the link is added to the chat, the chat is saved and
                // true is returned.
                database.getChatDisclaimerBox().i(chatDisclosure);
            } catch (DbException e) {
                database.handleDbException(e);
            }
            chat.addDisclaimer(chatDisclosure);
            saveChat(chat);
            return true;
        }

        return false;
    }

    /**
     * Never returns null. "" means there is no account or no conversation known for the chat jid.
     */
    public final String getConversation(Chat chat) {
        if(chat == null) {
            return "";
        }
        Account account = null;
        try {
            // keeps the catch below legal for the compiler
            if (false) {
                throw (MissingModelException) null;
            }
            account = chat.getAccount();
        } catch(MissingModelException e) {}
        if(account == null) {
            return "";
        }
        UserInfo user = findUserInfo(account, chat.getJid());
        if(user != null) {
            String conversation = user.getConversation();
            if(conversation != null) {
                return conversation;
            }
        }
        return "";
    }

    /**
     * Only contact and private chats qualify. A server error or a String reply counts as failure,
     * and local state changes only on success.
     */
    public final boolean hideConversation(Chat chat) {
        if(chat == null) {
            return false;
        }
        if(chat.getType() == ChatType.CONTACT || chat.getType() == ChatType.PRIVATE) {} else {
            return false;
        }
        Account account = null;
        try {
            // keeps the catch below legal for the compiler
            if (false) {
                throw (MissingModelException) null;
            }
            account = chat.getAccount();
        } catch(MissingModelException e) {}
        if(account == null) {
            return false;
        }
        String conversationId = getConversation(chat);
        if(conversationId.isEmpty()) {
            return false;
        }
        String me = account.getJid();
        String withJid = chat.getJid();
        HashMap subReq = StringUtils.createParams(apiClient, "userJid", me, "conversation", conversationId);
        subReq.put("withJid", withJid);
        subReq.put("hidden", Boolean.TRUE);
        boolean success = false;
        Object responseObject = null;
        try {
            // keeps the catch below legal for the compiler
            if (false) {
                throw (MessageServerException) null;
            }
            responseObject = apiClient.sendRequest("chat", "setConversationHidden", subReq);
        } catch(MessageServerException e) {}
        if(responseObject != null && !(responseObject instanceof String)) {
            success = (boolean) responseObject;
        }
        if(success) {
            deleteChatAttachments(chat);
            chat.setHidden(true);
            saveChat(chat);
        }
        return success;
    }

    /**
     * Returns true only the first time a message is processed. A null jid list gives false.
     */
    public final synchronized boolean updateChatMembers(Account account, final MessageData message, final boolean addUsers) {

        List<String> userJids = null;
        MessagePayloadType payloadType = null;
        if(addUsers) {
            userJids = message.getAddedUserJids();
            payloadType = MessagePayloadType.USERS_ADDED_TO_CHAT;
        } else {
            userJids = message.getRemovedUserJids();
            payloadType = MessagePayloadType.USERS_REMOVED_FROM_CHAT;
        }

        if(userJids == null) {
            return false;
        }

        final MessagePayload payload = createMessagePayload(account, message, payloadType);
        if(payload == null) {
            return false;
        }
        // This must be read before the save below, which gives a new payload its id.
        final boolean existedAlready = payload.getId() > 0;

        database.saveMessagePayload(payload);

        MessagePayloadUser payloadUser;
        for(String userJid : userJids) {
            payloadUser = createPayloadUser(account, payload, userJid);
            if(payloadUser != null) {
                database.saveMessagePayloadUser(payloadUser);
                payload.addMessagePayloadUser(payloadUser);
                database.saveMessagePayload(payload);
            }
        }

        return !existedAlready;
    }

    /**
     * Private accounts get an empty list.
     */
    public final ArrayList<Chat> getCoWorkerChats(final Account account, boolean asc, final int page){
        ArrayList<UserInfo> userList = new ArrayList<UserInfo>();
        ArrayList<String> jidList = new ArrayList<String>();

        if(!account.isPrivateAccount()){
            HashMap map = new HashMap();
            map.put("userJid", account.getJid());
            map.put("page", page);
            map.put("itemsPerPage", 20);
            map.put("orderBy", "name");
            map.put("descending", asc);
            map.put("includeVCard", Boolean.TRUE);
            map.put("includeAvatar", Boolean.FALSE);
            ArrayList<UserInfo> remoteUsers = (ArrayList<UserInfo>) ApiClient.parseUserInfos(
                    apiClient.sendRequest("chat", "getCoWorkers", map), account);

            UserInfo existingUserInfo;
            for (UserInfo userInfo : remoteUsers) {
                existingUserInfo = findUserInfo(account, userInfo.getJid());

                // Users changed on the server since the local copy, or unknown locally, are
                // fetched again in one batch. The others reuse the local copy.
                if (existingUserInfo != null) {
                    if (userInfo.getModified().getTime() > existingUserInfo.getModified().getTime()) {
                        jidList.add(userInfo.getJid());
                    } else {
                        userList.add(existingUserInfo);
                    }
                } else {
                    jidList.add(userInfo.getJid());
                }
            }

            if (!jidList.isEmpty()) {
                ArrayList<UserInfo> fullUsers = addMembersFromServer(jidList, account, true);
                if(fullUsers != null) {
                    userList.addAll(fullUsers);
                }
            }
        }

        ArrayList<Chat> chats = new ArrayList<Chat>();

        Chat chat = null;
        // Only users with a stored chat produce a result. Local copies come first, then fetched
        // users, not in server order.
        for(UserInfo user : userList){
            chat = findChat(account, user.getJid());
            if(chat != null) {
                chats.add(chat);
            }
        }

        return chats;
    }

    /**
     * Skipped during shutdown, and a no-op when the user is not a member. Only the stored
     * ChatMember is deleted.
     */
    public final synchronized void removeMember(UserInfo userInfo, Chat chat) {

        if(AppState.isShuttingDown()) {
            return;
        }

        ChatMember member = database.getChatMember(chat.getId(), userInfo.getId());
        if(member == null) {
            return;
        }
        try {
            database.getChatMemberBox().m(member);
        } catch (DbException e) {
            database.handleDbException(e);
        }
    }

    /**
     * Requires a stored user and a stored chat (id of 1 or more) with non-empty jids. An existing
     * membership gives false.
     */
    public final synchronized boolean addMember(UserInfo userInfo, Chat chat) {

        if(userInfo == null) {
            return false;
        }
        if(userInfo.getId() < 1) {
            return false;
        }
        if(userInfo.getJid().isEmpty()) {
            return false;
        }
        if(chat == null) {
            return false;
        }
        if(chat.getId() < 1) {
            return false;
        }
        if(chat.getJid().isEmpty()) {
            return false;
        }

        ChatMember member = database.getChatMember(chat.getId(), userInfo.getId());
        if(member != null) {
            return false;
        }

        // In a one-to-one chat, only the user whose jid equals the chat jid can be a member.
        if(!chat.isMultiUserChat()) {
            if(!chat.getJid().equals(userInfo.getJid())) {
                return false;
            }
        }

        member = new ChatMember();
        member.setChat(chat);
        member.setUser(userInfo);
        try {
            database.getChatMemberBox().i(member);
        } catch (DbException e) {
            database.handleDbException(e);
        }
        // Added to the chat even if the insert failed. The caller must save the chat.
        chat.addMember(member);

        return true;
    }

    /**
     * Get last used account
     *
     * @return Account
     */
    public final Account getLastUsedAccount() {
        Account account = null;
        // getLong and putLong take the value before the key. 0 means no account was remembered.
        final long lastUsedAccountId = preferences.getLong(0L,
                ".account_last_used");

        if (lastUsedAccountId != 0L) {
            account = database.getAccount(lastUsedAccountId);
        }

        // Falls back to the first stored account and remembers it.
        if(account == null) {
            Iterator iterator = database.getAllAccounts().iterator();
            if(iterator.hasNext()) {
                account = (Account) iterator.next();
            }
            if (account != null) {
                preferences.putLong(account.getId(), ".account_last_used");
            }
        }

        return account;
    }

    /**
     * Remove all verifications of the user for an identity provider
     *
     * @param identityProvider
     * The identity provider
     * @return boolean
     * True if removed successfully from the server
     */
    public final boolean removeVerifications(final IdentityProvider identityProvider) {
        // Local verifications are removed for every account only after the server confirms, and
        // then a full sync runs. The return value reflects the server result only.
        if(identityProvider == null) {
            return false;
        }
        final String idpId = identityProvider.getIdpId();
        HashMap map = new HashMap();
        map.put("idpId", idpId);
        Object responseObject = apiClient.sendRequest("user", "removeVerification", map);
        boolean success = ApiClient.toBoolean(responseObject);
        if(success) {
            UserInfo accountUser;
            Verification verification;
            for(Account account : (ArrayList<Account>) database.getAllAccounts()) {

                accountUser = null;
                try {
                    // keeps the catch below legal for the compiler
                    if (false) {
                        throw (MissingModelException) null;
                    }
                    accountUser = account.getUser();
                } catch(MissingModelException ignored) {}
                if(accountUser == null) {
                    continue;
                }

                verification = getVerification(identityProvider, accountUser);
                if(verification == null) {
                    continue;
                }

                try {
                    database.getVerificationBox().m(verification);
                } catch (DbException e) {
                    database.handleDbException(e);
                }
            }

            startSync(true);
        }

        return success;
    }

    /**
     * Add members to a existing chat
     *
     * @param chat
     * Existing chat
     * @param userInfos
     * List of new members
     * @return boolean
     * True if added successfully
     */
    public final boolean addMembersToChat(final Chat chat, final List<UserInfo> userInfos) {
        // chat must not be null.
        Account account = null;
        try {
            // keeps the catch below legal for the compiler
            if (false) {
                throw (MissingModelException) null;
            }
            account = chat.getAccount();
        } catch(MissingModelException ignored) {}
        if(account == null) {
            return false;
        }
        if(!chat.isMultiUserChat()) {
            return false;
        }
        int size = chat.getMembers().size();
        // There are no partial adds. With 8 members, 3 new users and a limit of 10, nothing is
        // sent and false is returned.
        if(size + userInfos.size() > getMaxMembersLimit(chat)) {
            return false;
        }
        List<String> addedUserJids = new ArrayList<>();
        for(UserInfo userInfo : userInfos) {
            addedUserJids.add(userInfo.getJid());
        }
        final String chatJid = chat.getJid();
        final String me = account.getJid();
        HashMap map = StringUtils.createParams(apiClient, "threadJid", chatJid, "userJid", me);
        map.put("addedUserJids", addedUserJids);
        Object responseObject = apiClient.sendRequest("chat", "addMembers", map);
        boolean success = false;
        if(responseObject != null && !(responseObject instanceof String)){
            success = (boolean) responseObject;
        }
        if(success) {
            for(UserInfo userInfo : userInfos) {
                // addMember results are ignored, so users already in the chat are skipped
                // silently.
                addMember(userInfo, chat);
            }
            saveChat(chat);
            if(account.getCompanyActive()) {
                EventDispatcher.getInstance().dispatch(new ChatStatusMessage(chat, ChatStatusMessage.EventType.MEMBERS_UPDATED));
            }
        }
        return success;
    }

    /**
     * Get disclaimer for chat from server
     *
     * @param disclaimerId
     * The disclaimer id
     * @param chat
     * The chat
     * @param account
     * The owner account
     * @param skipCache
     * Set to true if you want to skip the cache to find the disclaimer
     * @return DisclaimerData
     * The found disclaimer.
     */
    public final synchronized DisclaimerData getDisclaimerForChat(final String disclaimerId, final Chat chat,
                                                                   final Account account, boolean skipCache) {

        // disclaimerId must not be null.
        if(AppState.isShuttingDown()) {
            return null;
        }

        if(disclaimerId.isEmpty()) {
            return null;
        }

        if(chat == null) {
            return null;
        }

        if(account == null) {
            return null;
        }

        if(!skipCache) {
            DisclaimerData storedDisclaimer = findDisclaimer(disclaimerId);
            if(storedDisclaimer != null) {
                return storedDisclaimer;
            }
        }

        DisclaimerData returnDisclaimer = null;

        final ArrayList<DisclaimerData> disclaimerList;
        // Group chats are queried by chat jid and others by conversation id. A chat with no
        // conversation gives null.
        if(chat.isMultiUserChat()) {
            disclaimerList = (ArrayList<DisclaimerData>) apiClient.getDisclaimers(chat.getJid(), account.getJid());
        } else {
            final String conversationId = getConversation(chat);
            if(conversationId.isEmpty()) {
                return null;
            }
            disclaimerList = (ArrayList<DisclaimerData>) apiClient.getDisclaimers(conversationId, account.getJid());
        }

        DisclaimerData storedDisclaimer;
        // Every disclaimer returned is stored, linked to the chat and announced, not only the
        // requested one. Null is returned when the requested id is not in the list.
        for (DisclaimerData remoteDisclaimerData : disclaimerList) {
            if(skipCache) {
                storedDisclaimer = findDisclaimer(disclaimerId);
                if (storedDisclaimer != null) {
                    // Set id to retain all answers
                    remoteDisclaimerData.setId(storedDisclaimer.getId());
                }
            }

            if(chat.isMultiUserChat()) {
                remoteDisclaimerData.setCompanyName(chat.getCompanyName());
            } else {
                UserInfo chatUserInfo;
                try {
                    // For one-to-one chats, the company name comes from a stored user with the
                    // disclaimer's company id.
                    QueryBuilder builder = database.getUserInfoBox().j();
                    builder.e(UserInfo_.companyId, remoteDisclaimerData.getCompanyId());
                    chatUserInfo = (UserInfo) builder.b().n();
                } catch (DbException e) {
                    database.handleDbException(e);
                    chatUserInfo = null;
                }
                if (chatUserInfo != null) {
                    remoteDisclaimerData.setCompanyName(chatUserInfo.getCompanyName());
                }
            }
            try {
                database.getDisclaimerDataBox().i(remoteDisclaimerData);
            } catch (DbException e) {
                database.handleDbException(e);
            }

            if (disclaimerId.equals(remoteDisclaimerData.getDisclaimerId())) {
                returnDisclaimer = remoteDisclaimerData;
            }

            addDisclaimerToChat(remoteDisclaimerData, chat);

            // Fire event to indicate receive of disclaimer
            final DisclaimerUpdateMessage event = new DisclaimerUpdateMessage(remoteDisclaimerData, chat);
            EventDispatcher.getInstance().dispatch(event);
        }

        return returnDisclaimer;
    }

    /**
     * Debounces updates. One DelayedTask is reused, and any pending run is cancelled before it is
     * posted again, so a burst of calls leads to a single run. The last call's delay wins: after a
     * contacts call (2000 ms) and another call 100 ms later, the update runs 16 ms after the
     * second call.
     */
    public final synchronized void scheduleUpdate(boolean forContacts) {
        if(callback == null) {
            callback = new DelayedTask(this, 1);
        } else {
            handler.removeCallbacks(callback);
        }
        long delay;
        if(forContacts) {
            delay = 2000;
        } else {
            delay = 16;
        }
        handler.postDelayed(callback, delay);
    }

}
