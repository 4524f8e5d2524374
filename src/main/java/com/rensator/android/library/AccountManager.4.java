package com.rensator.android.library;

import android.content.Context;
import android.os.Handler;
import app.chat.util2.AppEnvironment;
import app.chat.util2.AppState;
import app.chat.util2.ChatHelper;
import app.emoji.EventDispatcher;
import app.error.MessageServerException;
import app.error.MissingModelException;
import app.store.DatabaseCache;
import auth.SamlLoginResult;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.messages.DisclaimerUpdateMessage;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.messages.UserStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.ChatDisclaimer;
import com.rensator.android.library.model.ChatMember;
import com.rensator.android.library.model.DisclaimerData;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.MessagePayload;
import com.rensator.android.library.model.MessagePayloadAnswer;
import com.rensator.android.library.model.MessagePayloadOption;
import com.rensator.android.library.model.MessagePayloadOption_;
import com.rensator.android.library.model.MessagePayloadUser;
import com.rensator.android.library.model.UserInfo;
import config.AppConfig;
import io.objectbox.exception.DbException;
import io.objectbox.query.QueryBuilder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import listener.ConnectionListener2;
import listener.ConnectionListener3;
import task.DelayedTask;
import types.ChatMemberType;
import types.ChatType;
import types.MessagePayloadType;
import types.UserType;
import util.MapUtils;

@SuppressWarnings("rawtypes")
public final class AccountManager implements ConnectionListener3, ConnectionListener2 {

    public int counter;

    public DelayedTask callback;

    public final Context context;
    public final DatabaseCache database;
    public final Handler handler;

    public final ApiClient apiClient;

    public final HashMap composingByJid;

    public boolean connected = false;

    public boolean initialized = false;

    public final boolean likeMessage(final Account account, final MessageData message, final String userJid) {

        synchronized (this) {

            final boolean newPayload;
            final boolean newPayloadUser;

            final MessagePayloadType payloadType = MessagePayloadType.MESSAGE_LIKED;
            // Checked before the payload is created, so a missing jid leaves nothing behind.
            if (userJid == null) return false;

            final MessagePayload payload = createMessagePayload(account, message, payloadType);
            if (payload == null) return false;
            // An id of 0 or below means the payload has not been stored yet. The method returns
            // true only when the payload or its user record is new, so a repeated like reports
            // false.
            newPayload = payload.getId() <= 0;

            database.saveMessagePayload(payload);

            // The payload was saved just above, so it is stored even if no user record results.
            // After linking, it is saved again.
            final MessagePayloadUser payloadUser = createPayloadUser(account, payload, userJid);
            if (payloadUser == null) return false;

            newPayloadUser = payloadUser.getId() <= 0;
            database.saveMessagePayloadUser(payloadUser);

            payload.addMessagePayloadUser(payloadUser);
            database.saveMessagePayload(payload);

            return newPayload || newPayloadUser;
        }
    }

