package com.rensator.android.library;
import android.content.Context;
import android.os.Handler;
import com.rensator.android.library.controllers.LifespanController;
import com.rensator.android.library.messages.CallStatusMessage;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.messages.UserStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.MessagePayload;
import com.rensator.android.library.model.MessagePayloadAnswer;
import com.rensator.android.library.model.MessagePayloadUser;
import com.rensator.android.library.model.MessagePayloadUser_;
import com.rensator.android.library.model.UserInfo;
import com.rensator.android.library.xmpp.XmppManager;
import com.rensator.android.library.xmpp.extensions.AcceptedExtension;
import com.rensator.android.library.xmpp.extensions.AnswerExtension;
import com.rensator.android.library.xmpp.extensions.RejectedExtension;
import delayed.DelayedTask;
import app.error.MissingModelException;
import app.emoji.EventDispatcher;
import io.objectbox.exception.DbException;
import io.objectbox.query.QueryBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import jid.ConnectionJid;
import listeners.ChatEventListener;
import listeners.ConnectionListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import app.store.DatabaseCache;
import app.task.DispatchTask;
import types.ChatType;
import types.MessageDataChecksumStatus;
import types.MessagePayloadType;
import types.MessageStatus;
import types.MessageType;
import types.UserType;
import app.chat.util2.AppEnvironment;
import app.chat.util2.AppState;

/**
 * Coordinates an account's chats, users and message payloads between the XMPP connection, the
 * server API and the local database. The message and user methods are synchronized on this
 * instance, so incoming data for all chats is applied one call at a time.
 */
public final class AccountManager implements ChatEventListener, ConnectionListener
{
    public DelayedTask callback;
    public boolean initialized = false;
    public boolean syncing = false;
    public boolean reconnecting = false;
    public boolean stopping = false;

    public final Context context;

    public final DatabaseCache database;
    public final Handler handler;
    public final HashMap presenceByJid;
    public final ApiClient apiClient;


    /**
     * Stores a verification request payload for an incoming REQUEST_VERIFICATION message. Returns
     * without writing anything when the idp id is null or empty, or when the message names no
     * payload user. Only the first payload user jid is used; any others are ignored.
     */
    public final synchronized void processVerificationRequest(Account account, MessageData messageData)
    {
        String idpId = messageData.getIdpId();
        if(idpId == null) { return; }
        if(idpId.isEmpty()) { return; }

        List<String> payloadUserJids = messageData.getPayloadUserJids();
        String payloadUserJid = payloadUserJids.isEmpty() ? null : payloadUserJids.get(0);
        if(payloadUserJid == null) { return; }

        MessagePayload messagePayload = createMessagePayload(account, messageData, MessagePayloadType.REQUEST);
        if(messagePayload == null) { return; }

        messagePayload.setIdpId(idpId);
        messagePayload.setIdpTitle(messageData.getIdpTitle());

        IdentityProvider identityProvider = getIdentityProvider(idpId, false);
        if(identityProvider != null)
        {
            messagePayload.setIdentityProvider(identityProvider);
        }

        messagePayload.getId();
        // The payload is saved before its user and answers are created, so they are built against
        // a stored payload. It is saved again after each relation is added so the link is
        // persisted.
        database.saveMessagePayload(messagePayload);

        MessagePayloadUser payloadUser = createPayloadUser(account, messagePayload, payloadUserJid);
        if(payloadUser != null)
        {
            database.saveMessagePayloadUser(payloadUser);

            messagePayload.addMessagePayloadUser(payloadUser);
            database.saveMessagePayload(messagePayload);
        }

        List<MessagePayloadAnswer> payloadAnswers = messageData.getPayloadAnswers();
        if(payloadAnswers != null)
        {
            for(MessagePayloadAnswer messagePayloadAnswer : payloadAnswers)
            {
                MessagePayloadAnswer payloadAnswer = createPayloadAnswer(account, messagePayload, messagePayloadAnswer.getUserJid(),
                        messagePayloadAnswer.getAnswer());

                if(payloadAnswer != null)
                {
                    try
                    {
                        // A failed insert is only logged through handleDbException. The answer is
                        // still attached to the payload below, and the payload is saved once after
                        // the loop, not once per answer.
                        database.getMessagePayloadAnswerBox().i(payloadAnswer);
                    }
                    catch(DbException dbe)
                    {
                        database.handleDbException(dbe);
                    }
                    messagePayload.addMessagePayloadAnswer(payloadAnswer);
                }
            }
            database.saveMessagePayload(messagePayload);
        }
    }

