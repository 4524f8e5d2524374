package com.rensator.android.library;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import chat.ChatFlag;
import chat.ChecksumStatus;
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
import android.os.Looper;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Attachment_;
import com.rensator.android.library.model.Company;
import com.rensator.android.library.model.Verification;
import com.rensator.android.library.model.Verification_;
import enums.VerificationType;
import room.RoomData;
import app.chat.util2.ChatHelper;
import webrtc.RoomInfo;
import webrtc.RtcStreamInfo;
import android.graphics.Bitmap;
import com.rensator.android.library.controllers.AttachmentController;
import com.rensator.android.library.json.JsonRpcError;
import com.rensator.android.library.json.JsonRpcResponse;
import com.rensator.android.library.messages.AttachmentMessage;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.messages.ComposingMessage;
import com.rensator.android.library.messages.PresenceMessage;
import app.error.ServerErrorException;
import app.task.DispatchTask;
import listeners.ConnectionListener2;
import listeners.ConnectionListener3;
import config.AppConfig;
import types.ChatType;
import types.PresenceStatus;
import types.UserType;
import shared.Maps;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import javax.net.ssl.HttpsURLConnection;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * Chat-side entry point for attachments, WebRTC rooms, XMPP connections and verifications. It
 * implements both connection listener interfaces and passes itself to every XmppManager it
 * creates.
 */
/*************************************************************************************
 * This class is the communication wrapper between the app and the XMPP server and API.
 * It has functions to facilitate login, communication and synchronizing data between app and server.
 * 
 *************************************************************************************/
public final class ChatManager2 implements ConnectionListener3, ConnectionListener2 {

    public static ChatManager2 instance;

    public final Context context;
    /** API client */
    public final ApiClient apiClient;

    /** Preferences */
    public final PreferenceStore preferences;

    /** Database cache */
    public final DatabaseCache database;

    /**
     * Presence by user JID
     */
    public final HashMap<String, PresenceStatus> presenceByJid;

    /**
     * Composing users by Chat to which the composing status is linked
     */
    public final HashMap<String, List<UserInfo>> composingByJid;

    /** Handler */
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
        this.apiClient = new ApiClient(context);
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


    /**
     * Returns null without querying when any argument is null or empty. Every lookup is scoped to
     * the account's database id, so the same attachment and reference ids stored under another
     * account never match. A DbException is reported to the cache and also yields null.
     */
    public Attachment findAttachmentByMessageReference(final Account account, final String attachmentId, final String messageReferenceId) {
        if(attachmentId == null) {
            return null;
        }
        if(attachmentId.isEmpty()) {
            return null;
        }
        if(messageReferenceId == null) {
            return null;
        }
        if(messageReferenceId.isEmpty()) {
            return null;
        }
        if(account == null) {
            return null;
        }
        // This is the local database id, not the account jid.
        final long accountDataId = account.getId();
        Attachment attachment = null;
        try {
            final QueryBuilder<Attachment> builder = this.database.attachmentBox().query();
            builder.equal(Attachment_.attachmentId, attachmentId);
            builder.and();
            builder.equal(Attachment_.messageReferenceId, messageReferenceId);
            builder.and();
            builder.equal(Attachment_.accountDataId, accountDataId);
            // If several rows share these keys, findFirst returns just one of them.
            attachment = builder.build().findFirst();
        } catch(DbException e) {
            this.database.onDbException(e);
        }
        return attachment;
    }

    /**
     * Matches stored content by checksum within one message reference and thread, for one account.
     * A null or empty key, or a null account, returns null before any query runs.
     */
    public Attachment findAttachmentByMd5(final String md5, final String messageReferenceId, final String threadJid, final Account account) {
        if(md5 == null) {
            return null;
        }
        if(md5.isEmpty()) {
            return null;
        }
        if(messageReferenceId == null) {
            return null;
        }
        if(messageReferenceId.isEmpty()) {
            return null;
        }
        if(threadJid == null) {
            return null;
        }
        if(threadJid.isEmpty()) {
            return null;
        }
        if(account == null) {
            return null;
        }
        final long accountDataId = account.getId();
        Attachment attachment = null;
        try {
            final QueryBuilder<Attachment> builder = this.database.attachmentBox().query();
            builder.equal(Attachment_.md5sum, md5);
            builder.and();
            builder.equal(Attachment_.messageReferenceId, messageReferenceId);
            builder.and();
            builder.equal(Attachment_.threadJid, threadJid);
            builder.and();
            builder.equal(Attachment_.accountDataId, accountDataId);
            attachment = builder.build().findFirst();
        } catch(DbException e) {
            this.database.onDbException(e);
        }
        return attachment;
    }

    /**
     * A null account gives an empty list. Query failures are passed to StringUtils.onQueryError,
     * and its result is returned as is.
     */
    public List<Attachment> getAllAttachments(final Account account) {
        if(account == null) {
            return new ArrayList<>();
        }
        final long accountDataId = account.getId();
        List<Attachment> list;
        try {
            final QueryBuilder<Attachment> builder = this.database.attachmentBox().query();
            builder.equal(Attachment_.accountDataId, accountDataId);
            list = builder.build().find();
        } catch(DbException e) {
            list = StringUtils.onQueryError(this.database, e);
        }
        return list;
    }
    
    /**
     * Multi-user chats are keyed by thread jid and other chats by conversation, because
     * attachments are stored under one of the two. A missing account or an empty key yields an
     * empty list, never null.
     */
    public List<Attachment> getChatAttachments(final Chat chat) {
        if(chat == null) {
            return new ArrayList<>();
        }
        final Account account;
        try {
            account = chat.getAccount();
        } catch(MissingModelException e) {
            // Account is null or not set
            return new ArrayList<>();
        }
        if(account == null) {
            return new ArrayList<>();
        }
        final long accountDataId = account.getId();
        List<Attachment> list;
        if(chat.isMultiUserChat()) {
            final String threadJid = chat.getJid();
            // chat.getJid() is called on directly here, so a multi-user chat must have a non-null
            // jid.
            if(threadJid.isEmpty()) {
                // An empty key skips the query. The null is turned into an empty list on return.
                list = null;
            } else {
                try {
                    final QueryBuilder<Attachment> builder = this.database.attachmentBox().query();
                    builder.equal(Attachment_.threadJid, threadJid);
                    builder.and();
                    builder.equal(Attachment_.accountDataId, accountDataId);
                    list = builder.build().find();
                } catch(DbException e) {
                    list = StringUtils.onQueryError(this.database, e);
                }
            }
        } else {
            final String conversation = this.getConversation(chat);
            if(conversation.isEmpty()) {
                list = null;
            } else {
                try {
                    final QueryBuilder<Attachment> builder = this.database.attachmentBox().query();
                    builder.equal(Attachment_.conversation, conversation);
                    builder.and();
                    builder.equal(Attachment_.accountDataId, accountDataId);
                    list = builder.build().find();
                } catch(DbException e) {
                    list = StringUtils.onQueryError(this.database, e);
                }
            }
        }
        // An empty key or a null query-error result both end up as an empty list here.
        return list == null ? new ArrayList<>() : list;
    }
    
