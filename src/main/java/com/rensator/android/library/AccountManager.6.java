package com.rensator.android.library;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.provider.MediaStore;
import com.rensator.android.library.controllers.LifespanController;
import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.messages.ConnectionMessage;
import com.rensator.android.library.messages.ExceptionMessage;
import com.rensator.android.library.messages.ImageMessage;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.MessagePayload;
import com.rensator.android.library.model.MessagePayloadAnswer;
import com.rensator.android.library.model.MessagePayloadUser;
import com.rensator.android.library.model.MessagePayloadUser_;
import com.rensator.android.library.model.ThemeData;
import com.rensator.android.library.model.UserInfo;
import com.rensator.android.library.xmpp.XmppManager;

import config.AppConfig;
import app.emoji.AnalyticsTracker;
import app.emoji.ChatCallState;
import app.emoji.EventDispatcher;
import app.emoji.ImageCache;
import app.emoji.PreferenceStore;
import app.error.MessageServerException;
import app.error.MissingModelException;
import app.error.ObjectParseException;
import app.error.ServerErrorException;
import helpers.Maps;
import io.objectbox.Cursor;
import io.objectbox.exception.DbException;
import io.objectbox.query.QueryBuilder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import listeners.ConnectionListener2;
import listeners.ConnectionListener3;
import app.store.DatabaseCache;
import app.chat.util.ChatUpdateTask;
import theme.SessionCallback;
import types.AccessType;
import types.ChatType;
import types.ChecksumStatus;
import types.MessagePayloadType;
import types.MessageStatus;
import types.MessageType;
import app.chat.util2.AppEnvironment;
import app.chat.util2.AppState;
import app.chat.util2.ChatHelper;

/**
 * Central account and sync coordinator, sharing one API client, preference store and database. The
 * status flags are plain fields written from the calling thread.
 */
public final class AccountManager implements ConnectionListener2, ConnectionListener3 {

    public static AccountManager instance;

    public final Context context;
    public final Handler handler;
    public final ServerApi apiClient;
    public final PreferenceStore preferences;
    public final DatabaseCache database;

    public boolean connected = false;
    public boolean initialized = false;
    public boolean changed = false;
    public boolean reconnecting = false;
    public boolean loggedIn = false;