    /**
     * Merges an incoming message into the database and applies its side effects to the chat.
     * Returns false when the account or sender cannot be resolved, true when the message was
     * already stored, and false when it is new. A new message that has already expired also
     * returns true, and the chat, like and type handling below is skipped.
     */
    public final synchronized boolean processIncomingMessage(Chat chat, MessageData messageData)
    {
        Account account;
        try
        {
            account = chat.getAccount();
            if(account == null) { return false; }
        }
        catch(MissingModelException mme)
        {
            return false;
        }

        UserInfo userInfo;
        try
        {
            userInfo = fetchUserInfo(messageData.getUserJid(), account, false);
            if(userInfo == null) { return false; }
        }
        catch(MissingModelException mme)
        {
            // A sender whose model is missing is removed locally, and the message is dropped.
            removeUser(account, messageData.getUserJid());
            return false;
        }

        if(!messageData.isOwner())
        {
            // Messages from invite-only or inactive senders start a background ClientTask for that
            // user, but only for standard and attachment messages. The message itself is still
            // processed.
            if((userInfo.isInviteUser()) || !userInfo.isActive())
            {
                if(messageData.getType() == MessageType.STANDARD
                        || messageData.getType() == MessageType.ATTACHMENT)
                {
                    String userJid = messageData.getUserJid();
                    new Thread(new ClientTask(this, userJid, account)).start();
                }
            }
        }

        messageData.setChat(chat);
        messageData.setUser(userInfo);

        boolean newMessage = false;
        boolean isLatest = false;

        MessageData knownMessageData = findMessage(messageData.getReferenceId(), chat);
        if(knownMessageData != null)
        {
            // Message already known, update id
            messageData.setId(knownMessageData.getId());

            // Delete attachment files
            if(!knownMessageData.isDeleted() && messageData.isDeleted())
            {
                // Files are deleted only on the transition to deleted, so a repeated delete does
                // not touch the files again.
                deleteMessageAttachments(account, messageData.getReferenceId());
            }

            // Copy deleted status
            if(knownMessageData.isDeleted() || messageData.isDeleted())
            {
                // Deletion is sticky: once either copy is deleted, the merged message stays
                // deleted and its text is cleared.
                messageData.setDeleted(true);
                messageData.setMessage("");
            }

            // Copy owner status
            if(knownMessageData.isOwner() != messageData.isOwner())
            {
                // When the two copies disagree on ownership, ownership is recomputed from the
                // account jid instead of trusting either copy.
                messageData.setOwner(account.getJid().equals(userInfo.getJid()));
            }

            // Copy lifespan
            if(knownMessageData.hasLifespan() && !messageData.hasLifespan())
            {
                messageData.setLifespan(knownMessageData.getLifespan());
            }
        }
        else if(messageData.getCreated().getTime() >= chat.getLastMessage().getTime())
        {
            // Unknown message received after the current last message
            isLatest = true;
        }

        if(knownMessageData == null)
        {
            newMessage = true;
        }

        // Group messages and received messages are confirmed
        if(messageData.getStatus() != MessageStatus.SENT_CONFIRMED)
        {
            if(chat.isMultiUserChat() || messageData.isReceived())
            {
                messageData.setStatus(MessageStatus.SENT_CONFIRMED);
            }
            else
            {
                // Set the message status if there is no status yet or update existing status
                if(knownMessageData == null)
                {
                    // New message, status = sent
                    messageData.setStatus(MessageStatus.SENT);
                }
                else
                {
                    // Already known, status = update if newer
                    MessageStatus newStatus = messageData.getStatus();
                    // Status only moves forward in MessageStatus declaration order. A stale update
                    // never lowers the stored status, so reordering the enum changes this
                    // behaviour. Example: stored ordinal 3 with incoming ordinal 1 keeps 3.
                    MessageStatus oldStatus = knownMessageData.getStatus();

                    if(newStatus == null)
                    {
                        if(oldStatus != null)
                        {
                            messageData.setStatus(oldStatus);
                        }
                        else if(messageData.isOwner())
                        {
                            // An own message with no status on either copy is treated as unsent
                            // and queued again, and it is marked as no longer on its first send
                            // attempt.
                            messageData.setFirstSendAttempt(false);
                            messageData.setStatus(MessageStatus.QUEUED);
                        }
                        else
                        {
                            messageData.setStatus(MessageStatus.SENT);
                        }
                    }
                    else if(oldStatus != null)
                    {
                        if(oldStatus.ordinal() > newStatus.ordinal())
                        {
                            messageData.setStatus(oldStatus);
                        }
                    }
                }
            }
        }

        if(messageData.isOwner())
        {
            messageData.setHasSeen(true);
        }

        if(!messageData.isInOrder())
        {
            // If the chat has no stored message yet, this one is in order by definition. Otherwise
            // it is marked in order only when a stored message created after it exists.
            MessageData firstMessageData = database.getFirstMessageData(chat.getId());
            if(firstMessageData == null)
            {
                messageData.setInOrder(true);
            }
            else
            {
                MessageData earlierMessageData = database.getMessageDataCreatedAfter(messageData.getCreated(), chat.getId());
                if(earlierMessageData != null)
                {
                    messageData.setInOrder(true);
                }
            }
        }

        // Check if a newly received message has to be verified
        if(newMessage)
        {
            // New message
            if(!messageData.isReceived() && !userInfo.getJid().equals(account.getJid())
                    && !chat.isMultiUserChat())
            {
                // Message from other user, send deliveryStateConfirmed
                if(isAccountConnected(account))
                {
                    XmppManager xmppManager = getXmppConnection(account, true);
                    if (xmppManager != null
                            && xmppManager.sendDeliveryReceipt(chat.getJid(), messageData.getReferenceId()) != null)
                    {
                        messageData.setReceived(true);
                        database.saveMessageData(messageData);
                    }
                }
            }

            // The checksum status is decided once. Deleted messages and messages without a
            // checksum get NO_CHECKSUM. A mismatch is stored as UNREPORTED_INVALID and schedules
            // an update.
            if(messageData.getChecksumStatus() == null)
            {
                String receivedChecksum = messageData.getChecksum();
                if(messageData.isDeleted() || receivedChecksum == null || receivedChecksum.isEmpty())
                {
                    messageData.setChecksumStatus(MessageDataChecksumStatus.NO_CHECKSUM);
                }
                else if(receivedChecksum.equals(messageData.getGeneratedChecksum()))
                {
                    messageData.setChecksumStatus(MessageDataChecksumStatus.CHECKSUM_VALID);
                }
                else
                {
                    messageData.setChecksumStatus(MessageDataChecksumStatus.UNREPORTED_INVALID);
                    scheduleUpdate(true);
                }
            }
        }

        // The message is saved before lifespan handling and the chat update, and again at the end
        // after the type-specific changes.
        database.saveMessageData(messageData);

        if(newMessage)
        {
            if(messageData.hasLifespan())
            {
                LifespanController.updateLifespan(context, messageData);
                if(messageData.isExpired())
                {
                    // An expired message stays saved but does not unhide the chat, move its
                    // last-message time or run any type handling.
                    return true;
                }
            }

            chat.setExistsOnServer(true);
            chat.setHidden(false);

            // A last-message time of 0 means none has been recorded, so the first message always
            // sets it. Later ones move it only forward or to an equal time.
            if(chat.getLastMessage().getTime() > 0)
            {
                if(chat.getLastMessage().getTime() <= messageData.getCreated().getTime())
                {
                    chat.setLastMessage(messageData.getCreated());
                    chat.setHasSeen(messageData.isHasSeen() || messageData.isOwner());
                    chat.setExistsOnServer(true);
                    saveChat(chat);
                }
            }
            else
            {
                chat.setLastMessage(messageData.getCreated());
                saveChat(chat);
            }
        }

        List<String> likedByUserJids = messageData.getLikedByUserJids();
        if(likedByUserJids != null)
        {
            boolean likedChanged = false;

            for(String userJid : likedByUserJids)
            {
                boolean result = likeMessage(account, messageData, userJid);
                if(result)
                {
                    likedChanged = true;
                }
            }

            // A like change is dispatched as an update only for known messages and only when the
            // company is active.
            if(likedChanged && !newMessage && account.getCompanyActive())
            {
                EventDispatcher.getInstance().dispatch(new MessageStatusMessage(messageData, MessageStatusMessage.EventType.UPDATED));
            }
        }

        if(messageData.getType() != MessageType.STANDARD)
        {
            if(messageData.getType() == MessageType.ATTACHMENT)
            {
                List<Attachment> attachments = messageData.getAttachmentsList();
                if(attachments != null)
                {
                    // Attachments of queued messages are not processed. Group chats tag each
                    // attachment with the thread jid; other chats use the conversation, but only
                    // when it is non-empty.
                    if(messageData.getStatus() != MessageStatus.QUEUED)
                    {
                        for(Attachment attachment : attachments)
                        {
                            attachment.setMessageData(messageData);
                            attachment.setMessageReferenceId(messageData.getReferenceId());

                            if(chat.getType() == ChatType.GROUP)
                            {
                                attachment.setThreadJid(chat.getJid());
                            }
                            else
                            {
                                String conversation = getConversation(chat);
                                if(!conversation.isEmpty())
                                {
                                    attachment.setConversation(conversation);
                                }
                            }

                            processAttachment(attachment, account);
                            messageData.addAttachment(attachment);
                        }
                        // Stored attachments for this reference are removed after the new ones
                        // have been attached in memory and before the final save.
                        database.deleteAttachmentsByReferenceId(messageData.getReferenceId());
                    }
                }
            }
            else
            {
                boolean dispatchChange = false;

                if(messageData.isDeleted())
                {
                    if(isLatest)
                    {
                        // Message has been deleted
                        messageData.getDeletedByUserJid().equals(userInfo.getJid());
                        deleteMessageAttachments(account, messageData.getReferenceId());
                    }
                }
                else if(messageData.getType() == MessageType.CLOSED_CHAT)
                {
                    if(!chat.isClosed())
                    {
                        chat.setClosed(true);
                        saveChat(chat);
                    }
                }
                else if(messageData.getType() == MessageType.CHANGED_SUBJECT)
                {
                    applySubjectChange(account, messageData);
                    if(isLatest)
                    {
                        dispatchChange = true;
                    }
                }
                else if(messageData.getType() == MessageType.CHANGED_SETTINGS)
                {
                    if(isLatest)
                    {
                        dispatchChange = true;
                    }
                }
                else if(messageData.getType() == MessageType.CHANGED_GROUP_CHAT_CODE)
                {
                    // An empty SIP id never overwrites the chat's current one.
                    if(isLatest && !messageData.getSipId().isEmpty())
                    {
                        // SIP ID has changed
                        chat.setSipId(messageData.getSipId());
                        saveChat(chat);
                    }
                }
                else if(messageData.getType() == MessageType.REQUEST_VERIFICATION)
                {
                    if(!messageData.getIdpId().isEmpty())
                    {
                        processVerificationRequest(account, messageData);
                    }
                }
                else if(messageData.getType() == MessageType.REQUEST_QUESTION)
                {
                    if(messageData.getPayloadOptions() != null)
                    {
                        applyPollPayloads(account, messageData);
                    }
                }
                else if(messageData.getType() == MessageType.CHANGED_MEMBERS)
                {
                    boolean membersUpdated = false;

                    List<String> addedUserJids = messageData.getAddedUserJids();
                    if(addedUserJids != null)
                    {
                        if(isLatest)
                        {
                            // Added members are fetched from the server only for the latest event.
                            // Member lists are updated for any CHANGED_MEMBERS message.
                            addMembersFromServer(addedUserJids, account, false);
                        }
                        boolean updated = updateChatMembers(account, messageData, true);
                        if(updated)
                        {
                            membersUpdated = true;
                        }
                    }

                    List<String> removedUserJids = messageData.getRemovedUserJids();
                    if(removedUserJids != null)
                    {
                        boolean updated = updateChatMembers(account, messageData, false);
                        if(updated)
                        {
                            membersUpdated = true;
                        }
                        if(isLatest)
                        {
                            dispatchChange = true;
                        }
                    }

                    if(membersUpdated)
                    {
                        refreshMembers(account, chat);
                        saveChat(chat);
                    }

                    // MEMBERS_UPDATED is dispatched for every latest members event when the
                    // company is active, even if no member list changed.
                    if(isLatest && account.getCompanyActive())
                    {
                        EventDispatcher.getInstance().dispatch(new ChatStatusMessage(chat,
                                ChatStatusMessage.EventType.MEMBERS_UPDATED));
                    }
                }
                else if(messageData.getType() == MessageType.CONFERENCE_STARTED
                        || messageData.getType() == MessageType.CONFERENCE_ENDED
                        || messageData.getType() == MessageType.CONFERENCE_JOINED
                        || messageData.getType() == MessageType.CONFERENCE_LEFT
                        || messageData.getType() == MessageType.CONFERENCE_REJECTED)
                {
                    // Call events are applied only when they are the latest message, so replayed
                    // history does not change call state.
                    if(isLatest)
                    {
                        processConferenceEvent(account, messageData);
                    }
                }
                else if(messageData.getType() == MessageType.CONFERENCE_RECORDING_STARTED)
                {
                    if(isLatest)
                    {
                        EventDispatcher.getInstance().dispatch(new CallStatusMessage(chat,
                                CallStatusMessage.EventType.RECORDING_STARTED));
                    }
                }
                else if(messageData.getType() == MessageType.CONFERENCE_RECORDING_STOPPED)
                {
                    if(isLatest)
                    {
                        EventDispatcher.getInstance().dispatch(new CallStatusMessage(chat,
                                CallStatusMessage.EventType.RECORDING_STOPPED));
                    }
                }

                if(dispatchChange)
                {
                    // Chat changes are dispatched on a separate thread, outside this synchronized
                    // method.
                    new Thread(new DispatchTask(7, this, chat,
                            account, false)).start();
                }
            }
        }

        // Temporary values are cleared before the final save, which also persists the processed
        // attachments and type changes.
        messageData.clearTemporaryValues();
        database.saveMessageData(messageData);

        return !newMessage;
    }