    /**
     * Fetches one page of chat attachments from the server, not from the local database. Only
     * GROUP chats use the thread endpoint, and every other type is looked up by conversation. The
     * page size is fixed at 20, so callers move through results by changing page. For example, 45
     * attachments fill pages of 20, 20 and 5.
     */
    public ArrayList<Attachment> getChatAttachmentPage(final Chat chat, final int page, final int orderBy, final boolean descending) {
        final ArrayList<Attachment> pageList = new ArrayList<>();
        if(chat == null) {
            return pageList;
        }
        final Account account;
        try {
            account = chat.getAccount();
        } catch(MissingModelException e) {
            // Account is null or not set
            return pageList;
        }
        if(account == null) {
            return pageList;
        }
        // Turns the numeric sort key into the string the server expects for orderBy.
        final String orderString = org.bouncycastle.crypto.io.a_2.e(orderBy);
        if(chat.getType() == ChatType.GROUP) {
            final String threadJid = chat.getJid();
            final String accountJid = account.getJid();
            final HashMap<String, Object> params = StringUtils.paramsOf(this.apiClient, "threadJid", threadJid, "userJid", accountJid);
            params.put("page", page);
            params.put("itemsPerPage", 20);
            params.put("orderBy", orderString);
            params.put("descending", descending);
            // Keeps previews out of link form in every page request.
            params.put("previewAsLink", false);
            pageList.addAll(this.apiClient.parseAttachments(this.apiClient.request("chat", "getAttachmentsFromThread", params), accountJid));
        } else {
            final String conversation = this.getConversation(chat);
            if(conversation.isEmpty()) {
                return pageList;
            }
            final String accountJid = account.getJid();
            final HashMap<String, Object> params = StringUtils.paramsOf(this.apiClient, "conversation", conversation, "userJid", accountJid);
            params.put("page", page);
            params.put("itemsPerPage", 20);
            params.put("orderBy", orderString);
            params.put("descending", descending);
            params.put("previewAsLink", false);
            pageList.addAll(this.apiClient.parseAttachments(this.apiClient.request("chat", "getAttachmentsFromConversation", params), accountJid));
        }
        // Each parsed attachment goes through processAttachment with the owning account before the
        // list is handed back.
        for(final Attachment attachment : pageList) {
            this.processAttachment(attachment, account);
        }
        return pageList;
    }

    /**
     * Same paging as getChatAttachmentPage, but across every chat of the account, identified only
     * by userJid.
     */
    public ArrayList<Attachment> getAttachmentPage(final Account account, final int page, final int orderBy, final boolean descending) {
        final ArrayList<Attachment> pageList = new ArrayList<>();
        if(account == null) {
            return pageList;
        }
        final String accountJid = account.getJid();
        final String orderString = org.bouncycastle.crypto.io.a_2.e(orderBy);
        final HashMap<String, Object> params = new HashMap<>();
        params.put("userJid", accountJid);
        params.put("page", page);
        params.put("itemsPerPage", 20);
        params.put("orderBy", orderString);
        params.put("descending", descending);
        params.put("previewAsLink", false);
        pageList.addAll(this.apiClient.parseAttachments(this.apiClient.request("chat", "getAttachments", params), accountJid));
        for(final Attachment attachment : pageList) {
            this.processAttachment(attachment, account);
        }
        return pageList;
    }

    /**
     * A MessageServerException or a non-map response both give null, so callers cannot tell "no
     * room" from a failed request.
     */
    public RoomData loadWebRtcRoom(final Account account, final String room) {
        if(account == null) {
            return null;
        }
        final HashMap<String, Object> params = StringUtils.paramsOf(this.apiClient, "userJid", account.getJid(), "room", room);
        Map roomMap = null;
        try {
            roomMap = ApiClient.asMap(this.apiClient.request("chat", "getWebRTCRoom", params));
        } catch(MessageServerException e) {
            // Handled as no room
        }
        if(roomMap == null) {
            return null;
        }
        final RoomData roomData = new RoomData();
        // hasViews is set true only when options.views is a non-empty list.
        roomData.hasViews = false;
        if(roomMap.get("roomId") != null) {
            roomMap.get("roomId").toString();
        }
        if(roomMap.get("uuid") != null) {
            roomMap.get("uuid").toString();
        }
        if(roomMap.get("options") != null) {
            final Map options = (Map) roomMap.get("options");
            if(options.get("views") != null) {
                final List views = ApiClient.asList(options.get("views"));
                if(views != null) {
                    roomData.hasViews = views.size() > 0;
                }
            }
        }
        if(roomMap.get("recordingId") != null) {
            roomData.recordingId = roomMap.get("recordingId").toString();
        }
        // users stays null, not empty, when the response has no usable user entries. Entries that
        // are not maps are skipped.
        if(roomMap.get("users") != null) {
            final List users = ApiClient.asList(roomMap.get("users"));
            if(users != null) {
                for(final Object o : users) {
                    final Map userMap = ApiClient.asMap(o);
                    if(userMap != null) {
                        final RtcStreamInfo streamInfo = ApiClient.parseRtcStreamInfo(userMap);
                        if(roomData.users == null) {
                            roomData.users = new ArrayList<>();
                        }
                        roomData.users.add(streamInfo);
                    }
                }
            }
        }
        return roomData;
    }

    /**
     * Builds the WebRTC connect settings for a chat, always asking for the presenter role. Returns
     * null when the chat, its account or the conversation id is missing, or when the response is
     * not a map.
     */
    public RoomInfo getWebRtcConnectConfig(final Chat chat) {
        if(chat == null) {
            return null;
        }
        final Account account;
        try {
            account = chat.getAccount();
        } catch(MissingModelException e) {
            // Account is null or not set
            return null;
        }
        if(account == null) {
            return null;
        }
        final String forId;
        if(chat.isMultiUserChat()) {
            forId = chat.getJid();
        } else {
            // For one-to-one chats the chat is fetched again through the API client to get its
            // conversation. If that lookup throws MissingModelException, the given chat is used.
            Chat conversationChat = chat;
            try {
                conversationChat = this.apiClient.findChat(account, chat.getJid());
            } catch(MissingModelException e) {
                // Keep the given chat
            }
            forId = this.getConversation(conversationChat);
            if (forId.isEmpty()) {
                return null;
            }
        }
        final HashMap<String, Object> params = StringUtils.paramsOf(this.apiClient, "userJid", account.getJid(), "for", forId);
        params.put("role", "presenter");
        final Map infoMap = ApiClient.asMap(this.apiClient.request("chat", "getWebRtcConnectInfo", params));
        if(infoMap == null) {
            return null;
        }
        // These defaults stay in place unless config.android supplies a value for the same field.
        final RoomInfo roomInfo = new RoomInfo();
        roomInfo.framerate = 24;
        roomInfo.separateBitrate = 24;
        roomInfo.resolution = 480;
        roomInfo.separateResolution = 1080;
        roomInfo.bitrate = 2000;
        roomInfo.separateFramerate = 5000;
        if(infoMap.get("token") != null) {
            roomInfo.token = infoMap.get("token").toString();
        }
        if(infoMap.get("roomUuid") != null) {
            roomInfo.roomUuid = infoMap.get("roomUuid").toString();
        }
        if(infoMap.get("WebRtcVirtualBg") != null) {
            infoMap.get("WebRtcVirtualBg").toString();
        }
        if(infoMap.get("WebRtcVirtualBgEnabled") != null) {
            // WebRtcVirtualBgEnabled must be a Boolean in the response. Any other non-null type
            // makes this cast throw.
            roomInfo.virtualBackgroundEnabled = (Boolean) infoMap.get("WebRtcVirtualBgEnabled");
        }
        if(infoMap.get("config") != null) {
            final Map configMap = ApiClient.asMap(infoMap.get("config"));
            if(configMap != null && configMap.get("android") != null) {
                final Map androidMap = ApiClient.asMap(configMap.get("android"));
                if(androidMap != null) {
                    // Numbers arrive as Double from the parsed response and are truncated by
                    // intValue, so a framerate of 29.97 becomes 29.
                    if(androidMap.get("framerate") != null) {
                        roomInfo.framerate = ((Double) androidMap.get("framerate")).intValue();
                    }
                    if(androidMap.get("bitrate") != null) {
                        roomInfo.bitrate = ((Double) androidMap.get("bitrate")).intValue();
                    }
                    if(androidMap.get("resolution") != null) {
                        roomInfo.resolution = ((Double) androidMap.get("resolution")).intValue();
                    }
                    if(androidMap.get("separateBitrate") != null) {
                        roomInfo.separateBitrate = ((Double) androidMap.get("separateBitrate")).intValue();
                    }
                    if(androidMap.get("separateFramerate") != null) {
                        roomInfo.separateFramerate = ((Double) androidMap.get("separateFramerate")).intValue();
                    }
                    if(androidMap.get("separateResolution") != null) {
                        roomInfo.separateResolution = ((Double) androidMap.get("separateResolution")).intValue();
                    }
                }
            }
        }
        return roomInfo;
    }

