/*
 * Holds one structured payload attached to a message, such as a request with options, answers and
 * targeted users, plus subject and identity-provider fields. The child lists are ObjectBox ToMany
 * relations, and the message and identity provider are ToOne relations. The add methods attach a
 * child to its box through DatabaseCache before adding it to a list. The request helpers act only
 * on REQUEST payloads and return an empty list, null or false for any other type. equals prefers
 * stored ids and otherwise falls back to the payload type and the owning message.
 */
package com.rensator.android.library.model;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.exception.DbDetachedException;
import io.objectbox.exception.DbException;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.util.ArrayList;
import java.util.List;

import types.MessagePayloadType;

import app.error.MissingModelException;

import app.store.DatabaseCache;

@Entity
public class MessagePayload extends BaseModel
{
    @SuppressWarnings("unused")
    private static final String TAG = "MessagePayload";

    /**
     * Transient, so it is never persisted as a property; ObjectBox relations on an entity use this
     * store reference to load their targets.
     */
    transient BoxStore __boxStore;

    private long id;

    private MessagePayloadType payloadType;

    private String roomId;

    private String deviceId;

    private String idpId;

    private String idpTitle;

    /**
     * Relation fields are built eagerly with this payload as owner and the matching
     * MessagePayload_ metadata, so they are non-null unless a setter replaces them.
     */
    private ToMany<MessagePayloadAnswer> payloadAnswerData =
            new ToMany<>(this, MessagePayload_.payloadAnswerData);

    private ToMany<MessagePayloadOption> payloadOptionData =
            new ToMany<>(this, MessagePayload_.payloadOptionData);

    private ToMany<MessagePayloadUser> payloadUserData =
            new ToMany<>(this, MessagePayload_.payloadUserData);

    private ToOne<MessageData> messageData =
            new ToOne<>(this, MessagePayload_.messageData);

    private ToOne<IdentityProvider> identityProviderData =
            new ToOne<>(this, MessagePayload_.identityProviderData);

    private boolean multiAnswer = false;
    private String questionStyle;

    private String newSubject;
    private String oldSubject;

    /**
     * Attaches the answer to its box first, so the ToMany can work with it as a store-bound
     * entity. A DbException from attach goes to DatabaseCache.handleDbException, and the add still
     * continues afterwards.
     */
    public void addMessagePayloadAnswer(MessagePayloadAnswer answer) {
        try {
            DatabaseCache databaseCache = DatabaseCache.getInstance();

            try {
                databaseCache.getMessagePayloadAnswerBox().attach(answer);
            } catch (DbException e) {
                databaseCache.handleDbException(e);
            }

            // contains relies on MessagePayloadAnswer.equals, so an equal answer is added only
            // once. If any step throws DbDetachedException, the outer catch drops it, the answer
            // is not added and the caller sees no error.
            if (!payloadAnswerData.contains(answer)) {
                payloadAnswerData.add(answer);
            }

        } catch (DbDetachedException ignored) {
        }
    }

    /**
     * Same steps as addMessagePayloadAnswer, using the option box and payloadOptionData.
     */
    public void addMessagePayloadOption(MessagePayloadOption option) {
        try {
            DatabaseCache databaseCache = DatabaseCache.getInstance();

            try {
                databaseCache.getMessagePayloadOptionBox().attach(option);
            } catch (DbException e) {
                databaseCache.handleDbException(e);
            }

            if (!payloadOptionData.contains(option)) {
                payloadOptionData.add(option);
            }

        } catch (DbDetachedException ignored) {
        }
    }

