/*
 * Writes a UserInfo into ObjectBox: put first stores the related Account if the relation needs it,
 * then pushes the entity's properties to the native cursor in a series of collect calls, the last
 * of which returns the stored id. Property ids are looked up once from UserInfo_, and each
 * converter-backed property is turned into its database value by a converter instance owned by
 * this cursor before being sent. The Factory lets UserInfo_ create a cursor per transaction, and
 * put finishes by writing the id back and attaching the store to the entity.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;

import com.rensator.android.library.storage.converters.EncryptionConverter;
import com.rensator.android.library.storage.converters.UserTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import java.util.Date;

import types.UserType;

/**
 * ObjectBox Cursor class for entity "UserInfo".
 */
@SuppressWarnings("unused")
public final class UserInfoCursor extends Cursor<UserInfo> {

    /**
     * Referenced by UserInfo_.__CURSOR_FACTORY; builds a cursor bound to the given transaction and
     * native cursor handle.
     */
    public static final class Factory implements CursorFactory {
        @Override
        public Cursor<UserInfo> createCursor(Transaction tx, long cursorPtr, BoxStore boxStore) {
            return new UserInfoCursor(tx, cursorPtr, boxStore);
        }
    }

    /**
     * Shared getter that reads the entity's id through its getId.
     */
    private static final UserInfo_.UserInfoIdGetter ID_GETTER = UserInfo_.__ID_GETTER;

    /**
     * Property ids resolved once from the UserInfo_ metadata; each is paired with a value in the
     * collect calls inside put.
     */
    private final static int __ID_jid = UserInfo_.jid.id;
    private final static int __ID_name = UserInfo_.name.id;
    private final static int __ID_conversation = UserInfo_.conversation.id;
    private final static int __ID_active = UserInfo_.active.id;
    private final static int __ID_hasUserVerification = UserInfo_.hasUserVerification.id;
    private final static int __ID_hasCompanyVerification = UserInfo_.hasCompanyVerification.id;
    private final static int __ID_inviteUser = UserInfo_.inviteUser.id;
    private final static int __ID_deleted = UserInfo_.deleted.id;
    private final static int __ID_hidden = UserInfo_.hidden.id;
    private final static int __ID_blocked = UserInfo_.blocked.id;

    private final static int __ID_lastSeen = UserInfo_.lastSeen.id;
    private final static int __ID_modified = UserInfo_.modified.id;
    private final static int __ID_firstName = UserInfo_.firstName.id;
    private final static int __ID_lastName = UserInfo_.lastName.id;
    private final static int __ID_birthName = UserInfo_.birthName.id;
    private final static int __ID_nickname = UserInfo_.nickname.id;
    private final static int __ID_fullName = UserInfo_.fullName.id;
    private final static int __ID_jobTitle = UserInfo_.jobTitle.id;
    private final static int __ID_companyName = UserInfo_.companyName.id;
    private final static int __ID_companyId = UserInfo_.companyId.id;
    private final static int __ID_email = UserInfo_.email.id;
    private final static int __ID_type = UserInfo_.type.id;
    private final static int __ID_avatarUrl = UserInfo_.avatarUrl.id;
    private final static int __ID_accountDataId = UserInfo_.accountDataId.id;


    /**
     * One converter per converted property, held for the cursor's lifetime; jid, conversation and
     * companyId have none and are sent unchanged.
     */
    private final EncryptionConverter nameConverter = new EncryptionConverter();
    private final EncryptionConverter firstNameConverter = new EncryptionConverter();
    private final EncryptionConverter lastNameConverter = new EncryptionConverter();
    private final EncryptionConverter birthNameConverter = new EncryptionConverter();
    private final EncryptionConverter nicknameConverter = new EncryptionConverter();
    private final EncryptionConverter fullNameConverter = new EncryptionConverter();
    private final EncryptionConverter jobTitleConverter = new EncryptionConverter();
    private final EncryptionConverter companyNameConverter = new EncryptionConverter();
    private final EncryptionConverter emailConverter = new EncryptionConverter();
    /**
     * Turns the UserType enum into its database value; put only calls it when the type is not
     * null.
     */
    private final UserTypeConverter typeConverter = new UserTypeConverter();
    private final EncryptionConverter avatarUrlConverter = new EncryptionConverter();

