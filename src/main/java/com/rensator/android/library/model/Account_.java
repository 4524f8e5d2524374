/*
 * Describes the Account entity to ObjectBox. It holds the entity's names and id, a Property object
 * for each stored field, the id getter, the cursor factory and the userData to-one relation to
 * UserInfo. AccountCursor reads property ids from here when it writes an Account, and the store
 * reaches AccountCursor.Factory through getCursorFactory. All state is static, created once when
 * the class loads and in declaration order. The single __INSTANCE is the object the cursor and the
 * relation both refer to.
 */
package com.rensator.android.library.model;

import com.rensator.android.library.storage.converters.EncryptionConverter;
import com.rensator.android.library.storage.converters.UserStatusTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import types.PresenceStatus;

/**
 * The EntityInfo methods below only return the static fields, so every caller sees the same
 * objects.
 */
public final class Account_ implements EntityInfo<Account> {

    /**
     * Returned by getDbName; __ENTITY_NAME below holds the same text and is returned by
     * getEntityName.
     */
    public static final String __DB_NAME = "Account";

    public static final int __ENTITY_ID = 8;

    public static final String __ENTITY_NAME = "Account";

    public static final Class<Account> __ENTITY_CLASS = Account.class;

    /**
     * One factory and one id getter serve every caller; AccountCursor keeps a reference to
     * __ID_GETTER for its own getId.
     */
    public static final CursorFactory<Account> __CURSOR_FACTORY = new AccountCursor.Factory();

    static final AccountIdGetter __ID_GETTER = new AccountIdGetter();

    /**
     * Has to come before userData: static fields initialize top to bottom, so moving it below that
     * line would hand the RelationInfo a null source entity.
     */
    public static final Account_ __INSTANCE = new Account_();

    /**
     * Also published as __ID_PROPERTY; the id value itself is read through __ID_GETTER, not
     * through this object.
     */
    public static final Property id =
            new Property();

    /**
     * AccountCursor reads the id of each plain property like this one to address where its value
     * is stored.
     */
    public static final Property jid =
            new Property(1, 2, "jid");

    /**
     * Converted properties name their converter class and the entity-side type. xmpp, email and
     * companyName use EncryptionConverter with String, and status uses UserStatusTypeConverter
     * with PresenceStatus, matching the converters AccountCursor applies when writing.
     */
    public static final Property xmpp =
            new Property(3, "xmpp", false, "xmpp", EncryptionConverter.class, String.class);

    public static final Property active =
            new Property(3, 4, "active");

    public static final Property privateAccount =
            new Property(4, 5, "privateAccount");

    public static final Property status =
            new Property(6, "status", false, "status", UserStatusTypeConverter.class, PresenceStatus.class);

    public static final Property email =
            new Property(7, "email", false, "email", EncryptionConverter.class, String.class);

    public static final Property companyId =
            new Property(7, 8, "companyId");

    public static final Property companyName =
            new Property(9, "companyName", false, "companyName", EncryptionConverter.class, String.class);

    public static final Property isCompanyAdmin =
            new Property(9, 10, "isCompanyAdmin");

    public static final Property lastSynchronization =
            new Property(10, 11, "lastSynchronization");

    public static final Property ownJid =
            new Property(11, 12, "ownJid");

    public static final Property shared =
            new Property(12, 13, "shared");

    public static final Property threadMembersLimit =
            new Property(13, 16, "threadMembersLimit");

    public static final Property filesLimit =
            new Property(14, 17, "filesLimit");

    public static final Property fileSizeLimit =
            new Property(15, 18, "fileSizeLimit");

    public static final Property featurePinRequired =
            new Property(16, 19, "featurePinRequired");

    public static final Property featurePdfExport =
            new Property(17, 20, "featurePdfExport");

    public static final Property featureInviteUser =
            new Property(18, 21, "featureInviteUser");

    public static final Property featureAdvancedThreadSettings =
            new Property(19, 22, "featureAdvancedThreadSettings");

    public static final Property featureCoworkers =
            new Property(20, 23, "featureCoworkers");

    public static final Property featureCreateThread =
            new Property(21, 24, "featureCreateThread");

    public static final Property featureConferencing =
            new Property(22, 25, "featureConferencing");

    public static final Property featureConferenceMixing =
            new Property(23, 58, "featureConferenceMixing");

    public static final Property featureConferenceSpeaker =
            new Property(24, 56, "featureConferenceSpeaker");

    public static final Property featureConferenceCallSounds =
            new Property(25, 60, "featureConferenceCallSounds");

    public static final Property featureConferenceBackgroundBlur =
            new Property(26, 62, "featureConferenceBackgroundBlur");

    public static final Property featureCustomTheme =
            new Property(27, 26, "featureCustomTheme");

    public static final Property featureMessageStatus =
            new Property(28, 27, "featureMessageStatus");

    public static final Property featureSeenBy =
            new Property(29, 28, "featureSeenBy");

    public static final Property featureLike =
            new Property(30, 29, "featureLike");

