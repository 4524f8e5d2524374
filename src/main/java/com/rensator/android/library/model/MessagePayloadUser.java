/*
 * Holds one row linking a message payload to a user by jid, with two ObjectBox to-one relations,
 * one to MessagePayload and one to UserInfo. The constructor builds both relation holders from the
 * relation descriptions in MessagePayloadUser_. MessagePayloadUserCursor reads those holders when
 * the row is put. In equals, stored ids decide when both rows have one; otherwise the payload
 * target and the jid decide.
 */
package com.rensator.android.library.model;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.relation.ToOne;

import app.error.MissingModelException;

@Entity
public class MessagePayloadUser extends BaseModel {
    private static final String TAG = MessagePayloadUser.class.getSimpleName();

    /**
     * Not persisted; MessagePayloadUserCursor sets it on each put to the store it writes entities
     * for.
     */
    transient BoxStore __boxStore;

    private long id;
    private String userJid;

    private ToOne<MessagePayload> payloadData;
    private ToOne<UserInfo> userData;

    /**
     * Both ToOne holders must exist before a put, since the cursor reads their target ids; passing
     * this binds each holder to this row.
     */
    public MessagePayloadUser(){
        payloadData = new ToOne<>(this, MessagePayloadUser_.payloadData);
        userData = new ToOne<>(this, MessagePayloadUser_.userData);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserJid() {
        return userJid;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    public MessagePayload getPayload() throws MissingModelException { return getModel(payloadData.getTarget()); }

    public void setPayload(MessagePayload payload) { payloadData.setTarget(payload); }

    public ToOne<MessagePayload> getPayloadData() {
        return payloadData;
    }

    public void setPayloadData(ToOne<MessagePayload> payloadData) {
        this.payloadData = payloadData;
    }

    public UserInfo getUser() throws MissingModelException {
        return getModel(userData.getTarget());
    }

    public void setUser(UserInfo user) { userData.setTarget(user); }

    public ToOne<UserInfo> getUserData() {
        return userData;
    }

    public void setUserData(ToOne<UserInfo> userData) {
        this.userData = userData;
    }

    /**
     * True only when getUser neither throws MissingModelException nor returns null; the exception
     * is swallowed so callers get a plain boolean.
     */
    public boolean hasUser(){
        UserInfo user = null;
        try{
            user = getUser();
        }
        catch (MissingModelException e){
            //No user available
        }
        return user != null;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof MessagePayloadUser)) {
            return false;
        }

        MessagePayloadUser otherUser = (MessagePayloadUser) object;

        long id = getId();
        long otherId = otherUser.getId();
        
        // Stored ids win when both are positive: ids 7 and 7 give true, 7 and 8 give false. If
        // either id is 0, as for a row not yet put, the payload and jid decide instead.
        if(id > 0 && otherId > 0){
            return (id == otherId);
        }

        if(payloadData != null && userJid != null){
            MessagePayload payload = null;
            try{
                payload = otherUser.getPayload();
            }
            catch (MissingModelException e){
                //Other user doesn't have a payload
            }
            String otherJid = otherUser.getUserJid();
            // The other row's payload must exist and equal this row's payload target, and both
            // jids must match; a missing payload or a null other jid gives false.
            return payload != null && otherJid != null && payload.equals(payloadData.getTarget()) && otherJid.equals(userJid);
        }

        return false;
    }
}