    /**
     * Returns null when there is no account or the chat yields no jid or conversation id.
     * Otherwise it returns the server's answer as a string.
     */
    public String getWhiteboardUrl(final Chat chat) {
        if(chat == null) {
            return null;
        }
        final Account account;
        try {
            account = chat.getAccount();
        } catch(MissingModelException e) {
            // Account is null or not set
            return null;
        }
        if(account == null) {
            return null;
        }
        final String forId;
        if(chat.isMultiUserChat()) {
            forId = chat.getJid();
        } else {
            forId = this.getConversation(chat);
        }
        if(forId != null && !forId.isEmpty()) {
            final String accountJid = account.getJid();
            return ApiClient.asString(this.apiClient.request("chat", "getWhiteboardUrl", StringUtils.paramsOf(this.apiClient, "userJid", accountJid, "for", forId)));
        }
        return null;
    }

    /**
     * Servers are added in the order TURN over UDP, TURN over TCP, then STUN, and that order is
     * kept in the list. A missing account or a non-map response gives null, while a map with none
     * of the three keys gives an empty list.
     */
    public ArrayList getIceServers(final Account account, final String room) {
        if(account == null) {
            return null;
        }
        final String accountJid = account.getJid();
        final Map serverMap = ApiClient.asMap(this.apiClient.request("chat", "getIceServersForWebRtcRoom", StringUtils.paramsOf(this.apiClient, "userJid", accountJid, "room", room)));
        if(serverMap == null) {
            return null;
        }
        final ArrayList iceServers = new ArrayList<>();
        if(serverMap.get("turnudp") != null) {
            iceServers.addAll(ApiClient.parseIceServers((Map) serverMap.get("turnudp")));
        }
        if(serverMap.get("turntcp") != null) {
            iceServers.addAll(ApiClient.parseIceServers((Map) serverMap.get("turntcp")));
        }
        if(serverMap.get("stun") != null) {
            iceServers.addAll(ApiClient.parseIceServers((Map) serverMap.get("stun")));
        }
        return iceServers;
    }

    /**
     * Only states 3 and 5 are sent, as "joined" and "rejected". Every other state, including 0,
     * returns false with no request.
     */
    public boolean sendWebRtcRoomAction(final Account account, final String room, int webRtcState) {
        if(room == null) {
            return false;
        }
        if(room.isEmpty()) {
            return false;
        }
        if(webRtcState == 0) {
            return false;
        }
        final String action;
        if(webRtcState == 3) {
            action = "joined";
        } else if(webRtcState == 5) {
            action = "rejected";
        } else {
            // State not supported
            return false;
        }
        if(account == null) {
            return false;
        }
        final HashMap<String, Object> params = StringUtils.paramsOf(this.apiClient, "userJid", account.getJid(), "room", room);
        params.put("action", action);
        Object result = null;
        try {
            result = this.apiClient.request("chat", "webRtcRoomSessionAction", params);
        } catch(MessageServerException e) {
            // Handled as not sent
        }
        // A String result means the server reported a failure. Any other non-null result must be a
        // Boolean, or the cast throws.
        if(result != null && !(result instanceof String)) {
            return (Boolean) result;
        }
        return false;
    }

    /**
     * Starting a recording sends media options, and stopping sends none. Audio-only recordings use
     * the opus container with video set to false. Otherwise mp4 is used and video is taken from
     * the same display name as audio. The outcome is not returned to the caller.
     */
    public void sendWebRtcRecording(final Account account, final String room, final String displayName, final boolean start, final boolean recordAudioOnly) {
        if(room == null) {
            return;
        }
        if(room.isEmpty()) {
            return;
        }
        if(account == null) {
            return;
        }
        final String action;
        final HashMap<String, Object> options;
        if(start) {
            action = "start";
            options = new HashMap<>();
            final HashMap<String, Object> media = new HashMap<>();
            final HashMap<String, Object> audio = new HashMap<>();
            audio.put("from", displayName);
            media.put("audio", audio);
            if(recordAudioOnly) {
                options.put("container", "opus");
                media.put("video", false);
            } else {
                options.put("container", "mp4");
                final HashMap<String, Object> video = new HashMap<>();
                video.put("from", displayName);
                media.put("video", video);
            }
            options.put("media", media);
        } else {
            action = "stop";
            options = null;
        }
        final HashMap<String, Object> params = StringUtils.paramsOf(this.apiClient, "userJid", account.getJid(), "room", room);
        params.put("action", action);
        if(options != null) {
            params.put("options", options);
        }
        Object result = null;
        try {
            result = this.apiClient.request("chat", "webRtcRecording", params);
        } catch(MessageServerException e) {
            // Recording request failed
        }
        if(result != null) {
            final boolean failed = result instanceof String;
        }
    }