    public static final Property featureShowNotificationContext =
            new Property(31, 30, "featureShowNotificationContext");

    public static final Property featureThreadMemberAsContact =
            new Property(32, 31, "featureThreadMemberAsContact");

    public static final Property canGenerateLoginQR =
            new Property(33, 32, "canGenerateLoginQR");

    public static final Property useVerificationServices =
            new Property(34, 33, "useVerificationServices");

    public static final Property hasCryptoChats =
            new Property(35, 34, "hasCryptoChats");

    public static final Property mailConversationSend =
            new Property(36, 35, "mailConversationSend");

    public static final Property companyActive =
            new Property(37, 36, "companyActive");

    public static final Property allowAllDomains =
            new Property(38, 37, "allowAllDomains");

    public static final Property canExportPdf =
            new Property(39, 38, "canExportPdf");

    public static final Property canLike =
            new Property(40, 39, "canLike");

    public static final Property canDelete =
            new Property(41, 40, "canDelete");

    public static final Property canShare =
            new Property(42, 41, "canShare");

    public static final Property pinRequired =
            new Property(43, 42, "pinRequired");

    public static final Property showNotificationContext =
            new Property(44, 43, "showNotificationContext");

    public static final Property showVerificationWarning =
            new Property(45, 44, "showVerificationWarning");

    public static final Property canVerifyAccount =
            new Property(46, 45, "canVerifyAccount");

    public static final Property canSubscribeNewsletter =
            new Property(47, 52, "canSubscribeNewsletter");

    public static final Property conferenceMixingThread =
            new Property(48, 59, "conferenceMixingThread");

    public static final Property themeId =
            new Property(49, 46, "themeId");

    public static final Property themeModified =
            new Property(50, 47, "themeModified");

    public static final Property newsletter =
            new Property(51, 50, "newsletter");

    public static final Property newsletterPopup =
            new Property(52, 51, "newsletterPopup");

    public static final Property hasActivity =
            new Property(53, 53, "hasActivity");

    /**
     * Stored key of the userData relation; AccountCursor fills it from the ToOne's target id. It
     * has to be declared before __ALL_PROPERTIES and userData, which both need it non-null at
     * class load.
     */
    public static final Property userDataId = new Property(54, 49, 0, "userDataId");

    /**
     * Lists every property in declaration order, ending with the relation key; a property left out
     * here is not reported by getAllProperties.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            jid,
            xmpp,
            active,
            privateAccount,
            status,
            email,
            companyId,
            companyName,
            isCompanyAdmin,
            lastSynchronization,
            ownJid,
            shared,
            threadMembersLimit,
            filesLimit,
            fileSizeLimit,
            featurePinRequired,
            featurePdfExport,
            featureInviteUser,
            featureAdvancedThreadSettings,
            featureCoworkers,
            featureCreateThread,
            featureConferencing,
            featureConferenceMixing,
            featureConferenceSpeaker,
            featureConferenceCallSounds,
            featureConferenceBackgroundBlur,
            featureCustomTheme,
            featureMessageStatus,
            featureSeenBy,
            featureLike,
            featureShowNotificationContext,
            featureThreadMemberAsContact,
            canGenerateLoginQR,
            useVerificationServices,
            hasCryptoChats,
            mailConversationSend,
            companyActive,
            allowAllDomains,
            canExportPdf,
            canLike,
            canDelete,
            canShare,
            pinRequired,
            showNotificationContext,
            showVerificationWarning,
            canVerifyAccount,
            canSubscribeNewsletter,
            conferenceMixingThread,
            themeId,
            themeModified,
            newsletter,
            newsletterPopup,
            hasActivity,
            userDataId
    };

    public static final Property __ID_PROPERTY = id;

    /**
     * Links Account to UserInfo through userDataId; the getter gives relation code the ToOne of
     * any Account, the same object AccountCursor.put checks before storing the target.
     */
    public static final RelationInfo<Account, UserInfo> userData = new RelationInfo<>(__INSTANCE, UserInfo_.__INSTANCE,
            userDataId, new ToOneGetter<Account>() {
        @Override
        public ToOne<UserInfo> getToOne(Account entity) {
            return entity.getUserData();
        }
    });

    @Override
    public Property[] getAllProperties() {
        // Hands out the shared static array, not a copy, so a caller that changes its entries
        // changes them for all users.
        return __ALL_PROPERTIES;
    }

    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<Account> getCursorFactory() {
        // Store-side way to reach AccountCursor.Factory, which builds the cursor that performs
        // every put of an Account.
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Account> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public IdGetter<Account> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * {@link IdGetter} for the {@link Account} entity.
     */
    public static final class AccountIdGetter implements IdGetter<Account> {

        /**
         * Returns the entity's current id, 0 until the first put assigns one; AccountCursor.getId
         * delegates here through Account_.__ID_GETTER.
         */
        @Override
        public long getId(Account object) {
            return object.getId();
        }
    }

}
