/*
 * Saves Company entities to ObjectBox. put sends companyId as it is and companyName after
 * EncryptionConverter, each with its property id from Company_, in one native call. It then writes
 * the returned id onto the entity. Factory lets the store create a cursor for a transaction.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;

import com.rensator.android.library.storage.converters.EncryptionConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class CompanyCursor extends Cursor<Company> {
    public static final class Factory implements CursorFactory {
        @Override
        public Cursor<Company> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CompanyCursor(tx, cursor, boxStore);
        }
    }

    private static final Company_.CompanyIdGetter ID_GETTER = Company_.__ID_GETTER;

    private static final int __ID_companyId = Company_.companyId.id;
    private static final int __ID_companyName = Company_.companyName.id;

    /**
     * Created with each cursor and used only for companyName.
     */
    private final EncryptionConverter companyNameConverter = new EncryptionConverter();

    public CompanyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Company_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Company entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(final Company entity) {
        String companyId = entity.getCompanyId();
        // A null value sends property id 0 with a null string; for the name the converter is
        // skipped, so null stays null.
        int __id2 = companyId != null ? __ID_companyId : 0;
        String companyName = entity.getCompanyName();
        int __id3 = companyName != null ? __ID_companyName : 0;
        String companyNameForDb = __id3 != 0 ? companyNameConverter.convertToDatabaseValue(companyName) : null;
        // Single native call that stores all properties and returns the entity's id.
        long key = Cursor.collect313311(this.cursor, entity.getId(), 3, __id2, companyId, __id3, companyNameForDb, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Company_ defines no relations, and put binds nothing to the store before returning.
        entity.setId(key);
        return key;
    }
}
