package com.rensator.android.library;

import android.content.Context;
import android.os.Handler;

import com.rensator.android.library.controllers.AttachmentController;
import com.rensator.android.library.messages.ImageMessage;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.model.Account;
import com.rensator.android.library.model.Attachment;
import com.rensator.android.library.model.Chat;
import com.rensator.android.library.model.Company;
import com.rensator.android.library.model.IdentityProvider;
import com.rensator.android.library.model.MessageData;
import com.rensator.android.library.model.MessagePayloadAnswer;
import com.rensator.android.library.model.MessagePayloadOption;
import com.rensator.android.library.model.UserInfo;
import com.rensator.android.library.model.UserInfo_;
import com.rensator.android.library.model.Verification;
import com.rensator.android.library.model.Verification_;
import com.rensator.android.library.xmpp.extensions.AttachmentsExtension;
import com.rensator.android.library.xmpp.extensions.ByJidExtension;
import com.rensator.android.library.xmpp.extensions.ChecksumExtension;
import com.rensator.android.library.xmpp.extensions.ClientExtension;
import com.rensator.android.library.xmpp.extensions.ClosedExtension;
import com.rensator.android.library.xmpp.extensions.ConferencePayloadExtension;
import com.rensator.android.library.xmpp.extensions.GeolocExtension;
import com.rensator.android.library.xmpp.extensions.MembersExtension;
import com.rensator.android.library.xmpp.extensions.PubSubExtension;
import com.rensator.android.library.xmpp.extensions.RequestExtension;
import com.rensator.android.library.xmpp.extensions.RuleExtension;
import com.rensator.android.library.xmpp.extensions.SettingsExtension;
import com.rensator.android.library.xmpp.extensions.SipCodeExtension;
import com.rensator.android.library.xmpp.extensions.SubjectExtension;
import app.error.MissingModelException;
import services.ApiClient;
import app.emoji.ImageCache;
import app.emoji.EventDispatcher;
import app.store.DatabaseCache;
import app.chat.util2.ChatHelper;
import util.CipherHelper;
import tasks.DelayedTask;
import common.StringUtils;
import io.objectbox.exception.DbException;
import io.objectbox.query.QueryBuilder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

import listeners.ConnectionListener2;
import listeners.ConnectionListener3;
import types.ChatType;
import types.MessageType;
import org.jivesoftware.smack.packet.ExtensionElement;