    /**
     * Runs one sync pass and reports whether a user ends up logged in. Every early return goes
     * through onSyncEnd, except the successful path, where SyncTask runs after the return.
     * Synchronized, so two syncs on this instance cannot interleave their flag updates.
     */
    public final synchronized boolean startSync(final boolean soft) {
        connected = true;
        EventDispatcher.getInstance().dispatch(new ConnectionMessage(ConnectionMessage.EventType.SYNC_START));
        AnalyticsTracker.instance.track("Sync started");

        // Handsfree builds are recognised by their package name
        if (AppEnvironment.handsFree == null) {
            AppEnvironment.handsFree = context.getPackageName().contains("androidhandsfree");
        }
        boolean handsFree = AppEnvironment.handsFree;
        // Soft sync applies only outside handsfree builds. This is true only when soft is set and
        // the build is not handsfree, so a soft request from a handsfree build runs as a full
        // sync.
        boolean softSync = handsFree && soft ? false : soft;
        boolean notHandsFree = !handsFree;

        if (!preferences.hasCredentials()) {
            loggedIn = false;
            onSyncEnd();
            return false;
        }

        String oldChecksum = preferences.getString(".checksum_code", "");
        String checksum = AppEnvironment.getChecksumCode(context);
        // A stored checksum that differs from the current one forces a logout, before any network
        // work happens.
        if(!oldChecksum.equals(checksum)) {
            EventDispatcher.getInstance().dispatch(new ExceptionMessage(new ServerErrorException(9)));
            logout();
            onSyncEnd();
            return false;
        }

        // Storage is new when the box holds no entries
        DatabaseCache database = this.database;
        boolean storageEmpty;
        try {
            io.objectbox.a_2 box = database.getAccountBox();
            Cursor cursor = box.g();
            long count;
            try {
                count = cursor.count(1L);
            } finally {
                // The cursor is released in finally, so a failing count does not leak it. The
                // DbException is then handled below.
                box.k(cursor);
            }
            storageEmpty = count == 0L;
        } catch (DbException e) {
            database.handleDbException(e);
            storageEmpty = true;
        }
        // changed records whether account storage was empty before this sync. A database error
        // counts as empty, which also relaxes the pin check below.
        changed = storageEmpty;

        List<Account> requiredPinAccounts = null;
        boolean sync = AppEnvironment.isOnline(context);
        if(sync) {
            // Sync with server succeeded?
            try {
                requiredPinAccounts = syncAccounts();
                // A successful sync that returns no accounts means the session has nothing left,
                // so the user is logged out.
                if(requiredPinAccounts.isEmpty()) {
                    logout();
                    onSyncEnd();
                    return false;
                }
                sync = true;
            } catch(MessageServerException e) {
                // Event session invalid?
                if(e.isAuthFailure()) {
                    onSyncEnd();
                    AnalyticsTracker.instance.track("Session invalid");
                    EventDispatcher.getInstance().dispatch(new ExceptionMessage(new ServerErrorException(e)));
                    return false;
                }
                sync = false;
            }
        }

        // On the offline path the user stays logged in only if a last used account exists locally.
        // No pin check runs and no SyncTask is started.
        if(!sync) {// Sync with server failed?
            // Load current account from DB
            Account current = getLastUsedAccount();
            if(current != null) {
                EventDispatcher.getInstance().dispatch(new AccountStatusMessage(current, AccountStatusMessage.EventType.CURRENT));
                applyTheme(current);
                LifespanController.scheduleNextExpiry(context);
            }
            loggedIn = current != null;
            onSyncEnd();
            return loggedIn;
        }

        // Check if any account requires a pin
        for(Account a : requiredPinAccounts) {
            if(a.isPinRequired()) {
                // Check if pin is configured
                if(!preferences.getBoolean(".use_pin", false) && !changed) {
                    EventDispatcher.getInstance().dispatch(new ExceptionMessage(new ServerErrorException(4)));
                    logout();
                    onSyncEnd();
                    return false;
                }
                break;
            }
        }

        // Load current account from DB
        Account current = getLastUsedAccount();
        if(current == null) {
            loggedIn = false;
            onSyncEnd();
            return false;
        }

        applyTheme(current);

        LifespanController.scheduleNextExpiry(context);

        loggedIn = true;
        EventDispatcher.getInstance().dispatch(new AccountStatusMessage(current, AccountStatusMessage.EventType.CURRENT));

        // The background SyncTask does the rest of the sync. This method returns true as soon as
        // the task starts, not when it finishes.
        new Thread(new SyncTask(this, softSync, current, notHandsFree, requiredPinAccounts)).start();
        return true;
    }

    /**
     * Always returns a list, which is empty when the chat, its account or its conversation is
     * missing.
     */
    public final ArrayList<Object> getMessageSeenBy(final Chat chat, final MessageData messageData) {
        final ArrayList<Object> items = new ArrayList<>();
        if(chat == null) {
            return items;
        }
        Account acc = null;
        try { acc = chat.getAccount(); } catch (MissingModelException ignored) {}
        if(acc == null) {
            return items;
        }

        List<String> jids = null;
        // Multi-user chats are queried by thread jid, other chats by conversation. An empty
        // conversation yields an empty list.
        if(chat.isMultiUserChat()) {
            String chatThreadJid = chat.getJid();
            String ownJid = acc.getJid();
            String messageReference = messageData.getReferenceId();
            jids = new ArrayList<>();
            HashMap params = Maps.mapOf("threadJid", chatThreadJid, "userJid", ownJid);
            params.put("referenceId", messageReference);
            List result = ServerApi.toList(apiClient.call("chat", "getMessageSeenByReference", params));
            if(result != null) {
                for(Map map : (List<Map>) result) {
                    // Entries without a jid are skipped.
                    if(map.get("jid") != null) {
                        jids.add(map.get("jid").toString());
                    }
                }
            }
        } else {
            String conversation = getConversation(chat);
            if(conversation.isEmpty()) {
                return items;
            }

            String ownJid = acc.getJid();
            String messageReference = messageData.getReferenceId();
            jids = new ArrayList<>();
            HashMap params = Maps.mapOf("conversation", conversation, "userJid", ownJid);
            params.put("referenceId", messageReference);
            List result = ServerApi.toList(apiClient.call("chat", "getChatMessageSeenByReference", params));
            if(result != null) {
                for(Map map : (List<Map>) result) {
                    if(map.get("jid") != null) {
                        jids.add(map.get("jid").toString());
                    }
                }
            }
        }
        ArrayList<Object> list = addMembersFromServer(jids, acc, false);
        if(list != null) {
            items.addAll(list);
        }
        return items;
    }

