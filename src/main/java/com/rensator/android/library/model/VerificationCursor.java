/*
 * Writes Verification entities into the store through a native cursor. put first stores any
 * pending relation targets (provider, user, company) with cursors for their own types, then writes
 * the entity's columns in two collect calls. The second call returns the id, which put sets on the
 * entity before attaching the store reference. Column ids are read once from Verification_, and
 * its __CURSOR_FACTORY builds one cursor per transaction handle through Factory.
 */
package com.rensator.android.library.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import io.objectbox.internal.CursorFactory;

import types.VerificationType;
import com.rensator.android.library.storage.converters.VerificationTypeConverter;

import java.util.Date;

/**
 * CURSOR class for Verification.
 */
public final class VerificationCursor extends Cursor<Verification> {

    /**
     * Shared with Verification_.__ID_GETTER; it reads the id straight from Verification.getId.
     */
    private static final Verification_.VerificationIdGetter ID_GETTER = Verification_.__ID_GETTER;

    /**
     * Column ids are cached from the Verification_ properties and passed to the collect calls,
     * which use them to tell which column each value fills.
     */
    private static final int __ID_verificationType = Verification_.verificationType.id;

    private static final int __ID_verificationDate = Verification_.verificationDate.id;

    private static final int __ID_providerDataId = Verification_.providerDataId.id;

    private static final int __ID_userDataId = Verification_.userDataId.id;

    private static final int __ID_companyDataId = Verification_.companyDataId.id;

    /**
     * Each cursor has its own converter, used only to turn a non-null VerificationType into its
     * stored string.
     */
    private final VerificationTypeConverter verificationTypeConverter = new VerificationTypeConverter();

    public VerificationCursor(Transaction tx, long cursor, BoxStore boxStore) {
        // Verification_.__INSTANCE supplies the entity metadata that the base cursor needs for
        // this transaction and native handle.
        super(tx, cursor, Verification_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Verification entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @noinspection ConstantConditions
     */
    @Override
    public long put(Verification entity) {
        // A relation target that still needs storing is put first, through a cursor for its own
        // type in the same transaction, so its id is known before providerDataId is written. The
        // finally block closes that cursor even if the put fails.
        ToOne<IdentityProvider> providerData = entity.getProviderData();
        if (providerData != null && providerData.internalRequiresPutTarget()) {
            Cursor<IdentityProvider> targetCursor = getRelationTargetCursor(IdentityProvider.class);
            try {
                providerData.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        // The same put-target-first step as for the provider, here for the user relation.
        ToOne<UserInfo> userData = entity.getUserData();
        if (userData != null && userData.internalRequiresPutTarget()) {
            Cursor<UserInfo> targetCursor = getRelationTargetCursor(UserInfo.class);
            try {
                userData.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        // The same step for the company relation; all three are done before the entity's own
        // columns are collected.
        ToOne<Company> companyData = entity.getCompanyData();
        if (companyData != null && companyData.internalRequiresPutTarget()) {
            Cursor<Company> targetCursor = getRelationTargetCursor(Company.class);
            try {
                companyData.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        VerificationType verificationType = entity.getVerificationType();
        // Passing property id 0 leaves that slot unused, so a null type is stored as absent. The
        // converter runs only when the id is non-zero, so it never receives null.
        int __id2 = verificationType != null ? __ID_verificationType : 0;
        String verificationTypeToDatabaseValue = __id2 != 0 ? verificationTypeConverter.convertToDatabaseValue(verificationType) : null;
        Date verificationDate = entity.getVerificationDate();
        // The date follows the same rule, and getTime is read only for a non-null date, so a null
        // date writes neither a column id nor a value.
        int __id3 = verificationDate != null ? __ID_verificationDate : 0;

        // First put step: string and relation id columns
        collect313311(cursor, 0, 1,
                __id2, verificationTypeToDatabaseValue,
                0, null, 0, null,
                0, null, __ID_providerDataId, entity.getProviderData().getTargetId(),
                __ID_userDataId, entity.getUserData().getTargetId(), __ID_companyDataId, entity.getCompanyData().getTargetId(),
                0, 0, 0, 0,
                0, 0, 0, 0,
                0, 0);

        // Completing put step: date column, returns the assigned id
        long __assignedId1 = collect004000(cursor, entity.getId(), 2,
                __id3, __id3 != 0 ? verificationDate.getTime() : 0,

        0, 0, 0, 0, 0, 0);

        // The completing step passes entity.getId() and returns the stored id. Writing it back
        // means a later put of the same object sends this id instead of the earlier one.
        entity.setId(__assignedId1);

        // Done only after both collect calls return, so a failed put leaves __boxStore unchanged.
        attachEntity(entity);
        return __assignedId1;
    }

    private void attachEntity(Verification entity) {
        // Sets the entity's __boxStore to the BoxStore this cursor was created with.
        entity.__boxStore = boxStoreForEntities;
    }

    /**
     * Verification_.__CURSOR_FACTORY holds one instance; each call wraps the given native handle
     * in a new VerificationCursor for that transaction.
     */
    public static final class Factory implements CursorFactory<Verification> {
        @Override
        public Cursor<Verification> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new VerificationCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
