/*
 * Persisted ObjectBox entity linking a UserInfo to a Chat through two ToOne relations, with a
 * ChatMemberType and its store id. getChat and getUser pass the relation targets through getModel
 * and may throw MissingModelException, while the ...Data accessors expose or replace the ToOne
 * objects. equals compares store ids when both are set and otherwise compares the related chat and
 * user.
 */
package com.rensator.android.library.model;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.relation.ToOne;

import types.ChatMemberType;

import app.error.MissingModelException;

@Entity
public class ChatMember extends BaseModel {
    private static final String TAG = ChatMember.class.getSimpleName();

    /**
     * Not persisted; a cursor is expected to assign it after storing the member.
     */
    transient BoxStore __boxStore;

    private long id;

    private ToOne<UserInfo> userData = new ToOne<>(this, ChatMember_.userData);
    private ToOne<Chat> chatData = new ToOne<>(this, ChatMember_.chatData);

    /**
     * Plain field with getter and setter; equals ignores it, so two members differing only in type
     * can be equal.
     */
    private ChatMemberType chatMemberType;

    @Override
    public boolean equals(Object object) {
        if(!(object instanceof ChatMember))
            return false;

        ChatMember chatMember = (ChatMember) object;

        // Check ObjectBox id
        long objectBoxId = chatMember.getId();
        // The id decides only when both members are stored; with either id 0 the check falls
        // through to the relations.
        if(this.id > 0 && objectBoxId > 0)
            return this.id == objectBoxId;

        // Check keys
        Chat chat = null;
        UserInfo user = null;
        // Both lookups share one try, so if getChat throws, getUser is skipped; any null left here
        // makes equals return false.
        try {
            chat = chatMember.getChat();
            user = chatMember.getUser();
        } catch (MissingModelException ignored) {}
        // The other member's loaded chat and user are compared, through their own equals, against
        // this member's relation targets.
        return (this.chatData != null && this.userData != null
                && chat != null && user != null
                && chat.equals(this.chatData.getTarget())
                && user.equals(this.userData.getTarget()));
    }

    public Chat getChat() throws MissingModelException {
        return getModel(this.chatData.getTarget());
    }

    public ToOne<Chat> getChatData() {
        return chatData;
    }

    public ChatMemberType getChatMemberType() {
        return chatMemberType;
    }

    public long getId() {
        return id;
    }

    public UserInfo getUser() throws MissingModelException {
        return getModel(this.userData.getTarget());
    }

    public ToOne<UserInfo> getUserData() {
        return userData;
    }

    public void setChat(Chat chat) {
        this.chatData.setTarget(chat);
    }

    public void setChatData(ToOne<Chat> chatData) {
        this.chatData = chatData;
    }

    public void setChatMemberType(ChatMemberType chatMemberType) {
        this.chatMemberType = chatMemberType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUser(UserInfo user) {
        this.userData.setTarget(user);
    }

    public void setUserData(ToOne<UserInfo> userData) {
        this.userData = userData;
    }
}