    /**
     * Returns the existing connection for the account, if there is one. A new one is created only
     * when createOnNull is set, connections are not blocked, the account is non-null and the
     * service looper exists. In every other case the result of getInstance is returned, which may
     * be null.
     */
    public XmppManager getXmppConnection(final Account account, final boolean createOnNull) {
        XmppManager xmppManager = XmppManager.getInstance(account);
        if(xmppManager == null && createOnNull) {
            final Context context = this.context;
            // The client id comes from the device id alone, so every account on one device shares
            // it.
            final String clientId = "android-" + AppEnvironment.hash(ChatHelper.deviceId, "MD5");
            if(!AppState.isConnectionBlocked() && account != null) {
                // The lock is the interned literal "b", so it is shared with any other code that
                // synchronizes on that same literal. Checking the map again inside the lock stops
                // two threads from each creating a manager for one jid.
                synchronized("b") {
                    if(XmppManager.instances == null) {
                        XmppManager.instances = new HashMap<>();
                    }
                    if(XmppManager.instances.get(account.getJid()) == null) {
                        final Looper looper = RensatorService.getServiceLooper();
                        // With no service looper, nothing is stored, so a later call can try
                        // again.
                        if (looper == null) {
                            return null;
                        }
                        XmppManager.instances.put(account.getJid(), new XmppManager(context, account, this, looper, clientId));
                    }
                    xmppManager = (XmppManager) XmppManager.instances.get(account.getJid());
                }
            }
        }
        return xmppManager;
    }

    /**
     * Mirrors the server's user and company verifications into the local store, then deletes
     * stored verifications whose provider the server no longer lists. If the request fails or
     * returns a String, it returns null and leaves the store untouched. A successful response with
     * empty lists removes every stored verification for that user and company.
     */
    public ArrayList<Verification> syncVerifications(final Account account, final UserInfo userInfo) {
        if(account == null) {
            return null;
        }
        if(userInfo == null) {
            return null;
        }

        // Get verifications
        final ArrayList<IdentityProvider> userProviders = new ArrayList<>();
        final ArrayList<IdentityProvider> companyProviders = new ArrayList<>();
        final String accountJid = account.getJid();
        final String otherJid = userInfo.getJid();
        final HashMap<String, Object> params = StringUtils.paramsOf(this.apiClient, "userJid", accountJid, "targetJid", otherJid);
        Object response = null;
        try {
            response = this.apiClient.request("user", "getVerifications", params);
        } catch(MessageServerException e) {
            // Handled as no response
        }
        if(response == null || response instanceof String) {
            // No response
            return null;
        }
        final Map responseMap = (Map) response;
        if(responseMap.get("user") != null) {
            final List objectList = (List)responseMap.get("user");
            for(final Object o : objectList) {
                final IdentityProvider identityProvider = this.apiClient.parseIdentityProvider(o);
                if(identityProvider == null) {
                    continue;
                }
                userProviders.add(identityProvider);
            }
        }
        if(responseMap.get("company") != null) {
            final List objectList = (List)responseMap.get("company");
            for(final Object o : objectList) {
                final IdentityProvider identityProvider = this.apiClient.parseIdentityProvider(o);
                if(identityProvider == null) {
                    continue;
                }
                companyProviders.add(identityProvider);
            }
        }

        // User providers
        final ArrayList<Verification> verifications = new ArrayList<>();
        final ArrayList<String> idpIdList = new ArrayList<>();
        for(final IdentityProvider identityProvider : userProviders) {
            // Identity provider
            final String idpId = identityProvider.getIdpId();
            // idpIdList records every provider the server returned. The cleanup below keeps only
            // verifications whose provider id appears here.
            if(!idpIdList.contains(idpId)) {
                idpIdList.add(idpId);
            }
            final IdentityProvider storedProvider = this.findIdentityProvider(idpId);
            if(storedProvider != null) {
                // Preserve object id
                identityProvider.setId(storedProvider.getId());
            }
            // The provider is stored before its verification is looked up or created, so the
            // verification refers to a provider row with an id.
            try {
                this.database.identityProviderBox().put(identityProvider);
            } catch(DbException e) {
                this.database.onDbException(e);
            }

            // Verification
            Verification verification = this.getVerification(identityProvider, userInfo);
            if(verification == null) {
                verification = new Verification();
                verification.setIdentityProvider(identityProvider);
                verification.setVerificationType(VerificationType.USER);
                verification.setUser(userInfo);
                final Date date = identityProvider.getVerificationDate();
                // Only dates after the epoch are copied. A time of zero leaves the verification
                // date unset.
                if(date.getTime() > 0) {
                    verification.setVerificationDate(date);
                }
                try {
                    this.database.verificationBox().put(verification);
                } catch(DbException e) {
                    this.database.onDbException(e);
                }
            }
            verifications.add(verification);
            // Temporary values are cleared only after the verification is built, because the
            // verification date above is read from them.
            identityProvider.clearTemporaryValues();
        }
        final List<Verification> storedUserVerifications = this.getUserVerifications(userInfo);
        final List<Verification> deletedUserVerifications = new ArrayList<>();
        IdentityProvider identityProvider;
        for(final Verification verification : storedUserVerifications) {
            identityProvider = null;
            try {
                identityProvider = verification.getIdentityProvider();
            } catch(MissingModelException e) {
                // Identity provider is null or not set
            }
            // A verification whose provider can no longer be loaded is treated as stale and
            // removed.
            if(identityProvider == null) {
                deletedUserVerifications.add(verification);
                continue;
            }
            if(!idpIdList.contains(identityProvider.getIdpId())) {
                deletedUserVerifications.add(verification);
            }
        }
        // Verifications that were not returned from the server
        try {
            this.database.verificationBox().remove(deletedUserVerifications);
        } catch(DbException e) {
            this.database.onDbException(e);
        }

        // Company verification
        Company company = this.findCompany(userInfo.getCompanyId());
        if(company == null) {
            company = new Company();
            company.setCompanyId(userInfo.getCompanyId());
            company.setCompanyName(userInfo.getCompanyName());
            try {
                // The company box is opened on first use here, rather than through an accessor
                // like the other boxes.
                if(this.database.companyBox == null) {
                    this.database.companyBox = DatabaseCache.boxStore.boxFor(Company.class);
                }
                this.database.companyBox.put(company);
            } catch(DbException e) {
                this.database.onDbException(e);
            }
        }

        // Company providers
        final ArrayList<String> companyIdpIdList = new ArrayList<>();
        for(final IdentityProvider identityProvider2 : companyProviders) {
            // Identity Provider
            final String idpId = identityProvider2.getIdpId();
            if(!companyIdpIdList.contains(idpId)) {
                companyIdpIdList.add(idpId);
            }
            final IdentityProvider storedProvider = this.findIdentityProvider(idpId);
            if(storedProvider != null) {
                // Preserve object id
                identityProvider2.setId(storedProvider.getId());
            }
            try {
                this.database.identityProviderBox().put(identityProvider2);
            } catch(DbException e) {
                this.database.onDbException(e);
            }

            // Verification
            final long providerDataId = identityProvider2.getId();
            final long companyDataId = company.getId();
            Verification verification;
            try {
                final QueryBuilder<Verification> builder = this.database.verificationBox().query();
                // A company verification is matched on both the provider row id and the company
                // row id, so one provider verified for two companies gives two rows.
                builder.equal(Verification_.providerDataId, providerDataId);
                builder.and();
                builder.equal(Verification_.companyDataId, companyDataId);
                verification = builder.build().findFirst();
            } catch(DbException e) {
                this.database.onDbException(e);
                verification = null;
            }
            if(verification == null) {
                verification = new Verification();
                verification.setIdentityProvider(identityProvider2);
                verification.setVerificationType(VerificationType.COMPANY);
                verification.setCompany(company);
                final Date date = identityProvider2.getVerificationDate();
                if(date.getTime() > 0) {
                    verification.setVerificationDate(date);
                }
                try {
                    this.database.verificationBox().put(verification);
                } catch(DbException e) {
                    this.database.onDbException(e);
                }
            }
            verifications.add(verification);
            identityProvider2.clearTemporaryValues();
        }
        final List<Verification> storedCompanyVerifications = this.getCompanyVerifications(company);
        final List<Verification> deletedCompanyVerifications = new ArrayList<>();
        for(final Verification verification : storedCompanyVerifications) {
            identityProvider = null;
            try {
                identityProvider = verification.getIdentityProvider();
            } catch(MissingModelException e) {
                // Identity provider is null or not set
            }
            if(identityProvider == null) {
                deletedCompanyVerifications.add(verification);
                continue;
            }
            // Same stale rule as for user verifications, checked against the provider ids the
            // server returned for the company.
            if(!companyIdpIdList.contains(identityProvider.getIdpId())) {
                deletedCompanyVerifications.add(verification);
            }
        }
        // Verifications that were not returned from the server
        try {
            this.database.verificationBox().remove(deletedCompanyVerifications);
        } catch(DbException e) {
            this.database.onDbException(e);
        }

        return verifications;
    }