    /**
     * Sends the user's answer to a verification or question request and returns true only when the
     * connection returned a sent reference id. Returns false for null or empty answers, other
     * message types, or when the request payload, chat, account or XMPP connection is missing.
     */
    public final boolean sendAnswer(MessageData messageData, List<String> answers)
    {
        if(messageData == null)
        {
            return false;
        }
        if(answers == null || answers.isEmpty())
        {
            return false;
        }

        MessagePayload messagePayload = null;
        MessageType messageType = messageData.getType();
        if(messageType == MessageType.REQUEST_VERIFICATION || messageType == MessageType.REQUEST_QUESTION)
        {
            // Verification or Question request, get the request payload
            messagePayload = messageData.getMessagePayload(MessagePayloadType.REQUEST);
        }
        if(messagePayload == null)
        {
            return false;
        }

        Chat chat = null;
        try
        {
            chat = messageData.getChat();
        }
        catch(MissingModelException mme) { }
        if(chat == null) { return false; }

        Account account = null;
        try
        {
            account = chat.getAccount();
        }
        catch(MissingModelException mme) { }
        if(account == null) { return false; }

        XmppManager xmppManager = getXmppConnection(account, true);
        if(xmppManager == null)
        {
            return false;
        }

        String sentReferenceId = null;

        // A verification answer needs exactly one entry. "accepted" sends an accept, and any other
        // value sends a reject. A verification with several answers matches neither branch and
        // returns false.
        if(messageType == MessageType.REQUEST_VERIFICATION && answers.size() == 1)
        {
            boolean accepted = answers.get(0).equals("accepted");
            if(chat.isMultiUserChat())
            {
                String jid = chat.getJid();
                String referenceId = messageData.getReferenceId();
                ConnectionJid ownJid = xmppManager.getOwnJid();
                if(ownJid != null)
                {
                    // Group answers are built from the multi-user chat and sent to the room.
                    // One-to-one answers are typed chat messages sent to the chat jid.
                    MultiUserChat multiUserChat = xmppManager.getMultiUserChat(jid);
                    if(multiUserChat != null)
                    {
                        Message message = multiUserChat.createMessage();
                        message.setStanzaId(XmppManager.generateStanzaId());
                        message.setFrom(ownJid);
                        if(accepted)
                        {
                            message.addExtension(new AcceptedExtension(referenceId));
                        }
                        else
                        {
                            message.addExtension(new RejectedExtension(referenceId));
                        }
                        sentReferenceId = xmppManager.sendGroupMessage(message, multiUserChat);
                    }
                }
            }
            else
            {
                String jid = chat.getJid();
                String referenceId = messageData.getReferenceId();
                ConnectionJid ownJid = xmppManager.getOwnJid();
                if(ownJid != null)
                {
                    Message message = new Message();
                    message.setStanzaId(XmppManager.generateStanzaId());
                    message.setFrom(ownJid);
                    message.setType(Message.Type.chat);
                    if(accepted)
                    {
                        message.addExtension(new AcceptedExtension(referenceId));
                    }
                    else
                    {
                        message.addExtension(new RejectedExtension(referenceId));
                    }
                    sentReferenceId = xmppManager.sendChatMessage(message, jid);
                }
            }
        }
        else if(messageData.getType() == MessageType.REQUEST_QUESTION)
        {
            if(chat.isMultiUserChat())
            {
                String jid = chat.getJid();
                String referenceId = messageData.getReferenceId();
                ConnectionJid ownJid = xmppManager.getOwnJid();
                if(ownJid != null)
                {
                    MultiUserChat multiUserChat = xmppManager.getMultiUserChat(jid);
                    if(multiUserChat != null)
                    {
                        Message message = multiUserChat.createMessage();
                        message.setStanzaId(XmppManager.generateStanzaId());
                        message.setFrom(ownJid);
                        // The final flag is true for group chats and false for one-to-one chats.
                        message.addExtension(new AnswerExtension(referenceId, answers, true));
                        sentReferenceId = xmppManager.sendGroupMessage(message, multiUserChat);
                    }
                }
            }
            else
            {
                String jid = chat.getJid();
                String referenceId = messageData.getReferenceId();
                ConnectionJid ownJid = xmppManager.getOwnJid();
                if(ownJid != null)
                {
                    Message message = new Message();
                    message.setStanzaId(XmppManager.generateStanzaId());
                    message.setFrom(ownJid);
                    message.setType(Message.Type.chat);
                    message.addExtension(new AnswerExtension(referenceId, answers, false));
                    sentReferenceId = xmppManager.sendChatMessage(message, jid);
                }
            }
        }

        return sentReferenceId != null;
    }

