/*
 * Persisted ObjectBox entity linking one Chat to one DisclaimerData through two ToOne relations,
 * plus its store id. getChat and getDisclaimer pass the relation targets through getModel and may
 * throw MissingModelException, while the ...Data accessors expose or replace the ToOne objects
 * themselves. equals prefers store ids and falls back to the related objects.
 */
package com.rensator.android.library.model;

import app.error.MissingModelException;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.relation.ToOne;

@Entity
public class ChatDisclaimer extends BaseModel {
    private static final String TAG = ChatDisclaimer.class.getSimpleName();

    /**
     * Not persisted; ChatDisclaimerCursor assigns it after each put.
     */
    transient BoxStore __boxStore;

    /**
     * Stays 0 until the cursor writes back the stored id; equals treats only a positive id as
     * stored.
     */
    private long id;

    private ToOne<DisclaimerData> disclaimerData = new ToOne<>(this, ChatDisclaimer_.disclaimerData);
    private ToOne<Chat> chatData = new ToOne<>(this, ChatDisclaimer_.chatData);

    @Override
    public boolean equals(Object object) {
        if(!(object instanceof ChatDisclaimer))
            return false;

        ChatDisclaimer disclaimer = (ChatDisclaimer) object;

        // Check ObjectBox id
        long objectBoxId = disclaimer.getId();
        // The id decides only when both sides are stored; if either id is 0 the comparison falls
        // through to the relations.
        if(this.id > 0 && objectBoxId > 0)
            return this.id == objectBoxId;

        // Check keys
        Chat chat = null;
        DisclaimerData disclaimerData = null;
        // If getChat throws, getDisclaimer is not called; any value left null makes the result
        // false.
        try {
            chat = disclaimer.getChat();
            disclaimerData = disclaimer.getDisclaimer();
        } catch (MissingModelException ignored) {}
        return (this.chatData != null && this.disclaimerData != null
                && chat != null && disclaimerData != null
                && this.chatData.equals(chat)
                && this.disclaimerData.equals(disclaimerData));

    }

    public Chat getChat() throws MissingModelException {
        return getModel(this.chatData.getTarget());
    }

    public ToOne<Chat> getChatData() {
        return chatData;
    }

    public DisclaimerData getDisclaimer() throws MissingModelException {
        return getModel(this.disclaimerData.getTarget());
    }

    public ToOne<DisclaimerData> getDisclaimerData() {
        return disclaimerData;
    }

    public long getId() {
        return id;
    }

    /**
     * setChat changes the target of the existing relation, whereas setChatData swaps in a
     * different ToOne object.
     */
    public void setChat(Chat chat) {
        this.chatData.setTarget(chat);
    }

    public void setChatData(ToOne<Chat> chatData) {
        this.chatData = chatData;
    }

    public void setDisclaimer(DisclaimerData disclaimer) {
        this.disclaimerData.setTarget(disclaimer);
    }

    public void setDisclaimerData(ToOne<DisclaimerData> disclaimerData) {
        this.disclaimerData = disclaimerData;
    }

    public void setId(long id) {
        this.id = id;
    }
}
