package com.rensator.android.library;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import chat.ChatFlag;
import chat.ChatType;
import chat.ChecksumStatus;
import connection.ConnectionListener2;
import connection.ConnectionListener3;
import app.emoji.EventDispatcher;
import app.emoji.PreferenceStore;
import app.chat.util2.AppEnvironment;
import app.chat.util2.AppState;
import app.error.MessageServerException;
import app.error.MissingModelException;
import login.SamlLoginResult;
import app.store.DatabaseCache;
import task.DelayedTask;
import util.StringUtils;
import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.messages.ConnectionMessage;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.messages.UserStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.ChatMember;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.MessageData_;
import com.rensator.android.library.model.UserInfo;
import com.rensator.android.library.xmpp.XmppManager;
import io.objectbox.exception.DbException;
import io.objectbox.query.QueryBuilder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ChatManager2 implements ConnectionListener3, ConnectionListener2 {

    public static ChatManager2 instance;

    public final Context context;
    public final ServerApi apiClient;

    public final PreferenceStore preferences;

    public final DatabaseCache database;

    public final HashMap presenceByJid;
    public final HashMap composingByJid;

    public final Handler handler;

    public int counter;
    public boolean connected = false;
    public boolean initialized = false;

    public boolean initialized2 = false;
    public boolean paused = false;
    public boolean changed = false;

    public boolean reconnecting = false;
    public boolean loggedIn = false;


    public DelayedTask pendingChat;
    public DelayedTask callback;

    public ChatManager2(final Context context) {
        this.context = context;
        this.preferences = PreferenceStore.getInstance(context);
        this.database = DatabaseCache.getInstance();
        // All work posted to handler runs on this single dedicated thread, in posting order.
        HandlerThread handlerThread = new HandlerThread("g");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        this.presenceByJid = new HashMap<>();
        this.composingByJid = new HashMap<>();
        this.apiClient = new ServerApi(context);
        // Constructing an instance replaces AppState.listener, so a second instance would take
        // over the callbacks.
        AppState.listener = new AppStateCallback(this);
    }

    public static synchronized ChatManager2 getInstance(final Context context) {
        // Only the first caller's context is kept. Later contexts are ignored.
        if(instance == null) instance = new ChatManager2(context);
        return instance;
    }

    public static String hashSha512(final String data) {
        String hash = "";
        MessageDigest md;

        try {
            md = MessageDigest.getInstance("SHA-512");
        } catch (NoSuchAlgorithmException ex) {
            return hash;
        }

        byte[] digest = md.digest(data.getBytes());
        if (digest == null) return "";

        for(byte byteValue : digest) {
            String hex = Integer.toHexString(byteValue);
            while(hex.length() < 2) hex = "0".concat(hex);
            // Integer.toHexString sign-extends negative bytes, so (byte) -1 gives "ffffffff".
            // Keeping only the last two characters yields "ff", and the padding above turns 0x0a's
            // "a" into "0a". Each byte therefore contributes exactly two hex digits.
            String suffix = hex.substring(hex.length() - 2);
            hash = StringUtils.append(hash, suffix);
        }
        return hash;
    }

    public static boolean isAccountConnected(Account account) {
        int size;
        // String literals are interned, so this monitor is shared with any other code that
        // synchronizes on the literal "b".
        synchronized ("b") {
            HashMap instances = XmppManager.instances;
            if (instances != null) {
                size = instances.size();
            } else {
                size = 0;
            }
        }
        if (size == 0) {
            return false;
        }
        // The lookup runs after the lock is released. The map may change between the size check
        // and this call.
        XmppManager xmppManager = XmppManager.getInstance(account);

        return xmppManager != null && xmppManager.state == 1;
    }

    public static void reportInvalidChecksums(final ChatManager2 manager) {
        // This locks the same monitor as the synchronized instance methods (fetchUserInfo,
        // addMembersFromServer, syncAccounts). Reporting blocks them for its whole duration.
        synchronized (manager) {
            List<MessageData> allMessageData;
            try {
                QueryBuilder builder = manager.database.getMessageStore().query();
                builder.e(MessageData_.checksumStatus, "unreported_invalid");
                allMessageData = builder.b().d();
            } catch (DbException e) {
                manager.database.handleDbException(e);
                // A database error is handled and treated as an empty result, so nothing is
                // reported.
                allMessageData = new ArrayList<>();
            }

            if (!allMessageData.isEmpty()) {
                for (MessageData messageData : allMessageData) {
                    // Losing the network stops the whole pass. Messages not yet reached keep
                    // "unreported_invalid" and are picked up on a later call.
                    if (!AppEnvironment.isNetworkAvailable(manager.context)) break;

                    Chat chat = null;
                    try {
                        chat = messageData.getChat();
                    } catch (MissingModelException e) {}

                    if (chat == null) continue;

                    Account account = null;
                    try {
                        account = chat.getAccount();
                    } catch (MissingModelException e) {
                    }

                    if (account == null || !account.isActive()) continue;

                    String conversationNr = "";
                    if(chat.isMultiUserChat()) {
                        conversationNr = chat.getJid();
                    } else {
                        conversationNr = manager.getConversation(chat);
                    }
                    // One-to-one chats with no resolvable conversation are skipped and stay
                    // unreported.
                    if(conversationNr == null || conversationNr.isEmpty()) continue;

                    String userId = account.getJid();
                    String messageId = messageData.getReferenceId();
                    String checksum = messageData.getGeneratedChecksum();

                    try {
                        manager.apiClient.markMessageChecksum(conversationNr, userId, messageId, checksum);
                        // The status moves to REPORTED_INVALID only after the server call returns.
                        // A MessageServerException leaves it for retry.
                        messageData.setChecksumStatus(ChecksumStatus.REPORTED_INVALID);
                        manager.database.saveMessageData(messageData);
                    } catch (MessageServerException e) {
                    }
                }
            }
        }
    }

    public static boolean synchronizeChatHistory(final ChatManager2 manager, final Chat chat, final Account account) {
        if (AppState.isStopped()) return false;
        // Sync runs only on AppState threads. Any other caller gets false and nothing is changed.
        if (!(Thread.currentThread() instanceof AppState)) return false;

        synchronized (chat.syncLockObject) {
            long offset = manager.apiClient.getServerTimeOffset();
            // This is captured before any page is fetched. Messages modified while paging still
            // fall inside the next run's window.
            Date syncStartDate = new Date(System.currentTimeMillis());

            MessageData firstMessageData = manager.database.getFirstMessageData(chat.getId());
            long lastSyncTime = chat.getLastSynchronization().getTime();

            // With no previous sync or no stored message, nothing is fetched. Only the timestamp
            // is set, so later runs start from now.
            if (lastSyncTime > 0L && firstMessageData != null) {
                final long DELTA_THIRTY_SECONDS = 30000L;
                // The window starts 30 s before the last sync, so messages stamped near the
                // previous boundary are fetched again. Example: last sync 100000 ms with offset
                // 5000 gives 100000 - 30000 - 5000 = 65000.
                long lastSyncTimeDelta = lastSyncTime - DELTA_THIRTY_SECONDS;

                // Only a positive server offset widens the window further. Zero or negative
                // offsets leave it at 30 s.
                if (offset > 0L) lastSyncTimeDelta -= offset;

                Date lastSyncDate = new Date(lastSyncTimeDelta);

                List<MessageData> syncedMessages = new ArrayList<MessageData>();
                int i = 0;
                int size;
                // Messages come in pages of 20; a full page means more may follow.
                do {
                    // Every early return skips setLastSynchronization, so an aborted or failed run
                    // refetches the same window next time.
                    if (AppState.isStopped()) return false;
                    List messagesData;
                    if (chat.getType() == ChatType.GROUP) {
                        try {
                            messagesData = manager.apiClient.getThreadMessagesModified(chat.getJid(), account.getJid(), lastSyncDate, i);
                        } catch (MessageServerException e) {
                            return false;
                        }
                    } else {
                        String conversation = manager.getConversation(chat);
                        if (conversation.isEmpty()) return false;

                        try {
                            messagesData = manager.apiClient.getConversationMessagesModified(conversation, account.getJid(), lastSyncDate, i);
                        } catch (MessageServerException e) {
                            return false;
                        }
                    }

                    size = messagesData.size();
                    i++;

                    for (Object obj : messagesData) {
                        MessageData messageData1 = (MessageData) obj;
                        boolean changed = manager.processIncomingMessage(chat, messageData1);

                        syncedMessages.add(messageData1);

                        // Status events are dispatched only for company-active accounts. Messages
                        // are processed and collected either way.
                        if (account.getCompanyActive()) {
                            boolean needsUpdate;
                            Date messageCreated;

                            if (messageData1.isHasSeen()) {
                                messageCreated = messageData1.getCreated();
                                if (messageCreated != null && System.currentTimeMillis() - messageCreated.getTime() >= 3600000L) {
                                    needsUpdate = true;
                                } else {
                                    needsUpdate = false;
                                }
                            } else {
                                needsUpdate = false;
                            }

                            // RECEIVED is sent only when neither the manager nor this message
                            // reports a change, the message is not a seen message older than one
                            // hour (3600000 ms), and it is in order. Anything else is reported as
                            // UPDATED.
                            if (!manager.changed && !changed && !needsUpdate && messageData1.isInOrder()) {
                                EventDispatcher.getInstance().dispatch(new MessageStatusMessage(messageData1, MessageStatusMessage.EventType.RECEIVED));
                            } else {
                                EventDispatcher.getInstance().dispatch(new MessageStatusMessage(messageData1, MessageStatusMessage.EventType.UPDATED));
                            }
                        }
                    }
                } while (size == 20);
                chat.setLastSynchronization(syncStartDate);
                manager.saveChat(chat);
            } else {
                chat.setLastSynchronization(syncStartDate);
                manager.saveChat(chat);
            }
        }
        return true;
    }

    public static ArrayList getChatUsers(final Chat chat) {
        ArrayList chatUsers = new ArrayList();

        for(Object object : chat.getMembers()) {
            ChatMember chatMember = (ChatMember) object;
            UserInfo user = null;
            try {
                user = chatMember.getUser();
            } catch (MissingModelException ignored) {}
            // Members whose user cannot be resolved are left out of the result.
            if(user != null) chatUsers.add(user);
        }
        return chatUsers;
    }

    public boolean flagChat(Chat chat, ChatFlag chatFlag) {
        if (chat == null) return false;
        Account account = null;
        try {
            account = chat.getAccount();
        } catch (MissingModelException ignored) {}
        if (account == null) return false;

        ChatType type = chat.getType();
        ChatType chatType = ChatType.GROUP;
        Object serverResponse = null;
        String flag = chatFlag.value;
        // Group chats are flagged by thread jid. Other chats need a conversation id plus the peer
        // jid.
        if (type == chatType) {
            boolean valid;
            HashMap params = StringUtils.buildMap(apiClient, "threadJid", chat.getJid(), "userJid", account.getJid());
            params.put("flag", flag);
            try {
                serverResponse = apiClient.sendRequest("chat", "flagThread", params);
            } catch (MessageServerException ignored) {}
            // A String response counts as failure. The local flag changes only after the server
            // answers true.
            if (serverResponse != null && !(serverResponse instanceof String)) {
                valid = (Boolean) serverResponse;
            } else {
                valid = false;
            }
            if (valid) {
                chat.setFlag(chatFlag);
                saveChat(chat);
                return true;
            }
        } else {
            String enumValue = getConversation(chat);
            // Without a conversation id, no request is sent.
            if (enumValue.isEmpty()) return false;

            boolean needToSave;
            String accountJID = account.getJid();
            String chatJID = chat.getJid();
            HashMap params = StringUtils.buildMap(apiClient, "conversation", enumValue, "userJid", accountJID);
            params.put("withJid", chatJID);
            params.put("flag", flag);
            try {
                serverResponse = apiClient.sendRequest("chat", "flagConversation", params);
            } catch (MessageServerException ignored) {}
            if (serverResponse != null && !(serverResponse instanceof String)) {
                needToSave = (Boolean) serverResponse;
            } else {
                needToSave = false;
            }
            if (needToSave) {
                chat.setFlag(chatFlag);
                saveChat(chat);
                return true;
            }
        }
        return false;
    }

    public synchronized UserInfo fetchUserInfo(String jid, Account account, boolean ignoreExistingData) throws MissingModelException {
        if (jid == null) return null;
        if (jid.isEmpty()) return null;
        if (account == null) return null;

        UserInfo userInfo = null;
        int count = 0;

        if(!ignoreExistingData) {
            userInfo = findUserInfo(account, jid);
            if(userInfo != null) {
                return userInfo;
            }
        }

        while(userInfo == null) {
            // At most 8 server attempts are made (count 0 through 7), with 50 ms sleeps in
            // between. The instance monitor is held throughout.
            if(count++ >= 8) break;

            if (AppState.isStopped()) {
                return null;
            }

            userInfo = apiClient.getUser(account, jid);

            if(userInfo == null) {
                // Going offline ends retrying at once with null instead of using up the attempts.
                if(!AppEnvironment.isNetworkAvailable(context)) {
                    return null;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {}
            }
        }

        // Only server-fetched users reach updateUserInfo. A cached hit returns earlier, unchanged.
        if(userInfo != null) userInfo = updateUserInfo(userInfo);

        return userInfo;
    }

    public void refreshMembers(final Account account, Chat chat) {
        List<UserInfo> members = new ArrayList<UserInfo>();

        if (AppState.isStopped()) return;

        String conversationId = chat.getJid();

        HashMap<String, List<UserInfo>> segmentedInfo = new HashMap<>();

        List<UserInfo> membersList = new ArrayList<>();
        List<UserInfo> archiveUserList = new ArrayList<>();
        HashMap params = new HashMap();
        params.put("threadJid", conversationId);
        params.put("userJid", account.getJid());
        params.put("includeVCard", Boolean.TRUE);
        Map fetchedChatMembers = null;

        try {
            fetchedChatMembers = ServerApi.toMap(apiClient.sendRequest("chat", "getMembers", params));
        } catch (MessageServerException ignored) {}

        // If the request fails, both lists stay empty and the chat's membership is left untouched.
        if (fetchedChatMembers != null) {
            if (fetchedChatMembers.get("members") != null) {
                Iterator membersIterator = ((List) fetchedChatMembers.get("members")).iterator();
                while (membersIterator.hasNext()) {
                    UserInfo currentMember = ServerApi.parseUserInfoOrNull(membersIterator.next(), account);
                    if (currentMember != null) {
                        membersList.add(currentMember);
                    }
                }
            }

            if (fetchedChatMembers.get("membersArchive") != null) {
                Iterator archivedMemberss = ((List) fetchedChatMembers.get("membersArchive")).iterator();
                while (archivedMemberss.hasNext()) {
                    UserInfo archivedUser = ServerApi.parseUserInfoOrNull(archivedMemberss.next(), account);
                    if (archivedUser != null) {
                        archiveUserList.add(archivedUser);
                    }
                }
            }
        }
        segmentedInfo.put("members", membersList);
        segmentedInfo.put("archive", archiveUserList);

        // HashMap iteration order is unspecified, so "members" may be applied before or after
        // "archive". A user present in both lists ends up added or removed depending on that
        // order.
        for (Map.Entry<String, List<UserInfo>> chatMemberts : segmentedInfo.entrySet()) {
            if (AppState.isStopped()) {
                return;
            }
            String updateType = chatMemberts.getKey();

            if (updateType.equals("members")) {
                for (UserInfo chatMember : chatMemberts.getValue()) {
                    if (AppState.isStopped()) {
                        return;
                    }
                    UserInfo memberInfo = null;
                    try {
                        // The cache is checked first (false), so only unknown members cost a
                        // server call.
                        memberInfo = fetchUserInfo(chatMember.getJid(), account, false);
                    } catch (MissingModelException ignored) {}
                    if (memberInfo != null) {
                        addMember(memberInfo, chat);
                    }
                }
                continue;
            }
            if (updateType.equals("archive")) {
                for (UserInfo chatMember : chatMemberts.getValue()) {
                    if (AppState.isStopped()) {
                        return;
                    }
                    UserInfo memberInfo = null;
                    try {
                        memberInfo = fetchUserInfo(chatMember.getJid(), account, false);
                    } catch (MissingModelException ignored) {}
                    if (memberInfo != null) {
                        removeMember(memberInfo, chat);
                    }
                }
            }
        }
    }

    public boolean forgotPassword(String userName) {
        HashMap params = new HashMap();
        params.put("username", userName);
        Object response;
        try
        {
            response = apiClient.sendRequest("auth", "forgotPassword", params);
        }
        catch (MessageServerException serverException)
        {
            // This error code still counts as a successful request.
            if (serverException.errorCode == -32143)
            {
                return true;
            }
            response = null;
        }

        return response != null;
    }

    public synchronized ArrayList addMembersFromServer(List lists, Account account, boolean ignoreExistingData)
    {
        // Null or empty input and a null account return null rather than an empty list.
        if (lists == null) {
            return null;
        }
        if (lists.isEmpty()) {
            return null;
        }
        if (account == null) {
            return null;
        }
        ArrayList users = new ArrayList();
        ArrayList missingJids = new ArrayList();
        if (!ignoreExistingData) {
            for (Object object : lists) {
                String jid = (String) object;
                UserInfo existingUser = findUserInfo(account, jid);
                if (existingUser != null) {
                    users.add(existingUser);
                    continue;
                }
                missingJids.add(jid);
            }
        } else {
            missingJids.addAll(lists);
            // The account's own jid is dropped only when existing data is ignored. In the cached
            // path it is looked up like any other jid.
            missingJids.remove(account.getJid());
        }
        if (!missingJids.isEmpty()) {
            int i = 0;
            int size;
            // Users are requested in batches of 1000; a full batch means more may follow.
            do
            {
                // Stopping mid-run returns null here, but the stop checks inside a batch return
                // the partial list.
                if (AppState.isStopped()) {
                    return null;
                }
                // Batches are slices of 1000 ids. Example: 2500 missing ids give [0,1000),
                // [1000,2000), [2000,2500), with the start and end clamped to the list size.
                int j = i * 1000;
                if (j > missingJids.size()) {
                    j = missingJids.size();
                }
                int k = j + 1000;
                if (k > missingJids.size()) {
                    k = missingJids.size();
                }
                List jidBatch = null;
                try {
                    jidBatch = missingJids.subList(j, k);
                } catch (IndexOutOfBoundsException ignored) {}
                // An empty or out-of-range slice ends the work and returns what was collected so
                // far.
                if ((jidBatch == null) || (jidBatch.isEmpty())) return users;
                List fetchedUsers = null;
                try {
                    fetchedUsers = apiClient.getUsersByJids(account, jidBatch, i);
                } catch (MissingModelException ignored) {}

                if (fetchedUsers != null) {
                    size = fetchedUsers.size();
                    i++;
                    for (Object object : fetchedUsers) {
                        UserInfo fetchedUser = (UserInfo) object;
                        if (AppState.isStopped()) {
                            return users;
                        }
                        if (!fetchedUser.getJid().isEmpty()) {
                            updateUserInfo(fetchedUser);
                            users.add(fetchedUser);
                            jidBatch.remove(fetchedUser.getJid());
                        }
                    }
                    if (!jidBatch.isEmpty())
                    {
                        // Ids the batch call did not return are fetched one by one. Any that raise
                        // MissingModelException are removed locally.
                        for (Object object : jidBatch) {
                            String jid = (String) object;
                            if (AppState.isStopped()) return users;
                            try {
                                fetchUserInfo(jid, account, true);
                            } catch (MissingModelException ignored) {
                                removeUser(account, jid);
                            }
                        }
                    }
                } else {
                    size = 0;
                }
            } while (size == 1000);
        }
        return users;
    }

    public boolean loginWithToken(String username, String token) {
        boolean syncResult = false;
        Object response = apiClient.sendRequest("auth", "validateLoginWithToken", StringUtils.buildMap(apiClient, "loginId", username, "token", token));

        boolean saveLoginValue;
        if(response != null) {
            saveLoginValue = apiClient.saveLogin(ServerApi.toMap(response));
        } else {
            saveLoginValue = false;
        }
        if(saveLoginValue) {
            // The device id is stored under ".checksum_code" before sync starts, and only after
            // the login response is saved.
            String checksumCode = AppEnvironment.getDeviceId(context);
            preferences.putString(".checksum_code", checksumCode);

            syncResult = startSync(true);
        }
        return syncResult;
    }

    public ArrayList getVerificationServices(String username) {
        ArrayList listOfID = null;

        HashMap map = new HashMap();
        // The username is sent under the key "type".
        map.put("type", username);

        try {
            Object response = apiClient.sendRequest("auth", "getVerificationServices", map);
            listOfID = apiClient.parseIdentityProviders(response);
        } catch (MessageServerException ignored) {}

        // A failed request returns null without touching stored providers.
        if (listOfID == null) return listOfID;

        ArrayList<String> listOfVerificationServices = new ArrayList<String>();

        Iterator iteratorIP = listOfID.iterator();
        while (iteratorIP.hasNext()) {
            IdentityProvider identityProvider = (IdentityProvider) iteratorIP.next();
            String id = identityProvider.getIdpId();
            // Duplicate provider ids are listed once, but every provider object is stored.
            if(!listOfVerificationServices.contains(id)) listOfVerificationServices.add(id);
            storeIdentityProvider(identityProvider);
        }

        ArrayList savedIdentityProviderList;
        try {
            savedIdentityProviderList = database.getIdentityProviderStore().getAll();
        } catch (DbException e) {
            savedIdentityProviderList = StringUtils.emptyListAfterError(database, e);
        }
        ArrayList<IdentityProvider> outsideProviderList = new ArrayList<IdentityProvider>();
        for (Object object : savedIdentityProviderList) {
            IdentityProvider identityProvider = (IdentityProvider) object;
            if (listOfVerificationServices.contains(identityProvider.getIdpId())) continue;
            outsideProviderList.add(identityProvider);
        }

        try {
            outsideProviderList.remove(outsideProviderList);
        } catch (DbException e) {
            database.handleDbException(e);
        }

        return listOfID;
    }

    public SamlLoginResult verifyWithIdentityProvider(Account account, MessageData messageData, String samlUri, String idpID, String server) {
        if (account == null) return null;
        HashMap referenceData = null;
        if (messageData != null) {
            Chat chat = null;
            try {
                chat = messageData.getChat();
            }
            catch (MissingModelException ignored)
            {
            }
            if(chat != null) {
                // Reference data uses the thread jid for group chats and the conversation id
                // otherwise. It is omitted if the chat cannot be resolved.
                if(chat.isMultiUserChat()) {
                    referenceData = new HashMap();
                    referenceData.put("referenceId", messageData.getReferenceId());
                    referenceData.put("threadJid", chat.getJid());
                } else {
                    String conversation = getConversation(chat);
                    if (!conversation.isEmpty()) {
                        referenceData = new HashMap();
                        referenceData.put("referenceId", messageData.getReferenceId());
                        referenceData.put("conversation", conversation);
                    }
                }
            }
        }
        ServerApi apiClient = this.apiClient;

        HashMap params = StringUtils.buildMap(apiClient, "userJid", account.getJid(), "uriParam", samlUri);
        params.put("secret", idpID);
        if (referenceData != null) params.put("referenceData", referenceData);
        // server must be non-null. Only a non-empty value is sent as redirectUri.
        if (!server.isEmpty()) params.put("redirectUri", server);

        Object response = apiClient.sendRequest("user", "verifyWithIdp", params);

        Map responseMap = ServerApi.toMap(response);

        if (responseMap == null) return null;

        Map headers = (Map) responseMap.get("headers");
        if (headers == null) return null;

        String cookieLoginId = null;
        Map cookiemap = (Map) headers.get("Set-Cookie");

        if (cookiemap != null && cookiemap.get("samlLoginId") != null) {
            cookieLoginId = cookiemap.get("samlLoginId").toString();
            int location = cookieLoginId.indexOf(";");
            if (location != -1) {
                // Cookie attributes are cut at the first ';', e.g. "abc; Path=/" becomes "abc".
                cookieLoginId = cookieLoginId.substring(0, location);
            }
        }

        String location = null;
        if (headers.get("Location") != null) {
            location = headers.get("Location").toString();
        }
        // The result is built only when both the login cookie and a Location header are present.
        if (cookieLoginId == null || location == null) return null;

        SamlLoginResult samlLoginResult = new SamlLoginResult(8);
        samlLoginResult.loginId = cookieLoginId;
        samlLoginResult.serverUrl = location;
        return samlLoginResult;
    }

    public synchronized ArrayList syncAccounts() {
        ArrayList accountsFromDB = database.getAllAccounts();
        if (AppState.isStopped()) return accountsFromDB;
        ArrayList serverAccounts = apiClient.getAccounts();
        // An empty server list is treated as no answer, and the stored accounts are returned
        // unchanged.
        if (serverAccounts.isEmpty()) return accountsFromDB;

        // A server that lists fewer accounts than are stored causes the whole local store and
        // cached files to be wiped first.
        if ((!accountsFromDB.isEmpty()) && (serverAccounts.size() < accountsFromDB.size())) {
            deleteCachedFiles();
            database.resetStore();
            EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.CLEARED_CACHE));
        }

        for (Object object : serverAccounts) {
            boolean isNewAccount = false;
            Account serverAccount = (Account) object;
            Account fetchedAccount;
            String accountJid = serverAccount.getJid();
            if (accountJid != null && !accountJid.isEmpty()) {
                fetchedAccount = database.getAccountByJid(accountJid);
            } else {
                fetchedAccount = null;
            }
            if(fetchedAccount !=null) {
                // Reusing the local id and last sync time makes the save update the existing row
                // instead of inserting a new one.
                serverAccount.setId(fetchedAccount.getId());
                serverAccount.setLastSynchronization(fetchedAccount.getLastSynchronization());
            } else {
                isNewAccount = true;
            }

            UserInfo user = null;
            try {
                user = serverAccount.getUser();
            }
            catch (MissingModelException ignored)
            {
            }
            // Accounts whose user cannot be resolved are neither saved nor announced.
            if(user != null) {
                UserInfo userByJid = findUserInfo(serverAccount, serverAccount.getJid());
                if(userByJid != null) user.setId(userByJid.getId());

                // The account is saved before the user is linked to it and saved.
                database.saveAccount(serverAccount);
                user.setAccount(serverAccount);
                database.saveUserInfo(user);

                updateBlockedJids(serverAccount);
                serverAccount.clearTemporaryValues();
                if(isNewAccount) {
                    EventDispatcher.getInstance().dispatch(new AccountStatusMessage(serverAccount, AccountStatusMessage.EventType.NEW));
                    EventDispatcher.getInstance().dispatch(new UserStatusMessage(user, UserStatusMessage.EventType.NEW));
                    continue;
                }
                EventDispatcher.getInstance().dispatch(new AccountStatusMessage(serverAccount, AccountStatusMessage.EventType.UPDATED));
                EventDispatcher.getInstance().dispatch(new UserStatusMessage(user, UserStatusMessage.EventType.UPDATED));
            }
        }

        return serverAccounts;
    }

    public ArrayList getUserVerificationServices(UserInfo userInfo) {
        if (userInfo == null) return null;
        Account account = null;
        try {
            account = userInfo.getAccount();
        } catch (MissingModelException ignored) {}

        if(account == null) return null;

        String accountJid = account.getJid();
        String userJid = userInfo.getJid();

        ServerApi apiClient = this.apiClient;

        HashMap params = StringUtils.buildMap(apiClient, "userJid", accountJid, "targetJid", userJid);

        Object object = apiClient.sendRequest("user", "getVerificationServices", params);
        ArrayList identityProviders = apiClient.parseIdentityProviders(object);
        Iterator iterator = identityProviders.iterator();
        while (iterator.hasNext()) {
            IdentityProvider identityProvider = (IdentityProvider) iterator.next();
            // Each returned provider is stored locally before the list is returned.
            storeIdentityProvider(identityProvider);
        }
        return identityProviders;
    }
}