    /**
     * Looks up a message by reference id, locally unless skipLocal is set, and then through the
     * server API. Returns null for a null or empty id, when the app is closing, when the device is
     * offline, or when all attempts fail. A fetched message is processed as incoming before it is
     * returned; this re-enters the same monitor, which Java locks allow.
     */
    public final synchronized MessageData findMessageByReference(String referenceId, Chat chat,
                                                                 Account account, boolean skipLocal)
    {
        if(referenceId == null) {return null;}
        if(referenceId.isEmpty()) {return null;}

        MessageData messageData = null;

        if(!skipLocal)
        {
            messageData = findMessage(referenceId, chat);
            if(messageData != null)
            {
                // Message found locally
                return messageData;
            }
        }

        if(chat.isMultiUserChat())
        {
            // Up to 10 API attempts with a 200 ms pause after each failure, so the sleep alone can
            // block for about 2 s while holding this instance's lock. An interrupted sleep is
            // ignored and the loop continues.
            int tries = 0;
            while(messageData == null)
            {
                if(tries < 10)
                {
                    if(AppState.isClosing())
                    {
                        return null;
                    }

                    String threadJid = chat.getJid();
                    String userJid = account.getJid();
                    HashMap params = new HashMap<>();
                    params.put("threadJid", threadJid);
                    params.put("userJid", userJid);
                    params.put("referenceId", referenceId);
                    messageData = apiClient.parseMessageData(
                            apiClient.callApi("chat", "getMessageByReference", params), userJid, false);
                    if(messageData == null)
                    {
                        // Message could not be retrieved, check if still online
                        if(!AppEnvironment.isOnline(context))
                        {
                            // Not online
                            return null;
                        }

                        // Still online, wait and try again
                        try
                        {
                            Thread.sleep(200);
                        }
                        catch(InterruptedException ie) { }
                    }
                }
                else
                {
                    // Tries exceeded
                    break;
                }
                tries++;
            }
        }
        else
        {
            String conversation = getConversation(chat);
            // One-to-one lookups need a conversation id. Without one, no request is made.
            if(conversation.isEmpty())
            {
                return null;
            }

            int tries = 0;
            while(messageData == null)
            {
                if(tries < 10)
                {
                    if(AppState.isClosing())
                    {
                        return null;
                    }

                    String userJid = account.getJid();
                    HashMap params = new HashMap<>();
                    params.put("conversation", conversation);
                    params.put("userJid", userJid);
                    params.put("referenceId", referenceId);
                    messageData = apiClient.parseMessageData(
                            apiClient.callApi("chat", "getChatMessageByReference", params), userJid, false);
                    if(messageData == null)
                    {
                        // Message could not be retrieved, check if still online
                        if(!AppEnvironment.isOnline(context))
                        {
                            // Not online
                            return null;
                        }

                        // Still online, wait and try again
                        try
                        {
                            Thread.sleep(200);
                        }
                        catch(InterruptedException ie) { }
                    }
                }
                else
                {
                    // Tries exceeded
                    break;
                }
                tries++;
            }
        }

        if(messageData != null)
        {
            // Message was fetched
            //  process new incoming message
            processIncomingMessage(chat, messageData);
        }

        return messageData;
    }

