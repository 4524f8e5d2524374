/*
 * Stores one chat message as an ObjectBox entity. Scalar fields sit next to two ToMany relations
 * (attachments, payloads) and two ToOne relations (chat, user), all created in the constructor.
 * Most string and date getters pass through BaseModel's getSafeString/getSafeDate. getChat and
 * getUser resolve a relation target through getModel, which can throw MissingModelException.
 * Several list fields are grown lazily by add helpers, and clearTemporaryValues empties them with
 * a group of auxiliary strings. Equality compares database ids when both sides have one, and
 * otherwise compares reference id plus chat.
 */
package com.rensator.android.library.model;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.exception.DbDetachedException;
import io.objectbox.exception.DbException;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import types.ChecksumStatus;
import types.MessageStatus;
import types.MessagePayloadType;
import types.MessageType;

import app.error.MissingModelException;

import app.store.DatabaseCache;

import app.chat.util2.AppEnvironment;

import config.AppConfig;

/**
 * MessageData stored in database
 */
@Entity
public class MessageData extends BaseModel  {

    private static final String TAG = "MessageData";

    private long id;

    private String byJid;

    private String referenceId;

    /**
     * A lifespan of null or 0 ms means no expiry; hasLifespan and isExpired below both rely on
     * this.
     */
    private Date created;
    private Date lifespan;

    private String client;

    private String conversation;

    private String threadJid;

    private String userJid;

    private String toJid;

    private String message;

    private MessageType type;

    private MessageStatus status;

    private boolean firstSendAttempt;

    private boolean hasSeen;
    private boolean received;

    private boolean isDeleted;

    private boolean isOwner;

    /**
     * The persisted relation to attachments. attachmentsList further down is a separate plain list
     * and does not feed this relation.
     */
    private ToMany<Attachment> attachmentData;

    private ToMany<MessagePayload> payloadData;

    private ToOne<Chat> chatData;

    private String oldSubject, newSubject;

    private long numLikes;
    private boolean hasLiked;

    private List<String> likedByUserJids;

    private ToOne<UserInfo> userData;

    private List<String> removedUserJids, addedUserJids, payloadUserJids;

    private List<MessagePayloadOption> payloadOptions;

    private List<MessagePayloadAnswer> payloadAnswers;

    /**
     * Filled only by addParsedAttachment, and not touched by clearTemporaryValues.
     */
    private List<Attachment> attachmentsList;

    private String deletedByUserJid;

    private String checksum;
    /**
     * Cache for getGeneratedChecksum. Once set it is never recomputed, even if the message
     * changes.
     */
    private String generatedChecksum;

    private ChecksumStatus checksumStatus;

    private boolean inOrder;

    /**
     * Both start at negative infinity in the constructor, not 0, so a real 0,0 position can be
     * told apart from "no position".
     */
    private double latitude, longitude;

    private String deviceId, deviceModifier;

    private String questionStyle;
    private boolean multiAnswer;

    private String roomId;

    private String idpId;
    private String idpTitle;

    private String sipId;

    /**
     * ObjectBox sets this store reference on an entity it has read or attached, and the
     * ToOne/ToMany fields use it to load and save their targets.
     */
    transient BoxStore __boxStore;

    /**
     * Creates all four relation holders here, so they are non-null unless a setXxxData call
     * replaces them. Defaults worth noting are received=true, firstSendAttempt=true and type
     * STANDARD.
     */
    public MessageData() {
        this.attachmentData = new ToMany<>(this, MessageData_.attachmentData);
        this.payloadData = new ToMany<>(this, MessageData_.payloadData);
        this.chatData = new ToOne<>(this, MessageData_.chatData);
        this.userData = new ToOne<>(this, MessageData_.userData);
        this.hasSeen = false;
        this.numLikes = 0;
        this.received = true;
        this.firstSendAttempt = true;
        this.isOwner = false;
        this.isDeleted = false;
        this.hasLiked = false;
        this.inOrder = false;
        this.latitude = Double.NEGATIVE_INFINITY;
        this.longitude = Double.NEGATIVE_INFINITY;
        this.type = MessageType.STANDARD;
    }

    public long getId() {
        return id;
    }

    public String getByJid() {
        return getSafeString(byJid);
    }

    public String getReferenceId() {
        return referenceId;
    }

    public Date getCreated() {
        return getSafeDate(created);
    }