    /**
     * Returns an empty list, never null, for a missing account or for an empty access type list.
     * Each page holds up to 20 server items.
     */
    public final ArrayList<Object> search(final Account currentAccount, final String text, final int page, final List<AccessType> accessTypes) {
        final ArrayList<Object> items = new ArrayList<>();

        if(currentAccount == null) {
            return items;
        }

        if(accessTypes.isEmpty()) {
            return items;
        }

        ArrayList<String> searchInTypes = new ArrayList<>();
        for(AccessType accessType : accessTypes) {
            searchInTypes.add(accessType.key);
        }

        // Search on server
        ArrayList<Object> serverItems = new ArrayList<>();
        HashMap params = new HashMap<>();
        params.put("userJid", currentAccount.getJid());
        params.put("query", text);
        params.put("page", page);
        params.put("itemsPerPage", 20);
        params.put("includeVCard", Boolean.TRUE);
        params.put("includeAvatar", Boolean.FALSE);
        params.put("previewAsLink", Boolean.FALSE);
        if(!searchInTypes.isEmpty()) {
            params.put("searchIn", searchInTypes);
        }
        List results = ServerApi.toList(apiClient.call("chat", "searchCombined", params));
        if(results != null) {
            for(Object result : results) {
                Map map = ServerApi.toMap(result);
                // Results carrying a type string are messages, notifications or users. Untyped
                // results with a size are attachments, and everything else is parsed as a chat.
                if(map.get("type") instanceof String) {
                    String type = (String) map.get("type");
                    if(type.equals("message") || type.equals("chatmessage") || type.equals("notification")) {
                        MessageData messageData = apiClient.parseMessageData(map, currentAccount.getJid(), true);
                        if(messageData != null) {
                            serverItems.add(messageData);
                        }
                    } else if(type.equals("user")) {
                        UserInfo userInfo = ServerApi.parseUserInfo(map, currentAccount);
                        if(userInfo != null) {
                            serverItems.add(userInfo);
                        }
                    }
                } else if(map.get("size") != null) {
                    String ownJid = currentAccount.getJid();
                    Map attachmentMap = ServerApi.toMap(map);
                    Attachment attachment = null;
                    if(attachmentMap != null) {
                        try {
                            attachment = apiClient.parseAttachment(ownJid, attachmentMap);
                        } catch (ObjectParseException ignored) {
                            attachment = null;
                        }
                    }
                    if(attachment != null) {
                        serverItems.add(attachment);
                    }
                } else {
                    Chat chat = apiClient.parseChat(map, currentAccount);
                    if(chat != null) {
                        serverItems.add(chat);
                    }
                }
            }
        }

        // Save any items in the database
        for(Object object : serverItems) {
            if(object instanceof MessageData) {
                MessageData messageData = (MessageData)object;
                Chat chat = null;
                if(!messageData.getThreadJid().isEmpty()) {
                    chat = getChatFromServer(messageData.getThreadJid(), currentAccount, false, false);
                } else if(!messageData.getConversation().isEmpty()) {
                    try {
                        chat = loadChat(messageData.getConversation(), currentAccount, false);
                    } catch (MissingModelException ignored) { }
                }
                // A found message is kept only when its chat can be resolved by thread jid or by
                // conversation, and it is processed into that chat first.
                if(chat == null) {
                    messageData = null;
                } else {
                    processIncomingMessage(chat, messageData);
                }
                if(messageData != null) {
                    items.add(messageData);
                }
            } else if(object instanceof Chat) {
                Chat chat = (Chat)object;
                // Chat hits are fetched again from the server by jid. Chats with an empty jid are
                // dropped.
                if(!chat.getJid().isEmpty()) {
                    chat = getChatFromServer(chat.getJid(), currentAccount, false, false);
                    if(chat != null) {
                        items.add(chat);
                    }
                }
            } else if(object instanceof UserInfo) {
                UserInfo userInfo = (UserInfo)object;
                try {
                    userInfo = fetchUserInfo(userInfo.getJid(), currentAccount, false);
                } catch (MissingModelException ignored) {
                    userInfo = null;
                }
                if(userInfo != null) {
                    Chat chat = null;
                    try {
                        chat = loadChat(userInfo.getConversation(), currentAccount, false);
                    } catch (MissingModelException ignored) { }
                    if(chat != null) {
                        items.add(chat);
                    }
                }
            } else if(object instanceof Attachment) {
                Attachment attachment = (Attachment)object;
                processAttachment(attachment, currentAccount);
                items.add(attachment);
            }
        }
        return items;
    }