    /**
     * Inserts or updates a user and propagates the change to the user's chat, to payload users and
     * to listeners. Returns null for a null user, an empty jid or a missing account; otherwise
     * returns the saved user.
     */
    public final synchronized UserInfo updateUserInfo(UserInfo userInfo)
    {
        if(userInfo == null) {return null;}
        if(userInfo.getJid().isEmpty()) {return null;}

        Account account;
        try
        {
            account = userInfo.getAccount();
        }
        catch(MissingModelException mme)
        {
            return null;
        }

        boolean newUser = false;
        boolean userChanged = false;

        // Check if UserInfo already exists
        UserInfo existingUserInfo = findUserInfo(account, userInfo.getJid());
        if(existingUserInfo == null)
        {
            // User unknown yet
            newUser = true;
            // A new user never counts as changed, so it raises only the NEW event below.
            userChanged = false;
        }
        else
        {
            // User already known
            userInfo.setId(existingUserInfo.getId());

            // Any newer modification time or any differing display field marks the user changed,
            // which later refreshes the chat's closed, hidden, blocked and subject fields.
            if(userInfo.getModified().getTime() > existingUserInfo.getModified().getTime()
                    || !userInfo.getAvatarUrl().equals(existingUserInfo.getAvatarUrl())
                    || !userInfo.getFirstName().equals(existingUserInfo.getFirstName())
                    || !userInfo.getLastName().equals(existingUserInfo.getLastName())
                    || !userInfo.getBirthName().equals(existingUserInfo.getBirthName())
                    || !userInfo.getNickname().equals(existingUserInfo.getNickname())
                    || !userInfo.getFullName().equals(existingUserInfo.getFullName())
                    || !userInfo.getJobTitle().equals(existingUserInfo.getJobTitle())
                    || !userInfo.getCompanyName().equals(existingUserInfo.getCompanyName()))
            {
                // User info has changed
                userChanged = true;
            }

            UserType userTypeExisting = existingUserInfo.getType();
            UserType userTypeUpdated = userInfo.getType();

            if(userTypeExisting != null && userTypeUpdated != null)
            {
                if(userTypeExisting != userTypeUpdated)
                {
                    ChatType newChatType;
                    // Only COWORKER and PRIVATE map to their own chat types; every other user type
                    // becomes a CONTACT chat.
                    if(userTypeUpdated == UserType.COWORKER) { newChatType = ChatType.COWORKER; }
                    else if(userTypeUpdated == UserType.PRIVATE) { newChatType = ChatType.PRIVATE; }
                    else { newChatType = ChatType.CONTACT; }

                    // Chat type has changed, update
                    Chat chat = findChat(account, userInfo.getJid());
                    if(chat != null)
                    {
                        chat.setType(newChatType);
                        saveChat(chat);
                    }

                    userChanged = true;
                }
            }

            // Remove merged users
            List<String> mergedJids = userInfo.getMergedJids();
            // Jids merged into this user are removed locally after the user's id has been taken
            // over, and before the user is saved.
            if(mergedJids != null)
            {
                for(String jid : mergedJids)
                {
                    removeUser(account, jid);
                }
            }
        }

        database.saveUserInfo(userInfo);

        // Update payload users
        List<MessagePayloadUser> messagePayloadUsers;
        try
        {
            // Payload users found by this user's jid are relinked to the saved user. On a database
            // error the list is empty and nothing is relinked.
            QueryBuilder builder = database.getMessagePayloadUserBox().j();
            builder.e(MessagePayloadUser_.userJid, userInfo.getJid());
            builder.a();
            builder.d(MessagePayloadUser_.userDataId, 0L);
            messagePayloadUsers = builder.b().d();
        }
        catch(DbException dbe)
        {
            database.handleDbException(dbe);
            messagePayloadUsers = new ArrayList<>();
        }
        if(messagePayloadUsers != null)
        {
            for(MessagePayloadUser messagePayloadUser : messagePayloadUsers)
            {
                messagePayloadUser.setUser(userInfo);
                database.saveMessagePayloadUser(messagePayloadUser);
            }
        }

        // The account's own user never gets a chat.
        if(!account.getJid().equals(userInfo.getJid()))
        {
            Chat chat = findChat(account, userInfo.getJid());
            if(chat == null)
            {
                // Chat unknown yet : add new chat
                addChatForUser(account, userInfo);
            }
            else
            {
                // A user who is neither an invite user nor active closes the chat. The chat is
                // rewritten only when the user changed or the closed state flips.
                boolean isClosed = !userInfo.isInviteUser() && !userInfo.isActive();
                if(userChanged || isClosed != chat.isClosed())
                {
                    chat.setClosed(isClosed);
                    chat.setHidden(userInfo.isHidden());
                    chat.setBlocked(userInfo.isBlocked());
                    chat.setSubject(userInfo.toString());
                    saveChat(chat);
                }
            }
        }

        // Events are raised only when the company is active. The local data is saved either way.
        if(account.getCompanyActive())
        {
            if(newUser)
            {
                // Dispatch that a new user has been added
                EventDispatcher.getInstance().dispatch(new UserStatusMessage(userInfo, UserStatusMessage.EventType.NEW));
            }
            else if(userChanged)
            {
                EventDispatcher.getInstance().dispatch(new UserStatusMessage(userInfo, UserStatusMessage.EventType.UPDATED));
            }
        }

        userInfo.clearTemporaryValues();

        return userInfo;
    }

}