    public Date getLifespan() {
        return getSafeDate(lifespan);
    }
    /**
     * Needs a strictly positive time; for example a lifespan of -1 ms counts as having none.
     */
    public boolean hasLifespan() {
        return lifespan != null && lifespan.getTime() > 0;
    }

    /**
     * Expired only when a non-zero lifespan lies before now. A lifespan of 1000 ms is expired on
     * any current clock, and null or 0 never is. A negative value counts as expired here even
     * though hasLifespan reports false.
     */
    public boolean isExpired() {
        return lifespan != null && lifespan.getTime() != 0 &&
                lifespan.getTime() < System.currentTimeMillis();
    }

    public String getClient() {
        return getSafeString(client);
    }

    public String getConversation() {
        return getSafeString(conversation);
    }

    public String getThreadJid() {
        return getSafeString(threadJid);
    }

    /**
     * Returns the raw field, unlike its neighbours, which go through getSafeString.
     */
    public String getUserJid() {
        return userJid;
    }

    public String getToJid() {
        return getSafeString(toJid);
    }

    public String getMessage() {
        return getSafeString(message);
    }

    public MessageType getType() {
        return type;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public boolean isFirstSendAttempt() {
        return firstSendAttempt;
    }

    public boolean isHasSeen() {
        return hasSeen;
    }

    public boolean isReceived() {
        return received;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public ToMany<MessagePayload> getPayloadData() {
        return payloadData;
    }

    /**
     * Returns the same ToMany object as getPayloadData, only typed as a List, so edits through it
     * change the relation.
     */
    public List<MessagePayload> getMessagePayloads() {
        return payloadData;
    }

    /**
     * Scans the payloads in order and returns the first whose type is identical to the argument.
     * It returns null when none matches or the relation is empty.
     */
    public MessagePayload getMessagePayload(MessagePayloadType messagePayloadType) {
        for(MessagePayload messagePayload : getMessagePayloads())
            if(messagePayload.getPayloadType() == messagePayloadType)
                return messagePayload;
        return null;
    }

    public ToMany<Attachment> getAttachmentData() {
        return attachmentData;
    }

    /**
     * Same object as getAttachmentData, typed as a List.
     */
    public List<Attachment> getAttachments() {
        return attachmentData;
    }

    public String getOldSubject() {
        return getSafeString(oldSubject);
    }

    public String getNewSubject() {
        return getSafeString(newSubject);
    }

    public long getNumLikes() {
        return numLikes;
    }

    public boolean getHasLiked() {
        return hasLiked;
    }

    public List<String> getLikedByUserJids() {
        return likedByUserJids;
    }

    /**
     * Loads the ToOne target and passes it to BaseModel.getModel, which may throw
     * MissingModelException.
     */
    public UserInfo getUser() throws MissingModelException {
        return getModel(userData.getTarget());
    }

    public ToOne<UserInfo> getUserData() {
        return userData;
    }

    public List<String> getRemovedUserJids() {
        return removedUserJids;
    }

    public List<String> getAddedUserJids() {
        return addedUserJids;
    }

    public List<String> getPayloadUserJids() {
        return payloadUserJids;
    }

    public String getDeletedByUserJid() {
        return getSafeString(deletedByUserJid);
    }

    public String getChecksum() {
        return getSafeString(checksum);
    }

    /**
     * Hashes the configured salt joined to the message text with SHA-256 through
     * AppEnvironment.hash, then caches the result. With salt "s" and message "hi", the hashed
     * input is "shi". A null message is hashed as the empty string so that the join never yields
     * "snull".
     */
    public String getGeneratedChecksum() {
        if(generatedChecksum == null) {
            String message = getMessage();
            if(message == null) message = "";
            String salt = AppConfig.getInstance().salt;
            generatedChecksum = AppEnvironment.hash(salt + message, "SHA-256");
        }
        return generatedChecksum;
    }

    public ChecksumStatus getChecksumStatus() {
        return checksumStatus;
    }

    public boolean isInOrder() {
        return inOrder;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModifier() {
        return deviceModifier;
    }

    public String getQuestionStyle() {
        return getSafeString(questionStyle);
    }

    public boolean isMultiAnswer() {
        return multiAnswer;
    }

    public List<MessagePayloadOption> getPayloadOptions() {
        return payloadOptions;
    }

    public List<MessagePayloadAnswer> getPayloadAnswers() {
        return payloadAnswers;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getIdpId() {
        return getSafeString(idpId);
    }

    public String getIdpTitle() {
        return getSafeString(idpTitle);
    }

    public String getSipId() {
        return getSafeString(sipId);
    }

    public List<Attachment> getAttachmentsList() {
        return attachmentsList;
    }

    /**
     * Same pattern as getUser: the chat target goes through getModel and can raise
     * MissingModelException.
     */
    public Chat getChat() throws MissingModelException {
        return getModel(chatData.getTarget());
    }

    public ToOne<Chat> getChatData() {
        return chatData;
    }

    /**
     * Set by the entity's cursor after a put; a value of 0 or below means not yet stored, as
     * equals relies on.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setByJid(String byJid) {
        this.byJid = byJid;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setLifespan(Date lifespan) {
        this.lifespan = lifespan;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public void setThreadJid(String threadJid) {
        this.threadJid = threadJid;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    public void setToJid(String toJid) {
        this.toJid = toJid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public void setFirstSendAttempt(boolean firstSendAttempt) {
        this.firstSendAttempt = firstSendAttempt;
    }

    public void setHasSeen(boolean hasSeen) {
        this.hasSeen = hasSeen;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    /**
     * Replaces the relation holder itself; the old holder and its pending changes are no longer
     * reachable from this entity.
     */
    public void setPayloadData(ToMany<MessagePayload> payloadData) {
        this.payloadData = payloadData;
    }

    /**
     * Attaches the payload to its box before adding it to the ToMany. A DbException only goes to
     * DatabaseCache.handleDbException, and the add still runs. A DbDetachedException from any step
     * ends the method silently, so the payload may be left out.
     */
    public void addMessagePayload(MessagePayload messagePayload) {
        try {
            DatabaseCache databaseCache = DatabaseCache.getInstance();
            // Save MessagePayload, opening its box on first use
            try {
                // The box is kept on the shared DatabaseCache singleton, so all messages reuse one
                // box once it is created.
                if(databaseCache.messagePayloadBox == null)
                    databaseCache.messagePayloadBox = DatabaseCache.store.boxFor(MessagePayload.class);
                databaseCache.messagePayloadBox.attach(messagePayload);
            } catch (DbException dbException) {
                databaseCache.handleDbException(dbException);
            }
            // Uses MessagePayload.equals to skip payloads already in the relation, so calling
            // twice with the same payload adds it once.
            if(!payloadData.contains(messagePayload))
                payloadData.add(messagePayload);
        } catch (DbDetachedException ignored) {
        }
    }

    public void setAttachmentData(ToMany<Attachment> attachmentData) {
        this.attachmentData = attachmentData;
    }

    /**
     * Mirrors addMessagePayload but obtains the box through getAttachmentBox(). Errors are handled
     * the same way, and equal attachments are added only once.
     */
    public void addAttachment(Attachment attachment) {
        try {
            DatabaseCache databaseCache = DatabaseCache.getInstance();
            // Save Attachment if needed
            try {
                databaseCache.getAttachmentBox().attach((attachment));
            } catch (DbException dbException) {
                databaseCache.handleDbException(dbException);
            }
            if(!attachmentData.contains(attachment))
                attachmentData.add(attachment);
        } catch (DbDetachedException ignored) {
        }
    }

    public void setOldSubject(String oldSubject) {
        this.oldSubject = oldSubject;
    }

    public void setNewSubject(String newSubject) {
        this.newSubject = newSubject;
    }

    public void setNumLikes(long numLikes) {
        this.numLikes = numLikes;
    }

    public void setHasLiked(boolean hasLiked) {
        this.hasLiked = hasLiked;
    }

    /**
     * Creates the list on first use and appends without checking for duplicates. numLikes and
     * hasLiked are not updated.
     */
    public void addLikedByUserJid(final String jid) {
        if(likedByUserJids == null)
            likedByUserJids = new ArrayList<>();
        likedByUserJids.add(jid);
    }

    /**
     * Sets the ToOne target; the link is stored when this message is put.
     */
    public void setUser(UserInfo userInfo) {
        userData.setTarget(userInfo);
    }

    public void setUserData(ToOne<UserInfo> userData) {
        this.userData = userData;
    }

    public void addRemovedUserJid(final String jid) {
        if(removedUserJids == null)
            removedUserJids = new ArrayList<>();
        removedUserJids.add(jid);
    }

    public void addAddedUserJid(final String jid) {
        if(addedUserJids == null)
            addedUserJids = new ArrayList<>();
        addedUserJids.add(jid);
    }

    public void addPayloadUserJid(final String jid) {
        if(payloadUserJids == null)
            payloadUserJids = new ArrayList<>();
        payloadUserJids.add(jid);
    }

    public void setDeletedByUserJid(String deletedByUserJid) {
        this.deletedByUserJid = deletedByUserJid;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setChecksumStatus(ChecksumStatus checksumStatus) {
        this.checksumStatus = checksumStatus;
    }

    public void setInOrder(boolean inOrder) {
        this.inOrder = inOrder;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModifier(String deviceModifier) {
        this.deviceModifier = deviceModifier;
    }

    public void setQuestionStyle(String questionStyle) {
        this.questionStyle = questionStyle;
    }

    public void setMultiAnswer(boolean multiAnswer) {
        this.multiAnswer = multiAnswer;
    }

    public void addPayloadOption(MessagePayloadOption payloadOption) {
        if(payloadOptions == null)
            payloadOptions = new ArrayList<>();
        payloadOptions.add(payloadOption);
    }

    public void addPayloadAnswer(MessagePayloadAnswer payloadAnswer) {
        if(payloadAnswers == null)
            payloadAnswers = new ArrayList<>();
        payloadAnswers.add(payloadAnswer);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setIdpId(String idpId) {
        this.idpId = idpId;
    }

    public void setIdpTitle(String idpTitle) {
        this.idpTitle = idpTitle;
    }

    public void setSipId(String sipId) {
        this.sipId = sipId;
    }

    /**
     * Appends to the plain attachmentsList only; nothing is attached to a box or added to the
     * attachmentData relation.
     */
    public void addParsedAttachment(Attachment attachment) {
        if(attachmentsList == null)
            attachmentsList = new ArrayList<>();
        attachmentsList.add(attachment);
    }

    public void setChat(Chat chat) {
        chatData.setTarget(chat);
    }

    public void setChatData(ToOne<Chat> chatData) {
        this.chatData = chatData;
    }

    /**
     * Empties the lazily built lists in place, so any caller still holding one sees it empty, then
     * nulls a group of auxiliary strings and resets multiAnswer. It leaves the message text, ids,
     * checksums, attachmentsList and all relations unchanged.
     */
    public void clearTemporaryValues() {
        if(removedUserJids != null)
            removedUserJids.clear();
        if(addedUserJids != null)
            addedUserJids.clear();
        if(likedByUserJids != null)
            likedByUserJids.clear();
        if(payloadUserJids != null)
            payloadUserJids.clear();
        if(payloadOptions != null)
            payloadOptions.clear();
        if(payloadAnswers != null)
            payloadAnswers.clear();

        deletedByUserJid = null;

        conversation = null;
        threadJid = null;
        toJid = null;

        oldSubject = null;
        newSubject = null;

        roomId = null;

        idpId = null;
        idpTitle = null;

        sipId = null;

        questionStyle = null;
        multiAnswer = false;

        deviceId = null;
        deviceModifier = null;
    }

    /**
     * hashCode is inherited, so equal messages are not guaranteed to share a hash. Keep that in
     * mind before using this class as a key in hash-based collections.
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof MessageData))
            return false;
        MessageData messageData = (MessageData) obj;
        long otherId = messageData.getId();
        // When both ids are positive they alone decide: ids 5 and 5 are equal whatever their
        // reference ids. If either side is 0, for example an unsaved message, the reference path
        // below is used.
        if(this.id > 0 && otherId > 0)
            return this.id == otherId;

        String otherReferenceId = messageData.getReferenceId();
        Chat otherChat = null;
        try {
            // getChat() may throw this exception without declaring it
            if (false) throw (MissingModelException) null;
            otherChat = messageData.getChat();
        } catch (MissingModelException ignored) { }

        // Equal only when both reference ids and both chats are present and match. A missing chat
        // on the other side, including one that throws MissingModelException, makes the result
        // false. This side's chat is read straight from the ToOne without getModel.
        return otherReferenceId != null && this.referenceId != null && otherChat != null && this.chatData != null &&
                otherReferenceId.equals(this.referenceId) && otherChat.equals(this.chatData.getTarget());
    }
}