    /**
     * Same steps again for targeted users; once a user is added here, isTargetedByRequest stops
     * matching every jid.
     */
    public void addMessagePayloadUser(MessagePayloadUser messagePayloadUser) {
        try {
            DatabaseCache databaseCache = DatabaseCache.getInstance();

            try {
                databaseCache.getMessagePayloadUserBox().attach(messagePayloadUser);
            } catch (DbException e) {
                databaseCache.handleDbException(e);
            }

            if (!payloadUserData.contains(messagePayloadUser)) {
                payloadUserData.add(messagePayloadUser);
            }

        } catch (DbDetachedException ignored) {
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof MessagePayload)) {
            return false;
        }

        MessagePayload payload = (MessagePayload) obj;

        long payloadId = payload.getId();
        // Stored ids decide on their own when both are positive: payloads with ids 5 and 5 are
        // equal whatever their other fields, and ids 5 and 6 are not.
        if (this.id > 0 && payloadId > 0) {
            return this.id == payloadId;
        }

        // Reached when either side has no stored id. A null payloadType on this side skips the
        // type check, while a non-null type must equal the other payload's type.
        if (payloadType != null && !payloadType.equals(payload.getPayloadType())) {
            return false;
        }

        // The field is tested here, but the local variable below shadows it and holds the other
        // payload's message; a MissingModelException there counts as no message and leads to
        // false.
        if (messageData != null) {
            MessageData messageData;
            try {
                messageData = payload.getMessage();
            } catch (MissingModelException ignored) {
                messageData = null;
            }

            if (messageData != null) {
                // Compares the other payload's message with this payload's current target, so the
                // result is decided by MessageData.equals.
                return messageData.equals(this.messageData.getTarget());
            }
        }

