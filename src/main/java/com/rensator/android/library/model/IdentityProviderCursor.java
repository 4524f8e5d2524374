/*
 * Writes IdentityProvider entities into the ObjectBox native store. Factory is what
 * IdentityProvider_ hands the library, and it builds one cursor per transaction. put() sends the
 * entity in two collect calls: the first opens the put with four strings, and the second closes it
 * with the remaining strings, the date, the flags and the entity id, then returns the id. The
 * property ids are copied from IdentityProvider_ into static fields when the class loads, so
 * IdentityProvider_ must be initialised first.
 */
package com.rensator.android.library.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class IdentityProviderCursor extends Cursor<IdentityProvider> {
    private final static int __ID_idpId = IdentityProvider_.idpId.id;
    private final static int __ID_modified = IdentityProvider_.modified.id;
    private final static int __ID_name = IdentityProvider_.name.id;
    private final static int __ID_title = IdentityProvider_.title.id;
    private final static int __ID_helpUrl = IdentityProvider_.helpUrl.id;
    private final static int __ID_canVerifyUser = IdentityProvider_.canVerifyUser.id;
    private final static int __ID_canVerifyCompany = IdentityProvider_.canVerifyCompany.id;
    private final static int __ID_showOnLogin = IdentityProvider_.showOnLogin.id;
    private final static int __ID_useExternalBrowser = IdentityProvider_.useExternalBrowser.id;
    private final static int __ID_imageSmallPath = IdentityProvider_.imageSmallPath.id;
    private final static int __ID_imageLargePath = IdentityProvider_.imageLargePath.id;

    public static final class Factory implements CursorFactory<IdentityProvider> {
        @Override
        public Cursor<IdentityProvider> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new IdentityProviderCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Shares the id getter instance owned by IdentityProvider_, so getId reads
     * DisclaimerData-style through the entity's own getId.
     */
    private static final IdentityProvider_.IdentityProviderIdGetter ID_GETTER = IdentityProvider_.__ID_GETTER;

    public IdentityProviderCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, IdentityProvider_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(IdentityProvider entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(IdentityProvider entity) {
        String idpId = entity.getIdpId();
        // A null string gets property id 0, the same marker the collect calls pass for their
        // unused slots, so that field is left out of the write instead of being stored.
        int idpIdOffset = idpId != null ? __ID_idpId : 0;
        String name = entity.getName();
        int nameOffset = name != null ? __ID_name : 0;
        String title = entity.getTitle();
        int titleOffset = title != null ? __ID_title : 0;
        String helpUrl = entity.getHelpUrl();
        int helpUrlOffset = helpUrl != null ? __ID_helpUrl : 0;

        // Passes entity id 0 with PUT_FLAG_FIRST, which starts the put. Both collect calls must
        // run in this order on the same cursor, or the entity is only half written.
        collect400000(this.cursor, 0, PUT_FLAG_FIRST,
                idpIdOffset, idpId,
                nameOffset, name,
                titleOffset, title,
                helpUrlOffset, helpUrl);

        String imageSmallPath = entity.getImageSmallPath();
        int imageSmallPathOffset = imageSmallPath != null ? __ID_imageSmallPath : 0;
        String imageLargePath = entity.getImageLargePath();
        int imageLargePathOffset = imageLargePath != null ? __ID_imageLargePath : 0;

        // A Date is sent as its epoch milliseconds; null gets id 0 and a 0 value, so it is skipped
        // like a null string.
        Date modified = entity.getModified();
        int modifiedOffset;
        if (modified != null) {
            modifiedOffset = __ID_modified;
        } else {
            modifiedOffset = 0;
        }

        // Closes the put with PUT_FLAG_COMPLETE and the entity's current id. The four booleans are
        // always written because they are primitives: true becomes 1 and false becomes 0. Every
        // slot paired with id 0 is filler for this fixed-arity call.
        long id = collect313311(this.cursor, entity.getId(), PUT_FLAG_COMPLETE,
                imageSmallPathOffset, imageSmallPath,
                imageLargePathOffset, imageLargePath,
                0, null,
                0, null,
                modifiedOffset, modifiedOffset != 0 ? modified.getTime() : 0,
                __ID_canVerifyUser, entity.getCanVerifyUser() ? 1 : 0,
                __ID_canVerifyCompany, entity.getCanVerifyCompany() ? 1 : 0,
                __ID_showOnLogin, entity.isShowOnLogin() ? 1 : 0,
                __ID_useExternalBrowser, entity.isUseExternalBrowser() ? 1 : 0,
                0, 0,
                0, 0f,
                0, 0
        );
        // Stores the id the database returned back on the entity, so a later put of the same
        // object updates that row.
        entity.setId(id);
        return id;
    }
}