    /**
     * Sends the presence status of the account over XMPP and optionally stores it on the server
     *
     * @param account Account
     * @param presenceStatus PresenceStatus, online when null
     * @param updateState boolean also set the status on the server
     * @return boolean success
     */
    public final boolean sendPresence(final Account account, final PresenceStatus presenceStatus, boolean updateState) {
        // Presence is sent only over a live session, so every step below is skipped once the app
        // is stopped.
        if(AppState.isStopped()) return false;

        if(account == null) return false;

        UserInfo user = null;
        try {
            user = account.getUser();
        } catch (MissingModelException ignored) {}
        if(user == null) return false;

        PresenceStatus status = presenceStatus;
        if(status == null) status = PresenceStatus.ONLINE;

        XmppManager xmppManager = getXmppConnection(account, true);
        // Only state 1 counts as usable here; a manager in any other state gets no presence
        // stanza.
        if(xmppManager == null || xmppManager.state != 1) return false;
        AbstractXMPPConnection connection = xmppManager.connection;
        if(connection == null || !connection.isConnected() || !xmppManager.connection.isAuthenticated()) return false;

        final Presence presence = new Presence(Presence.Type.available);
        presence.setLanguage("en");
        presence.setPriority(1);
        if(status == PresenceStatus.ONLINE) {
            presence.setMode(Presence.Mode.available);
        } else if(status == PresenceStatus.AWAY) {
            presence.setMode(Presence.Mode.away);
        } else if(status == PresenceStatus.BUSY) {
            presence.setMode(Presence.Mode.dnd);
        } else if(status == PresenceStatus.OFFLINE) {
            // OFFLINE is still sent as an available presence with mode xa, and the
            // "mobile-offline" status text is the only thing that tells it apart from a plain xa.
            presence.setMode(Presence.Mode.xa);
            presence.setStatus("mobile-offline");
        } else return false;

        // A failed send hands the connection loss to the manager, and the server update and local
        // presence map below still run after it.
        try {
            xmppManager.connection.sendStanza(presence);
        } catch (SmackException.NotConnectedException e) {
            xmppManager.onConnectionLost();
        } catch (InterruptedException e) {
            xmppManager.onConnectionLost();
        }
        // The server call is skipped when the caller opts out or the account already holds this
        // status, so repeating the same status costs no request.
        if(!updateState || account.getStatus() == status) {
            // Do not update the server on state
        } else {
            // Set status on server
            String stringStatus;
            if(status == PresenceStatus.ONLINE) {
                stringStatus = "online";
            } else if(status == PresenceStatus.AWAY) {
                stringStatus = "away";
            } else if(status == PresenceStatus.BUSY) {
                stringStatus = "dnd";
            } else {
                stringStatus = "xa";
            }
            HashMap<String, Object> parameters = Maps.hashMapOf(apiClient, "userJid", account.getJid(),
                    "status", stringStatus);
            Object result = null;
            try {
                result = apiClient.sendRequest("user", "setStatus", parameters);
            } catch (MessageServerException ignored) {}
            // Only a non-String, non-null result counts as success; the account keeps its old
            // status otherwise, so a later call with the same status will try the server again.
            if(result != null && !(result instanceof String)) {
                // Save account
                account.setStatus(status);
                database.saveAccount(account);
            }
        }
        // The local presence map and the presence event are updated only for company-active
        // accounts.
        if(account.getCompanyActive()) {
            synchronized (presenceByJid) {
                // OFFLINE drops the user's entry instead of storing an OFFLINE value.
                if(status == PresenceStatus.OFFLINE) {
                    try {
                        presenceByJid.remove(user.getJid());
                    } catch (UnsupportedOperationException e) {
                        presenceByJid.put(user.getJid(), status);
                    }
                } else {
                    presenceByJid.put(user.getJid(), status);
                }
            }
            EventDispatcher.getInstance().dispatch(new PresenceMessage(user, status));
        }
        return true;
    }

    /**
     * Synchronized so the lookup and the save cannot interleave with another call on this instance
     * and create the same chat twice.
     */
    public final synchronized void addChatForUser(Account account, UserInfo user) {
        if(user == null) return;
        // The account's own user, users without a conversation and users that already have a chat
        // never get a new chat.
        if(user.getJid().equals(account.getJid())) return;

        if(user.getConversation().isEmpty()) return;

        Chat chat = database.getChatByJid(account.getId(), user.getJid());
        if(chat != null) return;

        chat = new Chat();
        chat.setJid(user.getJid());
        if(user.getType() == UserType.PRIVATE) {
            chat.setType(ChatType.PRIVATE);
        } else if(user.getType() == UserType.CONTACT) {
            chat.setType(ChatType.CONTACT);
        } else {
            chat.setType(ChatType.COWORKER);
        }
        chat.setCompanyName(user.getCompanyName());
        chat.setCompanyId(user.getCompanyId());
        chat.setSubject(user.toString());
        chat.setAccount(account);
        chat.setHidden(user.isHidden());
        chat.setBlocked(user.isBlocked());
        // A chat is closed only for a user who is neither active nor an invite user.
        chat.setClosed(!user.isInviteUser() && !user.isActive());
        saveChat(chat);
    }

