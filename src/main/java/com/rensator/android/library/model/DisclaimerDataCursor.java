/*
 * Saves DisclaimerData entities to ObjectBox: four strings, two of them through
 * EncryptionConverter, and a modified Date. put sends the strings in a first native call that
 * passes 0L where the id goes and whose result is ignored. It then sends the date with the
 * entity's id in a second call. Only the second call's return value becomes the entity's id.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;

import com.rensator.android.library.storage.converters.EncryptionConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.Date;

public final class DisclaimerDataCursor extends Cursor<DisclaimerData> {
    public static final class Factory implements CursorFactory {
        @Override
        public Cursor<DisclaimerData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DisclaimerDataCursor(tx, cursor, boxStore);
        }
    }

    private static final DisclaimerData_.DisclaimerDataIdGetter ID_GETTER = DisclaimerData_.__ID_GETTER;

    private static final int __ID_companyId = DisclaimerData_.companyId.id;
    private static final int __ID_disclaimerId = DisclaimerData_.disclaimerId.id;
    private static final int __ID_modified = DisclaimerData_.modified.id;
    private static final int __ID_disclaimer = DisclaimerData_.disclaimer.id;
    private static final int __ID_companyName = DisclaimerData_.companyName.id;

    /**
     * One converter per converted property, both created with the cursor.
     */
    private final EncryptionConverter disclaimerConverter = new EncryptionConverter();
    private final EncryptionConverter companyNameConverter = new EncryptionConverter();

    public DisclaimerDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DisclaimerData_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(DisclaimerData entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(final DisclaimerData entity) {
        String companyId = entity.getCompanyId();
        // Each string follows the same rule: null gives property id 0, and for the two converted
        // strings also a null value with no converter call.
        int __id7 = companyId != null ? __ID_companyId : 0;
        String disclaimerId = entity.getDisclaimerId();
        int __id5 = disclaimerId != null ? __ID_disclaimerId : 0;
        String disclaimer = entity.getDisclaimer();
        int __id2 = disclaimer != null ? __ID_disclaimer : 0;
        // For example, a null disclaimer gives property id 0 and a null disclaimerForDb, and
        // disclaimerConverter is not called.
        String disclaimerForDb = __id2 != 0 ? disclaimerConverter.convertToDatabaseValue(disclaimer) : null;
        String companyName = entity.getCompanyName();
        int __id3 = companyName != null ? __ID_companyName : 0;
        String companyNameForDb = __id3 != 0 ? companyNameConverter.convertToDatabaseValue(companyName) : null;
        // Properties go out in two native calls: the strings first, then the date with the id.
        Cursor.collect400000(this.cursor, 0L, 1, __id7, companyId, __id5, disclaimerId, __id2, disclaimerForDb, __id3, companyNameForDb);
        Date modified = entity.getModified();
        // The date goes out as getTime() milliseconds, so a modified of 1000 ms past the epoch
        // sends 1000L; a null date sends id 0 and 0L instead.
        int __id1 = modified != null ? __ID_modified : 0;
        long key = Cursor.collect004000(this.cursor, entity.getId(), 2, __id1, __id1 != 0 ? modified.getTime() : 0L, 0, 0L, 0, 0L, 0, 0L);
        // Writes the second call's key back, so the entity holds the id the store used.
        entity.setId(key);
        return key;
    }
}
