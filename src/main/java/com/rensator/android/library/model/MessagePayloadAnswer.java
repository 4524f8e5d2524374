/*
 * Holds one answer to a message payload: the answer text, the answering user's JID, a creation
 * date, and ObjectBox to-one links to the payload and the user. String and date getters go through
 * BaseModel's safe helpers. Relation getters go through getModel, which may throw
 * MissingModelException. Equality prefers database ids and falls back to comparing payload, answer
 * text and user JID when either side is unsaved.
 */
package com.rensator.android.library.model;

import app.error.MissingModelException;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.relation.ToOne;

import java.util.Date;

@Entity
public class MessagePayloadAnswer extends BaseModel {

    private static final String TAG = "MessagePayloadAnswer";

    /**
     * Set by the cursor's attachEntity after a put; transient, so ObjectBox does not store it as a
     * field.
     */
    transient BoxStore __boxStore;

    private long id;
    private String answer;
    private String userJid;
    private Date created;

    private ToOne<MessagePayload> payloadData;
    private ToOne<UserInfo> userData;

    /**
     * Both ToOne wrappers must exist from construction, because they bind to the relation info in
     * MessagePayloadAnswer_ and the cursor's put calls getTargetId on them.
     */
    public MessagePayloadAnswer()
    {
        payloadData = new ToOne<>(this, MessagePayloadAnswer_.payloadData);
        userData = new ToOne<>(this, MessagePayloadAnswer_.userData);
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof MessagePayloadAnswer))
            return false;
        MessagePayloadAnswer otherPayloadAnswer = (MessagePayloadAnswer) object;

        long otherPayloadAnswerId = otherPayloadAnswer.getId();

        // Ids are compared only when both sides are saved. For example, ids 5 and 6 return false,
        // while 5 and 0 fall through to the field comparison below.
        if(this.id > 0 && otherPayloadAnswerId > 0)
            return this.id == otherPayloadAnswerId;

        String answerValue = getAnswer();

        if(payloadData == null || answerValue == null || userJid == null) return false;

        MessagePayload otherPayload = null;

        // A MissingModelException leaves otherPayload null, so the method returns false below
        // instead of throwing.
        try
        {
            otherPayload = otherPayloadAnswer.getPayload();
        }
        catch (MissingModelException e) {}

        String otherAnswerValue = otherPayloadAnswer.getAnswer();
        String otherUserJid = otherPayloadAnswer.getUserJid();

        if(otherPayload == null || otherAnswerValue == null) return false;
        return otherPayload.equals(payloadData.getTarget()) && otherAnswerValue.equals(answerValue) && otherUserJid.equals(userJid);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAnswer() {
        return getSafeString(answer);
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getUserJid() {
        return getSafeString(userJid);
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    public Date getCreated() {
        return getSafeDate(created);
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public MessagePayload getPayload() throws MissingModelException {
        return getModel(payloadData.getTarget());
    }

    public void setPayload(MessagePayload payload) {
        payloadData.setTarget(payload);
    }

    public UserInfo getUser() throws MissingModelException {
        return getModel(userData.getTarget());
    }

    public void setUser(UserInfo user) {
        userData.setTarget(user);
    }

    /**
     * True only when the user relation resolves to a non-null model without getModel throwing.
     */
    public boolean hasUser()
    {
        try
        {
            return getUser() != null;
        }
        catch (MissingModelException e)
        {
            return false;
        }
    }

    public ToOne<MessagePayload> getPayloadData()
    {
        return payloadData;
    }

    public void setPayloadData(ToOne<MessagePayload> payloadData) {
        this.payloadData = payloadData;
    }

    public ToOne<UserInfo> getUserData()
    {
        return userData;
    }

    public void setUserData(ToOne<UserInfo> userData) {
        this.userData = userData;
    }
}
