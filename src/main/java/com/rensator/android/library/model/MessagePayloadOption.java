/*
 * Holds one selectable option of a message payload: a name, label and style, an answer count, and
 * an ObjectBox to-one link to the payload. String getters go through BaseModel's getSafeString.
 * getPayload resolves the link through getModel, which may throw MissingModelException. Equality
 * uses database ids when both sides are saved and otherwise compares payload and name.
 */
package com.rensator.android.library.model;

import app.error.MissingModelException;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.relation.ToOne;

@Entity
public class MessagePayloadOption extends BaseModel {

    private static final String TAG = "MessagePayloadOption";

    /**
     * Set by the cursor's attachEntity; transient, so it is not stored as a field.
     */
    transient BoxStore __boxStore;

    private long id;
    private String name, label, style;
    private int answers;

    private ToOne<MessagePayload> payloadData;

    public MessagePayloadOption()
    {
        // Binds to the relation info in MessagePayloadOption_; the cursor reads this field on
        // every put.
        payloadData = new ToOne<>(this, MessagePayloadOption_.payloadData);
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof MessagePayloadOption))
            return false;
        MessagePayloadOption otherPayloadOption = (MessagePayloadOption) object;

        long otherPayloadOptionId = otherPayloadOption.getId();

        // For example, ids 3 and 3 give true and 3 and 4 give false, while 3 and 0 fall through to
        // the payload and name comparison.
        if(this.id > 0 && otherPayloadOptionId > 0)
            return this.id == otherPayloadOptionId;

        String nameValue = getName();

        if(payloadData == null || nameValue == null) return false;

        MessagePayload otherPayload = null;

        // If the other option's payload cannot be resolved, otherPayload stays null and the result
        // is false.
        try
        {
            otherPayload = otherPayloadOption.getPayload();
        }
        catch (MissingModelException e) {}

        String otherNameValue = otherPayloadOption.getName();

        if(otherPayload == null || otherNameValue == null) return false;
        return otherPayload.equals(payloadData.getTarget()) && otherNameValue.equals(nameValue);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return getSafeString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return getSafeString(label);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStyle() {
        return getSafeString(style);
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public int getAnswers() {
        return answers;
    }

    public void setAnswers(int answers) {
        this.answers = answers;
    }

    public MessagePayload getPayload() throws MissingModelException {
        return getModel(payloadData.getTarget());
    }

    public void setPayload(MessagePayload payload) {
        payloadData.setTarget(payload);
    }

    public ToOne<MessagePayload> getPayloadData()
    {
        return payloadData;
    }

    public void setPayloadData(ToOne<MessagePayload> payloadData) {
        this.payloadData = payloadData;
    }
}
