/*
 * Describes the UserInfo entity to ObjectBox: its name and entity id, one Property object per
 * stored field, the id property, the cursor factory and the account relation. The EntityInfo
 * methods at the end just return these static values, and UserInfoCursor reads the property ids
 * and the id getter from here. Static fields are initialised in textual order, so any field that
 * refers to __INSTANCE or to the property objects must stay below them.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;

import io.objectbox.relation.RelationInfo;

import com.rensator.android.library.storage.converters.EncryptionConverter;
import com.rensator.android.library.storage.converters.UserTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.relation.ToOne;

import types.UserType;

/**
 * Properties for entity "UserInfo".
 */
public final class UserInfo_ implements EntityInfo<UserInfo> {
    public static final String __DB_NAME = "UserInfo";
    public static final int __ENTITY_ID = 5;
    public static final String __ENTITY_NAME = "UserInfo";
    public static final Class<UserInfo> __ENTITY_CLASS = UserInfo.class;
    /**
     * Creates a UserInfoCursor for each transaction that needs one.
     */
    public static final CursorFactory<UserInfo> __CURSOR_FACTORY = new UserInfoCursor.Factory();
    @SuppressWarnings("unused")
    static final UserInfoIdGetter __ID_GETTER = new UserInfoIdGetter();
    /**
     * Single shared instance, passed to the cursor's superclass constructor and to the relation
     * info below.
     */
    public static final UserInfo_ __INSTANCE = new UserInfo_();
    /**
     * Built with the no-argument constructor and exposed as __ID_PROPERTY.
     */
    public static final Property id = new Property();
    public static final Property jid = new Property(1, 2, "jid");
    /**
     * Properties built with a converter class name EncryptionConverter or UserTypeConverter here,
     * matching the converter fields the cursor uses for them; plain ones such as jid carry no
     * converter.
     */
    public static final Property name = new Property(3, "name", false, "name", EncryptionConverter.class, String.class);
    public static final Property conversation = new Property(3, 4, "conversation");
    public static final Property active = new Property(4, 5, "active");
    public static final Property hasUserVerification = new Property(5, 6, "hasUserVerification");
    public static final Property hasCompanyVerification = new Property(6, 7, "hasCompanyVerification");
    public static final Property inviteUser = new Property(7, 8, "inviteUser");
    public static final Property deleted = new Property(8, 9, "deleted");
    public static final Property hidden = new Property(9, 10, "hidden");
    public static final Property blocked = new Property(10, 11, "blocked");
    public static final Property lastSeen = new Property(11, 12, "lastSeen");
    public static final Property modified = new Property(12, 13, "modified");

    public static final Property firstName = new Property(14, "firstName", false, "firstName", EncryptionConverter.class, String.class);
    public static final Property lastName = new Property(15, "lastName", false, "lastName", EncryptionConverter.class, String.class);
    public static final Property birthName = new Property(16, "birthName", false, "birthName", EncryptionConverter.class, String.class);
    public static final Property nickname = new Property(17, "nickname", false, "nickname", EncryptionConverter.class, String.class);
    public static final Property fullName = new Property(18, "fullName", false, "fullName", EncryptionConverter.class, String.class);
    public static final Property jobTitle = new Property(19, "jobTitle", false, "jobTitle", EncryptionConverter.class, String.class);
    public static final Property companyName = new Property(20, "companyName", false, "companyName", EncryptionConverter.class, String.class);
    public static final Property companyId = new Property(20, 21, "companyId");
    public static final Property email = new Property(22, "email", false, "email", EncryptionConverter.class, String.class);
    public static final Property type = new Property(23, "type", false, "type", UserTypeConverter.class, UserType.class);
    public static final Property avatarUrl = new Property(24, "avatarUrl", false, "avatarUrl", EncryptionConverter.class, String.class);

    /**
     * Holds the target id of the accountData relation; UserInfoCursor fills it from the ToOne's
     * target id.
     */
    public static final Property accountDataId = new Property(24, 26, 0, "accountDataId");

    /**
     * Lists the stored fields in the entity's declaration order; canCancelInvite and mergedJids
     * are absent, matching the cursor, which never writes them.
     */
    public static final Property[] __ALL_PROPERTIES = {
            id, jid, name, conversation, active, hasUserVerification,
            hasCompanyVerification, inviteUser, deleted, hidden, blocked, lastSeen, modified,
            firstName, lastName, birthName, nickname, fullName, jobTitle,
            companyName, companyId, email, type, avatarUrl, accountDataId
    };
    public static final Property __ID_PROPERTY = id;

    /**
     * Declared after __INSTANCE and accountDataId because it reads both during static
     * initialisation; the anonymous getter lets ObjectBox reach the entity's ToOne holder, and
     * UserInfo's constructor passes this object to its ToOne.
     */
    public static final RelationInfo<UserInfo, Account> accountData =
            new RelationInfo<>(__INSTANCE, Account_.__INSTANCE, accountDataId, new ToOneGetter<UserInfo>() {
                @Override
                public ToOne<Account> getToOne(UserInfo entity) {
                    return entity.getAccountData();
                }
            });

    @SuppressWarnings("unchecked")
    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property getIdProperty() {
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
     * Reads the id through the entity's public getter; UserInfoCursor.getId delegates here.
     */
    public static final class UserInfoIdGetter implements IdGetter<UserInfo> {
        @Override
        public long getId(UserInfo object) {
            return object.getId();
        }
    }
}