        // Every case not settled above returns false, including two unsaved payloads that share a
        // type but have no message.
        return false;
    }

    /**
     * Returns a new list, empty for any non-REQUEST payload. jid must not be null because equals
     * is called on it; an answer with a null user jid simply does not match.
     */
    public List<MessagePayloadAnswer> getAnswersForJid(String jid) {
        final List<MessagePayloadAnswer> messagePayloadAnswers = new ArrayList<>();

        if (!MessagePayloadType.REQUEST.equals(payloadType)) {
            return messagePayloadAnswers;
        }

        for (MessagePayloadAnswer messagePayloadAnswer : getMessagePayloadAnswers()) {
            if (jid.equals(messagePayloadAnswer.getUserJid())) {
                messagePayloadAnswers.add(messagePayloadAnswer);
            }
        }

        return messagePayloadAnswers;
    }

    public String getDeviceId() {
        return getSafeString(deviceId);
    }

    public long getId() {
        return id;
    }

    /**
     * getModel comes from BaseModel and can throw MissingModelException; equals catches it when it
     * calls getMessage on the other payload.
     */
    public IdentityProvider getIdentityProvider() throws MissingModelException {
        return getModel(identityProviderData.getTarget());
    }

    public ToOne<IdentityProvider> getIdentityProviderData() {
        return identityProviderData;
    }

    public String getIdpId() {
        return getSafeString(idpId);
    }

    public String getIdpTitle() {
        return getSafeString(idpTitle);
    }

    public MessageData getMessage() throws MissingModelException {
        return getModel(messageData.getTarget());
    }

    public ToOne<MessageData> getMessageData() {
        return messageData;
    }

    public List<MessagePayloadAnswer> getMessagePayloadAnswers() {
        return payloadAnswerData;
    }

    public List<MessagePayloadOption> getMessagePayloadOptions() {
        return payloadOptionData;
    }

    public List<MessagePayloadUser> getMessagePayloadUsers() {
        return payloadUserData;
    }

    public String getNewSubject() {
        return getSafeString(newSubject);
    }

    public String getOldSubject() {
        return getSafeString(oldSubject);
    }

    /**
     * Returns the first option whose name equals answer, or null when none matches or the payload
     * is not a REQUEST; answer must be non-null.
     */
    public MessagePayloadOption getOptionForAnswer(String answer) {
        if (!MessagePayloadType.REQUEST.equals(payloadType)) {
            return null;
        }

        for (MessagePayloadOption messagePayloadOption : getMessagePayloadOptions()) {
            if (answer.equals(messagePayloadOption.getName())) {
                return messagePayloadOption;
            }
        }
        return null;
    }

    public ToMany<MessagePayloadAnswer> getPayloadAnswerData() {
        return payloadAnswerData;
    }

    public ToMany<MessagePayloadOption> getPayloadOptionData() {
        return payloadOptionData;
    }

    public MessagePayloadType getPayloadType() {
        return payloadType;
    }

    public ToMany<MessagePayloadUser> getPayloadUserData() {
        return payloadUserData;
    }

    public String getQuestionStyle() {
        return getSafeString(questionStyle);
    }

    /**
     * Returned as stored, unlike the other string getters, which pass through getSafeString.
     */
    public String getRoomId() {
        return roomId;
    }

    /**
     * Same REQUEST check and jid match as getAnswersForJid, but returns at the first matching
     * answer.
     */
    public boolean hasAnswerForJid(String jid) {
        if (!MessagePayloadType.REQUEST.equals(payloadType)) {
            return false;
        }

        for (MessagePayloadAnswer messagePayloadAnswer : getMessagePayloadAnswers()) {
            if (jid.equals(messagePayloadAnswer.getUserJid())) {
                return true;
            }
        }
        return false;
    }

    public boolean isMultiAnswer() {
        return multiAnswer;
    }

    /**
     * An empty user list means the request is open to everyone, so any myJid gets true; otherwise
     * myJid must equal the jid of one listed user.
     */
    public boolean isTargetedByRequest(String myJid) {
        if (!MessagePayloadType.REQUEST.equals(payloadType)) {
            return false;
        }

        List<MessagePayloadUser> messagePayloadUsers = getMessagePayloadUsers();

        if (messagePayloadUsers.isEmpty()) {
            return true;
        }

        for (MessagePayloadUser messagePayloadUser : messagePayloadUsers) {
            if (myJid.equals(messagePayloadUser.getUserJid())) {
                return true;
            }
        }
        return false;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdentityProvider(IdentityProvider identityProvider) {
        this.identityProviderData.setTarget(identityProvider);
    }

    /**
     * Replaces the relation object itself, whereas setIdentityProvider only changes the target of
     * the current ToOne.
     */
    public void setIdentityProviderData(ToOne<IdentityProvider> identityProviderData) {
        this.identityProviderData = identityProviderData;
    }

    public void setIdpId(String idpId) {
        this.idpId = idpId;
    }

    public void setIdpTitle(String idpTitle) {
        this.idpTitle = idpTitle;
    }

    public void setMessage(MessageData messageData) {
        this.messageData.setTarget(messageData);
    }

    /**
     * Swaps the whole ToOne, whereas setMessage keeps it and only sets its target; the same split
     * holds for the ToMany setters below.
     */
    public void setMessageData(ToOne<MessageData> messageData) {
        this.messageData = messageData;
    }

    public void setMultiAnswer(boolean multiAnswer) {
        this.multiAnswer = multiAnswer;
    }

    public void setNewSubject(String newSubject) {
        this.newSubject = newSubject;
    }

    public void setOldSubject(String oldSubject) {
        this.oldSubject = oldSubject;
    }

    public void setPayloadAnswerData(ToMany<MessagePayloadAnswer> payloadAnswerData) {
        this.payloadAnswerData = payloadAnswerData;
    }

    public void setPayloadOptionData(ToMany<MessagePayloadOption> payloadOptionData) {
        this.payloadOptionData = payloadOptionData;
    }

    public void setPayloadType(MessagePayloadType payloadType) {
        this.payloadType = payloadType;
    }

    public void setPayloadUserData(ToMany<MessagePayloadUser> payloadUserData) {
        this.payloadUserData = payloadUserData;
    }

    public void setQuestionStyle(String questionStyle) {
        this.questionStyle = questionStyle;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