    /**
     * Unless forceFetch is set, a stored provider is returned without a request. A null or empty
     * id, or a logout in progress, gives null.
     */
    public final IdentityProvider getIdentityProvider(final String idpId, boolean forceFetch) {
        if (AppState.isLoggingOut()) return null;
        if (idpId == null) return null;
        if (idpId.isEmpty()) return null;

        IdentityProvider identityProvider = null;
        if (!forceFetch) {
            identityProvider = findIdentityProvider(idpId);
            if (identityProvider != null) return identityProvider;
        }
        int count = 0;
        // Up to 8 attempts (count 0 to 7), 50 ms apart while the device is online. Server errors
        // are swallowed and retried, going offline returns null at once, and a logout in progress
        // aborts the loop.
        while(identityProvider == null && count++ < 8) {
            if (AppState.isLoggingOut()) return null;

            final HashMap params = new HashMap();
            params.put("idpId", idpId);
            identityProvider = null;
            try {
                identityProvider = apiClient.parseIdentityProvider(apiClient.call("auth", "getIdp", params));
            } catch (MessageServerException e) {
            }
            if (identityProvider == null) {
                if (AppEnvironment.isOnline(context)) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }
                } else {
                    return null;
                }
            }
        }
        // Only a fetched provider is stored; a failed fetch leaves the stored one as it was.
        if (identityProvider != null) storeIdentityProvider(identityProvider);
        return identityProvider;
    }

    public final SamlLoginResult requestSamlLogin(final String part, final String secret, final String redirectUri) {
        final ApiClient client = apiClient;
        final HashMap params = new HashMap();
        params.put("consumerKey", client.consumerKey);
        params.put("uriParam", part);
        params.put("secret", secret);
        // redirectUri must be non-null; an empty one is left out of the request.
        if (!redirectUri.isEmpty()) params.put("redirectUri", redirectUri);

        // Succeeds only when the response has both a samlLoginId cookie and a Location header;
        // otherwise the result is null.
        final Map response = ApiClient.toMap(client.call("auth", "samlLogin", params));
        SamlLoginResult result = null;
        if (response != null) {
            final Map headers = (Map) response.get("headers");
            if (headers != null) {
                final Map cookies = (Map) headers.get("Set-Cookie");
                String loginId = null;
                if (cookies != null && cookies.get("samlLoginId") != null) {
                    // Cookie value without its attributes
                    loginId = cookies.get("samlLoginId").toString();
                    // For example, "abc123; Path=/" becomes "abc123".
                    final int index = loginId.indexOf(";");
                    if (index != -1) loginId = loginId.substring(0, index);
                }
                String location = null;
                if (headers.get("Location") != null) location = headers.get("Location").toString();

                if (loginId != null && location != null) {
                    result = new SamlLoginResult(8);
                    result.loginId = loginId;
                    result.location = location;
                }
            }
        }
        return result;
    }

    public final synchronized void applyPollPayloads(final Account account, final MessageData message) {

        final List<MessagePayloadOption> payloadOptions = message.getPayloadOptions();
        if (payloadOptions == null) return;

        final MessagePayloadType payloadType = MessagePayloadType.REQUEST;
        final MessagePayload payload = createMessagePayload(account, message, payloadType);
        if (payload == null) return;

        payload.setMultiAnswer(message.isMultiAnswer());
        payload.setQuestionStyle(message.getQuestionStyle());

        payload.getId();
        for (MessagePayloadOption payloadOption : payloadOptions) {
            // The lookup uses the encrypted name, so a match needs the stored name to be in that
            // same encrypted form.
            final String name = ChatHelper.encryptGeneral(payloadOption.getName());
            final long payloadId = payload.getId();
            MessagePayloadOption currentOption;
            try {
                // Looks up an option already stored for this payload id under the same encrypted
                // name. A match skips the option, so re-applying the same poll adds no duplicates.
                final QueryBuilder builder = database.getPayloadOptionBox().j();
                builder.d(MessagePayloadOption_.payloadDataId, payloadId);
                builder.a();
                builder.e(MessagePayloadOption_.name, name);
                currentOption = (MessagePayloadOption) builder.b().n();
            } catch (DbException e) {
                database.handleDbException(e);
                currentOption = null;
            }
            if (currentOption != null) continue;
            payloadOption.setPayload(payload);
            try {
                database.getPayloadOptionBox().i(payloadOption);
            } catch (DbException e) {
                database.handleDbException(e);
            }

            payload.addMessagePayloadOption(payloadOption);
        }
        // Saved after the options and before answers, which are linked to this payload.
        database.saveMessagePayload(payload);

        // The ANSWERED event fires whenever an answer list is present, even an empty one, but only
        // while the company is active.
        final List<MessagePayloadAnswer> payloadAnswers = message.getPayloadAnswers();
        if (payloadAnswers != null) {

            for (MessagePayloadAnswer payloadAnswer : payloadAnswers) {
                final MessagePayloadAnswer messagePayloadAnswer = createPayloadAnswer(account, payload, payloadAnswer.getUserJid(), payloadAnswer.getAnswer());
                if (messagePayloadAnswer == null) continue;
                try {
                    database.getPayloadAnswerBox().i(messagePayloadAnswer);
                } catch (DbException e) {
                    database.handleDbException(e);
                }

                payload.addMessagePayloadAnswer(messagePayloadAnswer);
            }
            database.saveMessagePayload(payload);

            if (account.getCompanyActive()) EventDispatcher.getInstance().dispatch(new MessageStatusMessage(message, MessageStatusMessage.EventType.ANSWERED));
        }

        final List<String> userJids = message.getPayloadUserJids();
        if (userJids != null) {

            for (String userJid : userJids) {
                final MessagePayloadUser payloadUser = createPayloadUser(account, payload, userJid);
                if (payloadUser == null) continue;
                database.saveMessagePayloadUser(payloadUser);

                payload.addMessagePayloadUser(payloadUser);
                // Saved after each user, so users stored before a failure stay linked.
                database.saveMessagePayload(payload);
            }
        }
    }

    public final String forgetAccountLoginId(final String username, final String password) {
        // The password is sent as a SHA-512 hash. The consumer key comes from the app config, not
        // from the client.
        final String hashedPassword = hashSha512(password);
        final String consumerKey = AppConfig.getInstance().consumerKey;

        final ApiClient client = apiClient;
        final HashMap params = MapUtils.newHashMap(client, "consumerKey", consumerKey, "username", username);
        params.put("password", hashedPassword);
        params.put("functionPreAuth", "forgetAccount");

        final Map response = ApiClient.toMap(client.call("auth", "login", params));
        // Returns null when there is no response.
        return response != null ? ApiClient.toStringValue(response.get("loginId")) : null;
    }

    /**
     * Returns false, without storing anything, for a null chat, an empty jid, a chat whose account
     * is missing, or a one-to-one chat whose user cannot be fetched. The jid must be non-null.
     */
    public final synchronized boolean saveChat(Chat inputChat) {

        if (inputChat == null) return false;
        if (inputChat.getJid().isEmpty()) return false;

        Account account;
        try {
            account = inputChat.getAccount();
        } catch (MissingModelException me) {
            return false;
        }

        boolean newChat;
        boolean chatChanged;

        Chat currentChat = findChat(account, inputChat.getJid());
        if (currentChat == null) {
            newChat = true;

            chatChanged = false;
            // A new chat starts with a synchronization time of now. It is inserted right below,
            // and is not saved again at the end.
            inputChat.setLastSynchronization(new Date(System.currentTimeMillis()));

        } else {
            newChat = false;
            chatChanged = false;

            // Taking over the stored id makes the later put overwrite the existing record rather
            // than add one.
            inputChat.setId(currentChat.getId());

            // A time of 0 or below means none was received, so the stored one is kept.
            if (inputChat.getLastSynchronization().getTime() <= 0) inputChat.setLastSynchronization(currentChat.getLastSynchronization());

            // Modified and last-message times count as a change only when the incoming value is
            // newer, and a closed flag only for GROUP chats. Owner jid, avatar, company and
            // subject must be non-null on the input, since equals is called on them.
            if (inputChat.getModified().getTime() > currentChat.getModified().getTime()
                    || inputChat.getLastMessage().getTime() > currentChat.getLastMessage().getTime()
                    || inputChat.isHasSeen() != currentChat.isHasSeen()
                    || inputChat.isHidden() != currentChat.isHidden()
                    || inputChat.isOwner() != currentChat.isOwner()
                    || inputChat.isAdmin() != currentChat.isAdmin()
                    || !inputChat.getOwnerJid().equals(currentChat.getOwnerJid())
                    || inputChat.isBookmarked() != currentChat.isBookmarked()
                    || inputChat.isImportant() != currentChat.isImportant()
                    || !inputChat.getAvatarUrl().equals(currentChat.getAvatarUrl())
                    || !inputChat.getCompanyId().equals(currentChat.getCompanyId())
                    || !inputChat.getCompanyName().equals(currentChat.getCompanyName())
                    || inputChat.isAutoClose() != currentChat.isAutoClose()
                    || inputChat.isAllowMemberInvite() != currentChat.isAllowMemberInvite()
                    || inputChat.getCloseAfter() != currentChat.getCloseAfter()
                    || inputChat.isAllowContacts() != currentChat.isAllowContacts()
                    || inputChat.isAllowPrivate() != currentChat.isAllowPrivate()
                    || inputChat.isAutoExpire() != currentChat.isAutoExpire()
                    || inputChat.getExpireAfter() != currentChat.getExpireAfter()
                    || inputChat.isMailConversation() != currentChat.isMailConversation()
                    || inputChat.isOwnerForwardAllMessages() != currentChat.isOwnerForwardAllMessages()
                    || inputChat.isContactsForwardAllMessages() != currentChat.isContactsForwardAllMessages()
                    || inputChat.isCoworkerForwardAllMessages() != currentChat.isCoworkerForwardAllMessages()
                    || inputChat.isConferenceMixing() != currentChat.isConferenceMixing()
                    || inputChat.isConferenceStartEverybody() != currentChat.isConferenceStartEverybody()
                    || inputChat.isConferenceSpeaker() != currentChat.isConferenceSpeaker()
                    || inputChat.getType() != currentChat.getType()
                    || inputChat.getFlag() != currentChat.getFlag()
                    || !inputChat.getSubject().equals(currentChat.getSubject())
                    || inputChat.isExistsOnServer() != currentChat.isExistsOnServer()
                    || (inputChat.isClosed() != currentChat.isClosed() && inputChat.getType() == ChatType.GROUP)) chatChanged = true;

            // Switching message history visibility clears the chat's stored messages, even if
            // nothing else changed.
            if (inputChat.isShowMessageHistory() != currentChat.isShowMessageHistory()) {
                database.clearChatMessages(inputChat.getId());
                chatChanged = true;
            }

            final String sipId = inputChat.getSipId();
            final String currentSipId = currentChat.getSipId();
            // An incoming null keeps the stored value instead of counting as a change. The same
            // rule applies to the guest access codes below.
            if (sipId == null && currentSipId != null) {
                inputChat.setSipId(currentSipId);
            } else {
                if (sipId != null && !sipId.equals(currentSipId)) chatChanged = true;
            }

            final String guestAccessCode = inputChat.getGuestAccessCode();
            final String currentGuestAccessCode = currentChat.getGuestAccessCode();
            if (guestAccessCode == null && currentGuestAccessCode != null) {
                inputChat.setGuestAccessCode(currentGuestAccessCode);
            } else {
                if (guestAccessCode != null && !guestAccessCode.equals(currentGuestAccessCode)) chatChanged = true;
            }

            final String guestAccessUrlCode = inputChat.getGuestAccessUrlCode();
            final String currentGuestAccessUrlCode = currentChat.getGuestAccessUrlCode();
            if (guestAccessUrlCode == null && currentGuestAccessUrlCode != null) {
                inputChat.setGuestAccessUrlCode(currentGuestAccessUrlCode);
            } else {
                if (guestAccessUrlCode != null && !guestAccessUrlCode.equals(currentGuestAccessUrlCode)) chatChanged = true;
            }

            // Keep the stored whiteboard flag unless the incoming chat carries one
            if (!inputChat.isReceivedWhiteboard())
                inputChat.setWhiteboard(currentChat.isWhiteboard());
            else {
                if (inputChat.isWhiteboard() != currentChat.isWhiteboard()) chatChanged = true;
            }
        }

        // Insert before disclaimers and members so that the lookups by chat id below find this
        // chat.
        if (newChat) {
            try {
                database.getChatBox().i(inputChat);
            } catch (DbException e) {
                database.handleDbException(e);
            }
        }

        UserInfo additionalUserInfo = null;

        if (!inputChat.isMultiUserChat()) {

            UserInfo conversationUser = inputChat.getConversationUser();
            if (conversationUser != null) updateUserInfo(conversationUser);

            UserInfo userInfo;
            try {
                // If the user model is missing, the local user is removed as well and the chat is
                // not saved.
                userInfo = fetchUserInfo(inputChat.getJid(), account, false);
            } catch (MissingModelException me) {
                removeUser(account, inputChat.getJid());
                return false;
            }
            if (userInfo == null) return false;

            boolean updateUserInfo = false;

            // The chat type decides the user's type for coworker, contact and private chats. Other
            // types leave it unchanged.
            if (inputChat.getType() == ChatType.COWORKER && userInfo.getType() != UserType.COWORKER) {
                userInfo.setType(UserType.COWORKER);
                updateUserInfo = true;
            }

            if (inputChat.getType() == ChatType.CONTACT && userInfo.getType() != UserType.CONTACT) {
                userInfo.setType(UserType.CONTACT);
                updateUserInfo = true;
            }

            if (inputChat.getType() == ChatType.PRIVATE && userInfo.getType() != UserType.PRIVATE) {
                userInfo.setType(UserType.PRIVATE);
                updateUserInfo = true;
            }

            if (userInfo.isHidden() != inputChat.isHidden()) {
                userInfo.setHidden(inputChat.isHidden());
                chatChanged = true;
                updateUserInfo = true;
            }

            if (updateUserInfo) {
                database.saveUserInfo(userInfo);

                if (account.getCompanyActive()) EventDispatcher.getInstance().dispatch(new UserStatusMessage(userInfo, UserStatusMessage.EventType.UPDATED));
            }

            // A one-to-one chat is closed exactly when its user is neither an invite user nor
            // active.
            final boolean userInactive = !userInfo.isInviteUser() && !userInfo.isActive();
            if (inputChat.isClosed() != userInactive) {
                inputChat.setClosed(userInactive);
                chatChanged = true;
            }

            // Company, subject, blocked and deleted state are copied from the user, so the user
            // wins over the incoming chat.
            if (!userInfo.getCompanyId().equals(inputChat.getCompanyId())) {
                inputChat.setCompanyId(userInfo.getCompanyId());
                chatChanged = true;
            }

            if (!userInfo.getCompanyName().equals(inputChat.getCompanyName())) {
                inputChat.setCompanyName(userInfo.getCompanyName());
                chatChanged = true;
            }

            final String subject = ChatHelper.getUserName(context, userInfo);
            if (!subject.equals(inputChat.getSubject())) {
                inputChat.setSubject(subject);
                chatChanged = true;
            }

            if (userInfo.isBlocked() != inputChat.isBlocked()) {
                inputChat.setBlocked(userInfo.isBlocked());
                chatChanged = true;
            }

            if (userInfo.isDeleted() != inputChat.isDeletedUser()) {
                inputChat.setDeletedUser(userInfo.isDeleted());
                chatChanged = true;
            }
            additionalUserInfo = userInfo;
        }

        final List<DisclaimerData> dataFromChat = inputChat.getParsedDisclaimers();
        if (dataFromChat != null) {
            final ArrayList<String> ids = new ArrayList<>();

            for (DisclaimerData disclaimerData : dataFromChat) {
                final String disclaimerId = disclaimerData.getDisclaimerId();
                if (disclaimerId == null) continue;
                if (disclaimerId.isEmpty()) continue;

                if (!ids.contains(disclaimerId)) ids.add(disclaimerId);

                DisclaimerData cachedDisclaimer = getDisclaimerForChat(disclaimerId, inputChat, account, false);
                if (cachedDisclaimer == null) continue;

                // A differing modified value means the cached copy is stale, so it is fetched
                // again with force.
                if (!cachedDisclaimer.getModified().equals(disclaimerData.getModified())) {
                    cachedDisclaimer = getDisclaimerForChat(disclaimerId, inputChat, account, true);
                }
                if (addDisclaimerToChat(cachedDisclaimer, inputChat)) EventDispatcher.getInstance().dispatch(new DisclaimerUpdateMessage(cachedDisclaimer, inputChat));
            }
            // Stored links to disclaimers absent from the incoming list are dropped. A non-null
            // but empty incoming list drops them all, while a null list leaves stored links alone.
            final ArrayList<String> idsToRemove = new ArrayList<>();

            final List<ChatDisclaimer> disclaimers = database.getChatDisclaimersByChatId(inputChat.getId());
            for (ChatDisclaimer chatDisclaimer : disclaimers) {
                DisclaimerData disclaimerData = null;
                try {
                    disclaimerData = chatDisclaimer.getDisclaimer();
                } catch (MissingModelException mme) {
                }
                if (disclaimerData != null) {
                    if (!ids.contains(disclaimerData.getDisclaimerId())) {
                        idsToRemove.add(disclaimerData.getDisclaimerId());
                    }
                }
            }
            if (!idsToRemove.isEmpty()) {
                // Each removed disclaimer has its text blanked, and every chat linked to it gets
                // an update event. All its links are then removed, not only the link to this chat,
                // before the blanked data is saved.
                for (String id : idsToRemove) {
                    final DisclaimerData disclaimerData = findDisclaimer(id);
                    if (disclaimerData == null) continue;
                    disclaimerData.setDisclaimer("");
                    final List<ChatDisclaimer> toRemove = database.getChatDisclaimersByDisclaimerId(disclaimerData.getId());
                    for (ChatDisclaimer chatDisclaimer : toRemove) {
                        try {
                            EventDispatcher.getInstance().dispatch(new DisclaimerUpdateMessage(disclaimerData, chatDisclaimer.getChat()));
                        } catch (MissingModelException mme) {
                        }
                    }
                    database.removeFromList(toRemove);

                    database.updateDisclaimerData(disclaimerData);
                }
            }
        }

        if (inputChat.isMultiUserChat()) {

            if (inputChat.getMemberJids() != null) {
                boolean forceMemberRefresh = false;

                final ArrayList<UserInfo> membersToAdd = addMembersFromServer(inputChat.getMemberJids(), account, false);
                // A null or empty result from the server lookup falls back to a full member
                // refresh. A null member jid list leaves members untouched.
                if (membersToAdd == null || membersToAdd.isEmpty()) {
                    forceMemberRefresh = true;
                } else {
                    for (UserInfo memberToAdd : membersToAdd) {
                        if (addMember(memberToAdd, inputChat)) chatChanged = true;
                    }
                }
                if (forceMemberRefresh) refreshMembers(account, inputChat);
            }
        } else {
            if (addMember(additionalUserInfo, inputChat)) chatChanged = true;
        }

        final Map<String, ChatMemberType> memberJidTypes = inputChat.getMemberJidTypes();
        if (memberJidTypes != null) {
            final Set<String> jidKeys = memberJidTypes.keySet();
            // Only members already stored for this chat get their type updated; unknown jids are
            // skipped. These updates do not mark the chat as changed.
            for (String key : jidKeys) {
                final UserInfo userInfo = database.getUserInfoByJid(account.getId(), key);
                if (userInfo == null) continue;

                final ChatMember chatMember = database.getChatMember(inputChat.getId(), userInfo.getId());
                if (chatMember == null) continue;

                final ChatMemberType chatMemberType = memberJidTypes.get(key);
                chatMember.setChatMemberType(chatMemberType);
                try {
                    database.getChatMemberBox().i(chatMember);
                } catch (DbException e) {
                    database.handleDbException(e);
                }
            }
        }

        if (newChat) {
            // No NEW event for hidden or blocked chats, or when the company is inactive.
            if (!inputChat.isHidden() && !inputChat.isBlocked() && account.getCompanyActive())
                EventDispatcher.getInstance().dispatch(new ChatStatusMessage(inputChat, ChatStatusMessage.EventType.NEW));

        } else if (chatChanged) {

            try {
                database.getChatBox().i(inputChat);
            } catch (DbException e) {
                database.handleDbException(e);
            }

            if (account.getCompanyActive()) EventDispatcher.getInstance().dispatch(new ChatStatusMessage(inputChat, ChatStatusMessage.EventType.UPDATED));
        }

        // Runs last, because the steps above read the temporary values.
        inputChat.clearTemporaryValues();
        return true;
    }

    public final synchronized void applySubjectChange(final Account account, final MessageData message) {

        final String oldSubject = message.getOldSubject();
        // Both subjects are required; if either is missing, no payload is created.
        if (oldSubject == null) return;

        final String newSubject = message.getNewSubject();
        if (newSubject == null) return;

        final MessagePayloadType payloadType = MessagePayloadType.THREAD_SUBJECT_CHANGED;
        final MessagePayload payload = createMessagePayload(account, message, payloadType);
        if (payload == null) return;

        payload.setOldSubject(oldSubject);
        payload.setNewSubject(newSubject);

        payload.getId();
        // Saved before the user is created, so the payload is stored even when no user record
        // results.
        database.saveMessagePayload(payload);

        final MessagePayloadUser payloadUser = createPayloadUser(account, payload, message.getUserJid());
        if (payloadUser == null) return;
        database.saveMessagePayloadUser(payloadUser);

        payload.addMessagePayloadUser(payloadUser);
        database.saveMessagePayload(payload);
    }

    /**
     * Returns -1 for a null or one-to-one chat, a missing account, or a thread that cannot be
     * fetched.
     */
    public final int getMaxMembersLimit(final Chat chat) {
        if (chat == null) return -1;
        if (!chat.isMultiUserChat()) return -1;
        Account account = null;
        try {
            account = chat.getAccount();
        } catch (MissingModelException e) {
        }
        if (account == null) return -1;
        long limit;
        // For a chat in the account's own company, the account limit applies. For any other
        // company, the thread is fetched from the server to read its limit.
        if (chat.getCompanyId().equals(account.getCompanyId())) {
            limit = account.getThreadMembersLimit();
        }
        else {
            Chat externalChat = null;
            try {
                externalChat = apiClient.getThread(chat.getJid(), account, false, false);
            } catch (MissingModelException e) {
                // A thread missing on the server is deleted locally, and -1 is returned.
                deleteChat(account, chat.getJid());
            }
            if (externalChat == null) return -1;
            limit = externalChat.getMaxMembers();
        }
        // The long limit is narrowed to int.
        return (int) limit;
    }

    /**
     * Providers without an idpId are ignored. One stored record is kept per idpId, since an
     * existing one's id is reused so the put replaces it.
     */
    public final void storeIdentityProvider(final IdentityProvider identityProvider) {
        if (identityProvider == null) return;
        String idpId = identityProvider.getIdpId();
        if (idpId == null) return;
        if (idpId.isEmpty()) return;

        IdentityProvider currentIdentityProvider = findIdentityProvider(idpId);
        if (currentIdentityProvider != null) {
            identityProvider.setId(currentIdentityProvider.getId());
        }
        try {
            database.getIdentityProviderBox().i(identityProvider);
        } catch (DbException e) {
            database.handleDbException(e);
        }
    }
}