public final class AccountManager implements
    ConnectionListener3,
    ConnectionListener2
{
    public final ApiClient apiClient;

    public final DatabaseCache database;

    public final PreferenceStore preferences;

    public final Context context;

    public final Handler handler;

    public DelayedTask callback;

    // FLAGS

    public boolean initialized = false;

    // END FLAGS

    public final synchronized void processAttachment(Attachment attachment, Account account) {
        attachment.setAccount(account);

        String attachmentId = attachment.getAttachmentId();
        // Lookup order: the message reference first, then the MD5 within the thread, then the MD5
        // within the conversation. Each step runs only if the one before found nothing.
        Attachment savedAttachment = findAttachmentByMessageReference(account, attachmentId, attachment.getMessageReferenceId());

        // Try to find the saved attachment by thread or conversation
        if(savedAttachment == null) {
            if(attachment.getThreadJid() != null && !attachment.getThreadJid().isEmpty()) {
                savedAttachment = findAttachmentByMd5(attachment.getMd5sum(), attachment.getMessageReferenceId(), attachment.getThreadJid(), account);
            }
            if(savedAttachment == null && attachment.getConversation() != null && !attachment.getConversation().isEmpty()) {
                savedAttachment = findAttachment(attachment.getMd5sum(), attachment.getMessageReferenceId(), attachment.getConversation(), account);
            }
        }

        // Use info from the previously saved attachment
        if(savedAttachment != null) {
            attachment.setId(savedAttachment.getId());
            attachment.setMessageReferenceId(savedAttachment.getMessageReferenceId());

            // A stored size of zero or less does not overwrite the incoming size.
            long previousSize = savedAttachment.getSize();
            if(previousSize > 0) {
                attachment.setSize(previousSize);
            }
            attachment.setConversation(savedAttachment.getConversation());
            attachment.setThreadJid(savedAttachment.getThreadJid());

            attachment.setName(savedAttachment.getName());
            // The preview flag only ever changes from false to true here. A stored preview is
            // never lost to an incoming false.
            if(savedAttachment.getHasPreview()) {
                attachment.setHasPreview(true);
            }
            // An incoming path wins. The stored path fills in only when none was given.
            if(attachment.getPath() == null || attachment.getPath().isEmpty()) {
                attachment.setPath(savedAttachment.getPath());
            }
            attachment.setMd5sum(savedAttachment.getMd5sum());
            attachment.setMime(savedAttachment.getMime());

            Date previousDate = savedAttachment.getDate();
            // A stored date of epoch zero counts as unset and leaves the incoming date.
            if(previousDate != null && previousDate.getTime() != 0) {
                attachment.setDate(previousDate);
            }

            MessageData messageData = null;
            try {
                messageData = savedAttachment.getMessageData();
            }
            catch (MissingModelException missingModelException) {
                // Ignore when the MessageData cannot be found, just don't set it in the model
            }
            if(messageData != null) {
                attachment.setMessageData(messageData);
            }
        }

        // Encrypt or locate the attachment file in the storage directory
        String backupDirectory = ChatHelper.storageDirectory;

        String path = attachment.getPath();
        // Check if an attachment can be moved
        if(path != null && !path.isEmpty() && !backupDirectory.isEmpty()) {
            // A file is encrypted and moved only when the attachment has an id, its path lies
            // under the storage directory and it is not yet encrypted. Any other non-empty path is
            // kept as is.
            if(attachmentId != null && !attachmentId.isEmpty() && path.startsWith(backupDirectory)) {
                // Initialize attachment controller
                AttachmentController.initialize(context);
                // Move the attachment to the storage directory
                File backupFolder = new File(backupDirectory);
                if(!path.endsWith(AttachmentController.encryptionSuffix) && backupFolder.isDirectory()) {
                    // This must name the same file the storage-directory lookup below builds, or
                    // an attachment moved here is not found again when it arrives without a path.
                    String targetPath = backupDirectory + "/" + AttachmentController.getEncryptedFilePath(context, attachment);

                    File fromFile = new File(path);
                    File destinationFile = new File(targetPath);

                    FileInputStream fileInputStream = null;
                    CipherOutputStream cipherOutputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileInputStream = new FileInputStream(fromFile);
                        fileOutputStream = new FileOutputStream(destinationFile);
                        Cipher outputCipher = CipherHelper.createAttachmentCipher(attachment, Cipher.ENCRYPT_MODE);

                        long fileLength = fromFile.length();
                        long bLength = outputCipher.getBlockSize();
                        long padFix = fileLength % bLength;
                        long bytesToPad;
                        if(padFix != 0) {
                            bytesToPad = padFix;
                        }
                        else {
                            bytesToPad = bLength;
                        }

                        cipherOutputStream = new CipherOutputStream(fileOutputStream, outputCipher);
                        ChatHelper.copyStream(fileInputStream, cipherOutputStream);

                        // Write the padding
                        for(int i = 0; i < bytesToPad; i++)
                        {
                            cipherOutputStream.write((int)bytesToPad);
                        }
                        attachment.setPath(targetPath);
                        // The plain source is removed only after the encrypted copy and the new
                        // path are in place.
                        fromFile.delete();
                    }
                    catch (IOException e) {
                        // On a failed copy the path is cleared and the source file is kept,
                        // because the delete below only runs after a full copy. A later call with
                        // the empty path takes the lookup branch.
                        attachment.setPath("");
                    }
                    finally {
                        try {
                            if(fileInputStream != null) {
                                fileInputStream.close();
                            }
                            // The cipher stream is closed before the file stream because closing
                            // it writes the cipher's final block into the file; closing the file
                            // stream first would cut that block off.
                            if(cipherOutputStream != null) {
                                cipherOutputStream.close();
                            }
                            if(fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        }
                        catch (IOException e) {
                            // Ignore
                        }
                    }
                }
            }
        }
        else if(!backupDirectory.isEmpty()) {
            // If an attachment already exists in the storage directory
            File backupFolder = new File(backupDirectory);
            if(backupFolder.isDirectory()) {
                String encryptedFilePath = backupDirectory + "/" + AttachmentController.getEncryptedFilePath(context, attachment);
                File encryptedFile = new File(encryptedFilePath);
                // Set its path
                if(encryptedFile.exists()) {
                    attachment.setPath(encryptedFilePath);
                }
                else {
                    // Prepare fallback path named only by its attachment name
                    String filePath = backupDirectory + "/" + ChatHelper.getSafeFileName(attachment.getName(), true);
                    File file = new File(filePath);

                    // Probes "name.ext", then "name(1).ext", "name(2).ext", and so on, until a
                    // file's MD5 equals the attachment's checksum or no file by that name exists.
                    // With no match the path stays empty. A null checksum never matches, so the
                    // loop runs until it reaches a name with no file.
                    if(file.exists()) {
                        int c = 1;
                        String checksum = attachment.getMd5sum();
                        String extension = ChatHelper.getExtension(filePath);
                        String rawName = filePath.substring(0, filePath.length() - extension.length() - 1);
                        while(file.exists()) {
                            String calculatedMd5 = ChatHelper.calculateMd5(filePath);
                            if(calculatedMd5 != null && checksum != null && calculatedMd5.equals(checksum)) {
                                attachment.setPath(filePath);
                                break;
                            }
                            filePath = rawName + "(" + c + ")." + extension;
                            file = new File(filePath);
                            c++;
                        }
                    }
                }
            }
        }

        // getPreviewBase64 must not return null here.
        if(!attachment.getPreviewBase64().isEmpty()) {
            ImageCache.getInstance(context).storeImage(attachment, attachment.getPreviewBase64(),
                    ImageMessage.EventType.IMAGE_FROM_CACHE);
        }

        // Runs after the preview has been cached and before the save, so the stored attachment is
        // saved as cleared.
        attachment.clearTemporaryValues();

        database.saveAttachment(attachment);
    }

    /**
     * Returns the verification linking this provider and user, or null when either argument is
     * null, nothing matches, or the query fails. A query failure goes to handleDbException.
     */
    public final Verification getVerification(IdentityProvider idp, UserInfo userInfo) {
        Verification verification = null;
        if(idp == null) return null;
        if(userInfo == null) return null;

        long idpId = idp.getId();
        long userId = userInfo.getId();

        try {
            QueryBuilder builder = database.getVerificationBox().j();
            builder.d(Verification_.providerDataId, idpId);
            builder.a();
            builder.d(Verification_.userDataId, userId);
            verification = (Verification) builder.b().n();
        } catch (DbException e) {
            database.handleDbException(e);
        }
        return verification;
    }

    /**
     * Marks a message deleted and empties its text instead of removing the row. A null or empty
     * reference id does nothing. With chatJid the jid names a chat; otherwise it names a user
     * whose conversation is loaded. A missing user or chat ends the call silently.
     */
    public final void deleteMessage(final Account activeAccount, String jid,
                                    String messageReferenceId,
                                    boolean chatJid) {

        if (messageReferenceId == null) return;
        if (messageReferenceId.isEmpty()) return;

        Chat chat = null;
        if (chatJid) {
            chat = getChatFromServer(jid, activeAccount, false, false);
        } else {
            UserInfo targetInfo = null;
            try {
                targetInfo = fetchUserInfo(jid, activeAccount, false);
            } catch (MissingModelException missingModelException) {
                // Ignore
            }

            if (targetInfo != null) {
                String conversation = targetInfo.getConversation();
                if (conversation != null && !conversation.isEmpty()) {
                    try {
                        chat = loadChat(conversation, activeAccount, false);
                    } catch (MissingModelException missingModelException) {
                        // Ignore
                    }
                }
            }
        }

        if(chat == null) {
            return;
        }

        MessageData existingMessage = findMessage(messageReferenceId, chat);
        if (existingMessage != null) {
            // Remove the attachments
            deleteMessageAttachments(activeAccount, messageReferenceId);

            // Delete the message
            existingMessage.setDeleted(true);
            existingMessage.setMessage("");
            database.saveMessageData(existingMessage);

            // Notify the message has been updated
            if (activeAccount.getCompanyActive()) {
                MessageStatusMessage statusMessage =
                        new MessageStatusMessage(existingMessage,
                                MessageStatusMessage.EventType.UPDATED);
                EventDispatcher.getInstance().dispatch(statusMessage);
            }
        }

        if (activeAccount.getCompanyActive()) {
            MessageStatusMessage statusMessage =
                    new MessageStatusMessage(existingMessage,
                            MessageStatusMessage.EventType.UPDATED);
            EventDispatcher.getInstance().dispatch(statusMessage);
        }
    }

    /**
     * Never returns null: a null user or a query error gives an empty list.
     */
    public final List<Verification> getVerifications(final UserInfo userInfo) {
        if(userInfo == null) return new ArrayList<Verification>();

        long userId = userInfo.getId();
        List<Verification> verifications;
        try {
            QueryBuilder builder = database.getVerificationBox().j();
            builder.d(Verification_.userDataId, userId);
            verifications = builder.b().d();
        } catch (DbException e) {
            verifications = StringUtils.emptyListOnError(database, e);
        }
        return verifications;
    }

    /**
     * The like count rises only when addLike reports it processed the like. userJid must not be
     * null, since equals is called on it.
     */
    public final void likeMessage(Account account, String userJid, String jid, boolean chatJid, String messageId) {
        if(messageId == null) return;
        if(messageId.isEmpty()) return;

        Chat chat = null;
        if(chatJid) {
            chat = getChatFromServer(jid, account, false, false);
        }
        else {
            UserInfo targetInfo = null;
            try {
                targetInfo = fetchUserInfo(jid, account, false);
            } catch (MissingModelException missingModelException) {
                // Ignore
            }

            if(targetInfo != null) {
                String conversation = targetInfo.getConversation();
                if(conversation != null && !conversation.isEmpty()) {
                    try {
                        chat = loadChat(conversation, account, false);
                    }
                    catch (MissingModelException missingModelException) {
                        // Ignore
                    }
                }
            }
        }

        if(chat == null) {
            return;
        }

        MessageData existingMessage = findMessage(messageId, chat);
        if (existingMessage != null) {
            boolean processed = addLike(account, existingMessage, userJid);

            if (processed) {
                existingMessage.setNumLikes(existingMessage.getNumLikes() + 1);
                // Only a like by the account's own user sets hasLiked. Likes from others only
                // raise the count.
                if (userJid.equals(account.getJid())) {
                    existingMessage.setHasLiked(true);
                }

                database.saveMessageData(existingMessage);

                // Notify the message has been updated
                if (account.getCompanyActive()) {
                    MessageStatusMessage statusMessage =
                            new MessageStatusMessage(existingMessage,
                                    MessageStatusMessage.EventType.UPDATED);
                    EventDispatcher.getInstance().dispatch(statusMessage);
                }
            }
        }
    }

    /**
     * Hands the status to a MessageAdapter on a new thread, so the listener returns without
     * waiting. Each call starts its own thread, so two quick status changes have no set order.
     */
    @Override
    public final void onStatusChanged(final String status) {
        Runnable runnable = new MessageAdapter(this, status);

        new Thread(runnable).start();
    }

    /**
     * Never returns null: a null account or a query error gives an empty list.
     */
    public final List<UserInfo> getUserInfos(final Account account) {
        if(account == null) return new ArrayList<UserInfo>();

        long accountId = account.getId();
        List<UserInfo> userInfos;
        try {
            QueryBuilder builder = database.getUserInfoBox().j();
            builder.d(UserInfo_.accountDataId, accountId);
            userInfos = builder.b().d();
        } catch (DbException e) {
            userInfos = StringUtils.emptyListOnError(database, e);
        }
        return userInfos;
    }

    /**
     * Builds a MessageData from the body and extensions, stores it, then notifies listeners. A
     * user whose info is missing is requested from the server and this message is dropped. A user
     * with no conversation, or a chat that cannot be loaded, also drops the message.
     */
    public final void receiveMessage(Account account, String referenceId, String message, String userJid,
                                     String jid, boolean chatJid, ExtensionElement... elements) {
        Chat chat;
        if(chatJid) {
            chat = getChatFromServer(jid, account, false, false);
        }
        else {
            UserInfo targetInfo;
            try {
                targetInfo = fetchUserInfo(jid, account, false);
            } catch (MissingModelException missingModelException) {
                requestUserInfo(account, jid);
                return;
            }
            if(targetInfo == null) return;
            String conversation = targetInfo.getConversation();
            if(conversation == null) return;
            if(conversation.isEmpty()) return;

            chat = null;
            try {
                chat = loadChat(targetInfo.getConversation(), account, false);
            }
            catch (MissingModelException missingModelException) {
                // Ignore
            }
        }

        if(chat == null) {
            return;
        }

        MessageData data = new MessageData();
        data.setUserJid(userJid);
        data.setReferenceId(referenceId);
        data.setInOrder(true);
        data.setReceived(false);
        data.setMessage(message);
        data.setChat(chat);
        // account.getJid() must not be null. The user's own messages are marked seen at once.
        boolean isOwner = account.getJid().equals(userJid);
        data.setOwner(isOwner);
        data.setHasSeen(isOwner);
        // The current time is only a fallback. A PubSub timestamp below overrides it.
        if(data.getCreated().getTime() == 0) {
            data.setCreated(new Date(System.currentTimeMillis()));
        }

        if(elements != null) {
            // Extensions are applied in order, so a later one that sets a type replaces an earlier
            // one's type. For example, a ConferencePayloadExtension after an AttachmentsExtension
            // leaves its own type.
            for(int i = 0; i < elements.length; i++) {
                ExtensionElement element = elements[i];
                if(element instanceof PubSubExtension) {
                    Date timestamp = ((PubSubExtension) element).timestamp;
                    // The server offset is added to the server timestamp. With an offset of 2000
                    // ms, 10:00:00.000 becomes 10:00:02.000. A zero or missing timestamp keeps the
                    // fallback.
                    if(timestamp != null && timestamp.getTime() > 0) {
                        // Correct the time with the offset to the server time
                        data.setCreated(new Date(preferences.getServerTimeOffset() + timestamp.getTime()));
                    }
                }
                else if(element instanceof SubjectExtension) {
                    data.setType(MessageType.CHANGED_SUBJECT);
                    SubjectExtension extension = (SubjectExtension) element;
                    data.setOldSubject(extension.oldSubject);
                    data.setNewSubject(extension.newSubject);
                }
                else if(element instanceof SettingsExtension) {
                    data.setType(MessageType.CHANGED_SETTINGS);
                }
                else if(element instanceof SipCodeExtension) {
                    data.setType(MessageType.CHANGED_GROUP_CHAT_CODE);
                    data.setSipId(((SipCodeExtension) element).sipId);
                }
                else if(element instanceof ClosedExtension) {
                    data.setType(MessageType.CLOSED_CHAT);
                }
                else if(element instanceof AttachmentsExtension) {
                    data.setType(MessageType.ATTACHMENT);
                    for(Attachment attachment : ((AttachmentsExtension) element).attachments) {
                        attachment.setMessageReferenceId(data.getReferenceId());
                        attachment.setMessageData(data);
                        attachment.setAccount(account);
                        // Group chats key attachments by thread jid and other chats by
                        // conversation. These are the two keys processAttachment searches by MD5.
                        if(chat.getType() == ChatType.GROUP) {
                            attachment.setThreadJid(chat.getJid());
                        }
                        else {
                            String conversation = getChatConversation(chat);
                            if(!conversation.isEmpty()) {
                                attachment.setConversation(conversation);
                            }
                        }
                        data.addParsedAttachment(attachment);
                    }
                }
                else if(element instanceof MembersExtension) {
                    data.setType(MessageType.CHANGED_MEMBERS);
                    MembersExtension extension = (MembersExtension) element;
                    for(String addedJid : extension.addedUserJids) {
                        data.addAddedUserJid(addedJid);
                    }
                    for(String removedJid : extension.removedUserJids) {
                        data.addRemovedUserJid(removedJid);
                    }
                }
                else if(element instanceof ConferencePayloadExtension) {
                    ConferencePayloadExtension extension = (ConferencePayloadExtension) element;
                    MessageType messageType = extension.messageType;
                    if(messageType != null) {
                        data.setType(messageType);
                    }
                    String roomId = extension.roomId;
                    if(roomId != null) {
                        data.setRoomId(roomId);
                    }
                }
                else if(element instanceof GeolocExtension) {
                    GeolocExtension extension = (GeolocExtension) element;
                    // If the latitude parses and the longitude does not, the latitude stays set.
                    try {
                        data.setLatitude(Double.valueOf(extension.latitude));
                        data.setLongitude(Double.valueOf(extension.longitude));
                    }
                    catch (NumberFormatException e) {
                        // Ignore invalid coordinates
                    }
                }
                else if(element instanceof RuleExtension) {
                    Date lifespan = ((RuleExtension) element).lifespan;
                    // The lifespan gets the same server offset as the timestamp. Zero or missing
                    // leaves it unset.
                    if(lifespan != null && lifespan.getTime() > 0) {
                        // Correct the time with the offset to the server time
                        data.setLifespan(new Date(preferences.getServerTimeOffset() + lifespan.getTime()));
                    }
                }
                else if(element instanceof ClientExtension) {
                    String client = ((ClientExtension) element).client;
                    if(client != null) {
                        data.setClient(client);
                    }
                }
                else if(element instanceof ChecksumExtension) {
                    String checksum = ((ChecksumExtension) element).checksum;
                    if(checksum != null) {
                        data.setChecksum(checksum);
                    }
                }
                else if(element instanceof ByJidExtension) {
                    String byJid = ((ByJidExtension) element).byJid;
                    if(byJid != null) {
                        data.setByJid(byJid);
                    }
                }
                else if(element instanceof RequestExtension) {
                    RequestExtension extension = (RequestExtension) element;
                    ArrayList<String> payloadUserJids = extension.userJids;
                    if(payloadUserJids != null) {
                        for(String payloadUserJid : payloadUserJids) {
                            data.addPayloadUserJid(payloadUserJid);
                        }
                    }
                    String idpId = extension.idpId;
                    if(idpId != null) {
                        data.setIdpId(idpId);
                    }
                    String idpTitle = extension.idpTitle;
                    if(idpTitle != null) {
                        data.setIdpTitle(idpTitle);
                    }
                    String questionStyle = extension.questionStyle;
                    if(questionStyle != null) {
                        data.setQuestionStyle(questionStyle);
                    }
                    // Unlike the other request fields, multiAnswer is copied even when the
                    // extension leaves it at its default.
                    data.setMultiAnswer(extension.multiAnswer);
                    ArrayList<MessagePayloadOption> options = extension.options;
                    if(options != null) {
                        for(MessagePayloadOption option : options) {
                            data.addPayloadOption(option);
                        }
                    }
                    HashMap<String, String> answers = extension.answers;
                    if(answers != null) {
                        // One answer is made for each answering user. The map cannot hold two
                        // answers from the same user.
                        for(String answerUserJid : answers.keySet()) {
                            MessagePayloadAnswer answer = new MessagePayloadAnswer();
                            answer.setUserJid(answerUserJid);
                            answer.setAnswer(answers.get(answerUserJid));
                            data.addPayloadAnswer(answer);
                        }
                    }
                    MessageType messageType = extension.messageType;
                    if(messageType != null) {
                        data.setType(messageType);
                    }
                }
            }
        }

        // Notify whether the message is new or replaced an existing one
        if(!storeMessage(chat, data)) {
            // Notifications are sent only while the account's company is active.
            if(account.getCompanyActive()) {
                EventDispatcher.getInstance().dispatch(
                        new MessageStatusMessage(data, MessageStatusMessage.EventType.RECEIVED));
            }
        }
        else if(account.getCompanyActive()) {
            EventDispatcher.getInstance().dispatch(
                    new MessageStatusMessage(data, MessageStatusMessage.EventType.UPDATED));
        }
    }

    /**
     * Returns the user's own verifications followed by those of the user's company. Never null,
     * and duplicates are not removed. A null user gives an empty list.
     */
    public final ArrayList<Verification> getAllVerifications(UserInfo userInfo) {
        ArrayList<Verification> verifications = new ArrayList<Verification>();
        if(userInfo == null) return verifications;

        List<Verification> userVerifications = getVerifications(userInfo);
        if(userVerifications != null) {
            verifications.addAll(userVerifications);
        }

        // Include the verifications of the user's company
        Company company = getCompany(userInfo.getCompanyId());
        if(company != null) {
            List companyVerifications = getCompanyVerifications(company);
            if(companyVerifications != null) {
                verifications.addAll(companyVerifications);
            }
        }
        return verifications;
    }

}
