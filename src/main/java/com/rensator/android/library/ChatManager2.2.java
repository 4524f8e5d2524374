package com.rensator.android.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Attachment_;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.Company;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.android.library.model.UserInfo;
import com.rensator.android.library.model.Verification;
import com.rensator.android.library.model.Verification_;
import com.rensator.android.library.xmpp.XmppManager;
import common.StringUtils;
import enums.ChatType;
import enums.VerificationType;
import app.error.MessageServerException;
import app.error.MissingModelException;
import io.objectbox.exception.DbException;
import io.objectbox.query.QueryBuilder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import listener.ConnectionListener2;
import listener.ConnectionListener3;
import room.RoomData;
import app.store.DatabaseCache;
import app.chat.util2.AppEnvironment;
import app.chat.util2.AppState;
import app.chat.util2.ChatHelper;
import webrtc.RoomInfo;
import webrtc.RtcStreamInfo;

/**
 * Chat-side entry point for attachments, WebRTC rooms, XMPP connections and verifications. It
 * implements both connection listener interfaces and passes itself to every XmppManager it
 * creates.
 */
public final class ChatManager2 implements ConnectionListener3, ConnectionListener2 {

    public final Context context;
    public final ApiClient apiClient;
    public final DatabaseCache database;
    public final Handler handler;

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

}
