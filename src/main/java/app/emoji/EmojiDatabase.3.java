package app.emoji;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

import variants.ToneLists;

// Хелпер базы данных смайлов: счётчики использования и варианты тона кожи

public final class EmojiDatabase extends SQLiteOpenHelper {

    /**
     * Maps a key string to a raw ArrayList of variant strings, so values come out as Object and
     * need a cast. The field is null until populateToneVariants assigns it. A key is a variant
     * with its tone segment removed: "1f64b_1f3fd" is listed under "1f64b", and
     * "1f469_1f3fe_1f393" under "1f469_1f393". HashMap iteration order does not follow the order
     * in which populateToneVariants inserts keys, so iterating this map cannot recover that order.
     */
    public HashMap nameIndex;

    /**
     * Runs when the database file is first created. It makes only the uses table; the tone index
     * is never stored in the database.
     */
    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        // In the uses table, id is assigned by AUTOINCREMENT and emoji must not be null. Nothing
        // makes emoji unique, so the schema allows several rows for the same emoji. count has no
        // NOT NULL and no default, so a row inserted without it reads back as null. onUpgrade
        // repeats this statement, and the two must stay identical, or fresh installs and upgraded
        // installs end up with different tables.
        String sql = "create table uses(id integer primary key " + "autoincrement, emoji text not null, count integer );";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int previousVersion, int currentVersion) {
        // Every upgrade handled here throws away the table and all stored counts. The version
        // numbers are never read, so no step-by-step migration happens. IF EXISTS lets this run
        // even when the table is absent. SQLiteOpenHelper runs onUpgrade inside a transaction, so
        // if the create below fails, the drop is rolled back as well.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS uses");
        // This must match the statement in onCreate apart from whitespace, so an upgraded database
        // has the same columns and constraints as a new one.
        String sql = "create table uses(id integer primary key " + "autoincrement, emoji text not null, count integer " + ");";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * Rebuilds the whole index from literals on every call and writes nothing to the database. The
     * field is pointed at a fresh empty map before any entry is added. Code that reads nameIndex
     * while this runs therefore sees a partly filled map. A caller that kept a reference to the
     * previous map keeps its old contents, because that map is replaced, not cleared.
     */
    public final void populateToneVariants() {

        // Построение карты базовых эмоджи и их вариантов тона кожи

        // Таймер
        System.currentTimeMillis();

        // Объект массива в котором будут храниться модификации эмоджи
        ArrayList withTone;

        // Инициализация карты эмоджи и их вариантов
        this.nameIndex = new HashMap();

        // Инициализация первого массива вариантов
        withTone = new ArrayList();

        // Генерация модификаций и установка их в карту: каждый вызов кладёт
        // текущий список под ключом и начинает следующий с двух вариантов
        withTone.add("1f9da_1f3fb_2640");
        // The first list is filled with five plain adds because no earlier putAndStartNext call
        // has opened a list for it.
        withTone.add("1f9da_1f3fc_2640");
        withTone.add("1f9da_1f3fd_2640");
        withTone.add("1f9da_1f3fe_2640");
        withTone.add("1f9da_1f3ff_2640");
        // The list passed in this call is stored under the key named in the same call, while the
        // two trailing strings start the list for the next key. So each key's variants are written
        // above the call that names it. Here the five "1f9da_..._2640" strings just added belong
        // to "1f9da_2640", and "26f9_1f3fb_2642" and "26f9_1f3fc_2642" open the list that the next
        // call files under "26f9_2642". If a call is moved without the adds in front of it, every
        // list after it lands on the wrong key.
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9da_2640", withTone, "26f9_1f3fb_2642", "26f9_1f3fc_2642");
        // addThree takes the list as its last argument, while addFour takes it as its first.
        // Together with the two strings passed to putAndStartNext, each five-entry list holds its
        // variants in the order 1f3fb, 1f3fc, 1f3fd, 1f3fe, 1f3ff. Index 0 to 4 matches that order
        // in every such list, and swapping or skipping an argument breaks it for that key only.
        ToneLists.addThree("26f9_1f3fd_2642", "26f9_1f3fe_2642", "26f9_1f3ff_2642", withTone);
        // A key named twice keeps only the later list, because HashMap.put replaces the earlier
        // value without any error. The earlier variants would then be lost from the map.
        withTone = ToneLists.putAndStartNext(nameIndex, "26f9_2642", withTone, "26f9_1f3fb_2640", "26f9_1f3fc_2640");
        ToneLists.addThree("26f9_1f3fd_2640", "26f9_1f3fe_2640", "26f9_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "26f9_2640", withTone, "1f64b_1f3fb", "1f64b_1f3fc");
        ToneLists.addThree("1f64b_1f3fd", "1f64b_1f3fe", "1f64b_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f64b", withTone, "1f468_1f3fb_1f393", "1f468_1f3fc_1f393");
        ToneLists.addThree("1f468_1f3fd_1f393", "1f468_1f3fe_1f393", "1f468_1f3ff_1f393", withTone);
        // For three-part variants the key drops the middle segment and keeps the first and last.
        // "1f468_1f3fd_1f393" is filed under "1f468_1f393", not under "1f468", so the plain
        // "1f468" list does not include these strings.
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_1f393", withTone, "1f469_1f3fb_1f3ed", "1f469_1f3fc_1f3ed");
        ToneLists.addThree("1f469_1f3fd_1f3ed", "1f469_1f3fe_1f3ed", "1f469_1f3ff_1f3ed", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_1f3ed", withTone, "1f64d_1f3fb", "1f64d_1f3fc");
        ToneLists.addThree("1f64d_1f3fd", "1f64d_1f3fe", "1f64d_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f64d", withTone, "1f64c_1f3fb", "1f64c_1f3fc");
        ToneLists.addThree("1f64c_1f3fd", "1f64c_1f3fe", "1f64c_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f64c", withTone, "1f64f_1f3fb", "1f64f_1f3fc");
        ToneLists.addThree("1f64f_1f3fd", "1f64f_1f3fe", "1f64f_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f64f", withTone, "1f64e_1f3fb", "1f64e_1f3fc");
        ToneLists.addThree("1f64e_1f3fd", "1f64e_1f3fe", "1f64e_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f64e", withTone, "1f939_1f3fb_2642", "1f939_1f3fc_2642");
        ToneLists.addThree("1f939_1f3fd_2642", "1f939_1f3fe_2642", "1f939_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f939_2642", withTone, "1f939_1f3fb_2640", "1f939_1f3fc_2640");
        ToneLists.addThree("1f939_1f3fd_2640", "1f939_1f3fe_2640", "1f939_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f939_2640", withTone, "1f646_1f3fb", "1f646_1f3fc");
        ToneLists.addThree("1f646_1f3fd", "1f646_1f3fe", "1f646_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f646", withTone, "1f469_1f3fb_1f33e", "1f469_1f3fc_1f33e");
        ToneLists.addThree("1f469_1f3fd_1f33e", "1f469_1f3fe_1f33e", "1f469_1f3ff_1f33e", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_1f33e", withTone, "1f645_1f3fb", "1f645_1f3fc");
        ToneLists.addThree("1f645_1f3fd", "1f645_1f3fe", "1f645_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f645", withTone, "1f6a3_1f3fb_2640", "1f6a3_1f3fc_2640");
        ToneLists.addThree("1f6a3_1f3fd_2640", "1f6a3_1f3fe_2640", "1f6a3_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f6a3_2640", withTone, "1f469_1f3fb_1f9b0", "1f469_1f3fc_1f9b0");
        ToneLists.addThree("1f469_1f3fd_1f9b0", "1f469_1f3fe_1f9b0", "1f469_1f3ff_1f9b0", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_1f9b0", withTone, "1f647_1f3fb", "1f647_1f3fc");
        ToneLists.addThree("1f647_1f3fd", "1f647_1f3fe", "1f647_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f647", withTone, "1f6a3_1f3fb_2642", "1f6a3_1f3fc_2642");
        ToneLists.addThree("1f6a3_1f3fd_2642", "1f6a3_1f3fe_2642", "1f6a3_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f6a3_2642", withTone, "1f469_1f3fb_1f9b1", "1f469_1f3fc_1f9b1");
        ToneLists.addThree("1f469_1f3fd_1f9b1", "1f469_1f3fe_1f9b1", "1f469_1f3ff_1f9b1", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_1f9b1", withTone, "1f469_1f3fb_1f9b2", "1f469_1f3fc_1f9b2");
        ToneLists.addThree("1f469_1f3fd_1f9b2", "1f469_1f3fe_1f9b2", "1f469_1f3ff_1f9b2", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_1f9b2", withTone, "1f469_1f3fb_1f9b3", "1f469_1f3fc_1f9b3");
        ToneLists.addThree("1f469_1f3fd_1f9b3", "1f469_1f3fe_1f9b3", "1f469_1f3ff_1f9b3", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_1f9b3", withTone, "1f575_1f3fb_2642", "1f575_1f3fc_2642");
        ToneLists.addThree("1f575_1f3fd_2642", "1f575_1f3fe_2642", "1f575_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f575_2642", withTone, "1f575_1f3fb_2640", "1f575_1f3fc_2640");
        ToneLists.addThree("1f575_1f3fd_2640", "1f575_1f3fe_2640", "1f575_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f575_2640", withTone, "1f469_1f3fb_1f3eb", "1f469_1f3fc_1f3eb");
        ToneLists.addThree("1f469_1f3fd_1f3eb", "1f469_1f3fe_1f3eb", "1f469_1f3ff_1f3eb", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_1f3eb", withTone, "1f937_1f3fb_2640", "1f937_1f3fc_2640");
        ToneLists.addThree("1f937_1f3fd_2640", "1f937_1f3fe_2640", "1f937_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f937_2640", withTone, "1f937_1f3fb_2642", "1f937_1f3fc_2642");
        ToneLists.addThree("1f937_1f3fd_2642", "1f937_1f3fe_2642", "1f937_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f937_2642", withTone, "1f9b8_1f3fb_2642", "1f9b8_1f3fc_2642");
        ToneLists.addThree("1f9b8_1f3fd_2642", "1f9b8_1f3fe_2642", "1f9b8_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9b8_2642", withTone, "1f4aa_1f3fb", "1f4aa_1f3fc");
        ToneLists.addThree("1f4aa_1f3fd", "1f4aa_1f3fe", "1f4aa_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f4aa", withTone, "1f9b8_1f3fb_2640", "1f9b8_1f3fc_2640");
        ToneLists.addThree("1f9b8_1f3fd_2640", "1f9b8_1f3fe_2640", "1f9b8_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9b8_2640", withTone, "1f6cc_1f3fb", "1f6cc_1f3fc");
        ToneLists.addThree("1f6cc_1f3fd", "1f6cc_1f3fe", "1f6cc_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f6cc", withTone, "1f645_1f3fb_2640", "1f645_1f3fc_2640");
        ToneLists.addThree("1f645_1f3fd_2640", "1f645_1f3fe_2640", "1f645_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f645_2640", withTone, "1f645_1f3fb_2642", "1f645_1f3fc_2642");
        ToneLists.addThree("1f645_1f3fd_2642", "1f645_1f3fe_2642", "1f645_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f645_2642", withTone, "1f468_1f3fb_1f373", "1f468_1f3fc_1f373");
        ToneLists.addThree("1f468_1f3fd_1f373", "1f468_1f3fe_1f373", "1f468_1f3ff_1f373", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_1f373", withTone, "1f469_1f3fb_1f373", "1f469_1f3fc_1f373");
        ToneLists.addThree("1f469_1f3fd_1f373", "1f469_1f3fe_1f373", "1f469_1f3ff_1f373", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_1f373", withTone, "1f6b5_1f3fb_2640", "1f6b5_1f3fc_2640");
        ToneLists.addThree("1f6b5_1f3fd_2640", "1f6b5_1f3fe_2640", "1f6b5_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f6b5_2640", withTone, "1f6b5_1f3fb_2642", "1f6b5_1f3fc_2642");
        ToneLists.addThree("1f6b5_1f3fd_2642", "1f6b5_1f3fe_2642", "1f6b5_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f6b5_2642", withTone, "1f3cc_1f3fb_2640", "1f3cc_1f3fc_2640");
        ToneLists.addThree("1f3cc_1f3fd_2640", "1f3cc_1f3fe_2640", "1f3cc_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f3cc_2640", withTone, "1f3cc_1f3fb_2642", "1f3cc_1f3fc_2642");
        ToneLists.addThree("1f3cc_1f3fd_2642", "1f3cc_1f3fe_2642", "1f3cc_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f3cc_2642", withTone, "1f9da_1f3fb_2642", "1f9da_1f3fc_2642");
        ToneLists.addThree("1f9da_1f3fd_2642", "1f9da_1f3fe_2642", "1f9da_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9da_2642", withTone, "1f9d8_1f3fb_2640", "1f9d8_1f3fc_2640");
        ToneLists.addThree("1f9d8_1f3fd_2640", "1f9d8_1f3fe_2640", "1f9d8_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9d8_2640", withTone, "1f469_1f3fb_1f680", "1f469_1f3fc_1f680");
        ToneLists.addThree("1f469_1f3fd_1f680", "1f469_1f3fe_1f680", "1f469_1f3ff_1f680", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_1f680", withTone, "1f9d8_1f3fb_2642", "1f9d8_1f3fc_2642");
        ToneLists.addThree("1f9d8_1f3fd_2642", "1f9d8_1f3fe_2642", "1f9d8_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9d8_2642", withTone, "1f6c0_1f3fb", "1f6c0_1f3fc");
        ToneLists.addThree("1f6c0_1f3fd", "1f6c0_1f3fe", "1f6c0_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f6c0", withTone, "1f9d9_1f3fb_2642", "1f9d9_1f3fc_2642");
        ToneLists.addThree("1f9d9_1f3fd_2642", "1f9d9_1f3fe_2642", "1f9d9_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9d9_2642", withTone, "1f3c4_1f3fb_2642", "1f3c4_1f3fc_2642");
        ToneLists.addThree("1f3c4_1f3fd_2642", "1f3c4_1f3fe_2642", "1f3c4_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f3c4_2642", withTone, "1f468_1f3fb_1f3ed", "1f468_1f3fc_1f3ed");
        ToneLists.addThree("1f468_1f3fd_1f3ed", "1f468_1f3fe_1f3ed", "1f468_1f3ff_1f3ed", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_1f3ed", withTone, "1f3c4_1f3fb_2640", "1f3c4_1f3fc_2640");
        ToneLists.addThree("1f3c4_1f3fd_2640", "1f3c4_1f3fe_2640", "1f3c4_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f3c4_2640", withTone, "1f482_1f3fb_2640", "1f482_1f3fc_2640");
        ToneLists.addThree("1f482_1f3fd_2640", "1f482_1f3fe_2640", "1f482_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f482_2640", withTone, "1f468_1f3fb_1f3eb", "1f468_1f3fc_1f3eb");
        ToneLists.addThree("1f468_1f3fd_1f3eb", "1f468_1f3fe_1f3eb", "1f468_1f3ff_1f3eb", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_1f3eb", withTone, "1f468_1f3fb_1f33e", "1f468_1f3fc_1f33e");
        ToneLists.addThree("1f468_1f3fd_1f33e", "1f468_1f3fe_1f33e", "1f468_1f3ff_1f33e", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_1f33e", withTone, "1f647_1f3fb_2640", "1f647_1f3fc_2640");
        ToneLists.addThree("1f647_1f3fd_2640", "1f647_1f3fe_2640", "1f647_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f647_2640", withTone, "1f482_1f3fb_2642", "1f482_1f3fc_2642");
        ToneLists.addThree("1f482_1f3fd_2642", "1f482_1f3fe_2642", "1f482_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f482_2642", withTone, "1f468_1f3fb_1f9b2", "1f468_1f3fc_1f9b2");
        ToneLists.addThree("1f468_1f3fd_1f9b2", "1f468_1f3fe_1f9b2", "1f468_1f3ff_1f9b2", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_1f9b2", withTone, "1f468_1f3fb_1f9b3", "1f468_1f3fc_1f9b3");
        ToneLists.addThree("1f468_1f3fd_1f9b3", "1f468_1f3fe_1f9b3", "1f468_1f3ff_1f9b3", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_1f9b3", withTone, "1f9d9_1f3fb_2640", "1f9d9_1f3fc_2640");
        ToneLists.addThree("1f9d9_1f3fd_2640", "1f9d9_1f3fe_2640", "1f9d9_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9d9_2640", withTone, "1f468_1f3fb_1f9b0", "1f468_1f3fc_1f9b0");
        ToneLists.addThree("1f468_1f3fd_1f9b0", "1f468_1f3fe_1f9b0", "1f468_1f3ff_1f9b0", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_1f9b0", withTone, "1f647_1f3fb_2642", "1f647_1f3fc_2642");
        ToneLists.addThree("1f647_1f3fd_2642", "1f647_1f3fe_2642", "1f647_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f647_2642", withTone, "1f468_1f3fb_1f9b1", "1f468_1f3fc_1f9b1");
        ToneLists.addThree("1f468_1f3fd_1f9b1", "1f468_1f3fe_1f9b1", "1f468_1f3ff_1f9b1", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_1f9b1", withTone, "1f3c3_1f3fb_2640", "1f3c3_1f3fc_2640");
        ToneLists.addThree("1f3c3_1f3fd_2640", "1f3c3_1f3fe_2640", "1f3c3_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f3c3_2640", withTone, "1f3c3_1f3fb_2642", "1f3c3_1f3fc_2642");
        ToneLists.addThree("1f3c3_1f3fd_2642", "1f3c3_1f3fe_2642", "1f3c3_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f3c3_2642", withTone, "1f646_1f3fb_2642", "1f646_1f3fc_2642");
        ToneLists.addThree("1f646_1f3fd_2642", "1f646_1f3fe_2642", "1f646_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f646_2642", withTone, "1f6b4_1f3fb", "1f6b4_1f3fc");
        ToneLists.addThree("1f6b4_1f3fd", "1f6b4_1f3fe", "1f6b4_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f6b4", withTone, "1f469_1f3fb_1f4bb", "1f469_1f3fc_1f4bb");
        ToneLists.addThree("1f469_1f3fd_1f4bb", "1f469_1f3fe_1f4bb", "1f469_1f3ff_1f4bb", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_1f4bb", withTone, "1f646_1f3fb_2640", "1f646_1f3fc_2640");
        ToneLists.addThree("1f646_1f3fd_2640", "1f646_1f3fe_2640", "1f646_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f646_2640", withTone, "1f469_1f3fb_1f4bc", "1f469_1f3fc_1f4bc");
        ToneLists.addThree("1f469_1f3fd_1f4bc", "1f469_1f3fe_1f4bc", "1f469_1f3ff_1f4bc", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_1f4bc", withTone, "1f6b6_1f3fb", "1f6b6_1f3fc");
        ToneLists.addThree("1f6b6_1f3fd", "1f6b6_1f3fe", "1f6b6_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f6b6", withTone, "1f6b5_1f3fb", "1f6b5_1f3fc");
        ToneLists.addThree("1f6b5_1f3fd", "1f6b5_1f3fe", "1f6b5_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f6b5", withTone, "1f9d7_1f3fb_2640", "1f9d7_1f3fc_2640");
        ToneLists.addThree("1f9d7_1f3fd_2640", "1f9d7_1f3fe_2640", "1f9d7_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9d7_2640", withTone, "1f9d7_1f3fb_2642", "1f9d7_1f3fc_2642");
        ToneLists.addThree("1f9d7_1f3fd_2642", "1f9d7_1f3fe_2642", "1f9d7_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9d7_2642", withTone, "1f469_1f3fb_2696", "1f469_1f3fc_2696");
        ToneLists.addThree("1f469_1f3fd_2696", "1f469_1f3fe_2696", "1f469_1f3ff_2696", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_2696", withTone, "1f9b9_1f3fb_2642", "1f9b9_1f3fc_2642");
        ToneLists.addThree("1f9b9_1f3fd_2642", "1f9b9_1f3fe_2642", "1f9b9_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9b9_2642", withTone, "1f469_1f3fb_2695", "1f469_1f3fc_2695");
        ToneLists.addThree("1f469_1f3fd_2695", "1f469_1f3fe_2695", "1f469_1f3ff_2695", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_2695", withTone, "1f9b9_1f3fb_2640", "1f9b9_1f3fc_2640");
        ToneLists.addThree("1f9b9_1f3fd_2640", "1f9b9_1f3fe_2640", "1f9b9_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9b9_2640", withTone, "1f6a3_1f3fb", "1f6a3_1f3fc");
        ToneLists.addThree("1f6a3_1f3fd", "1f6a3_1f3fe", "1f6a3_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f6a3", withTone, "1f468_1f3fb_1f692", "1f468_1f3fc_1f692");
        ToneLists.addThree("1f468_1f3fd_1f692", "1f468_1f3fe_1f692", "1f468_1f3ff_1f692", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_1f692", withTone, "1f9dc_1f3fb_2642", "1f9dc_1f3fc_2642");
        ToneLists.addThree("1f9dc_1f3fd_2642", "1f9dc_1f3fe_2642", "1f9dc_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9dc_2642", withTone, "1f9dc_1f3fb_2640", "1f9dc_1f3fc_2640");
        ToneLists.addThree("1f9dc_1f3fd_2640", "1f9dc_1f3fe_2640", "1f9dc_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9dc_2640", withTone, "1f468_1f3fb_2695", "1f468_1f3fc_2695");
        ToneLists.addThree("1f468_1f3fd_2695", "1f468_1f3fe_2695", "1f468_1f3ff_2695", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_2695", withTone, "1f468_1f3fb_2696", "1f468_1f3fc_2696");
        ToneLists.addThree("1f468_1f3fd_2696", "1f468_1f3fe_2696", "1f468_1f3ff_2696", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_2696", withTone, "1f9da_1f3fb", "1f9da_1f3fc");
        ToneLists.addThree("1f9da_1f3fd", "1f9da_1f3fe", "1f9da_1f3ff", withTone);
        // Keys with and without a trailing segment are separate entries. "1f9da" holds only the
        // two-part variants, while "1f9da_2640" and "1f9da_2642" hold their own lists. A lookup
        // must remove just the tone segment and keep any trailing one; dropping the trailing
        // segment finds a different list.
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9da", withTone, "1f9dc_1f3fb", "1f9dc_1f3fc");
        ToneLists.addThree("1f9dc_1f3fd", "1f9dc_1f3fe", "1f9dc_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9dc", withTone, "1f9db_1f3fb", "1f9db_1f3fc");
        ToneLists.addThree("1f9db_1f3fd", "1f9db_1f3fe", "1f9db_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9db", withTone, "1f9dd_1f3fb", "1f9dd_1f3fc");
        ToneLists.addThree("1f9dd_1f3fd", "1f9dd_1f3fe", "1f9dd_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9dd", withTone, "1f469_1f3fb_1f692", "1f469_1f3fc_1f692");
        ToneLists.addThree("1f469_1f3fd_1f692", "1f469_1f3fe_1f692", "1f469_1f3ff_1f692", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_1f692", withTone, "1f93d_1f3fb", "1f93d_1f3fc");
        ToneLists.addThree("1f93d_1f3fd", "1f93d_1f3fe", "1f93d_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f93d", withTone, "1f93e_1f3fb", "1f93e_1f3fc");
        ToneLists.addThree("1f93e_1f3fd", "1f93e_1f3fe", "1f93e_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f93e", withTone, "1f46e_1f3fb_2640", "1f46e_1f3fc_2640");
        ToneLists.addThree("1f46e_1f3fd_2640", "1f46e_1f3fe_2640", "1f46e_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f46e_2640", withTone, "1f46e_1f3fb_2642", "1f46e_1f3fc_2642");
        ToneLists.addThree("1f46e_1f3fd_2642", "1f46e_1f3fe_2642", "1f46e_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f46e_2642", withTone, "1f930_1f3fb", "1f930_1f3fc");
        ToneLists.addThree("1f930_1f3fd", "1f930_1f3fe", "1f930_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f930", withTone, "1f6b6_1f3fb_2642", "1f6b6_1f3fc_2642");
        ToneLists.addThree("1f6b6_1f3fd_2642", "1f6b6_1f3fe_2642", "1f6b6_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f6b6_2642", withTone, "1f932_1f3fb", "1f932_1f3fc");
        ToneLists.addThree("1f932_1f3fd", "1f932_1f3fe", "1f932_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f932", withTone, "1f931_1f3fb", "1f931_1f3fc");
        ToneLists.addThree("1f931_1f3fd", "1f931_1f3fe", "1f931_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f931", withTone, "1f473_1f3fb_2640", "1f473_1f3fc_2640");
        ToneLists.addThree("1f473_1f3fd_2640", "1f473_1f3fe_2640", "1f473_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f473_2640", withTone, "1f934_1f3fb", "1f934_1f3fc");
        ToneLists.addThree("1f934_1f3fd", "1f934_1f3fe", "1f934_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f934", withTone, "1f933_1f3fb", "1f933_1f3fc");
        ToneLists.addThree("1f933_1f3fd", "1f933_1f3fe", "1f933_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f933", withTone, "1f473_1f3fb_2642", "1f473_1f3fc_2642");
        ToneLists.addThree("1f473_1f3fd_2642", "1f473_1f3fe_2642", "1f473_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f473_2642", withTone, "1f936_1f3fb", "1f936_1f3fc");
        ToneLists.addThree("1f936_1f3fd", "1f936_1f3fe", "1f936_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f936", withTone, "1f6b6_1f3fb_2640", "1f6b6_1f3fc_2640");
        ToneLists.addThree("1f6b6_1f3fd_2640", "1f6b6_1f3fe_2640", "1f6b6_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f6b6_2640", withTone, "1f935_1f3fb", "1f935_1f3fc");
        ToneLists.addThree("1f935_1f3fd", "1f935_1f3fe", "1f935_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f935", withTone, "1f938_1f3fb", "1f938_1f3fc");
        ToneLists.addThree("1f938_1f3fd", "1f938_1f3fe", "1f938_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f938", withTone, "1f468_1f3fb_1f4bc", "1f468_1f3fc_1f4bc");
        ToneLists.addThree("1f468_1f3fd_1f4bc", "1f468_1f3fe_1f4bc", "1f468_1f3ff_1f4bc", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_1f4bc", withTone, "1f937_1f3fb", "1f937_1f3fc");
        ToneLists.addThree("1f937_1f3fd", "1f937_1f3fe", "1f937_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f937", withTone, "1f939_1f3fb", "1f939_1f3fc");
        ToneLists.addThree("1f939_1f3fd", "1f939_1f3fe", "1f939_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f939", withTone, "1f468_1f3fb_1f4bb", "1f468_1f3fc_1f4bb");
        ToneLists.addThree("1f468_1f3fd_1f4bb", "1f468_1f3fe_1f4bb", "1f468_1f3ff_1f4bb", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_1f4bb", withTone, "1f385_1f3fb", "1f385_1f3fc");
        ToneLists.addThree("1f385_1f3fd", "1f385_1f3fe", "1f385_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f385", withTone, "270b_1f3fb", "270b_1f3fc");
        ToneLists.addThree("270b_1f3fd", "270b_1f3fe", "270b_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "270b", withTone, "270a_1f3fb", "270a_1f3fc");
        ToneLists.addThree("270a_1f3fd", "270a_1f3fe", "270a_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "270a", withTone, "1f926_1f3fb", "1f926_1f3fc");
        ToneLists.addThree("1f926_1f3fd", "1f926_1f3fe", "1f926_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f926", withTone, "1f47c_1f3fb", "1f47c_1f3fc");
        ToneLists.addThree("1f47c_1f3fd", "1f47c_1f3fe", "1f47c_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f47c", withTone, "1f6b4_1f3fb_2642", "1f6b4_1f3fc_2642");
        ToneLists.addThree("1f6b4_1f3fd_2642", "1f6b4_1f3fe_2642", "1f6b4_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f6b4_2642", withTone, "1f9db_1f3fb_2642", "1f9db_1f3fc_2642");
        ToneLists.addThree("1f9db_1f3fd_2642", "1f9db_1f3fe_2642", "1f9db_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9db_2642", withTone, "270d_1f3fb", "270d_1f3fc");
        ToneLists.addThree("270d_1f3fd", "270d_1f3fe", "270d_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "270d", withTone, "1f6b4_1f3fb_2640", "1f6b4_1f3fc_2640");
        ToneLists.addThree("1f6b4_1f3fd_2640", "1f6b4_1f3fe_2640", "1f6b4_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f6b4_2640", withTone, "270c_1f3fb", "270c_1f3fc");
        ToneLists.addThree("270c_1f3fd", "270c_1f3fe", "270c_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "270c", withTone, "1f9db_1f3fb_2640", "1f9db_1f3fc_2640");
        ToneLists.addThree("1f9db_1f3fd_2640", "1f9db_1f3fe_2640", "1f9db_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9db_2640", withTone, "1f9d1_1f3fb", "1f9d1_1f3fc");
        // The "1f9d1" list has 2 + 4 + 4 = 10 entries: its own five, then the five "1f471_..."
        // variants. Code that expects exactly five entries per key would cut this list short or
        // misplace the second block. The same "1f471_..." strings are also filed under "1f471", so
        // one variant string can belong to two keys.
        ToneLists.addFour(withTone, "1f9d1_1f3fd", "1f9d1_1f3fe", "1f9d1_1f3ff", "1f471_1f3fb");
        ToneLists.addFour(withTone, "1f471_1f3fc", "1f471_1f3fd", "1f471_1f3fe", "1f471_1f3ff");
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9d1", withTone, "1f468_1f3fb_1f680", "1f468_1f3fc_1f680");
        ToneLists.addThree("1f468_1f3fd_1f680", "1f468_1f3fe_1f680", "1f468_1f3ff_1f680", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_1f680", withTone, "1f64b_1f3fb_2642", "1f64b_1f3fc_2642");
        ToneLists.addThree("1f64b_1f3fd_2642", "1f64b_1f3fe_2642", "1f64b_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f64b_2642", withTone, "1f9d3_1f3fb", "1f9d3_1f3fc");
        ToneLists.addThree("1f9d3_1f3fd", "1f9d3_1f3fe", "1f9d3_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9d3", withTone, "1f926_1f3fb_2640", "1f926_1f3fc_2640");
        ToneLists.addThree("1f926_1f3fd_2640", "1f926_1f3fe_2640", "1f926_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f926_2640", withTone, "1f9d2_1f3fb", "1f9d2_1f3fc");
        ToneLists.addThree("1f9d2_1f3fd", "1f9d2_1f3fe", "1f9d2_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9d2", withTone, "1f64b_1f3fb_2640", "1f64b_1f3fc_2640");
        ToneLists.addThree("1f64b_1f3fd_2640", "1f64b_1f3fe_2640", "1f64b_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f64b_2640", withTone, "1f91b_1f3fb", "1f91b_1f3fc");
        ToneLists.addThree("1f91b_1f3fd", "1f91b_1f3fe", "1f91b_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f91b", withTone, "1f9d5_1f3fb", "1f9d5_1f3fc");
        ToneLists.addThree("1f9d5_1f3fd", "1f9d5_1f3fe", "1f9d5_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9d5", withTone, "1f91a_1f3fb", "1f91a_1f3fc");
        ToneLists.addThree("1f91a_1f3fd", "1f91a_1f3fe", "1f91a_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f91a", withTone, "1f9d4_1f3fb", "1f9d4_1f3fc");
        ToneLists.addThree("1f9d4_1f3fd", "1f9d4_1f3fe", "1f9d4_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9d4", withTone, "1f9d7_1f3fb", "1f9d7_1f3fc");
        ToneLists.addThree("1f9d7_1f3fd", "1f9d7_1f3fe", "1f9d7_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9d7", withTone, "1f91c_1f3fb", "1f91c_1f3fc");
        ToneLists.addThree("1f91c_1f3fd", "1f91c_1f3fe", "1f91c_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f91c", withTone, "1f9d6_1f3fb", "1f9d6_1f3fc");
        ToneLists.addThree("1f9d6_1f3fd", "1f9d6_1f3fe", "1f9d6_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9d6", withTone, "1f91f_1f3fb", "1f91f_1f3fc");
        ToneLists.addThree("1f91f_1f3fd", "1f91f_1f3fe", "1f91f_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f91f", withTone, "1f9d9_1f3fb", "1f9d9_1f3fc");
        ToneLists.addThree("1f9d9_1f3fd", "1f9d9_1f3fe", "1f9d9_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9d9", withTone, "1f487_1f3fb_2640", "1f487_1f3fc_2640");
        ToneLists.addThree("1f487_1f3fd_2640", "1f487_1f3fe_2640", "1f487_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f487_2640", withTone, "1f9d8_1f3fb", "1f9d8_1f3fc");
        ToneLists.addThree("1f9d8_1f3fd", "1f9d8_1f3fe", "1f9d8_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9d8", withTone, "1f91e_1f3fb", "1f91e_1f3fc");
        ToneLists.addThree("1f91e_1f3fd", "1f91e_1f3fe", "1f91e_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f91e", withTone, "1f487_1f3fb_2642", "1f487_1f3fc_2642");
        ToneLists.addThree("1f487_1f3fd_2642", "1f487_1f3fe_2642", "1f487_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f487_2642", withTone, "1f926_1f3fb_2642", "1f926_1f3fc_2642");
        ToneLists.addThree("1f926_1f3fd_2642", "1f926_1f3fe_2642", "1f926_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f926_2642", withTone, "1f9dd_1f3fb_2640", "1f9dd_1f3fc_2640");
        ToneLists.addThree("1f9dd_1f3fd_2640", "1f9dd_1f3fe_2640", "1f9dd_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9dd_2640", withTone, "1f478_1f3fb", "1f478_1f3fc");
        ToneLists.addThree("1f478_1f3fd", "1f478_1f3fe", "1f478_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f478", withTone, "1f469_1f3fb_1f3a4", "1f469_1f3fc_1f3a4");
        ToneLists.addThree("1f469_1f3fd_1f3a4", "1f469_1f3fe_1f3a4", "1f469_1f3ff_1f3a4", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_1f3a4", withTone, "1f469_1f3fb_1f52c", "1f469_1f3fc_1f52c");
        ToneLists.addThree("1f469_1f3fd_1f52c", "1f469_1f3fe_1f52c", "1f469_1f3ff_1f52c", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_1f52c", withTone, "1f9dd_1f3fb_2642", "1f9dd_1f3fc_2642");
        ToneLists.addThree("1f9dd_1f3fd_2642", "1f9dd_1f3fe_2642", "1f9dd_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9dd_2642", withTone, "1f469_1f3fb_1f3a8", "1f469_1f3fc_1f3a8");
        ToneLists.addThree("1f469_1f3fd_1f3a8", "1f469_1f3fe_1f3a8", "1f469_1f3ff_1f3a8", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_1f3a8", withTone, "1f918_1f3fb", "1f918_1f3fc");
        ToneLists.addThree("1f918_1f3fd", "1f918_1f3fe", "1f918_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f918", withTone, "1f919_1f3fb", "1f919_1f3fc");
        ToneLists.addThree("1f919_1f3fd", "1f919_1f3fe", "1f919_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f919", withTone, "1f468_1f3fb_1f527", "1f468_1f3fc_1f527");
        ToneLists.addThree("1f468_1f3fd_1f527", "1f468_1f3fe_1f527", "1f468_1f3ff_1f527", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_1f527", withTone, "1f46e_1f3fb", "1f46e_1f3fc");
        ToneLists.addThree("1f46e_1f3fd", "1f46e_1f3fe", "1f46e_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f46e", withTone, "1f9d6_1f3fb_2640", "1f9d6_1f3fc_2640");
        ToneLists.addThree("1f9d6_1f3fd_2640", "1f9d6_1f3fe_2640", "1f9d6_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9d6_2640", withTone, "1f9d6_1f3fb_2642", "1f9d6_1f3fc_2642");
        ToneLists.addThree("1f9d6_1f3fd_2642", "1f9d6_1f3fe_2642", "1f9d6_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9d6_2642", withTone, "1f482_1f3fb", "1f482_1f3fc");
        ToneLists.addThree("1f482_1f3fd", "1f482_1f3fe", "1f482_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f482", withTone, "1f481_1f3fb", "1f481_1f3fc");
        ToneLists.addThree("1f481_1f3fd", "1f481_1f3fe", "1f481_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f481", withTone, "1f483_1f3fb", "1f483_1f3fc");
        ToneLists.addThree("1f483_1f3fd", "1f483_1f3fe", "1f483_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f483", withTone, "1f486_1f3fb", "1f486_1f3fc");
        ToneLists.addThree("1f486_1f3fd", "1f486_1f3fe", "1f486_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f486", withTone, "1f485_1f3fb", "1f485_1f3fc");
        ToneLists.addThree("1f485_1f3fd", "1f485_1f3fe", "1f485_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f485", withTone, "1f487_1f3fb", "1f487_1f3fc");
        ToneLists.addThree("1f487_1f3fd", "1f487_1f3fe", "1f487_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f487", withTone, "1f468_1f3fb", "1f468_1f3fc");
        // The "1f468" list has 2 + 8 × 4 + 1 = 35 entries in seven blocks of five. The blocks are
        // "1f468" itself, "1f471_..._2642", then the 1f9b0, 1f9b1, 1f9b3 and 1f9b2 blocks in that
        // order (not numeric order), then "1f9d4". Each block keeps the 1f3fb to 1f3ff order, so
        // index mod 5 still gives the position within a block. For example, index 12 is block 2,
        // position 2, which is "1f468_1f3fd_1f9b0".
        ToneLists.addFour(withTone, "1f468_1f3fd", "1f468_1f3fe", "1f468_1f3ff", "1f471_1f3fb_2642");
        ToneLists.addFour(withTone, "1f471_1f3fc_2642", "1f471_1f3fd_2642", "1f471_1f3fe_2642", "1f471_1f3ff_2642");
        ToneLists.addFour(withTone, "1f468_1f3fb_1f9b0", "1f468_1f3fc_1f9b0", "1f468_1f3fd_1f9b0", "1f468_1f3fe_1f9b0");
        ToneLists.addFour(withTone, "1f468_1f3ff_1f9b0", "1f468_1f3fb_1f9b1", "1f468_1f3fc_1f9b1", "1f468_1f3fd_1f9b1");
        ToneLists.addFour(withTone, "1f468_1f3fe_1f9b1", "1f468_1f3ff_1f9b1", "1f468_1f3fb_1f9b3", "1f468_1f3fc_1f9b3");
        ToneLists.addFour(withTone, "1f468_1f3fd_1f9b3", "1f468_1f3fe_1f9b3", "1f468_1f3ff_1f9b3", "1f468_1f3fb_1f9b2");
        ToneLists.addFour(withTone, "1f468_1f3fc_1f9b2", "1f468_1f3fd_1f9b2", "1f468_1f3fe_1f9b2", "1f468_1f3ff_1f9b2");
        ToneLists.addFour(withTone, "1f9d4_1f3fb", "1f9d4_1f3fc", "1f9d4_1f3fd", "1f9d4_1f3fe");
        // The 35th entry does not fill a group of four, so it is added on its own. Without it,
        // "1f9d4_1f3ff" would be missing, the last block would hold only four entries, and the
        // index-mod-five pairing for that block would no longer cover every position.
        withTone.add("1f9d4_1f3ff");
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468", withTone, "1f467_1f3fb", "1f467_1f3fc");
        ToneLists.addThree("1f467_1f3fd", "1f467_1f3fe", "1f467_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f467", withTone, "1f938_1f3fb_2640", "1f938_1f3fc_2640");
        ToneLists.addThree("1f938_1f3fd_2640", "1f938_1f3fe_2640", "1f938_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f938_2640", withTone, "1f469_1f3fb", "1f469_1f3fc");
        // The "1f469" list has 2 + 7 × 4 = 30 entries in six blocks of five. The blocks are
        // "1f469", "1f471_..._2640", then 1f9b0, 1f9b1, 1f9b3 and 1f9b2. This is the same layout
        // as "1f468" without its trailing block. Each of these strings is also filed under its own
        // narrower key, for example "1f469_1f3fb_1f9b0" under "1f469_1f9b0". Editing one list
        // leaves the other copy as it was.
        ToneLists.addFour(withTone, "1f469_1f3fd", "1f469_1f3fe", "1f469_1f3ff", "1f471_1f3fb_2640");
        ToneLists.addFour(withTone, "1f471_1f3fc_2640", "1f471_1f3fd_2640", "1f471_1f3fe_2640", "1f471_1f3ff_2640");
        ToneLists.addFour(withTone, "1f469_1f3fb_1f9b0", "1f469_1f3fc_1f9b0", "1f469_1f3fd_1f9b0", "1f469_1f3fe_1f9b0");
        ToneLists.addFour(withTone, "1f469_1f3ff_1f9b0", "1f469_1f3fb_1f9b1", "1f469_1f3fc_1f9b1", "1f469_1f3fd_1f9b1");
        ToneLists.addFour(withTone, "1f469_1f3fe_1f9b1", "1f469_1f3ff_1f9b1", "1f469_1f3fb_1f9b3", "1f469_1f3fc_1f9b3");
        ToneLists.addFour(withTone, "1f469_1f3fd_1f9b3", "1f469_1f3fe_1f9b3", "1f469_1f3ff_1f9b3", "1f469_1f3fb_1f9b2");
        ToneLists.addFour(withTone, "1f469_1f3fc_1f9b2", "1f469_1f3fd_1f9b2", "1f469_1f3fe_1f9b2", "1f469_1f3ff_1f9b2");
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469", withTone, "1f57a_1f3fb", "1f57a_1f3fc");
        ToneLists.addThree("1f57a_1f3fd", "1f57a_1f3fe", "1f57a_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f57a", withTone, "1f938_1f3fb_2642", "1f938_1f3fc_2642");
        ToneLists.addThree("1f938_1f3fd_2642", "1f938_1f3fe_2642", "1f938_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f938_2642", withTone, "1f590_1f3fb", "1f590_1f3fc");
        ToneLists.addThree("1f590_1f3fd", "1f590_1f3fe", "1f590_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f590", withTone, "1f9b5_1f3fb", "1f9b5_1f3fc");
        ToneLists.addThree("1f9b5_1f3fd", "1f9b5_1f3fe", "1f9b5_1f3ff", withTone);
        // The "1f471" list holds the same five strings as the second block of "1f9d1". Searching
        // the map for the key that owns a variant can therefore find two keys, and the result
        // depends on HashMap iteration order.
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9b5", withTone, "1f471_1f3fb", "1f471_1f3fc");
        ToneLists.addThree("1f471_1f3fd", "1f471_1f3fe", "1f471_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f471", withTone, "1f469_1f3fb_1f527", "1f469_1f3fc_1f527");
        ToneLists.addThree("1f469_1f3fd_1f527", "1f469_1f3fe_1f527", "1f469_1f3ff_1f527", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_1f527", withTone, "1f9b6_1f3fb", "1f9b6_1f3fc");
        ToneLists.addThree("1f9b6_1f3fd", "1f9b6_1f3fe", "1f9b6_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9b6", withTone, "1f468_1f3fb_1f3a4", "1f468_1f3fc_1f3a4");
        ToneLists.addThree("1f468_1f3fd_1f3a4", "1f468_1f3fe_1f3a4", "1f468_1f3ff_1f3a4", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_1f3a4", withTone, "1f468_1f3fb_1f52c", "1f468_1f3fc_1f52c");
        ToneLists.addThree("1f468_1f3fd_1f52c", "1f468_1f3fe_1f52c", "1f468_1f3ff_1f52c", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_1f52c", withTone, "1f470_1f3fb", "1f470_1f3fc");
        ToneLists.addThree("1f470_1f3fd", "1f470_1f3fe", "1f470_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f470", withTone, "1f473_1f3fb", "1f473_1f3fc");
        ToneLists.addThree("1f473_1f3fd", "1f473_1f3fe", "1f473_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f473", withTone, "1f9b9_1f3fb", "1f9b9_1f3fc");
        ToneLists.addThree("1f9b9_1f3fd", "1f9b9_1f3fe", "1f9b9_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9b9", withTone, "1f472_1f3fb", "1f472_1f3fc");
        ToneLists.addThree("1f472_1f3fd", "1f472_1f3fe", "1f472_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f472", withTone, "1f9b8_1f3fb", "1f9b8_1f3fc");
        ToneLists.addThree("1f9b8_1f3fd", "1f9b8_1f3fe", "1f9b8_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f9b8", withTone, "1f596_1f3fb", "1f596_1f3fc");
        ToneLists.addThree("1f596_1f3fd", "1f596_1f3fe", "1f596_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f596", withTone, "1f475_1f3fb", "1f475_1f3fc");
        ToneLists.addThree("1f475_1f3fd", "1f475_1f3fe", "1f475_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f475", withTone, "1f595_1f3fb", "1f595_1f3fc");
        ToneLists.addThree("1f595_1f3fd", "1f595_1f3fe", "1f595_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f595", withTone, "1f474_1f3fb", "1f474_1f3fc");
        ToneLists.addThree("1f474_1f3fd", "1f474_1f3fe", "1f474_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f474", withTone, "1f468_1f3fb_1f3a8", "1f468_1f3fc_1f3a8");
        ToneLists.addThree("1f468_1f3fd_1f3a8", "1f468_1f3fe_1f3a8", "1f468_1f3ff_1f3a8", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_1f3a8", withTone, "1f477_1f3fb", "1f477_1f3fc");
        ToneLists.addThree("1f477_1f3fd", "1f477_1f3fe", "1f477_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f477", withTone, "1f476_1f3fb", "1f476_1f3fc");
        ToneLists.addThree("1f476_1f3fd", "1f476_1f3fe", "1f476_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f476", withTone, "261d_1f3fb", "261d_1f3fc");
        ToneLists.addThree("261d_1f3fd", "261d_1f3fe", "261d_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "261d", withTone, "1f468_1f3fb_2708", "1f468_1f3fc_2708");
        ToneLists.addThree("1f468_1f3fd_2708", "1f468_1f3fe_2708", "1f468_1f3ff_2708", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f468_2708", withTone, "1f44b_1f3fb", "1f44b_1f3fc");
        ToneLists.addThree("1f44b_1f3fd", "1f44b_1f3fe", "1f44b_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f44b", withTone, "1f44a_1f3fb", "1f44a_1f3fc");
        ToneLists.addThree("1f44a_1f3fd", "1f44a_1f3fe", "1f44a_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f44a", withTone, "1f44d_1f3fb", "1f44d_1f3fc");
        ToneLists.addThree("1f44d_1f3fd", "1f44d_1f3fe", "1f44d_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f44d", withTone, "1f44c_1f3fb", "1f44c_1f3fc");
        ToneLists.addThree("1f44c_1f3fd", "1f44c_1f3fe", "1f44c_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f44c", withTone, "1f44f_1f3fb", "1f44f_1f3fc");
        ToneLists.addThree("1f44f_1f3fd", "1f44f_1f3fe", "1f44f_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f44f", withTone, "1f44e_1f3fb", "1f44e_1f3fc");
        ToneLists.addThree("1f44e_1f3fd", "1f44e_1f3fe", "1f44e_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f44e", withTone, "1f469_1f3fb_2708", "1f469_1f3fc_2708");
        ToneLists.addThree("1f469_1f3fd_2708", "1f469_1f3fe_2708", "1f469_1f3ff_2708", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_2708", withTone, "1f466_1f3fb", "1f466_1f3fc");
        ToneLists.addThree("1f466_1f3fd", "1f466_1f3fe", "1f466_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f466", withTone, "1f3cb_1f3fb_2642", "1f3cb_1f3fc_2642");
        ToneLists.addThree("1f3cb_1f3fd_2642", "1f3cb_1f3fe_2642", "1f3cb_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f3cb_2642", withTone, "1f446_1f3fb", "1f446_1f3fc");
        ToneLists.addThree("1f446_1f3fd", "1f446_1f3fe", "1f446_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f446", withTone, "1f448_1f3fb", "1f448_1f3fc");
        ToneLists.addThree("1f448_1f3fd", "1f448_1f3fe", "1f448_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f448", withTone, "1f447_1f3fb", "1f447_1f3fc");
        ToneLists.addThree("1f447_1f3fd", "1f447_1f3fe", "1f447_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f447", withTone, "1f449_1f3fb", "1f449_1f3fc");
        ToneLists.addThree("1f449_1f3fd", "1f449_1f3fe", "1f449_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f449", withTone, "1f3cb_1f3fb_2640", "1f3cb_1f3fc_2640");
        ToneLists.addThree("1f3cb_1f3fd_2640", "1f3cb_1f3fe_2640", "1f3cb_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f3cb_2640", withTone, "1f469_1f3fb_1f393", "1f469_1f3fc_1f393");
        ToneLists.addThree("1f469_1f3fd_1f393", "1f469_1f3fe_1f393", "1f469_1f3ff_1f393", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f469_1f393", withTone, "1f64e_1f3fb_2642", "1f64e_1f3fc_2642");
        ToneLists.addThree("1f64e_1f3fd_2642", "1f64e_1f3fe_2642", "1f64e_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f64e_2642", withTone, "1f64e_1f3fb_2640", "1f64e_1f3fc_2640");
        ToneLists.addThree("1f64e_1f3fd_2640", "1f64e_1f3fe_2640", "1f64e_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f64e_2640", withTone, "1f93e_1f3fb_2642", "1f93e_1f3fc_2642");
        ToneLists.addThree("1f93e_1f3fd_2642", "1f93e_1f3fe_2642", "1f93e_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f93e_2642", withTone, "1f481_1f3fb_2642", "1f481_1f3fc_2642");
        ToneLists.addThree("1f481_1f3fd_2642", "1f481_1f3fe_2642", "1f481_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f481_2642", withTone, "1f93e_1f3fb_2640", "1f93e_1f3fc_2640");
        ToneLists.addThree("1f93e_1f3fd_2640", "1f93e_1f3fe_2640", "1f93e_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f93e_2640", withTone, "1f450_1f3fb", "1f450_1f3fc");
        ToneLists.addThree("1f450_1f3fd", "1f450_1f3fe", "1f450_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f450", withTone, "1f481_1f3fb_2640", "1f481_1f3fc_2640");
        ToneLists.addThree("1f481_1f3fd_2640", "1f481_1f3fe_2640", "1f481_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f481_2640", withTone, "1f3cb_1f3fb", "1f3cb_1f3fc");
        ToneLists.addThree("1f3cb_1f3fd", "1f3cb_1f3fe", "1f3cb_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f3cb", withTone, "1f574_1f3fb", "1f574_1f3fc");
        ToneLists.addThree("1f574_1f3fd", "1f574_1f3fe", "1f574_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f574", withTone, "1f3ca_1f3fb", "1f3ca_1f3fc");
        ToneLists.addThree("1f3ca_1f3fd", "1f3ca_1f3fe", "1f3ca_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f3ca", withTone, "1f3cc_1f3fb", "1f3cc_1f3fc");
        ToneLists.addThree("1f3cc_1f3fd", "1f3cc_1f3fe", "1f3cc_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f3cc", withTone, "1f575_1f3fb", "1f575_1f3fc");
        ToneLists.addThree("1f575_1f3fd", "1f575_1f3fe", "1f575_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f575", withTone, "26f9_1f3fb", "26f9_1f3fc");
        ToneLists.addThree("26f9_1f3fd", "26f9_1f3fe", "26f9_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "26f9", withTone, "1f64d_1f3fb_2640", "1f64d_1f3fc_2640");
        ToneLists.addThree("1f64d_1f3fd_2640", "1f64d_1f3fe_2640", "1f64d_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f64d_2640", withTone, "1f3c2_1f3fb", "1f3c2_1f3fc");
        ToneLists.addThree("1f3c2_1f3fd", "1f3c2_1f3fe", "1f3c2_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f3c2", withTone, "1f3c4_1f3fb", "1f3c4_1f3fc");
        ToneLists.addThree("1f3c4_1f3fd", "1f3c4_1f3fe", "1f3c4_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f3c4", withTone, "1f3c3_1f3fb", "1f3c3_1f3fc");
        ToneLists.addThree("1f3c3_1f3fd", "1f3c3_1f3fe", "1f3c3_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f3c3", withTone, "1f471_1f3fb_2640", "1f471_1f3fc_2640");
        ToneLists.addThree("1f471_1f3fd_2640", "1f471_1f3fe_2640", "1f471_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f471_2640", withTone, "1f477_1f3fb_2642", "1f477_1f3fc_2642");
        ToneLists.addThree("1f477_1f3fd_2642", "1f477_1f3fe_2642", "1f477_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f477_2642", withTone, "1f3c7_1f3fb", "1f3c7_1f3fc");
        ToneLists.addThree("1f3c7_1f3fd", "1f3c7_1f3fe", "1f3c7_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f3c7", withTone, "1f3ca_1f3fb_2640", "1f3ca_1f3fc_2640");
        ToneLists.addThree("1f3ca_1f3fd_2640", "1f3ca_1f3fe_2640", "1f3ca_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f3ca_2640", withTone, "1f477_1f3fb_2640", "1f477_1f3fc_2640");
        ToneLists.addThree("1f477_1f3fd_2640", "1f477_1f3fe_2640", "1f477_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f477_2640", withTone, "1f3ca_1f3fb_2642", "1f3ca_1f3fc_2642");
        ToneLists.addThree("1f3ca_1f3fd_2642", "1f3ca_1f3fe_2642", "1f3ca_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f3ca_2642", withTone, "1f442_1f3fb", "1f442_1f3fc");
        ToneLists.addThree("1f442_1f3fd", "1f442_1f3fe", "1f442_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f442", withTone, "1f64d_1f3fb_2642", "1f64d_1f3fc_2642");
        ToneLists.addThree("1f64d_1f3fd_2642", "1f64d_1f3fe_2642", "1f64d_1f3ff_2642", withTone);
        // The "1f471_2642" list repeats the second block of "1f468", and "1f471_2640" repeats the
        // second block of "1f469". A change to either copy has to be made in both places to keep
        // them alike.
        withTone = ToneLists.putAndStartNext(nameIndex, "1f64d_2642", withTone, "1f471_1f3fb_2642", "1f471_1f3fc_2642");
        ToneLists.addThree("1f471_1f3fd_2642", "1f471_1f3fe_2642", "1f471_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f471_2642", withTone, "1f443_1f3fb", "1f443_1f3fc");
        ToneLists.addThree("1f443_1f3fd", "1f443_1f3fe", "1f443_1f3ff", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f443", withTone, "1f93d_1f3fb_2640", "1f93d_1f3fc_2640");
        ToneLists.addThree("1f93d_1f3fd_2640", "1f93d_1f3fe_2640", "1f93d_1f3ff_2640", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f93d_2640", withTone, "1f486_1f3fb_2642", "1f486_1f3fc_2642");
        ToneLists.addThree("1f486_1f3fd_2642", "1f486_1f3fe_2642", "1f486_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f486_2642", withTone, "1f93d_1f3fb_2642", "1f93d_1f3fc_2642");
        ToneLists.addThree("1f93d_1f3fd_2642", "1f93d_1f3fe_2642", "1f93d_1f3ff_2642", withTone);
        withTone = ToneLists.putAndStartNext(nameIndex, "1f93d_2642", withTone, "1f486_1f3fb_2640", "1f486_1f3fc_2640");
        ToneLists.addThree("1f486_1f3fd_2640", "1f486_1f3fe_2640", "1f486_1f3ff_2640", withTone);
        // The last list has no next key to start, so it is stored with a plain put instead of
        // putAndStartNext. Without this line, "1f486_2640" would be missing from the map and its
        // five variants dropped. To append a new entry, move this put below it and turn the step
        // that is currently last into a putAndStartNext call.
        nameIndex.put("1f486_2640", withTone);

        System.currentTimeMillis();

    }
}