    /**
     * Returns one page of 20 server contacts as chats, but users without a local chat are dropped,
     * so a page can hold fewer than 20.
     */
    public final ArrayList<Chat> getOtherContactChats(Account account, boolean isDescending, int page) {
        ArrayList<UserInfo> users = new ArrayList<>();

        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("userJid", account.getJid());
        parameters.put("page", page);
        parameters.put("itemsPerPage", 20);
        parameters.put("orderBy", "name");
        parameters.put("descending", isDescending);
        parameters.put("includeVCard", Boolean.TRUE);
        parameters.put("includeAvatar", Boolean.FALSE);
        ArrayList<UserInfo> serverUsers = ApiClient.parseUserList(
                apiClient.sendRequest("chat", "getOtherContacts", parameters), account);
        if(!serverUsers.isEmpty()) {
            ArrayList<String> requestList = new ArrayList<>();
            for(UserInfo serverUser : serverUsers) {
                UserInfo localUser = findUserInfo(account, serverUser.getJid());

                // Local copies are kept unless the server copy is newer; missing or stale users
                // are fetched in one batch below.
                if(localUser != null) {
                    // Check modified
                    if (serverUser.getModified().getTime() > localUser.getModified().getTime()) {
                        // Request from server
                        requestList.add(serverUser.getJid());
                    } else {
                        // Add to result on page
                        users.add(localUser);
                    }
                } else {
                    // Request from server
                    requestList.add(serverUser.getJid());
                }
            }

            if(!requestList.isEmpty()) {
                // Request user list
                ArrayList<UserInfo> userList = addMembersFromServer(requestList, account, true);
                if(userList != null) {
                    // Add result
                    users.addAll(userList);
                }
            }
        }

        // Convert to chat list
        ArrayList<Chat> chats = new ArrayList<>();
        for(UserInfo user : users) {
            Chat chat = findChat(account, user.getJid());
            if(chat == null) continue;
            chats.add(chat);
        }
        return chats;
    }

    /**
     * Reload chat from the server
     */
    public final void scheduleChatRefresh(final Chat initChat) {
        if(AppState.isStopped()) return;

        if(initChat == null) return;

        Account account = null;
        try {
            account = initChat.getAccount();
        } catch (MissingModelException ignored) {}
        if(account == null) return;

        final String accountJid = account.getJid();
        // Only the account JID is captured for the delayed task, and the refresh runs about 16 ms
        // later on the handler.
        handler.postDelayed(new DispatchTask(8, this, initChat, accountJid, false), 16L);
    }

    /**
     * Delete all cached files from local device
     */
    public final synchronized void deleteCachedFiles() {
        if(AppEnvironment.filesDir.isEmpty()) return;

        File dir = new File(AppEnvironment.filesDir);
        File[] files = dir.listFiles();
        if(files == null) return;
        for(File file : files) {
            // Files ending in ".deviceId" survive the wipe, so the device keeps its identity after
            // a logout with delete.
            if(file.getName().endsWith(".deviceId")) continue;
            // Only top-level entries are removed; a non-empty subdirectory cannot be deleted this
            // way and stays behind without an error.
            file.delete();
        }
    }

    public final ArrayList<Chat> getPrivateContactChats(Account account, boolean isDescending, int page) {
        ArrayList<UserInfo> users = new ArrayList<>();

        // Private accounts get an empty list without any server request.
        if(!account.isPrivateAccount()) {
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("userJid", account.getJid());
            parameters.put("page", page);
            parameters.put("itemsPerPage", 20);
            parameters.put("orderBy", "name");
            parameters.put("descending", isDescending);
            parameters.put("includeVCard", Boolean.TRUE);
            parameters.put("includeAvatar", Boolean.FALSE);
            ArrayList<UserInfo> serverUsers = ApiClient.parseUserList(
                    apiClient.sendRequest("chat", "getPrivateContacts", parameters), account);
            if(!serverUsers.isEmpty()) {
                ArrayList<String> requestList = new ArrayList<>();
                for(UserInfo serverUser : serverUsers) {
                    UserInfo localUser = findUserInfo(account, serverUser.getJid());

                    if(localUser != null) {
                        // Check modified
                        if (serverUser.getModified().getTime() > localUser.getModified().getTime()) {
                            // Request from server
                            requestList.add(serverUser.getJid());
                        } else {
                            // Add to result on page
                            users.add(localUser);
                        }
                    } else {
                        // Request from server
                        requestList.add(serverUser.getJid());
                    }
                }

                if(!requestList.isEmpty()) {
                    // Request user list
                    ArrayList<UserInfo> userList = addMembersFromServer(requestList, account, true);
                    if(userList != null) {
                        // Add result
                        users.addAll(userList);
                    }
                }
            }
        }

        // Convert to chat list
        ArrayList<Chat> chats = new ArrayList<>();
        for(UserInfo user : users) {
            Chat chat = findChat(account, user.getJid());
            if(chat == null) continue;
            chats.add(chat);
        }
        return chats;
    }

    /**
     * Set an new image as group avatar for a group chat
     * @param groupChat Chat
     * @param localImage Android bitmap
     * @return boolean uploaded
     */
    public final boolean uploadThreadAvatar(final Chat groupChat, final Bitmap localImage) {
        if(groupChat == null) return false;

        String response = null;
        Account account = null;
        try {
            account = groupChat.getAccount();
        } catch (MissingModelException ignored) {}
        if(account == null) return false;

        if(localImage == null) return false;

        // Convert to png
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        localImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();

        String userJid = account.getJid();
        String threadJid = groupChat.getJid();
        try {
            URL url = new URL(apiClient.baseUrl + "chat/setThreadAvatar");
            String boundary = ApiClient.createBoundary();
            HttpsURLConnection connection = apiClient.openConnection(url, boundary);
            connection.connect();
            OutputStream outputStream = new DataOutputStream(connection.getOutputStream());

            // Multipart header with the form fields and the image part
            String header = ApiClient.formField(boundary, "userJid", userJid)
                    + ApiClient.formField(boundary, "threadJid", threadJid);
            // The form fields come first, then the image part header, the raw PNG bytes and the
            // closing boundary with a trailing "--"; changing this order changes the request body
            // the server receives.
            header = header + "--" + boundary + "\n";
            header = header + "Content-Disposition: form-data; name=\"image\"; filename=\"picture.png\"\n";
            header = header + "Content-Type: image/png\n\n";
            ByteArrayInputStream headerStream = new ByteArrayInputStream(header.getBytes());
            AppEnvironment.copy(headerStream, outputStream);
            headerStream.close();
            outputStream.write(imageBytes);
            String footer = "\n--" + boundary + "--\n";
            ByteArrayInputStream footerStream = new ByteArrayInputStream(footer.getBytes());
            AppEnvironment.copy(footerStream, outputStream);
            footerStream.close();
            // The request body is closed before the response is read.
            outputStream.close();

            // Read the JSON-RPC response
            connection.getResponseCode();
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream responseStream = new ByteArrayOutputStream(8192);
            AppEnvironment.copy(inputStream, responseStream);
            inputStream.close();
            String json = new String(responseStream.toByteArray());
            responseStream.close();
            JsonRpcResponse rpcResponse = (JsonRpcResponse) apiClient.jsonParser.fromJson(JsonRpcResponse.class, json);
            if(rpcResponse != null) {
                if(rpcResponse.getError() != null) {
                    JsonRpcError error = rpcResponse.getError();
                    throw new MessageServerException(error.getCode(), error);
                }
                // Only a String result is taken as the new avatar URL; any other result, a server
                // error or an I/O failure leaves the response null and returns false.
                if(rpcResponse.getResult() instanceof String) {
                    response = (String) rpcResponse.getResult();
                }
            }
        } catch (IOException | SecurityException | MessageServerException | ServerErrorException e) {
            // Upload failed, no avatar url
        }
        if(response == null) {
            return false;
        }

        // The chat is saved only after the server has accepted the upload.
        groupChat.setAvatarUrl(response);
        saveChat(groupChat);
        return true;
    }