    /**
     * Sets the bookmark on the server first and saves it locally only after the server confirms.
     * Returns false when there is no chat, no account or no conversation.
     */
    public final boolean setBookmark(final Chat chat, final boolean bookmark) {
        if(chat == null) {
            return false;
        }
        Object response = null;
        Account acc = null;
        try { acc = chat.getAccount(); } catch (MissingModelException ignored) {}
        if(acc == null) {
            return false;
        }
        if(chat.isMultiUserChat()) {
            String chatThreadJid = chat.getJid();
            String ownJid = acc.getJid();
            HashMap params = Maps.requestParams(apiClient, "threadJid", chatThreadJid, "userJid", ownJid);
            params.put("bookmark", bookmark);
            try {
                response = apiClient.call("chat", "bookmarkThread", params);
            } catch (MessageServerException ignored) {}
            // Only a non-null, non-String Boolean true counts as success. A String response or a
            // swallowed server error leaves the local bookmark unchanged.
            boolean result = response != null && !(response instanceof String) ? ((Boolean) response).booleanValue() : false;
            if(result) {
                chat.setBookmarked(bookmark);
                saveChat(chat);
                return true;
            }
        } else {
            String conversation = getConversation(chat);
            if(conversation.isEmpty()) {
                return false;
            }
            String ownJid = acc.getJid();
            String withJid = chat.getJid();
            HashMap params = Maps.requestParams(apiClient, "conversation", conversation, "userJid", ownJid);
            params.put("withJid", withJid);
            params.put("bookmark", bookmark);
            try {
                response = apiClient.call("chat", "bookmarkConversation", params);
            } catch (MessageServerException ignored) {}
            boolean result = response != null && !(response instanceof String) ? ((Boolean) response).booleanValue() : false;
            if(result) {
                chat.setBookmarked(bookmark);
                saveChat(chat);
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized, so two calls on this instance cannot both find no payload and each add one for
     * the same type.
     */
    public final synchronized MessagePayload createMessagePayload(final Account account, final MessageData message, final MessagePayloadType payloadType) {
        if(account == null) {
            return null;
        }

        if(message == null) {
            return null;
        }

        // Load payload data
        MessagePayload messagePayload = message.getMessagePayload(payloadType);

        // Payload not found?
        if(messagePayload == null) {
            messagePayload = new MessagePayload();
            messagePayload.setPayloadType(payloadType);
            messagePayload.setMessage(message);
            message.addMessagePayload(messagePayload);
        }
        return messagePayload;
    }

    public final void updateChatInBackground(final Chat chat, final boolean createProfile) {
        new Thread(new ChatUpdateTask(this, chat, createProfile, 3)).start();
    }

    /**
     * current must not be null. Without a loaded theme, or without the custom theme feature, the
     * standard theme is restored.
     */
    public final void applyTheme(final Account current) {
        if(AppState.isThemingDisabled()) {
            return;
        }

        String themeId = current.getThemeId();
        ThemeData theme = null;
        if(themeId != null && !themeId.isEmpty()) {
            theme = loadTheme(themeId, false);
        }

        // Theme loaded and modified since last edit?
        if(theme != null && current.getThemeModified().getTime() > theme.getModified().getTime()) {
            theme = loadTheme(themeId, true);
        }

        // Apply theme or reset to standard theme
        if(theme != null && current.getFeatureCustomTheme()) {
            android.support.v4.media.session.a_2.H(new SessionCallback(theme));
        } else {
            android.support.v4.media.session.a_2.e(true);
        }
    }

    /**
     * Returns null when account, userJid or answer is null. payload must not be null. A new answer
     * is returned without being saved here.
     */
    public final synchronized MessagePayloadAnswer createPayloadAnswer(final Account account, final MessagePayload payload, final String userJid, final String answer) {
        if(account == null) {
            return null;
        }

        if(userJid == null) {
            return null;
        }

        if(answer == null) {
            return null;
        }
        String decryptedAnswer = ChatHelper.encryptGeneral(answer);

        // Load answer
        MessagePayloadAnswer messagePayloadAnswer = database.getMessagePayloadAnswer(userJid, payload.getId(), decryptedAnswer);

        // Answer not found?
        if(messagePayloadAnswer == null) {
            messagePayloadAnswer = new MessagePayloadAnswer();
            messagePayloadAnswer.setPayload(payload);
            messagePayloadAnswer.setUserJid(userJid);
            messagePayloadAnswer.setAnswer(answer);
        }

        if(!messagePayloadAnswer.hasUser()) {
            UserInfo user = findUserInfo(account, userJid);
            if(user != null) {
                messagePayloadAnswer.setUser(user);
            }
        }
        return messagePayloadAnswer;
    }

    /**
     * Creates, stores and announces an outgoing message. Returns null when the chat is missing or
     * closed, when it has no account or user, or when the message expires at once.
     */
    public final MessageData createMessage(final String text, final Chat chat, final Date lifespan, final Location location, final List<Attachment> attachments) {
        if (chat == null) {
            return null;
        }

        if (chat.isClosed()) {
            return null;
        }

        UserInfo user;
        Account account;
        try {
            account = chat.getAccount();
            if (account == null) {
                return null;
            }
            user = account.getUser();
        } catch (MissingModelException ignored) {
            return null;
        }

        if (user == null) {
            return null;
        }

        Context context = this.context;
        ChatCallState.getInstance(context);

        String msg = text;
        if (msg != null) {
            // Truncate text into maximum allowed characters
            if (msg.length() > 10000) {
                // For example, a 12,000 character text keeps its first 10,000 characters.
                msg = msg.substring(0, 10000);
            }
        }

        // Create message data object to insert or load
        MessageData message = new MessageData();
        message.setUserJid(account.getJid());
        message.setReferenceId(XmppManager.generateId());
        message.setChat(chat);
        message.setClient("android");
        message.setUser(user);
        message.setMessage(msg);
        message.setHasSeen(true);
        message.setOwner(true);
        message.setReceived(false);
        message.setCreated(new Date(System.currentTimeMillis()));
        message.setFirstSendAttempt(true);
        message.setInOrder(true);
        message.setLifespan(lifespan);

        MessageStatus queuedStatus = MessageStatus.QUEUED;

        if (attachments == null || attachments.isEmpty()) {
            message.setType(MessageType.STANDARD);
            message.setStatus(queuedStatus);
        } else {
            message.setType(MessageType.ATTACHMENT);
            // QUEUEING marks a message whose attachments are still being stored. Its status moves
            // to QUEUED only after every attachment has been saved.
            message.setStatus(MessageStatus.QUEUEING);
        }

        message.setChecksum(message.getGeneratedChecksum());
        message.setChecksumStatus(ChecksumStatus.CHECKSUM_VALID);

        if (account.isShared()) {
            message.setByJid(account.getOwnJid());
        }

        if(location != null) {
            message.setLatitude(location.getLatitude());
            message.setLongitude(location.getLongitude());
        }

        // Insert message into database
        database.saveMessageData(message);

        if (attachments != null && !attachments.isEmpty()) {
            boolean useId = false;
            for(Attachment a : attachments) {
                String id = a.getAttachmentId();
                if(id != null && !id.isEmpty()) {
                    useId = true;
                    break;
                }
            }

            // If any attachment already has an id, every attachment is copied into a new, saved
            // Attachment. Otherwise the given objects are completed and saved in place.
            if(useId) {
                // Insert attachment(s) into database
                List<Attachment> newAttachments = new ArrayList<>();
                for (Attachment attachment : attachments) {
                    Attachment newAttachment = new Attachment();
                    newAttachment.setAccountJid(account.getJid());
                    newAttachment.setSize(attachment.getSize());
                    newAttachment.setAccount(account);
                    newAttachment.setMessageData(message);
                    newAttachment.setMessageReferenceId(message.getReferenceId());
                    newAttachment.setAttachmentId(attachment.getAttachmentId());
                    newAttachment.setMd5sum(attachment.getMd5sum());
                    newAttachment.setPath(attachment.getPath());
                    newAttachment.setMime(attachment.getMime());
                    newAttachment.setName(attachment.getName());
                    newAttachment.setHasPreview(attachment.getHasPreview());

                    // Group chats link attachments by thread jid; all other chat types link them
                    // by conversation.
                    if (chat.getType() == ChatType.GROUP) {
                        newAttachment.setThreadJid(chat.getJid());
                    } else {
                        newAttachment.setConversation(getConversation(chat));
                    }
                    // Insert attachment into database
                    database.saveAttachment(newAttachment);
                    message.addAttachment(newAttachment);
                    newAttachments.add(newAttachment);
                }

                // The caller's list is emptied and refilled with the new copies, so callers must
                // pass a mutable list. After this call it holds the saved attachments.
                attachments.clear();
                attachments.addAll(newAttachments);
            } else {
                for (Attachment attachment : attachments) {
                    // Set message attachment settings
                    attachment.setMessageData(message);
                    attachment.setMessageReferenceId(message.getReferenceId());
                    if (chat.getType() == ChatType.GROUP) {
                        attachment.setThreadJid(chat.getJid());
                    } else {
                        attachment.setConversation(getConversation(chat));
                    }

                    // Compute checksum when missing
                    if(attachment.getMd5sum() == null || attachment.getMd5sum().isEmpty()) {
                        attachment.setMd5sum(AppEnvironment.getMd5sum(attachment.getPath()));
                    }

                    // Update date of attachment
                    attachment.setDate(new Date());

                    attachment.setAccount(account);

                    // Check for images or video (1 = image, 2 = video)
                    int mimeId = ChatHelper.getMimeCategory(attachment.getMime());

                    // Image get preview
                    if(mimeId == 1 || mimeId == 2) {
                        // Load bitmap
                        ContentResolver resolver = context.getContentResolver();
                        String path = attachment.getPath();
                        boolean isVid = mimeId == 2;
                        Bitmap thumb = null;

                        // Memory available?
                        if (AppEnvironment.reserveMemory(512, 4, 384)) {
                            android.database.Cursor cursor = null;
                            // Default permission MediaStore might give an Exception
                            try {
                                cursor = resolver.query(isVid ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        new String[]{MediaStore.MediaColumns._ID},
                                        MediaStore.MediaColumns.DATA + "=?",
                                        new String[]{path}, null);
                            } catch (IllegalArgumentException | SecurityException e) {
                            }

                            // The thumbnail is looked up through MediaStore by file path. A
                            // missing row, a failed query or a null thumbnail falls back to
                            // decoding the file itself.
                            if (cursor != null && cursor.moveToFirst()) {
                                final int idColumnID = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                                final int imageID = cursor.getInt(idColumnID);
                                cursor.close();
                                if (isVid) {
                                    thumb = MediaStore.Video.Thumbnails.getThumbnail(resolver, imageID, MediaStore.Video.Thumbnails.MINI_KIND, null);
                                } else {
                                    thumb = MediaStore.Images.Thumbnails.getThumbnail(resolver, imageID, MediaStore.Images.Thumbnails.MINI_KIND, null);
                                }

                                // Free memory
                                if (thumb != null) {
                                    AppEnvironment.releaseMemory(512, 4, 384);
                                }
                            }

                            if (thumb == null) {
                                if (cursor != null) {
                                    cursor.close();
                                }
                                AppEnvironment.releaseMemory(512, 4, 384);
                                thumb = AppEnvironment.decodeSampledBitmap(512, 384, path);
                            }
                        }

                        // Got preview?
                        if (thumb != null) {
                            // Set preview state and create preview
                            attachment.setHasPreview(true);
                            ImageCache imageCache = ImageCache.getInstance(context);
                            ImageMessage.EventType eventType = ImageMessage.EventType.IMAGE_FROM_CACHE;
                            String cacheMd5 = attachment.getMd5sum();
                            String cachePath = imageCache.getCachePath(cacheMd5);
                            // The preview is stored in the image cache under the attachment's
                            // md5sum. The event is sent only when the file was actually written.
                            if(AppEnvironment.saveBitmap(thumb, cachePath, android.graphics.Bitmap.CompressFormat.PNG, 100)) {
                                EventDispatcher.getInstance().dispatch(new ImageMessage(eventType, cacheMd5, cachePath));
                            }
                        }
                    }
                    // Insert attachment into database
                    database.saveAttachment(attachment);
                    // Add attachment to message
                    message.addAttachment(attachment);
                }
            }

            // Update message status
            message.setStatus(queuedStatus);

            // Update attachment count
            database.saveMessageData(message);
        }

        // Update chat with latest message
        boolean updateChat = false;

        if(!chat.isExistsOnServer()) {
            chat.setExistsOnServer(true);
            updateChat = true;
        }

        long chatLastMessageTime = chat.getLastMessage().getTime();

        // A last message time of zero or less means the chat has no message yet, so the new time
        // is always taken. Otherwise the time only moves forward, and only then is the chat marked
        // as seen.
        if(chatLastMessageTime > 0) {
            if(chatLastMessageTime < message.getCreated().getTime()) {
                chat.setLastMessage(message.getCreated());
                updateChat = true;
                chat.setHasSeen(true);
            }
        } else {
            updateChat = true;
            chat.setLastMessage(message.getCreated());
        }

        if(updateChat) {
            saveChat(chat);
        }

        if(account.getCompanyActive()) {
            // Send event for UI
            EventDispatcher.getInstance().dispatch(new MessageStatusMessage(message, MessageStatusMessage.EventType.CREATED));
        }

        // Messages with a lifespan are handed to the lifespan controller
        if(message.hasLifespan()) {
            // An already expired message returns null here, although it has been saved and its
            // CREATED event may have been sent.
            if(message.isExpired()) {
                return null;
            }
            LifespanController.updateLifespan(context, message);
        }

        scheduleUpdate(false);
        return message;
    }

    public final boolean isVersionSupported() {
        int version = AppConfig.getInstance().versionCode;
        HashMap params = new HashMap<>();
        params.put("consumerKey", apiClient.consumerKey);
        params.put("version", version);
        Object response = apiClient.call("auth", "checkVersionSupport", params);
        // A missing response counts as supported, an error string as unsupported
        return response != null ? response instanceof String ? false : ((Boolean) response).booleanValue() : true;
    }

    /**
     * Returns null for a null account or userJid. payload must not be null.
     */
    public final synchronized MessagePayloadUser createPayloadUser(final Account account, final MessagePayload payload, final String userJid) {
        MessagePayloadUser messagePayloadUser = null;
        if(account == null) {
            return null;
        }

        if(userJid == null) {
            return null;
        }

        // Load acknowledge
        DatabaseCache database = this.database;
        long payloadId = payload.getId();
        try {
            // Looks up an existing entry by payloadDataId and userJid. A database error is handled
            // and leads to a new, unsaved entry.
            QueryBuilder builder = database.getMessagePayloadUserBox().j();
            builder.d(MessagePayloadUser_.payloadDataId, payloadId);
            builder.a();
            builder.e(MessagePayloadUser_.userJid, userJid);
            messagePayloadUser = (MessagePayloadUser) builder.b().n();
        } catch (DbException e) {
            database.handleDbException(e);
        }

        // Acknowledge not found?
        if(messagePayloadUser == null) {
            messagePayloadUser = new MessagePayloadUser();
            messagePayloadUser.setPayload(payload);
            messagePayloadUser.setUserJid(userJid);
        }

        if(!messagePayloadUser.hasUser()) {
            UserInfo user = findUserInfo(account, userJid);
            if(user != null) {
                messagePayloadUser.setUser(user);
            }
        }

        return messagePayloadUser;
    }

}