    public UserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserInfo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(UserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Note: this method sets the ID property of the entity object.
     */
    @SuppressWarnings("UnusedAssignment")
    @Override
    public long put(UserInfo entity) {
        // The related Account is stored before this row so its id is known when accountDataId is
        // written further down; internalRequiresPutTarget asks the relation whether that write is
        // needed.
        ToOne<Account> accountData = entity.getAccountData();
        if(accountData != null && accountData.internalRequiresPutTarget()) {
            Cursor<Account> targetCursor = getRelationTargetCursor(Account.class);
            try {
                accountData.internalPutTarget(targetCursor);
            } finally {
                // Closed in finally so the target cursor is released even when storing the account
                // throws.
                targetCursor.close();
            }
        }

        int __id1;
        // Each property id becomes 0 when its value is null and its value slot then gets null, the
        // same pairing used for the unused slots, so nothing is sent for that property.
        String jid = entity.getJid();
        //noinspection ConstantConditions
        __id1 = jid != null ? __ID_jid : 0;
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;
        String conversation = entity.getConversation();
        int __id4 = conversation != null ? __ID_conversation : 0;
        String firstName = entity.getFirstName();
        int __id10 = firstName != null ? __ID_firstName : 0;
        // The first collect call starts the row; values of converted properties are computed only
        // when their id is non-zero, which keeps null away from the converters.
        collect400000(
                this.cursor, 0, 1,
                __id1, jid,
                __id2, __id2 != 0 ? nameConverter.convertToDatabaseValue(name) : null,
                __id4, conversation,
                __id10, __id10 != 0 ? firstNameConverter.convertToDatabaseValue(firstName) : null
        );

        String lastName = entity.getLastName();
        int __id11 = lastName != null ? __ID_lastName : 0;
        String birthName = entity.getBirthName();
        int __id12 = birthName != null ? __ID_birthName : 0;
        String nickname = entity.getNickname();
        int __id13 = nickname != null ? __ID_nickname : 0;
        String fullName = entity.getFullName();
        int __id14 = fullName != null ? __ID_fullName : 0;
        collect400000(
                this.cursor, 0, 0,
                __id11, __id11 != 0 ? lastNameConverter.convertToDatabaseValue(lastName) : null,
                __id12, __id12 != 0 ? birthNameConverter.convertToDatabaseValue(birthName) : null,
                __id13, __id13 != 0 ? nicknameConverter.convertToDatabaseValue(nickname) : null,
                __id14, __id14 != 0 ? fullNameConverter.convertToDatabaseValue(fullName) : null
        );

        String jobTitle = entity.getJobTitle();
        int __id15 = jobTitle != null ? __ID_jobTitle : 0;
        String companyName = entity.getCompanyName();
        int __id16 = companyName != null ? __ID_companyName : 0;
        // getCompanyId never returns null, so this id is always set and an empty string is written
        // in place of a missing value.
        String companyId = entity.getCompanyId();
        int __id17 = companyId != null ? __ID_companyId : 0;
        String email = entity.getEmail();
        int __id19 = email != null ? __ID_email : 0;
        collect400000(
                this.cursor, 0, 0,
                __id15, __id15 != 0 ? jobTitleConverter.convertToDatabaseValue(jobTitle) : null,
                __id16, __id16 != 0 ? companyNameConverter.convertToDatabaseValue(companyName) : null,
                __id17, companyId,
                __id19, __id19 != 0 ? emailConverter.convertToDatabaseValue(email) : null
        );

        // The mixed collect call carries the enum, the avatar, the account id and the numeric
        // fields; dates go in as epoch milliseconds, with 0 when absent, and booleans as 1 or 0.
        UserType type = entity.getType();
        int __id21 = type != null ? __ID_type : 0;
        String avatarUrl = entity.getAvatarUrl();
        int __id22 = avatarUrl != null ? __ID_avatarUrl : 0;
        Date lastSeen = entity.getLastSeen();
        int __id29 = lastSeen != null ? __ID_lastSeen : 0;
        Date modified = entity.getModified();
        int __id30 = modified != null ? __ID_modified : 0;
        // accountDataId is always sent, holding whatever target id the relation has after the
        // account write at the start of put.
        collect313311(
                this.cursor, 0, 0,
                __id21, __id21 != 0 ? typeConverter.convertToDatabaseValue(type) : null,
                __id22, __id22 != 0 ? avatarUrlConverter.convertToDatabaseValue(avatarUrl) : null,
                0, null,
                0, null,
                __ID_accountDataId, entity.getAccountData().getTargetId(),
                __id29, __id29 != 0 ? lastSeen.getTime() : 0,
                __id30, __id30 != 0 ? modified.getTime() : 0,
                __ID_active, entity.isActive() ? 1 : 0,
                __ID_hasUserVerification, entity.getHasUserVerification() ? 1 : 0,
                __ID_hasCompanyVerification, entity.getHasCompanyVerification() ? 1 : 0,
                0, 0, 0, 0
        );

        // The last call passes the entity's current id, 0 until it is first stored, and returns
        // the id the store used, which put then writes back into the entity.
        long __insertedId = collect004000(
                this.cursor, entity.getId(), 2,
                __ID_inviteUser, entity.isInviteUser() ? 1 : 0,
                __ID_deleted, entity.isDeleted() ? 1 : 0,
                __ID_hidden, entity.isHidden() ? 1 : 0,
                __ID_blocked, entity.isBlocked() ? 1 : 0
        );

        entity.setId(__insertedId);
        // Runs only after the id is set; attachEntity records the cursor's store in the entity's
        // __boxStore field.
        attachEntity(entity);
        return __insertedId;
    }

    private void attachEntity(UserInfo entity) {
        entity.__boxStore = boxStoreForEntities;
    }
}
