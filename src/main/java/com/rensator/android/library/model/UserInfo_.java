package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import J2.h_2;

import io.objectbox.relation.RelationInfo;

import com.rensator.android.library.storage.converters.EncryptionConverter;
import com.rensator.android.library.storage.converters.UserTypeConverter;

import io.objectbox.c_2;
import io.objectbox.i_2;
import io.objectbox.relation.ToOne;

import types.UserType;

/**
 * Properties for entity "UserInfo".
 */
public final class UserInfo_ implements c_2<UserInfo> {
    /**
     * Describes the UserInfo entity to ObjectBox: its names, entity id, cursor factory, id getter,
     * properties and relation.
     */
    public static final String __DB_NAME = "UserInfo";
    public static final int __ENTITY_ID = 5;
    public static final String __ENTITY_NAME = "UserInfo";
    public static final Class<UserInfo> __ENTITY_CLASS = UserInfo.class;
    public static final CursorFactory<UserInfo> __CURSOR_FACTORY = new UserInfoCursor.Factory();
    @SuppressWarnings("unused")
    static final UserInfoIdGetter __ID_GETTER = new UserInfoIdGetter();
    public static final UserInfo_ __INSTANCE = new UserInfo_();
    public static final i_2 id = new i_2();
    public static final i_2 jid = new i_2(1, 2, "jid");
    /**
     * Fields declared with EncryptionConverter here must be passed through the matching converter
     * in UserInfoCursor.put, or stored and read values would differ.
     */
    public static final i_2 name = new i_2(3, "name", false, "name", EncryptionConverter.class, String.class);
    public static final i_2 conversation = new i_2(3, 4, "conversation");
    public static final i_2 active = new i_2(4, 5, "active");
    public static final i_2 hasUserVerification = new i_2(5, 6, "hasUserVerification");
    public static final i_2 hasCompanyVerification = new i_2(6, 7, "hasCompanyVerification");
    public static final i_2 inviteUser = new i_2(7, 8, "inviteUser");
    public static final i_2 deleted = new i_2(8, 9, "deleted");
    public static final i_2 hidden = new i_2(9, 10, "hidden");
    public static final i_2 blocked = new i_2(10, 11, "blocked");
    public static final i_2 lastSeen = new i_2(11, 12, "lastSeen");
    public static final i_2 modified = new i_2(12, 13, "modified");

    public static final i_2 firstName = new i_2(14, "firstName", false, "firstName", EncryptionConverter.class, String.class);
    public static final i_2 lastName = new i_2(15, "lastName", false, "lastName", EncryptionConverter.class, String.class);
    public static final i_2 birthName = new i_2(16, "birthName", false, "birthName", EncryptionConverter.class, String.class);
    public static final i_2 nickname = new i_2(17, "nickname", false, "nickname", EncryptionConverter.class, String.class);
    public static final i_2 fullName = new i_2(18, "fullName", false, "fullName", EncryptionConverter.class, String.class);
    public static final i_2 jobTitle = new i_2(19, "jobTitle", false, "jobTitle", EncryptionConverter.class, String.class);
    public static final i_2 companyName = new i_2(20, "companyName", false, "companyName", EncryptionConverter.class, String.class);
    public static final i_2 companyId = new i_2(20, 21, "companyId");
    public static final i_2 email = new i_2(22, "email", false, "email", EncryptionConverter.class, String.class);
    /**
     * type is stored through UserTypeConverter, matching typeConverter in the cursor.
     */
    public static final i_2 type = new i_2(23, "type", false, "type", UserTypeConverter.class, UserType.class);
    public static final i_2 avatarUrl = new i_2(24, "avatarUrl", false, "avatarUrl", EncryptionConverter.class, String.class);

    public static final i_2 accountDataId = new i_2(24, 26, 0, "accountDataId");

    /**
     * Must list every property declared above. A property left out here is unknown to
     * getAllProperties.
     */
    public static final i_2[] __ALL_PROPERTIES = {
            id, jid, name, conversation, active, hasUserVerification,
            hasCompanyVerification, inviteUser, deleted, hidden, blocked, lastSeen, modified,
            firstName, lastName, birthName, nickname, fullName, jobTitle,
            companyName, companyId, email, type, avatarUrl, accountDataId
    };
    public static final i_2 __ID_PROPERTY = id;

    /**
     * Binds the accountData relation to the accountDataId property. getToOne reads the holder
     * through getAccountData, so that holder must not be null when the relation is used.
     */
    public static final RelationInfo<UserInfo, Account> accountData =
            new RelationInfo<>(__INSTANCE, Account_.__INSTANCE, accountDataId, new h_2<UserInfo, Account>() {
                @Override
                public ToOne<Account> getToOne(UserInfo entity) {
                    return entity.getAccountData();
                }
            });

    @SuppressWarnings("unchecked")
    @Override
    public i_2[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public i_2 getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<UserInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id from the entity. 0 means the object has not been stored yet.
     */
    public static final class UserInfoIdGetter implements IdGetter<UserInfo> {
        @Override
        public long getId(UserInfo object) {
            return object.getId();
        }
    }
}