    public final boolean hideMultiUserChat(Chat initChat) {
        if(initChat == null) return false;
        // Only multi-user chats can be hidden; the local flag changes only after the server
        // reports success.
        if(!initChat.isMultiUserChat()) return false;

        Account account = null;
        try {
            account = initChat.getAccount();
        } catch (MissingModelException ignored) {}
        if(account == null) return false;

        // Send request to server
        HashMap<String, Object> parameters = Maps.hashMapOf(apiClient, "threadJid", initChat.getJid(),
                "userJid", account.getJid());
        parameters.put("hidden", Boolean.TRUE);

        Object response = null;
        try {
            response = apiClient.sendRequest("chat", "setThreadHidden", parameters);
        } catch (MessageServerException ignored) {}

        boolean success = false;
        if(response != null) {
            // A String result also counts as success.
            if(response instanceof String) {
                success = true;
            } else {
                success = (Boolean) response;
            }
        }
        if(success) {
            // Hide locally
            initChat.setHidden(true);
            saveChat(initChat);
        }
        return success;
    }

    /**
     * Delete all the attachments of the chat
     * @param chat Chat
     */
    public final synchronized void deleteChatAttachments(Chat chat) {
        List<Attachment> attachments = getChatAttachments(chat);
        for(Attachment attachment : attachments) {
            // Only the files are removed; the attachment records stay, with their path cleared.
            deleteAttachmentFile(attachment, false);
        }
    }

    /**
     * Returns true when there was nothing to delete. Without the scaled flag, only files under the
     * app files directory are touched.
     */
    public final boolean deleteAttachmentFile(Attachment attachment, boolean scaled) {
        String attachmentPath = attachment.getPath();
        String appDir = AppEnvironment.filesDir;
        if(appDir.isEmpty() && !scaled) return false;
        boolean success = true;
        if(!attachmentPath.isEmpty() && (scaled || attachmentPath.startsWith(appDir))) {
            // Local file
            File localFile = new File(attachmentPath);
            if(localFile.exists()) {
                // Delete local file
                success = localFile.delete();
            }
            String path = AttachmentController.findAvailableFile(context, attachment);
            if(!path.isEmpty()) {
                // Delete scaled local file
                File resizedFile = new File(path);
                // The scaled copy is removed whether or not the main file could be deleted.
                resizedFile.delete();
            }
            // The path is cleared and the event fired only when the main delete succeeded or the
            // file was already gone.
            if(success) {
                // Local file deleted
                attachment.setPath("");
                database.saveAttachment(attachment);
                EventDispatcher.getInstance().dispatch(new AttachmentMessage(AttachmentMessage.EventType.FILE_DELETED, attachment));
            }
        }
        return success;
    }

    /**
     * Get and parse the pushed message from the server
     * @param notificationId String
     * @param accountJid String
     * @return MessageData messageData
     */
    public final MessageData getPushedMessage(final String notificationId, final String accountJid)
    throws Exception {
        // Returns null when there is nothing new to show: an unknown account JID, a duplicate
        // message, or one that processing reports as already present.
        if(!preferences.hasCredentials())
            throw new Exception("No OAuth tokens on getPushedMessage");

        boolean isJid = accountJid != null;
        if(isJid) {
            // Check given account jid
            boolean createAccount = true;
            for(Account account : (ArrayList<Account>) database.getAllAccounts()) {
                if(accountJid.equals(account.getJid())) {
                    // The account exists, do not create
                    createAccount = false;
                    break;
                }
            }
            // An unknown account is not retried, because a retry would fetch a message that no
            // local account can hold.
            if(createAccount)
                // Account does not exist locally, do not try again
                return null;
        }

        MessageData messageData = null;
        int tries = 0;
        while(true) {
            if(messageData != null) break;
            // At most 8 requests are made, one right after another, and the loop stops at the
            // first parsed message.
            if(tries >= 8) break;
            tries++;

            if(AppState.isStopped()) return null;

            try {
                HashMap<String, Object> parameters = new HashMap<>();
                parameters.put("notification", notificationId);
                try {
                    messageData = apiClient.parseMessageData(
                            apiClient.sendRequest("chat", "getPushNotification", parameters), accountJid, false);
                } catch (MessageServerException e) {
                    // Invalid jid
                    if(e.errorCode == -32100) {
                        throw e;
                    }
                    messageData = null;
                }
            } catch (MessageServerException e) {
                if(e.errorCode == -32100) {
                    throw new Exception("Invalid jid for pushed message");
                }
                throw new Exception("Pushed message does not exist anymore");
            }
        }
        // Interrupt if message could not be retrieved
        if(messageData == null) throw new Exception("Unable to retrieve pushed message");

        // Find referenced account
        String referencedJid = accountJid;
        // Without a given account JID, the message's recipient JID picks the account.
        if(referencedJid == null) referencedJid = messageData.getToJid();
        if(referencedJid.isEmpty()) throw new Exception("Retrieved message does not reference to an account");
        Account account = database.getAccountByJid(referencedJid);
        if(account == null) throw new Exception("Referenced account from message could not be found in cache");

        // Find referenced chat
        Chat messageChat = null;
        String conversation = messageData.getConversation();
        String threadJid = messageData.getThreadJid();
        if(!conversation.isEmpty() || !threadJid.isEmpty()) {
            // A conversation ID is loaded locally first; only a message with just a thread JID
            // asks the server for the chat.
            if(!conversation.isEmpty()) {
                // Load chat
                messageChat = loadChat(conversation, account, false);
            } else {
                // Get chat from server
                messageChat = getChatFromServer(threadJid, account, false, false);
            }
        } else {
            throw new Exception("Retrieved message does not reference to a chat");
        }
        if(messageChat == null) throw new Exception("Referenced chat from message could not be retrieved");

        // Check if message already exists
        MessageData existingData = findMessage(messageData.getReferenceId(), messageChat);
        // The reference ID is the duplicate check, so a push for a message that is already stored
        // returns null.
        if(existingData != null) return null;

        // Update messageData fields
        messageData.setInOrder(true);
        // Parse userInfo
        UserInfo user = fetchUserInfo(messageData.getUserJid(), account, false);
        if(user != null) messageData.setUser(user);
        // Check if message is from current account
        messageData.setOwner(account.getJid().equals(messageData.getUserJid()));

        // Process pushed message
        boolean exists = processIncomingMessage(messageChat, messageData);
        if(exists) {
            return null;
        }

        if(account.getCompanyActive()) {
            EventDispatcher.getInstance().dispatch(new MessageStatusMessage(messageData, MessageStatusMessage.EventType.RECEIVED));
        }

        return messageData;
    }

    /**
     * Request a SAML login identifier from the API server
     * @return String login id
     */
    public final String getSamlLoginId(final String serviceId, final String badgeCode, final String secret) {

        HashMap<String, Object> parameters = Maps.hashMapOf(apiClient, "samlLoginId", serviceId, "code", badgeCode);
        parameters.put("secret", secret);
        // The extra "functionPreAuth" parameter is what sets this request apart from the identical
        // one in loginWithSaml; only the loginId is used.
        parameters.put("functionPreAuth", "forgetAccount");

        Object response = apiClient.sendRequest("auth", "getSamlLoginTokens", parameters);

        Map<String, Object> authenticationResponse = ApiClient.toMap(response);
        if(authenticationResponse == null) {
            return null;
        }

        return ApiClient.toStringOrNull(authenticationResponse.get("loginId"));
    }

