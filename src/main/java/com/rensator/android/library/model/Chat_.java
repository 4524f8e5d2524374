/*
 * Describes the Chat entity to ObjectBox: its database name, entity id 16, its properties, the
 * cursor factory, the id getter and three relations. Most properties take no converter. Six
 * strings pass through EncryptionConverter, and the type and flag enums go through their own
 * converters. accountData is a to-one link kept in accountDataId. memberData and disclaimerData
 * are to-many lists found through the chatDataId that each ChatMember or ChatDisclaimer holds, so
 * none of this entity's properties holds member ids. The getters hand out shared static values.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;

import io.objectbox.relation.RelationInfo;

import com.rensator.android.library.storage.converters.ChatTypeConverter;
import com.rensator.android.library.storage.converters.EncryptionConverter;
import com.rensator.android.library.storage.converters.FlagTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.relation.ToOne;

import java.util.List;

import types.ChatFlag;
import types.ChatType;

public final class Chat_ implements EntityInfo {
    public static final String __DB_NAME = "Chat";

    public static final int __ENTITY_ID = 16;
    public static final String __ENTITY_NAME = "Chat";

    public static final Class<Chat> __ENTITY_CLASS = Chat.class;

    public static final CursorFactory __CURSOR_FACTORY = new ChatCursor.Factory();

    static final ChatIdGetter __ID_GETTER = new ChatIdGetter();

    /**
     * Declared before the relation fields so it is already set when they pass it to RelationInfo;
     * ChatMember_ also reads it during its own static initialization.
     */
    public final static Chat_ __INSTANCE = new Chat_();

    /**
     * The id property, also exposed as __ID_PROPERTY; ChatIdGetter reads the matching value from
     * each Chat.
     */
    public static final Property id = new Property();

    /**
     * The entity keeps subject as a String, while the stored value is what EncryptionConverter
     * produces from it, as the Company and DisclaimerData cursors show for their converted
     * strings.
     */
    public static final Property subject = new Property(2, "subject", false, "subject", EncryptionConverter.class, String.class);

    /**
     * Plain properties such as jid name no converter, so their values are stored as the entity
     * holds them.
     */
    public static final Property jid = new Property(2, 3, "jid");

    public static final Property closed = new Property(3, 4, "closed");

    public static final Property deletedUser = new Property(4, 5, "deletedUser");

    public static final Property isOwner = new Property(5, 6, "isOwner");

    public static final Property isAdmin = new Property(6, 40, "isAdmin");

    public static final Property ownerJid = new Property(7, 7, "ownerJid");

    public static final Property hasSeen = new Property(8, 8, "hasSeen");

    public static final Property bookmarked = new Property(9, 9, "bookmarked");

    public static final Property important = new Property(10, 10, "important");

    public static final Property companyId = new Property(11, 11, "companyId");

    /**
     * Like subject, companyName goes through EncryptionConverter; sipId, guestAccessCode,
     * guestAccessUrlCode and avatarUrl below follow the same pattern.
     */
    public static final Property companyName = new Property(12, "companyName", false, "companyName", EncryptionConverter.class, String.class);

    public static final Property autoClose = new Property(13, 13, "autoClose");

    public static final Property allowMemberInvite = new Property(14, 14, "allowMemberInvite");

    public static final Property showMessageHistory = new Property(15, 53, "showMessageHistory");

    public static final Property closeAfter = new Property(16, 15, "closeAfter");

    public static final Property allowContacts = new Property(17, 41, "allowContacts");

    public static final Property allowPrivate = new Property(18, 42, "allowPrivate");

    public static final Property autoExpire = new Property(19, 17, "autoExpire");

    public static final Property expireAfter = new Property(20, 18, "expireAfter");

    public static final Property mailConversation = new Property(21, 19, "mailConversation");

    public static final Property ownerForwardAllMessages = new Property(22, 20, "ownerForwardAllMessages");

    public static final Property contactsForwardAllMessages = new Property(23, 21, "contactsForwardAllMessages");

    public static final Property coworkerForwardAllMessages = new Property(24, 22, "coworkerForwardAllMessages");

    public static final Property conferenceSpeaker = new Property(25, 43, "conferenceSpeaker");

    public static final Property conferenceMixing = new Property(26, 44, "conferenceMixing");

    public static final Property conferenceStartEverybody = new Property(27, 45, "conferenceStartEverybody");

    public static final Property conferenceMixingThread = new Property(28, 50, "conferenceMixingThread");

    public static final Property featureAdvancedThreadSettings = new Property(29, 46, "featureAdvancedThreadSettings");

    public static final Property featureConferencing = new Property(30, 47, "featureConferencing");

    public static final Property featureConferenceMixing = new Property(31, 48, "featureConferenceMixing");

    public static final Property featureConferenceSpeaker = new Property(32, 49, "featureConferenceSpeaker");

    public static final Property featureConferenceRecording = new Property(33, 51, "featureConferenceRecording");

    public static final Property featureConferenceRecordingAudioOnly = new Property(34, 52, "featureConferenceRecordingAudioOnly");

    public static final Property hidden = new Property(35, 23, "hidden");

    public static final Property blocked = new Property(36, 24, "blocked");

    public static final Property lastMessage = new Property(37, 26, "lastMessage");

    public static final Property created = new Property(38, 27, "created");

    public static final Property modified = new Property(39, 28, "modified");

    /**
     * The entity holds a ChatType, and ChatTypeConverter supplies the value actually stored.
     */
    public static final Property type = new Property(29, "type", false, "type", ChatTypeConverter.class, ChatType.class);

    /**
     * The same pattern for ChatFlag, through FlagTypeConverter.
     */
    public static final Property flag = new Property(30, "flag", false, "flag", FlagTypeConverter.class, ChatFlag.class);

    public static final Property existsOnServer = new Property(42, 31, "existsOnServer");

    public static final Property lastSynchronization = new Property(43, 32, "lastSynchronization");

    public static final Property sipId = new Property(36, "sipId", false, "sipId", EncryptionConverter.class, String.class);

    public static final Property guestAccessCode = new Property(37, "guestAccessCode", false, "guestAccessCode", EncryptionConverter.class, String.class);

    public static final Property guestAccessUrlCode = new Property(38, "guestAccessUrlCode", false, "guestAccessUrlCode", EncryptionConverter.class, String.class);

    public static final Property avatarUrl = new Property(33, "avatarUrl", false, "avatarUrl", EncryptionConverter.class, String.class);

    public static final Property whiteboard = new Property(48, 39, "whiteboard");

    /**
     * Holds the target id of the accountData ToOne defined below; that relation is built on this
     * property.
     */
    public static final Property accountDataId = new Property(49, 35, 0, "accountDataId");

    /**
     * Lists every declared property once, with id first. getAllProperties returns this same array
     * instance, so writing into it would change it for every caller.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            subject,
            jid,
            closed,
            deletedUser,
            isOwner,
            isAdmin,
            ownerJid,
            hasSeen,
            bookmarked,
            important,
            companyId,
            companyName,
            autoClose,
            allowMemberInvite,
            showMessageHistory,
            closeAfter,
            allowContacts,
            allowPrivate,
            autoExpire,
            expireAfter,
            mailConversation,
            ownerForwardAllMessages,
            contactsForwardAllMessages,
            coworkerForwardAllMessages,
            conferenceSpeaker,
            conferenceMixing,
            conferenceStartEverybody,
            conferenceMixingThread,
            featureAdvancedThreadSettings,
            featureConferencing,
            featureConferenceMixing,
            featureConferenceSpeaker,
            featureConferenceRecording,
            featureConferenceRecordingAudioOnly,
            hidden,
            blocked,
            lastMessage,
            created,
            modified,
            type,
            flag,
            existsOnServer,
            lastSynchronization,
            sipId,
            guestAccessCode,
            guestAccessUrlCode,
            avatarUrl,
            whiteboard,
            accountDataId
    };

    public static final Property __ID_PROPERTY = id;

    /**
     * A to-one link from a chat to its Account, kept in accountDataId. The getter casts the
     * untyped entity to Chat, so any other type throws ClassCastException.
     */
    public static final RelationInfo accountData = new RelationInfo(__INSTANCE, Account_.__INSTANCE, accountDataId,
            new ToOneGetter() {
                @Override
                public ToOne getToOne(Object entity) {
                    return getToOne((Chat) entity);
                }

                public ToOne<Account> getToOne(Chat entity) {
                    return entity.getAccountData();
                }
            });

    /**
     * A to-many backlink: a chat's members are the ChatMember entities whose chatDataId points at
     * it. The ToManyGetter returns the chat's own member list, and the ToOneGetter reads each
     * member's chatData, the side that holds the link.
     */
    public static final RelationInfo memberData = new RelationInfo(__INSTANCE, ChatMember_.__INSTANCE,
            new ToManyGetter() {
                public List getToMany(Object entity) {
                    return getToMany((Chat) entity);
                }

                public List<ChatMember> getToMany(Chat entity) {
                    return entity.getMemberData();
                }
            }, ChatMember_.chatDataId,
            new ToOneGetter() {
                @Override
                public ToOne getToOne(Object entity) {
                    return getToOne((ChatMember) entity);
                }

                public ToOne<Chat> getToOne(ChatMember entity) {
                    return entity.getChatData();
                }
            });

    /**
     * The same backlink pattern for disclaimers, matched through ChatDisclaimer_.chatDataId and
     * each disclaimer's chatData.
     */
    public static final RelationInfo disclaimerData = new RelationInfo(__INSTANCE, ChatDisclaimer_.__INSTANCE,
            new ToManyGetter() {
                public List getToMany(Object entity) {
                    return getToMany((Chat) entity);
                }

                public List<ChatDisclaimer> getToMany(Chat entity) {
                    return entity.getDisclaimerData();
                }
            }, ChatDisclaimer_.chatDataId,
            new ToOneGetter() {
                @Override
                public ToOne getToOne(Object entity) {
                    return getToOne((ChatDisclaimer) entity);
                }

                public ToOne<Chat> getToOne(ChatDisclaimer entity) {
                    return entity.getChatData();
                }
            });

    /**
     * Each getter below returns a static field, so every call yields the same shared object rather
     * than a fresh one.
     */
    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Chat> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Casts the untyped object to Chat and reads its id; getIdGetter hands out the single shared
     * instance.
     */
    public static final class ChatIdGetter implements IdGetter {
        @Override
        public long getId(Object object) {
            return getId((Chat) object);
        }

        public long getId(Chat object) {
            return object.getId();
        }
    }

}
