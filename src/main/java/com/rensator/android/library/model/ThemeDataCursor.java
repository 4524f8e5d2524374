/*
 * Writes ThemeData rows into the store through ObjectBox's native cursor. The entity has no
 * relations, so put only gathers its fourteen values and hands them to two collect calls, because
 * one call carries a fixed number of property slots. The first call sends the three strings, the
 * modified date and five colors. The second sends the other four colors and the boolean together
 * with the entity's id, and its result becomes the row id.
 */
package com.rensator.android.library.model;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.Date;

public final class ThemeDataCursor extends Cursor<ThemeData> {
    private static final ThemeData_.ThemeDataIdGetter ID_GETTER = ThemeData_.__ID_GETTER;

    private static final int __ID_themeId = ThemeData_.themeId.id;
    private static final int __ID_name = ThemeData_.name.id;
    private static final int __ID_topBarLogoUrl = ThemeData_.topBarLogoUrl.id;
    private static final int __ID_modified = ThemeData_.modified.id;
    private static final int __ID_avatarBackgroundColor = ThemeData_.avatarBackgroundColor.id;
    private static final int __ID_buttonColor = ThemeData_.buttonColor.id;
    private static final int __ID_buttonActiveColor = ThemeData_.buttonActiveColor.id;
    private static final int __ID_linkColor = ThemeData_.linkColor.id;
    private static final int __ID_mainColor = ThemeData_.mainColor.id;
    private static final int __ID_mainActiveColor = ThemeData_.mainActiveColor.id;
    private static final int __ID_topColor = ThemeData_.topColor.id;
    private static final int __ID_topActiveColor = ThemeData_.topActiveColor.id;
    private static final int __ID_topMenuActiveColor = ThemeData_.topMenuActiveColor.id;
    private static final int __ID_logoActionBarTransparency = ThemeData_.logoActionBarTransparency.id;

    @Override
    public long getId(ThemeData entity) {
        return ID_GETTER.getId(entity);
    }

    public ThemeDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ThemeData_.__INSTANCE, boxStore);
    }

    @Override
    public long put(ThemeData entity) {
        String themeId = entity.getThemeId();
        // Property id 0 marks an unused slot, so a null string, Date or Boolean is left out of the
        // write rather than stored as a value.
        int __id1 = themeId != null ? __ID_themeId : 0;
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;
        String topBarLogoUrl = entity.getTopBarLogoUrl();
        int __id3 = topBarLogoUrl != null ? __ID_topBarLogoUrl : 0;

        Date modified = entity.getModified();
        int __id4 = modified != null ? __ID_modified : 0;

        // This first call passes id 0 and its return is ignored; only the second call, which
        // passes the real id, yields the assigned id. The date goes in as epoch milliseconds, or 0
        // with slot id 0 when null, and the 0, null pair after the strings is an unused slot.
        collect313311(cursor, 0, 1, __id1, themeId, __id2, name, __id3, topBarLogoUrl, 0, null, __id4, modified != null ? modified.getTime() : 0, __ID_avatarBackgroundColor, entity.getAvatarBackgroundColor(), __ID_buttonColor, entity.getButtonColor(), __ID_buttonActiveColor, entity.getButtonActiveColor(), __ID_linkColor, entity.getLinkColor(), __ID_mainColor, entity.getMainColor(), 0, 0.0F, 0, 0.0);

        Boolean logoActionBarTransparency = entity.getLogoActionBarTransparency();
        int __id15 = logoActionBarTransparency != null ? __ID_logoActionBarTransparency : 0;

        // The Boolean is unboxed only when its id is nonzero, so null never throws: null gives id
        // 0 and value 0, TRUE gives the property id and 1, FALSE gives the id and 0.
        long __assignedId = collect313311(cursor, entity.getId(), 2, 0, null, 0, null, 0, null, 0, null, __ID_mainActiveColor, entity.getMainActiveColor(), __ID_topColor, entity.getTopColor(), __ID_topActiveColor, entity.getTopActiveColor(), __ID_topMenuActiveColor, entity.getTopMenuActiveColor(), __id15, __id15 != 0 && logoActionBarTransparency ? 1 : 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the id back means the next put of this same object updates its row instead of
        // adding one.
        entity.setId(__assignedId);
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<ThemeData> {
        @Override
        public Cursor<ThemeData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ThemeDataCursor(tx, cursor, boxStore);
        }
    }
}