    public final synchronized void reconnect() {
        if(AppState.isStopped()) return;

        Account lastUsedAccount = getLastUsedAccount();
        if(lastUsedAccount == null) return;

        XmppManager manager = getXmppConnection(lastUsedAccount, true);
        // The reconnecting flag is set even when no manager exists.
        reconnecting = true;

        if(manager != null) {
            int connectionState = manager.state;
            // States 1, 3 and 4 neither trigger a reconnect attempt nor schedule the next one.
            if(connectionState != 1
                    && connectionState != 3
                    && connectionState != 4) {

                String host = AppConfig.getInstance().xmppHost;
                if (AppState.isStopped()) {
                    manager.disconnect(false);
                } else {
                    manager.host = host;
                    XMPPTCPConnection connection = manager.connection;
                    if (connection != null) {
                        int state = manager.state;
                        if (state == 5 || state == 2 || state == 6) {
                            manager.connect();
                        } else if (state == 4 && manager.canLogin(connection)) {
                            manager.login();
                        }
                    } else {
                        manager.connect();
                    }
                }

                if (AppState.isStopped()) return;

                // The retry delay grows linearly: counter 0 waits 1.5 s, counter 19 waits 96.5 s,
                // and from counter 20 on every retry waits 300 s. Logout resets the counter.
                int time = 1500;
                if(counter < 20) {
                    time += (counter * 5000);
                } else {
                    time = 300000;
                }

                // A single task object is reused for every retry, so each retry posts that same
                // object again.
                if(pendingChat == null) pendingChat = new DelayedTask(this, 2);
                handler.postDelayed(pendingChat, time);
                counter++;
            }
        }
    }

    /**
     * Delete all the attachments of the message
     * @param account Account
     * @param messageReferenceId String
     */
    public final synchronized void deleteMessageAttachments(Account account, String messageReferenceId) {
        long accountId = account.getId();
        List<Attachment> attachments;
        try {
            QueryBuilder builder = database.attachmentBox().j();
            builder.d(Attachment_.accountDataId, accountId);
            builder.a();
            builder.e(Attachment_.messageReferenceId, messageReferenceId);
            // If the query fails the list is empty, so no files are deleted and nothing is removed
            // below.
            attachments = builder.b().d();
        } catch (DbException e) {
            database.reportDbException(e);
            attachments = new ArrayList<>();
        }
        // Files are deleted before their records are passed to the attachment box.
        for(Attachment attachment : attachments) {
            deleteAttachmentFile(attachment, false);
        }
        try {
            database.attachmentBox().n(attachments);
        } catch (DbException e) {
            database.reportDbException(e);
        }
    }

    /**
     * Log in with a SAML code.
     * @param serviceId Service code
     * @param badgeCode Badge code
     * @param secret active SAML secret
     * @return boolean success
     */
    public final boolean loginWithSaml(final String serviceId, final String badgeCode, final String secret) {
        HashMap<String, Object> parameters = Maps.hashMapOf(apiClient, "samlLoginId", serviceId, "code", badgeCode);
        parameters.put("secret", secret);

        Object response = apiClient.sendRequest("auth", "getSamlLoginTokens", parameters);
        boolean success = response != null;

        if(success) {
            Map<String, Object> authenticationResponse = ApiClient.toMap(response);
            success = apiClient.saveLogin(authenticationResponse);
        }

        if(!success) return false;

        String deviceId = AppEnvironment.getDeviceId(context);
        // The device ID is stored only after the login tokens have been saved; the sync result
        // then decides whether the login counts as successful.
        preferences.putString(".checksum_code", deviceId);

        return startSync(true);
    }

    public final synchronized void logout(boolean delete) {
        // Stopping first makes the other methods that check the stopped state bail out while the
        // logout runs.
        AppState.stop();

        Account activeAccount = getLastUsedAccount();
        if(activeAccount != null) {
            XmppManager xmppManager = getXmppConnection(activeAccount, false);
            if(xmppManager != null) {
                xmppManager.disconnect(true);
            }
            
            // Clear all composing
            synchronized(composingByJid) {
                // Each composing user gets a "stopped composing" event before the map is cleared,
                // so screens do not keep showing a typing indicator.
                for (String chatJid : composingByJid.keySet()) {
                    List<UserInfo> userInfoList = composingByJid.get(chatJid);
                    Chat chat = findChat(activeAccount, chatJid);
                    if (userInfoList == null || chat == null) continue;
                    if (activeAccount.getCompanyActive()) {
                        // Update chat for user
                        for (UserInfo userInfo : userInfoList) {
                            EventDispatcher.getInstance().dispatch(new ComposingMessage(userInfo, chat, false));
                        }
                    }
                }
            }
        }
        synchronized(composingByJid) {
            composingByJid.clear();
        }
        synchronized(presenceByJid) {
            presenceByJid.clear();
        }

        // Only a deleting logout wipes cached files (except device ID files), the store and the
        // credentials; a plain logout keeps them.
        if(delete) {
            deleteCachedFiles();
            database.resetStore();
            apiClient.clearCredentials();
            loggedIn = false;
            reconnecting = false;
        }
        // Resetting the counter makes the next reconnect start again at the shortest delay.
        counter = 0;
        apiClient.serverTimeOffset = null;
        changed = false;
    }

    public final synchronized void deleteChat(Account account, String chatJid) {
        Chat chat = findChat(account, chatJid);
        if(chat == null) return;
        // Attachment files go before the chat record, while the chat is still available to look
        // them up.
        deleteChatAttachments(chat);
        String attachmentKey = PreferenceStore.getChatKey(chat);
        // These keys must match the names used where the chat settings and drafts are written, or
        // stale entries remain.
        if(!attachmentKey.isEmpty()) {
            // Delete chat specific settings
            preferences.remove(".mute_chat_" + attachmentKey);
            preferences.remove(".notifications_for_chat_" + attachmentKey);
            // Delete chat specific drafts
            preferences.remove(".draft_message_for_chat_" + attachmentKey);
            preferences.remove(".draft_attachments_for_chat_" + attachmentKey);
            preferences.remove(".draft_latitude_for_chat_" + attachmentKey);
            preferences.remove(".draft_longitude_for_chat_" + attachmentKey);
            preferences.remove(".draft_lifespan_for_chat_" + attachmentKey);
        }

        if(account.getCompanyActive()) {
            // The deleted event is dispatched while the chat record still exists.
            EventDispatcher.getInstance().dispatch(new ChatStatusMessage(chat, ChatStatusMessage.EventType.DELETED));
        }

        // Delete chat from database
        try {
            database.chatBox().m(chat);
        } catch (DbException e) {
            database.reportDbException(e);
        }

        // Remove the account's user from the same chat in the other accounts
        for (Account a : (ArrayList<Account>) database.getAllAccounts()) {
            if (a.getId() == account.getId()) continue;

            Chat privateChat = findChat(a, chat.getJid());
            if (privateChat == null) continue;

            try {
                removeMember(account.getUser(), privateChat);
            } catch (MissingModelException ignored) {}
        }
    }
}
