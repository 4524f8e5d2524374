package app.emoji;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

import util.ListHelper;

/**
 * Database helper for emojis.
 * It also keeps, for each base emoji code, the codes of its variants.
 */
public final class EmojiDatabase extends SQLiteOpenHelper
{
    /**
     * Map from the code of a base emoji to the list of codes of its variants.
     */
    public HashMap multiPartPrefixes;

    /**
     * Fills {@link #multiPartPrefixes} with the variants of each base emoji.
     * Each group is handed over together with its base code, and the next group
     * is started with its first two codes.
     */
    public final void buildVariantMap()
    {
        System.currentTimeMillis();
        // Each call builds a new map and replaces the previous one. Anyone still holding the old
        // map keeps its old contents. From this line on the field already points at the new map
        // while it is still being filled, so a reader sees only part of the entries until the
        // method returns.
        multiPartPrefixes = new HashMap();
        // The first group is filled with plain add calls because there is no earlier group to hand
        // over. Every later group in a chain is started by the putAndStart call that stores the
        // group before it.
        var prefixes = new ArrayList();
        // Each code is lowercase hex parts joined by underscores. The first part is the base code
        // under which the list is stored, so every entry here begins with "1f930_". String keys
        // are compared with equals, which is case-sensitive, so a lookup only hits when it uses
        // this exact lowercase, underscore-joined form.
        prefixes.add("1f930_1f3fb");
        prefixes.add("1f930_1f3fc");
        prefixes.add("1f930_1f3fd");
        prefixes.add("1f930_1f3fe");
        prefixes.add("1f930_1f3ff");
        var hearts = ListHelper.putAndStart(multiPartPrefixes, "1f930", prefixes, "1f932_1f3fb", "1f932_1f3fc");
        // addThree takes the list as its last argument and addFour takes it as its first; both are
        // used on the same list. Groups with only the five 1f3fb to 1f3ff suffixes hold 2 + 3 = 5
        // codes.
        ListHelper.addThree("1f932_1f3fd", "1f932_1f3fe", "1f932_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f932", hearts, "1f931_1f3fb", "1f931_1f3fc");
        ListHelper.addThree("1f931_1f3fd", "1f931_1f3fe", "1f931_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f931", hearts, "1f934_1f3fb", "1f934_1f3fc");
        ListHelper.addThree("1f934_1f3fd", "1f934_1f3fe", "1f934_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f934", hearts, "1f933_1f3fb", "1f933_1f3fc");
        ListHelper.addThree("1f933_1f3fd", "1f933_1f3fe", "1f933_1f3ff", hearts);
        // ArrayList keeps insertion order, so the entries of each group stay in exactly the order
        // written in these calls. Reordering the arguments reorders the stored list.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f933", hearts, "1f936_1f3fb", "1f936_1f3fd");
        ListHelper.addThree("1f936_1f3fc", "1f936_1f3fe", "1f936_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f936", hearts, "1f935_1f3fb", "1f935_1f3fc");
        ListHelper.addThree("1f935_1f3fd", "1f935_1f3fe", "1f935_1f3ff", hearts);
        // Groups that also carry 2640 and 2642 suffixes hold 2 + 4 + 4 + 4 + 3 = 17 codes. That is
        // the five tone codes, the bare 2640 code, its five tone forms, the bare 2642 code and its
        // five tone forms.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f935", hearts, "1f938_1f3fb", "1f938_1f3fc");
        ListHelper.addFour(hearts, "1f938_1f3fd", "1f938_1f3fe", "1f938_1f3ff", "1f938_2640");
        ListHelper.addFour(hearts, "1f938_1f3fb_2640", "1f938_1f3fc_2640", "1f938_1f3fd_2640", "1f938_1f3fe_2640");
        ListHelper.addFour(hearts, "1f938_1f3ff_2640", "1f938_2642", "1f938_1f3fb_2642", "1f938_1f3fc_2642");
        ListHelper.addThree("1f938_1f3fd_2642", "1f938_1f3fe_2642", "1f938_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f938", hearts, "1f937_1f3fb", "1f937_1f3fc");
        ListHelper.addFour(hearts, "1f937_1f3fd", "1f937_1f3fe", "1f937_1f3ff", "1f937_2640");
        ListHelper.addFour(hearts, "1f937_1f3fb_2640", "1f937_1f3fc_2640", "1f937_1f3fd_2640", "1f937_1f3fe_2640");
        ListHelper.addFour(hearts, "1f937_1f3ff_2640", "1f937_2642", "1f937_1f3fb_2642", "1f937_1f3fc_2642");
        ListHelper.addThree("1f937_1f3fd_2642", "1f937_1f3fe_2642", "1f937_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f937", hearts, "1f939_1f3fb", "1f939_1f3fc");
        ListHelper.addFour(hearts, "1f939_1f3fd", "1f939_1f3fe", "1f939_1f3ff", "1f939_2640");
        ListHelper.addFour(hearts, "1f939_1f3fb_2640", "1f939_1f3fc_2640", "1f939_1f3fd_2640", "1f939_1f3fe_2640");
        ListHelper.addFour(hearts, "1f939_1f3ff_2640", "1f939_2642", "1f939_1f3fb_2642", "1f939_1f3fc_2642");
        ListHelper.addThree("1f939_1f3fd_2642", "1f939_1f3fe_2642", "1f939_1f3ff_2642", hearts);
        // The chain runs on from tone groups into two-part codes beginning with 1f1e6. Only the
        // part before the first underscore decides the key. The 1f1e6 group holds 2 + 12 + 3 = 17
        // codes.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f939", hearts, "1f1e6_1f1eb", "1f1e6_1f1fd");
        ListHelper.addFour(hearts, "1f1e6_1f1f1", "1f1e6_1f1f8", "1f1e6_1f1e9", "1f1e6_1f1f4");
        ListHelper.addFour(hearts, "1f1e6_1f1ee", "1f1e6_1f1f6", "1f1e6_1f1ec", "1f1e6_1f1f7");
        ListHelper.addFour(hearts, "1f1e6_1f1f2", "1f1e6_1f1fc", "1f1e6_1f1fa", "1f1e6_1f1f9");
        ListHelper.addThree("1f1e6_1f1ff", "1f1e6_1f1ea", "1f1e6_1f1e8", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1e6", hearts, "1f64b_1f3fb", "1f64b_1f3fc");
        ListHelper.addFour(hearts, "1f64b_1f3fd", "1f64b_1f3fe", "1f64b_1f3ff", "1f64b_2640");
        ListHelper.addFour(hearts, "1f64b_1f3fb_2640", "1f64b_1f3fc_2640", "1f64b_1f3fd_2640", "1f64b_1f3fe_2640");
        ListHelper.addFour(hearts, "1f64b_1f3ff_2640", "1f64b_2642", "1f64b_1f3fb_2642", "1f64b_1f3fc_2642");
        ListHelper.addThree("1f64b_1f3fd_2642", "1f64b_1f3fe_2642", "1f64b_1f3ff_2642", hearts);
        // The 1f1e8 group holds 2 + 16 + 2 = 22 codes. Its size fits neither helper evenly, so
        // single add calls finish it.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f64b", hearts, "1f1e8_1f1f2", "1f1e8_1f1e6");
        ListHelper.addFour(hearts, "1f1e8_1f1fb", "1f1e8_1f1eb", "1f1e8_1f1f1", "1f1e8_1f1f3");
        ListHelper.addFour(hearts, "1f1e8_1f1fd", "1f1e8_1f1e8", "1f1e8_1f1f4", "1f1e8_1f1ec");
        ListHelper.addFour(hearts, "1f1e8_1f1e9", "1f1e8_1f1f0", "1f1e8_1f1f7", "1f1e8_1f1ee");
        ListHelper.addFour(hearts, "1f1e8_1f1fa", "1f1e8_1f1fc", "1f1e8_1f1fe", "1f1e8_1f1ff");
        // Plain add calls append to the same list the helpers filled. They must come before the
        // next putAndStart call, which hands this list over under "1f1e8".
        hearts.add("1f1e8_1f1ed");
        hearts.add("1f1e8_1f1f5");
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1e8", hearts, "1f1e7_1f1f8", "1f1e7_1f1ed");
        ListHelper.addFour(hearts, "1f1e7_1f1e9", "1f1e7_1f1e7", "1f1e7_1f1fe", "1f1e7_1f1ea");
        ListHelper.addFour(hearts, "1f1e7_1f1ff", "1f1e7_1f1ef", "1f1e7_1f1f2", "1f1e7_1f1f9");
        ListHelper.addFour(hearts, "1f1e7_1f1f4", "1f1e7_1f1e6", "1f1e7_1f1fc", "1f1e7_1f1f7");
        ListHelper.addFour(hearts, "1f1e7_1f1f3", "1f1e7_1f1ec", "1f1e7_1f1eb", "1f1e7_1f1ee");
        ListHelper.addThree("1f1e7_1f1f6", "1f1e7_1f1f1", "1f1e7_1f1fb", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1e7", hearts, "1f64d_1f3fb", "1f64d_1f3fc");
        ListHelper.addFour(hearts, "1f64d_1f3fd", "1f64d_1f3fe", "1f64d_1f3ff", "1f64d_2640");
        ListHelper.addFour(hearts, "1f64d_1f3fb_2640", "1f64d_1f3fc_2640", "1f64d_1f3fd_2640", "1f64d_1f3fe_2640");
        ListHelper.addFour(hearts, "1f64d_1f3ff_2640", "1f64d_2642", "1f64d_1f3fb_2642", "1f64d_1f3fc_2642");
        ListHelper.addThree("1f64d_1f3fd_2642", "1f64d_1f3fe_2642", "1f64d_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f64d", hearts, "1f64c_1f3fb", "1f64c_1f3fc");
        ListHelper.addThree("1f64c_1f3fd", "1f64c_1f3fe", "1f64c_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f64c", hearts, "1f1e9_1f1ff", "1f1e9_1f1f0");
        ListHelper.addFour(hearts, "1f1e9_1f1ef", "1f1e9_1f1f2", "1f1e9_1f1f4", "1f1e9_1f1ea");
        // The 1f1e9 group holds 2 + 4 + 1 = 7 codes.
        hearts.add("1f1e9_1f1ec");
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1e9", hearts, "1f64f_1f3fb", "1f64f_1f3fc");
        ListHelper.addThree("1f64f_1f3fd", "1f64f_1f3fe", "1f64f_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f64f", hearts, "1f64e_1f3fb", "1f64e_1f3fc");
        ListHelper.addFour(hearts, "1f64e_1f3fd", "1f64e_1f3fe", "1f64e_1f3ff", "1f64e_2640");
        ListHelper.addFour(hearts, "1f64e_1f3fb_2640", "1f64e_1f3fc_2640", "1f64e_1f3fd_2640", "1f64e_1f3fe_2640");
        ListHelper.addFour(hearts, "1f64e_1f3ff_2640", "1f64e_2642", "1f64e_1f3fb_2642", "1f64e_1f3fc_2642");
        ListHelper.addThree("1f64e_1f3fd_2642", "1f64e_1f3fe_2642", "1f64e_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f64e", hearts, "1f385_1f3fb", "1f385_1f3fc");
        ListHelper.addThree("1f385_1f3fd", "1f385_1f3fe", "1f385_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f385", hearts, "270b_1f3fb", "270b_1f3fc");
        ListHelper.addThree("270b_1f3fd", "270b_1f3fe", "270b_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "270b", hearts, "270a_1f3fb", "270a_1f3fc");
        ListHelper.addThree("270a_1f3fd", "270a_1f3fe", "270a_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "270a", hearts, "1f646_1f3fb", "1f646_1f3fc");
        ListHelper.addFour(hearts, "1f646_1f3fd", "1f646_1f3fe", "1f646_1f3ff", "1f646_2640");
        ListHelper.addFour(hearts, "1f646_1f3fb_2640", "1f646_1f3fc_2640", "1f646_1f3fd_2640", "1f646_1f3fe_2640");
        ListHelper.addFour(hearts, "1f646_1f3ff_2640", "1f646_2642", "1f646_1f3fb_2642", "1f646_1f3fc_2642");
        ListHelper.addThree("1f646_1f3fd_2642", "1f646_1f3fe_2642", "1f646_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f646", hearts, "1f645_1f3fb", "1f645_1f3fc");
        ListHelper.addFour(hearts, "1f645_1f3fd", "1f645_1f3fe", "1f645_1f3ff", "1f645_2640");
        ListHelper.addFour(hearts, "1f645_1f3fb_2640", "1f645_1f3fc_2640", "1f645_1f3fd_2640", "1f645_1f3fe_2640");
        ListHelper.addFour(hearts, "1f645_1f3ff_2640", "1f645_2642", "1f645_1f3fb_2642", "1f645_1f3fc_2642");
        ListHelper.addThree("1f645_1f3fd_2642", "1f645_1f3fe_2642", "1f645_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f645", hearts, "1f647_1f3fb", "1f647_1f3fc");
        ListHelper.addFour(hearts, "1f647_1f3fd", "1f647_1f3fe", "1f647_1f3ff", "1f647_2640");
        ListHelper.addFour(hearts, "1f647_1f3fb_2640", "1f647_1f3fc_2640", "1f647_1f3fd_2640", "1f647_1f3fe_2640");
        ListHelper.addFour(hearts, "1f647_1f3ff_2640", "1f647_2642", "1f647_1f3fb_2642", "1f647_1f3fc_2642");
        ListHelper.addThree("1f647_1f3fd_2642", "1f647_1f3fe_2642", "1f647_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f647", hearts, "1f926_1f3fb", "1f926_1f3fc");
        ListHelper.addFour(hearts, "1f926_1f3fd", "1f926_1f3fe", "1f926_1f3ff", "1f926_2640");
        ListHelper.addFour(hearts, "1f926_1f3fb_2640", "1f926_1f3fc_2640", "1f926_1f3fd_2640", "1f926_1f3fe_2640");
        ListHelper.addFour(hearts, "1f926_1f3ff_2640", "1f926_2642", "1f926_1f3fb_2642", "1f926_1f3fc_2642");
        ListHelper.addThree("1f926_1f3fd_2642", "1f926_1f3fe_2642", "1f926_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f926", hearts, "1f47c_1f3fb", "1f47c_1f3fc");
        ListHelper.addThree("1f47c_1f3fd", "1f47c_1f3fe", "1f47c_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f47c", hearts, "270d_1f3fb", "270d_1f3fc");
        ListHelper.addThree("270d_1f3fd", "270d_1f3fe", "270d_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "270d", hearts, "270c_1f3fb", "270c_1f3fc");
        ListHelper.addThree("270c_1f3fd", "270c_1f3fe", "270c_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "270c", hearts, "1f9d1_1f3fb", "1f9d1_1f3fc");
        ListHelper.addThree("1f9d1_1f3fd", "1f9d1_1f3fe", "1f9d1_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f9d1", hearts, "1f9d3_1f3fb", "1f9d3_1f3fc");
        ListHelper.addThree("1f9d3_1f3fd", "1f9d3_1f3fe", "1f9d3_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f9d3", hearts, "1f9d2_1f3fb", "1f9d2_1f3fc");
        ListHelper.addThree("1f9d2_1f3fd", "1f9d2_1f3fe", "1f9d2_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f9d2", hearts, "1f91b_1f3fb", "1f91b_1f3fc");
        ListHelper.addThree("1f91b_1f3fd", "1f91b_1f3fe", "1f91b_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f91b", hearts, "1f9d5_1f3fb", "1f9d5_1f3fc");
        ListHelper.addThree("1f9d5_1f3fd", "1f9d5_1f3fe", "1f9d5_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f9d5", hearts, "1f91a_1f3fb", "1f91a_1f3fc");
        ListHelper.addThree("1f91a_1f3fd", "1f91a_1f3fe", "1f91a_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f91a", hearts, "1f9d4_1f3fb", "1f9d4_1f3fc");
        ListHelper.addThree("1f9d4_1f3fd", "1f9d4_1f3fe", "1f9d4_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f9d4", hearts, "1f9d7_1f3fb", "1f9d7_1f3fc");
        ListHelper.addFour(hearts, "1f9d7_1f3fd", "1f9d7_1f3fe", "1f9d7_1f3ff", "1f9d7_2640");
        ListHelper.addFour(hearts, "1f9d7_1f3fb_2640", "1f9d7_1f3fc_2640", "1f9d7_1f3fd_2640", "1f9d7_1f3fe_2640");
        ListHelper.addFour(hearts, "1f9d7_1f3ff_2640", "1f9d7_2642", "1f9d7_1f3fb_2642", "1f9d7_1f3fc_2642");
        ListHelper.addThree("1f9d7_1f3fd_2642", "1f9d7_1f3fe_2642", "1f9d7_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f9d7", hearts, "1f91c_1f3fb", "1f91c_1f3fc");
        ListHelper.addThree("1f91c_1f3fd", "1f91c_1f3fe", "1f91c_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f91c", hearts, "1f9d6_1f3fb", "1f9d6_1f3fc");
        ListHelper.addFour(hearts, "1f9d6_1f3fd", "1f9d6_1f3fe", "1f9d6_1f3ff", "1f9d6_2640");
        ListHelper.addFour(hearts, "1f9d6_1f3fb_2640", "1f9d6_1f3fc_2640", "1f9d6_1f3fd_2640", "1f9d6_1f3fe_2640");
        ListHelper.addFour(hearts, "1f9d6_1f3ff_2640", "1f9d6_2642", "1f9d6_1f3fb_2642", "1f9d6_1f3fc_2642");
        ListHelper.addThree("1f9d6_1f3fd_2642", "1f9d6_1f3fe_2642", "1f9d6_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f9d6", hearts, "1f91f_1f3fb", "1f91f_1f3fc");
        ListHelper.addThree("1f91f_1f3fd", "1f91f_1f3fe", "1f91f_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f91f", hearts, "1f9d9_1f3fb", "1f9d9_1f3fc");
        ListHelper.addFour(hearts, "1f9d9_1f3fd", "1f9d9_1f3fe", "1f9d9_1f3ff", "1f9d9_2640");
        ListHelper.addFour(hearts, "1f9d9_1f3fb_2640", "1f9d9_1f3fc_2640", "1f9d9_1f3fd_2640", "1f9d9_1f3fe_2640");
        ListHelper.addFour(hearts, "1f9d9_1f3ff_2640", "1f9d9_2642", "1f9d9_1f3fb_2642", "1f9d9_1f3fc_2642");
        ListHelper.addThree("1f9d9_1f3fd_2642", "1f9d9_1f3fe_2642", "1f9d9_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f9d9", hearts, "1f9d8_1f3fb", "1f9d8_1f3fc");
        ListHelper.addFour(hearts, "1f9d8_1f3fd", "1f9d8_1f3fe", "1f9d8_1f3ff", "1f9d8_2640");
        ListHelper.addFour(hearts, "1f9d8_1f3fb_2640", "1f9d8_1f3fc_2640", "1f9d8_1f3fd_2640", "1f9d8_1f3fe_2640");
        ListHelper.addFour(hearts, "1f9d8_1f3ff_2640", "1f9d8_2642", "1f9d8_1f3fb_2642", "1f9d8_1f3fc_2642");
        ListHelper.addThree("1f9d8_1f3fd_2642", "1f9d8_1f3fe_2642", "1f9d8_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f9d8", hearts, "1f91e_1f3fb", "1f91e_1f3fc");
        ListHelper.addThree("1f91e_1f3fd", "1f91e_1f3fe", "1f91e_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f91e", hearts, "1f4aa_1f3fb", "1f4aa_1f3fc");
        ListHelper.addThree("1f4aa_1f3fd", "1f4aa_1f3fe", "1f4aa_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f4aa", hearts, "1f6cc_1f3fb", "1f6cc_1f3fc");
        ListHelper.addThree("1f6cc_1f3fd", "1f6cc_1f3fe", "1f6cc_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f6cc", hearts, "1f478_1f3fb", "1f478_1f3fc");
        ListHelper.addThree("1f478_1f3fd", "1f478_1f3fe", "1f478_1f3ff", hearts);
        // This group ends the chain, so it is stored with a direct put and no next group is
        // started. Without this line "1f478" would be missing from the map. HashMap.put replaces
        // any earlier value for the same key, so each base code has to be stored only once across
        // the whole method.
        multiPartPrefixes.put("1f478", hearts);

        // A new chain begins with a fresh list. Reassigning the variable does not touch the list
        // stored under "1f930", so the adds below cannot leak into it.
        prefixes = new ArrayList();
        prefixes.add("0031_20e3");
        // A group with one code and nothing after it is stored directly, with no putAndStart call.
        multiPartPrefixes.put("0031", prefixes);

        prefixes = new ArrayList();
        prefixes.add("0032_20e3");
        // Here a one-code group is handed over and a tone group for "1f918" is started. That group
        // is closed by the direct put two lines down.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "0032", prefixes, "1f918_1f3fb", "1f918_1f3fc");
        ListHelper.addThree("1f918_1f3fd", "1f918_1f3fe", "1f918_1f3ff", hearts);
        multiPartPrefixes.put("1f918", hearts);

        prefixes = new ArrayList();
        prefixes.add("0030_20e3");
        hearts = ListHelper.putAndStart(multiPartPrefixes, "0030", prefixes, "1f919_1f3fb", "1f919_1f3fc");
        ListHelper.addThree("1f919_1f3fd", "1f919_1f3fe", "1f919_1f3ff", hearts);
        // The "1f46f" group gets only the two codes from this call. It is stored by the very next
        // call, with no adds in between.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f919", hearts, "1f46f_2640", "1f46f_2642");
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f46f", hearts, "1f46e_1f3fb", "1f46e_1f3fc");
        ListHelper.addFour(hearts, "1f46e_1f3fd", "1f46e_1f3fe", "1f46e_1f3ff", "1f46e_2640");
        ListHelper.addFour(hearts, "1f46e_1f3fb_2640", "1f46e_1f3fc_2640", "1f46e_1f3fd_2640", "1f46e_1f3fe_2640");
        ListHelper.addFour(hearts, "1f46e_1f3ff_2640", "1f46e_2642", "1f46e_1f3fb_2642", "1f46e_1f3fc_2642");
        ListHelper.addThree("1f46e_1f3fd_2642", "1f46e_1f3fe_2642", "1f46e_1f3ff_2642", hearts);
        // This ends the chain that began with the "0030" list, which covers four groups.
        multiPartPrefixes.put("1f46e", hearts);

        prefixes = new ArrayList();
        prefixes.add("0023_20e3");
        // The "0023" list is handed over while a gendered 1f482 group is started. That group then
        // follows the 17-code pattern.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "0023", prefixes, "1f482_1f3fb", "1f482_1f3fc");
        ListHelper.addFour(hearts, "1f482_1f3fd", "1f482_1f3fe", "1f482_1f3ff", "1f482_2640");
        ListHelper.addFour(hearts, "1f482_1f3fb_2640", "1f482_1f3fc_2640", "1f482_1f3fd_2640", "1f482_1f3fe_2640");
        ListHelper.addFour(hearts, "1f482_1f3ff_2640", "1f482_2642", "1f482_1f3fb_2642", "1f482_1f3fc_2642");
        ListHelper.addThree("1f482_1f3fd_2642", "1f482_1f3fe_2642", "1f482_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f482", hearts, "1f481_1f3fb", "1f481_1f3fc");
        ListHelper.addFour(hearts, "1f481_1f3fd", "1f481_1f3fe", "1f481_1f3ff", "1f481_2640");
        ListHelper.addFour(hearts, "1f481_1f3fb_2640", "1f481_1f3fc_2640", "1f481_1f3fd_2640", "1f481_1f3fe_2640");
        ListHelper.addFour(hearts, "1f481_1f3ff_2640", "1f481_2642", "1f481_1f3fb_2642", "1f481_1f3fc_2642");
        ListHelper.addThree("1f481_1f3fd_2642", "1f481_1f3fe_2642", "1f481_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f481", hearts, "1f483_1f3fb", "1f483_1f3fc");
        ListHelper.addThree("1f483_1f3fd", "1f483_1f3fe", "1f483_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f483", hearts, "1f486_1f3fb", "1f486_1f3fc");
        ListHelper.addFour(hearts, "1f486_1f3fd", "1f486_1f3fe", "1f486_1f3ff", "1f486_2640");
        ListHelper.addFour(hearts, "1f486_1f3fb_2640", "1f486_1f3fc_2640", "1f486_1f3fd_2640", "1f486_1f3fe_2640");
        ListHelper.addFour(hearts, "1f486_1f3ff_2640", "1f486_2642", "1f486_1f3fb_2642", "1f486_1f3fc_2642");
        ListHelper.addThree("1f486_1f3fd_2642", "1f486_1f3fe_2642", "1f486_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f486", hearts, "1f485_1f3fb", "1f485_1f3fc");
        ListHelper.addThree("1f485_1f3fd", "1f485_1f3fe", "1f485_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f485", hearts, "1f487_1f3fb", "1f487_1f3fc");
        ListHelper.addFour(hearts, "1f487_1f3fd", "1f487_1f3fe", "1f487_1f3ff", "1f487_2640");
        ListHelper.addFour(hearts, "1f487_1f3fb_2640", "1f487_1f3fc_2640", "1f487_1f3fd_2640", "1f487_1f3fe_2640");
        ListHelper.addFour(hearts, "1f487_1f3ff_2640", "1f487_2642", "1f487_1f3fb_2642", "1f487_1f3fc_2642");
        ListHelper.addThree("1f487_1f3fd_2642", "1f487_1f3fe_2642", "1f487_1f3ff_2642", hearts);
        // The "1f468" group holds 2 + 35 × 4 = 142 codes. This is tone, hair, role and family
        // forms, some with up to four parts after the base.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f487", hearts, "1f468_1f3fb", "1f468_1f3fc");
        ListHelper.addFour(hearts, "1f468_1f3fd", "1f468_1f3fe", "1f468_1f3ff", "1f468_1f9b0");
        ListHelper.addFour(hearts, "1f468_1f3fb_1f9b0", "1f468_1f3fc_1f9b0", "1f468_1f3fd_1f9b0", "1f468_1f3fe_1f9b0");
        ListHelper.addFour(hearts, "1f468_1f3ff_1f9b0", "1f468_1f9b1", "1f468_1f3fb_1f9b1", "1f468_1f3fc_1f9b1");
        ListHelper.addFour(hearts, "1f468_1f3fd_1f9b1", "1f468_1f3fe_1f9b1", "1f468_1f3ff_1f9b1", "1f468_1f9b3");
        ListHelper.addFour(hearts, "1f468_1f3fb_1f9b3", "1f468_1f3fc_1f9b3", "1f468_1f3fd_1f9b3", "1f468_1f3fe_1f9b3");
        ListHelper.addFour(hearts, "1f468_1f3ff_1f9b3", "1f468_1f9b2", "1f468_1f3fb_1f9b2", "1f468_1f3fc_1f9b2");
        ListHelper.addFour(hearts, "1f468_1f3fd_1f9b2", "1f468_1f3fe_1f9b2", "1f468_1f3ff_1f9b2", "1f468_2695");
        ListHelper.addFour(hearts, "1f468_1f3fb_2695", "1f468_1f3fc_2695", "1f468_1f3fd_2695", "1f468_1f3fe_2695");
        ListHelper.addFour(hearts, "1f468_1f3ff_2695", "1f468_1f33e", "1f468_1f3fb_1f33e", "1f468_1f3fc_1f33e");
        ListHelper.addFour(hearts, "1f468_1f3fd_1f33e", "1f468_1f3fe_1f33e", "1f468_1f3ff_1f33e", "1f468_1f373");
        ListHelper.addFour(hearts, "1f468_1f3fb_1f373", "1f468_1f3fc_1f373", "1f468_1f3fd_1f373", "1f468_1f3fe_1f373");
        ListHelper.addFour(hearts, "1f468_1f3ff_1f373", "1f468_1f393", "1f468_1f3fb_1f393", "1f468_1f3fc_1f393");
        ListHelper.addFour(hearts, "1f468_1f3fd_1f393", "1f468_1f3fe_1f393", "1f468_1f3ff_1f393", "1f468_1f3a4");
        ListHelper.addFour(hearts, "1f468_1f3fb_1f3a4", "1f468_1f3fc_1f3a4", "1f468_1f3fd_1f3a4", "1f468_1f3fe_1f3a4");
        ListHelper.addFour(hearts, "1f468_1f3ff_1f3a4", "1f468_1f3eb", "1f468_1f3fb_1f3eb", "1f468_1f3fc_1f3eb");
        ListHelper.addFour(hearts, "1f468_1f3fd_1f3eb", "1f468_1f3fe_1f3eb", "1f468_1f3ff_1f3eb", "1f468_1f3ed");
        ListHelper.addFour(hearts, "1f468_1f3fb_1f3ed", "1f468_1f3fc_1f3ed", "1f468_1f3fd_1f3ed", "1f468_1f3fe_1f3ed");
        ListHelper.addFour(hearts, "1f468_1f3ff_1f3ed", "1f468_1f4bb", "1f468_1f3fb_1f4bb", "1f468_1f3fc_1f4bb");
        ListHelper.addFour(hearts, "1f468_1f3fd_1f4bb", "1f468_1f3fe_1f4bb", "1f468_1f3ff_1f4bb", "1f468_1f4bc");
        ListHelper.addFour(hearts, "1f468_1f3fb_1f4bc", "1f468_1f3fc_1f4bc", "1f468_1f3fd_1f4bc", "1f468_1f3fe_1f4bc");
        ListHelper.addFour(hearts, "1f468_1f3ff_1f4bc", "1f468_1f527", "1f468_1f3fb_1f527", "1f468_1f3fc_1f527");
        ListHelper.addFour(hearts, "1f468_1f3fd_1f527", "1f468_1f3fe_1f527", "1f468_1f3ff_1f527", "1f468_1f52c");
        ListHelper.addFour(hearts, "1f468_1f3fb_1f52c", "1f468_1f3fc_1f52c", "1f468_1f3fd_1f52c", "1f468_1f3fe_1f52c");
        ListHelper.addFour(hearts, "1f468_1f3ff_1f52c", "1f468_1f3a8", "1f468_1f3fb_1f3a8", "1f468_1f3fc_1f3a8");
        ListHelper.addFour(hearts, "1f468_1f3fd_1f3a8", "1f468_1f3fe_1f3a8", "1f468_1f3ff_1f3a8", "1f468_1f692");
        ListHelper.addFour(hearts, "1f468_1f3fb_1f692", "1f468_1f3fc_1f692", "1f468_1f3fd_1f692", "1f468_1f3fe_1f692");
        ListHelper.addFour(hearts, "1f468_1f3ff_1f692", "1f468_2708", "1f468_1f3fb_2708", "1f468_1f3fc_2708");
        ListHelper.addFour(hearts, "1f468_1f3fd_2708", "1f468_1f3fe_2708", "1f468_1f3ff_2708", "1f468_1f680");
        ListHelper.addFour(hearts, "1f468_1f3fb_1f680", "1f468_1f3fc_1f680", "1f468_1f3fd_1f680", "1f468_1f3fe_1f680");
        ListHelper.addFour(hearts, "1f468_1f3ff_1f680", "1f468_2696", "1f468_1f3fb_2696", "1f468_1f3fc_2696");
        ListHelper.addFour(hearts, "1f468_1f3fd_2696", "1f468_1f3fe_2696", "1f468_1f3ff_2696", "1f468_2764_1f468");
        // Codes whose later parts repeat other base codes, such as 1f469 or 1f466, still belong to
        // "1f468". The key is taken from the first part only, and these codes do not appear under
        // those other keys.
        ListHelper.addFour(hearts, "1f468_2764_1f48b_1f468", "1f468_1f469_1f466", "1f468_1f469_1f467", "1f468_1f469_1f467_1f466");
        ListHelper.addFour(hearts, "1f468_1f469_1f466_1f466", "1f468_1f469_1f467_1f467", "1f468_1f468_1f466", "1f468_1f468_1f467");
        ListHelper.addFour(hearts, "1f468_1f468_1f467_1f466", "1f468_1f468_1f466_1f466", "1f468_1f468_1f467_1f467", "1f468_1f466");
        ListHelper.addFour(hearts, "1f468_1f467", "1f468_1f467_1f466", "1f468_1f466_1f466", "1f468_1f467_1f467");
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f468", hearts, "1f467_1f3fb", "1f467_1f3fc");
        ListHelper.addThree("1f467_1f3fd", "1f467_1f3fe", "1f467_1f3ff", hearts);
        // The "1f469" group is filled the same way as "1f468". It holds 2 + 34 × 4 + 1 = 139
        // codes, ending with the single add before the direct put.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f467", hearts, "1f469_1f3fb", "1f469_1f3fc");
        ListHelper.addFour(hearts, "1f469_1f3fd", "1f469_1f3fe", "1f469_1f3ff", "1f469_1f9b0");
        ListHelper.addFour(hearts, "1f469_1f3fb_1f9b0", "1f469_1f3fc_1f9b0", "1f469_1f3fd_1f9b0", "1f469_1f3fe_1f9b0");
        ListHelper.addFour(hearts, "1f469_1f3ff_1f9b0", "1f469_1f9b1", "1f469_1f3fb_1f9b1", "1f469_1f3fc_1f9b1");
        ListHelper.addFour(hearts, "1f469_1f3fd_1f9b1", "1f469_1f3fe_1f9b1", "1f469_1f3ff_1f9b1", "1f469_1f9b3");
        ListHelper.addFour(hearts, "1f469_1f3fb_1f9b3", "1f469_1f3fc_1f9b3", "1f469_1f3fd_1f9b3", "1f469_1f3fe_1f9b3");
        ListHelper.addFour(hearts, "1f469_1f3ff_1f9b3", "1f469_1f9b2", "1f469_1f3fb_1f9b2", "1f469_1f3fc_1f9b2");
        ListHelper.addFour(hearts, "1f469_1f3fd_1f9b2", "1f469_1f3fe_1f9b2", "1f469_1f3ff_1f9b2", "1f469_2695");
        ListHelper.addFour(hearts, "1f469_1f3fb_2695", "1f469_1f3fc_2695", "1f469_1f3fd_2695", "1f469_1f3fe_2695");
        ListHelper.addFour(hearts, "1f469_1f3ff_2695", "1f469_1f33e", "1f469_1f3fb_1f33e", "1f469_1f3fc_1f33e");
        ListHelper.addFour(hearts, "1f469_1f3fd_1f33e", "1f469_1f3fe_1f33e", "1f469_1f3ff_1f33e", "1f469_1f373");
        ListHelper.addFour(hearts, "1f469_1f3fb_1f373", "1f469_1f3fc_1f373", "1f469_1f3fd_1f373", "1f469_1f3fe_1f373");
        ListHelper.addFour(hearts, "1f469_1f3ff_1f373", "1f469_1f393", "1f469_1f3fb_1f393", "1f469_1f3fc_1f393");
        ListHelper.addFour(hearts, "1f469_1f3fd_1f393", "1f469_1f3fe_1f393", "1f469_1f3ff_1f393", "1f469_1f3a4");
        ListHelper.addFour(hearts, "1f469_1f3fb_1f3a4", "1f469_1f3fc_1f3a4", "1f469_1f3fd_1f3a4", "1f469_1f3fe_1f3a4");
        ListHelper.addFour(hearts, "1f469_1f3ff_1f3a4", "1f469_1f3eb", "1f469_1f3fb_1f3eb", "1f469_1f3fc_1f3eb");
        ListHelper.addFour(hearts, "1f469_1f3fd_1f3eb", "1f469_1f3fe_1f3eb", "1f469_1f3ff_1f3eb", "1f469_1f3ed");
        ListHelper.addFour(hearts, "1f469_1f3fb_1f3ed", "1f469_1f3fc_1f3ed", "1f469_1f3fd_1f3ed", "1f469_1f3fe_1f3ed");
        ListHelper.addFour(hearts, "1f469_1f3ff_1f3ed", "1f469_1f4bb", "1f469_1f3fb_1f4bb", "1f469_1f3fc_1f4bb");
        ListHelper.addFour(hearts, "1f469_1f3fd_1f4bb", "1f469_1f3fe_1f4bb", "1f469_1f3ff_1f4bb", "1f469_1f4bc");
        ListHelper.addFour(hearts, "1f469_1f3fb_1f4bc", "1f469_1f3fc_1f4bc", "1f469_1f3fd_1f4bc", "1f469_1f3fe_1f4bc");
        ListHelper.addFour(hearts, "1f469_1f3ff_1f4bc", "1f469_1f527", "1f469_1f3fb_1f527", "1f469_1f3fc_1f527");
        ListHelper.addFour(hearts, "1f469_1f3fd_1f527", "1f469_1f3fe_1f527", "1f469_1f3ff_1f527", "1f469_1f52c");
        ListHelper.addFour(hearts, "1f469_1f3fb_1f52c", "1f469_1f3fc_1f52c", "1f469_1f3fd_1f52c", "1f469_1f3fe_1f52c");
        ListHelper.addFour(hearts, "1f469_1f3ff_1f52c", "1f469_1f3a8", "1f469_1f3fb_1f3a8", "1f469_1f3fc_1f3a8");
        ListHelper.addFour(hearts, "1f469_1f3fd_1f3a8", "1f469_1f3fe_1f3a8", "1f469_1f3ff_1f3a8", "1f469_1f692");
        ListHelper.addFour(hearts, "1f469_1f3fb_1f692", "1f469_1f3fc_1f692", "1f469_1f3fd_1f692", "1f469_1f3fe_1f692");
        ListHelper.addFour(hearts, "1f469_1f3ff_1f692", "1f469_2708", "1f469_1f3fb_2708", "1f469_1f3fc_2708");
        ListHelper.addFour(hearts, "1f469_1f3fd_2708", "1f469_1f3fe_2708", "1f469_1f3ff_2708", "1f469_1f680");
        ListHelper.addFour(hearts, "1f469_1f3fb_1f680", "1f469_1f3fc_1f680", "1f469_1f3fd_1f680", "1f469_1f3fe_1f680");
        ListHelper.addFour(hearts, "1f469_1f3ff_1f680", "1f469_2696", "1f469_1f3fb_2696", "1f469_1f3fc_2696");
        ListHelper.addFour(hearts, "1f469_1f3fd_2696", "1f469_1f3fe_2696", "1f469_1f3ff_2696", "1f469_2764_1f468");
        ListHelper.addFour(hearts, "1f469_2764_1f469", "1f469_2764_1f48b_1f468", "1f469_2764_1f48b_1f469", "1f469_1f469_1f466");
        // This call is split over two lines but is one addFour with four codes.
        ListHelper.addFour(hearts, "1f469_1f469_1f467", "1f469_1f469_1f467_1f466", "1f469_1f469_1f466_1f466",
                "1f469_1f469_1f467_1f467");
        ListHelper.addFour(hearts, "1f469_1f466", "1f469_1f467", "1f469_1f467_1f466", "1f469_1f466_1f466");
        hearts.add("1f469_1f467_1f467");
        // Direct put, because this group ends its chain.
        multiPartPrefixes.put("1f469", hearts);

        prefixes = new ArrayList();
        prefixes.add("1f3f3_1f308");
        // The "1f3f3" group holds the single code added just above. The 1f57a tone group is
        // started here.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f3f3", prefixes, "1f57a_1f3fb", "1f57a_1f3fc");
        ListHelper.addThree("1f57a_1f3fd", "1f57a_1f3ff", "1f57a_1f3fe", hearts);
        // The two codes started here are the first entries of the "1f3f4" group. They are not part
        // of "1f57a", whose five codes are already complete.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f57a", hearts, "1f3f4_2620", "1f3f4_e0067_e0062_e0065_e006e_e0067_e007f");
        // Codes under "1f3f4" can have many parts. The key is still only the part before the first
        // underscore.
        hearts.add("1f3f4_e0067_e0062_e0073_e0063_e0074_e007f");
        hearts.add("1f3f4_e0067_e0062_e0077_e006c_e0073_e007f");
        multiPartPrefixes.put("1f3f4", hearts);

        // Each of the next keycap groups holds one code ending in 20e3 and is stored directly, as
        // no group follows it.
        prefixes = new ArrayList();
        prefixes.add("0039_20e3");
        multiPartPrefixes.put("0039", prefixes);

        prefixes = new ArrayList();
        prefixes.add("0037_20e3");
        multiPartPrefixes.put("0037", prefixes);

        prefixes = new ArrayList();
        prefixes.add("0038_20e3");
        multiPartPrefixes.put("0038", prefixes);

        prefixes = new ArrayList();
        prefixes.add("0035_20e3");
        multiPartPrefixes.put("0035", prefixes);

        prefixes = new ArrayList();
        prefixes.add("0036_20e3");
        multiPartPrefixes.put("0036", prefixes);

        prefixes = new ArrayList();
        prefixes.add("0033_20e3");
        // The "0033" list is handed over and a short chain of two five-code tone groups follows.
        // The second of these is closed by a direct put.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "0033", prefixes, "1f590_1f3fb", "1f590_1f3fc");
        ListHelper.addThree("1f590_1f3fd", "1f590_1f3fe", "1f590_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f590", hearts, "1f9b5_1f3fb", "1f9b5_1f3fc");
        ListHelper.addThree("1f9b5_1f3fd", "1f9b5_1f3fe", "1f9b5_1f3ff", hearts);
        multiPartPrefixes.put("1f9b5", hearts);

        prefixes = new ArrayList();
        prefixes.add("0034_20e3");
        // The "0034" list is handed over and a 17-code gendered group for "1f471" is started. It
        // is closed by the direct put below.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "0034", prefixes, "1f471_1f3fb", "1f471_1f3fc");
        ListHelper.addFour(hearts, "1f471_1f3fd", "1f471_1f3fe", "1f471_1f3ff", "1f471_2640");
        ListHelper.addFour(hearts, "1f471_1f3fb_2640", "1f471_1f3fc_2640", "1f471_1f3fd_2640", "1f471_1f3fe_2640");
        ListHelper.addFour(hearts, "1f471_1f3ff_2640", "1f471_2642", "1f471_1f3fb_2642", "1f471_1f3fc_2642");
        ListHelper.addThree("1f471_1f3fd_2642", "1f471_1f3fe_2642", "1f471_1f3ff_2642", hearts);
        multiPartPrefixes.put("1f471", hearts);

        prefixes = new ArrayList();
        prefixes.add("002a_20e3");
        // The longest chain after the first one starts here. It runs through tone groups, gendered
        // groups and finally flag-style groups up to "1f1fe".
        hearts = ListHelper.putAndStart(multiPartPrefixes, "002a", prefixes, "1f9b6_1f3fb", "1f9b6_1f3fc");
        ListHelper.addThree("1f9b6_1f3fd", "1f9b6_1f3fe", "1f9b6_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f9b6", hearts, "1f470_1f3fb", "1f470_1f3fc");
        ListHelper.addThree("1f470_1f3fd", "1f470_1f3fe", "1f470_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f470", hearts, "1f473_1f3fb", "1f473_1f3fc");
        ListHelper.addFour(hearts, "1f473_1f3fd", "1f473_1f3fe", "1f473_1f3ff", "1f473_2640");
        ListHelper.addFour(hearts, "1f473_1f3fb_2640", "1f473_1f3fc_2640", "1f473_1f3fd_2640", "1f473_1f3fe_2640");
        ListHelper.addFour(hearts, "1f473_1f3ff_2640", "1f473_2642", "1f473_1f3fb_2642", "1f473_1f3fc_2642");
        ListHelper.addThree("1f473_1f3fd_2642", "1f473_1f3fe_2642", "1f473_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f473", hearts, "1f9b9_1f3fb", "1f9b9_1f3fc");
        // In this group the bare "1f9b9_2640" code comes after the first tone-plus-2640 code. It
        // is stored in the order written, since the list keeps insertion order.
        ListHelper.addFour(hearts, "1f9b9_1f3fd", "1f9b9_1f3fe", "1f9b9_1f3ff", "1f9b9_1f3fb_2640");
        ListHelper.addFour(hearts, "1f9b9_2640", "1f9b9_1f3fc_2640", "1f9b9_1f3fd_2640", "1f9b9_1f3fe_2640");
        ListHelper.addFour(hearts, "1f9b9_1f3ff_2640", "1f9b9_2642", "1f9b9_1f3fb_2642", "1f9b9_1f3fc_2642");
        ListHelper.addThree("1f9b9_1f3fd_2642", "1f9b9_1f3fe_2642", "1f9b9_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f9b9", hearts, "1f472_1f3fb", "1f472_1f3fc");
        ListHelper.addThree("1f472_1f3fd", "1f472_1f3fe", "1f472_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f472", hearts, "1f9b8_1f3fb", "1f9b8_1f3fc");
        ListHelper.addFour(hearts, "1f9b8_1f3fd", "1f9b8_1f3fe", "1f9b8_1f3ff", "1f9b8_2640");
        ListHelper.addFour(hearts, "1f9b8_1f3fb_2640", "1f9b8_1f3fc_2640", "1f9b8_1f3fd_2640", "1f9b8_1f3fe_2640");
        ListHelper.addFour(hearts, "1f9b8_1f3ff_2640", "1f9b8_2642", "1f9b8_1f3fb_2642", "1f9b8_1f3fc_2642");
        ListHelper.addThree("1f9b8_1f3fd_2642", "1f9b8_1f3fe_2642", "1f9b8_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f9b8", hearts, "1f596_1f3fb", "1f596_1f3fc");
        ListHelper.addThree("1f596_1f3fd", "1f596_1f3fe", "1f596_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f596", hearts, "1f475_1f3fb", "1f475_1f3fc");
        ListHelper.addThree("1f475_1f3fd", "1f475_1f3fe", "1f475_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f475", hearts, "1f595_1f3fb", "1f595_1f3fc");
        ListHelper.addThree("1f595_1f3fd", "1f595_1f3fe", "1f595_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f595", hearts, "1f474_1f3fb", "1f474_1f3fc");
        ListHelper.addThree("1f474_1f3fd", "1f474_1f3fe", "1f474_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f474", hearts, "1f477_1f3fb", "1f477_1f3fc");
        ListHelper.addFour(hearts, "1f477_1f3fd", "1f477_1f3fe", "1f477_1f3ff", "1f477_2640");
        ListHelper.addFour(hearts, "1f477_1f3fb_2640", "1f477_1f3fc_2640", "1f477_1f3fd_2640", "1f477_1f3fe_2640");
        ListHelper.addFour(hearts, "1f477_1f3ff_2640", "1f477_2642", "1f477_1f3fb_2642", "1f477_1f3fc_2642");
        ListHelper.addThree("1f477_1f3fd_2642", "1f477_1f3fe_2642", "1f477_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f477", hearts, "1f476_1f3fb", "1f476_1f3fc");
        ListHelper.addThree("1f476_1f3fd", "1f476_1f3fe", "1f476_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f476", hearts, "261d_1f3fb", "261d_1f3fc");
        ListHelper.addThree("261d_1f3fd", "261d_1f3fe", "261d_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "261d", hearts, "1f44b_1f3fb", "1f44b_1f3fc");
        ListHelper.addThree("1f44b_1f3fd", "1f44b_1f3fe", "1f44b_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f44b", hearts, "1f44a_1f3fb", "1f44a_1f3fc");
        ListHelper.addThree("1f44a_1f3fd", "1f44a_1f3fe", "1f44a_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f44a", hearts, "1f44d_1f3fb", "1f44d_1f3fc");
        ListHelper.addThree("1f44d_1f3fd", "1f44d_1f3fe", "1f44d_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f44d", hearts, "1f6c0_1f3fb", "1f6c0_1f3fc");
        ListHelper.addThree("1f6c0_1f3fd", "1f6c0_1f3fe", "1f6c0_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f6c0", hearts, "1f44c_1f3fb", "1f44c_1f3fc");
        ListHelper.addThree("1f44c_1f3fd", "1f44c_1f3fe", "1f44c_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f44c", hearts, "1f44f_1f3fb", "1f44f_1f3fc");
        ListHelper.addThree("1f44f_1f3fd", "1f44f_1f3fe", "1f44f_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f44f", hearts, "1f44e_1f3fb", "1f44e_1f3fc");
        ListHelper.addThree("1f44e_1f3fd", "1f44e_1f3fe", "1f44e_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f44e", hearts, "1f466_1f3fb", "1f466_1f3fc");
        ListHelper.addThree("1f466_1f3fd", "1f466_1f3fe", "1f466_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f466", hearts, "1f446_1f3fb", "1f446_1f3fc");
        ListHelper.addThree("1f446_1f3fd", "1f446_1f3fe", "1f446_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f446", hearts, "1f448_1f3fb", "1f448_1f3fc");
        ListHelper.addThree("1f448_1f3fd", "1f448_1f3fe", "1f448_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f448", hearts, "1f447_1f3fb", "1f447_1f3fc");
        ListHelper.addThree("1f447_1f3fd", "1f447_1f3fe", "1f447_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f447", hearts, "1f449_1f3fb", "1f449_1f3fc");
        ListHelper.addThree("1f449_1f3fd", "1f449_1f3fe", "1f449_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f449", hearts, "1f6b4_1f3fb", "1f6b4_1f3fc");
        ListHelper.addFour(hearts, "1f6b4_1f3fd", "1f6b4_1f3fe", "1f6b4_1f3ff", "1f6b4_2640");
        ListHelper.addFour(hearts, "1f6b4_1f3fb_2640", "1f6b4_1f3fc_2640", "1f6b4_1f3fd_2640", "1f6b4_1f3fe_2640");
        ListHelper.addFour(hearts, "1f6b4_1f3ff_2640", "1f6b4_2642", "1f6b4_1f3fb_2642", "1f6b4_1f3fc_2642");
        ListHelper.addThree("1f6b4_1f3fd_2642", "1f6b4_1f3fe_2642", "1f6b4_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f6b4", hearts, "1f6b6_1f3fb", "1f6b6_1f3fc");
        ListHelper.addFour(hearts, "1f6b6_1f3fd", "1f6b6_1f3fe", "1f6b6_1f3ff", "1f6b6_2640");
        ListHelper.addFour(hearts, "1f6b6_1f3fb_2640", "1f6b6_1f3fc_2640", "1f6b6_1f3fd_2640", "1f6b6_1f3fe_2640");
        ListHelper.addFour(hearts, "1f6b6_1f3ff_2640", "1f6b6_2642", "1f6b6_1f3fb_2642", "1f6b6_1f3fc_2642");
        ListHelper.addThree("1f6b6_1f3fd_2642", "1f6b6_1f3fe_2642", "1f6b6_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f6b6", hearts, "1f6b5_1f3fb", "1f6b5_1f3fc");
        ListHelper.addFour(hearts, "1f6b5_1f3fd", "1f6b5_1f3fe", "1f6b5_1f3ff", "1f6b5_2640");
        ListHelper.addFour(hearts, "1f6b5_1f3fb_2640", "1f6b5_1f3fc_2640", "1f6b5_1f3fd_2640", "1f6b5_1f3fe_2640");
        ListHelper.addFour(hearts, "1f6b5_1f3ff_2640", "1f6b5_2642", "1f6b5_1f3fb_2642", "1f6b5_1f3fc_2642");
        ListHelper.addThree("1f6b5_1f3fd_2642", "1f6b5_1f3fe_2642", "1f6b5_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f6b5", hearts, "1f450_1f3fb", "1f450_1f3fc");
        ListHelper.addThree("1f450_1f3fd", "1f450_1f3fe", "1f450_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f450", hearts, "1f3cb_1f3fb", "1f3cb_1f3fc");
        ListHelper.addFour(hearts, "1f3cb_1f3fd", "1f3cb_1f3fe", "1f3cb_1f3ff", "1f3cb_2640");
        ListHelper.addFour(hearts, "1f3cb_1f3fb_2640", "1f3cb_1f3fc_2640", "1f3cb_1f3fd_2640", "1f3cb_1f3fe_2640");
        ListHelper.addFour(hearts, "1f3cb_1f3ff_2640", "1f3cb_2642", "1f3cb_1f3fb_2642", "1f3cb_1f3fc_2642");
        ListHelper.addThree("1f3cb_1f3fd_2642", "1f3cb_1f3fe_2642", "1f3cb_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f3cb", hearts, "1f574_1f3fb", "1f574_1f3fc");
        ListHelper.addThree("1f574_1f3fd", "1f574_1f3fe", "1f574_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f574", hearts, "1f3ca_1f3fb", "1f3ca_1f3fc");
        ListHelper.addFour(hearts, "1f3ca_1f3fd", "1f3ca_1f3fe", "1f3ca_1f3ff", "1f3ca_2640");
        ListHelper.addFour(hearts, "1f3ca_1f3fb_2640", "1f3ca_1f3fc_2640", "1f3ca_1f3fd_2640", "1f3ca_1f3fe_2640");
        ListHelper.addFour(hearts, "1f3ca_1f3ff_2640", "1f3ca_2642", "1f3ca_1f3fb_2642", "1f3ca_1f3fc_2642");
        ListHelper.addThree("1f3ca_1f3fd_2642", "1f3ca_1f3fe_2642", "1f3ca_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f3ca", hearts, "1f3cc_1f3fb", "1f3cc_1f3fc");
        ListHelper.addFour(hearts, "1f3cc_1f3fd", "1f3cc_1f3fe", "1f3cc_1f3ff", "1f3cc_2640");
        ListHelper.addFour(hearts, "1f3cc_1f3fb_2640", "1f3cc_1f3fc_2640", "1f3cc_1f3fd_2640", "1f3cc_1f3fe_2640");
        ListHelper.addFour(hearts, "1f3cc_1f3ff_2640", "1f3cc_2642", "1f3cc_1f3fb_2642", "1f3cc_1f3fc_2642");
        ListHelper.addThree("1f3cc_1f3fd_2642", "1f3cc_1f3fe_2642", "1f3cc_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f3cc", hearts, "1f575_1f3fb", "1f575_1f3fc");
        ListHelper.addFour(hearts, "1f575_1f3fd", "1f575_1f3fe", "1f575_1f3ff", "1f575_2640");
        ListHelper.addFour(hearts, "1f575_1f3fb_2640", "1f575_1f3fc_2640", "1f575_1f3fd_2640", "1f575_1f3fe_2640");
        ListHelper.addFour(hearts, "1f575_1f3ff_2640", "1f575_2642", "1f575_1f3fb_2642", "1f575_1f3fc_2642");
        ListHelper.addThree("1f575_1f3fd_2642", "1f575_1f3fe_2642", "1f575_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f575", hearts, "26f9_1f3fb", "26f9_1f3fc");
        ListHelper.addFour(hearts, "26f9_1f3fd", "26f9_1f3fe", "26f9_1f3ff", "26f9_2640");
        ListHelper.addFour(hearts, "26f9_1f3fb_2640", "26f9_1f3fc_2640", "26f9_1f3fd_2640", "26f9_1f3fe_2640");
        ListHelper.addFour(hearts, "26f9_1f3ff_2640", "26f9_2642", "26f9_1f3fb_2642", "26f9_1f3fc_2642");
        ListHelper.addThree("26f9_1f3fd_2642", "26f9_1f3fe_2642", "26f9_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "26f9", hearts, "1f3c2_1f3fb", "1f3c2_1f3fc");
        ListHelper.addThree("1f3c2_1f3fd", "1f3c2_1f3fe", "1f3c2_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f3c2", hearts, "1f3c4_1f3fb", "1f3c4_1f3fc");
        ListHelper.addFour(hearts, "1f3c4_1f3fd", "1f3c4_1f3fe", "1f3c4_1f3ff", "1f3c4_2640");
        ListHelper.addFour(hearts, "1f3c4_1f3fb_2640", "1f3c4_1f3fc_2640", "1f3c4_1f3fd_2640", "1f3c4_1f3fe_2640");
        ListHelper.addFour(hearts, "1f3c4_1f3ff_2640", "1f3c4_2642", "1f3c4_1f3fb_2642", "1f3c4_1f3fc_2642");
        ListHelper.addThree("1f3c4_1f3fd_2642", "1f3c4_1f3fe_2642", "1f3c4_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f3c4", hearts, "1f3c3_1f3fb", "1f3c3_1f3fc");
        ListHelper.addFour(hearts, "1f3c3_1f3fd", "1f3c3_1f3fe", "1f3c3_1f3ff", "1f3c3_2640");
        ListHelper.addFour(hearts, "1f3c3_1f3fb_2640", "1f3c3_1f3fc_2640", "1f3c3_1f3fd_2640", "1f3c3_1f3fe_2640");
        ListHelper.addFour(hearts, "1f3c3_1f3ff_2640", "1f3c3_2642", "1f3c3_1f3fb_2642", "1f3c3_1f3fc_2642");
        ListHelper.addThree("1f3c3_1f3fd_2642", "1f3c3_1f3fe_2642", "1f3c3_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f3c3", hearts, "1f6a3_1f3fb", "1f6a3_1f3fc");
        ListHelper.addFour(hearts, "1f6a3_1f3fd", "1f6a3_1f3fe", "1f6a3_1f3ff", "1f6a3_2640");
        ListHelper.addFour(hearts, "1f6a3_1f3fb_2640", "1f6a3_1f3fc_2640", "1f6a3_1f3fd_2640", "1f6a3_1f3fe_2640");
        ListHelper.addFour(hearts, "1f6a3_1f3ff_2640", "1f6a3_2642", "1f6a3_1f3fb_2642", "1f6a3_1f3fc_2642");
        ListHelper.addThree("1f6a3_1f3fd_2642", "1f6a3_1f3fe_2642", "1f6a3_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f6a3", hearts, "1f3c7_1f3fb", "1f3c7_1f3fc");
        ListHelper.addThree("1f3c7_1f3fd", "1f3c7_1f3fe", "1f3c7_1f3ff", hearts);
        // The chain turns into two-part flag-style groups. The "1f1fa" group holds 2 + 4 + 1 = 7
        // codes.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f3c7", hearts, "1f1fa_1f1ec", "1f1fa_1f1e6");
        ListHelper.addFour(hearts, "1f1fa_1f1f8", "1f1fa_1f1fe", "1f1fa_1f1ff", "1f1fa_1f1f2");
        hearts.add("1f1fa_1f1f3");
        // The "1f1fc" group gets only its two starting codes and is handed over on the next line.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1fa", hearts, "1f1fc_1f1f8", "1f1fc_1f1eb");
        // The "1f1fb" group holds 2 + 4 + 1 = 7 codes.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1fc", hearts, "1f1fb_1f1ec", "1f1fb_1f1e8");
        ListHelper.addFour(hearts, "1f1fb_1f1ee", "1f1fb_1f1fa", "1f1fb_1f1e6", "1f1fb_1f1ea");
        hearts.add("1f1fb_1f1f3");
        // The "1f1fe" group holds just these two codes and is closed by the direct put that
        // follows.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1fb", hearts, "1f1fe_1f1f9", "1f1fe_1f1ea");
        multiPartPrefixes.put("1f1fe", hearts);

        prefixes = new ArrayList();
        prefixes.add("1f1fd_1f1f0");
        // The "1f1fd" list of one code is handed over and a five-code "1f442" tone group is
        // started.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1fd", prefixes, "1f442_1f3fb", "1f442_1f3fc");
        ListHelper.addThree("1f442_1f3fd", "1f442_1f3fe", "1f442_1f3ff", hearts);
        multiPartPrefixes.put("1f442", hearts);

        prefixes = new ArrayList();
        prefixes.add("1f441_1f5e8");
        // The "1f441" list holds one code. The group started here is the three-code "1f1ff" group,
        // finished by the single add below.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f441", prefixes, "1f1ff_1f1e6", "1f1ff_1f1f2");
        hearts.add("1f1ff_1f1fc");
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1ff", hearts, "1f443_1f3fb", "1f443_1f3fc");
        ListHelper.addThree("1f443_1f3fd", "1f443_1f3fe", "1f443_1f3ff", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f443", hearts, "1f9da_1f3fb", "1f9da_1f3fc");
        ListHelper.addFour(hearts, "1f9da_1f3fd", "1f9da_1f3fe", "1f9da_1f3ff", "1f9da_2640");
        ListHelper.addFour(hearts, "1f9da_1f3fb_2640", "1f9da_1f3fc_2640", "1f9da_1f3fd_2640", "1f9da_1f3fe_2640");
        ListHelper.addFour(hearts, "1f9da_1f3ff_2640", "1f9da_2642", "1f9da_1f3fb_2642", "1f9da_1f3fc_2642");
        ListHelper.addThree("1f9da_1f3fd_2642", "1f9da_1f3fe_2642", "1f9da_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f9da", hearts, "1f9dc_1f3fb", "1f9dc_1f3fc");
        ListHelper.addFour(hearts, "1f9dc_1f3fd", "1f9dc_1f3fe", "1f9dc_1f3ff", "1f9dc_2640");
        ListHelper.addFour(hearts, "1f9dc_1f3fb_2640", "1f9dc_1f3fc_2640", "1f9dc_1f3fd_2640", "1f9dc_1f3fe_2640");
        ListHelper.addFour(hearts, "1f9dc_1f3ff_2640", "1f9dc_2642", "1f9dc_1f3fb_2642", "1f9dc_1f3fc_2642");
        ListHelper.addThree("1f9dc_1f3fd_2642", "1f9dc_1f3fe_2642", "1f9dc_1f3ff_2642", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f9dc", hearts, "1f9db_1f3fb", "1f9db_1f3fc");
        ListHelper.addFour(hearts, "1f9db_1f3fd", "1f9db_1f3fe", "1f9db_1f3ff", "1f9db_2640");
        ListHelper.addFour(hearts, "1f9db_1f3fb_2640", "1f9db_1f3fc_2640", "1f9db_1f3fd_2640", "1f9db_1f3fe_2640");
        ListHelper.addFour(hearts, "1f9db_1f3ff_2640", "1f9db_2642", "1f9db_1f3fb_2642", "1f9db_1f3fc_2642");
        ListHelper.addThree("1f9db_1f3fd_2642", "1f9db_1f3fe_2642", "1f9db_1f3ff_2642", hearts);
        // The "1f9de" group holds only the two codes given here.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f9db", hearts, "1f9de_2640", "1f9de_2642");
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f9de", hearts, "1f9dd_1f3fb", "1f9dd_1f3fc");
        ListHelper.addFour(hearts, "1f9dd_1f3fd", "1f9dd_1f3fe", "1f9dd_1f3ff", "1f9dd_2640");
        ListHelper.addFour(hearts, "1f9dd_1f3fb_2640", "1f9dd_1f3fc_2640", "1f9dd_1f3fd_2640", "1f9dd_1f3fe_2640");
        ListHelper.addFour(hearts, "1f9dd_1f3ff_2640", "1f9dd_2642", "1f9dd_1f3fb_2642", "1f9dd_1f3fc_2642");
        ListHelper.addThree("1f9dd_1f3fd_2642", "1f9dd_1f3fe_2642", "1f9dd_1f3ff_2642", hearts);
        // The "1f1f1" group holds 2 + 8 + 1 = 11 codes.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f9dd", hearts, "1f1f1_1f1e6", "1f1f1_1f1fb");
        ListHelper.addFour(hearts, "1f1f1_1f1e7", "1f1f1_1f1f8", "1f1f1_1f1f7", "1f1f1_1f1fe");
        ListHelper.addFour(hearts, "1f1f1_1f1ee", "1f1f1_1f1f9", "1f1f1_1f1fa", "1f1f1_1f1f0");
        hearts.add("1f1f1_1f1e8");
        // The "1f9df" group also holds only its two starting codes.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1f1", hearts, "1f9df_2640", "1f9df_2642");
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f9df", hearts, "1f1f0_1f1ed", "1f1f0_1f1fe");
        ListHelper.addFour(hearts, "1f1f0_1f1f2", "1f1f0_1f1ff", "1f1f0_1f1ea", "1f1f0_1f1ee");
        ListHelper.addFour(hearts, "1f1f0_1f1fc", "1f1f0_1f1ec", "1f1f0_1f1f5", "1f1f0_1f1f7");
        hearts.add("1f1f0_1f1f3");
        // The "1f1f3" group holds 2 + 8 + 2 = 12 codes.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1f0", hearts, "1f1f3_1f1e6", "1f1f3_1f1f7");
        ListHelper.addFour(hearts, "1f1f3_1f1f5", "1f1f3_1f1f1", "1f1f3_1f1e8", "1f1f3_1f1ff");
        ListHelper.addFour(hearts, "1f1f3_1f1ee", "1f1f3_1f1ea", "1f1f3_1f1ec", "1f1f3_1f1fa");
        hearts.add("1f1f3_1f1eb");
        hearts.add("1f1f3_1f1f4");
        // The "1f1f2" group holds 2 + 20 + 1 = 23 codes, the largest of the two-part groups here.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1f3", hearts, "1f1f2_1f1f4", "1f1f2_1f1f0");
        ListHelper.addFour(hearts, "1f1f2_1f1ec", "1f1f2_1f1fc", "1f1f2_1f1fe", "1f1f2_1f1fb");
        ListHelper.addFour(hearts, "1f1f2_1f1f1", "1f1f2_1f1f9", "1f1f2_1f1ed", "1f1f2_1f1f6");
        ListHelper.addFour(hearts, "1f1f2_1f1f7", "1f1f2_1f1fa", "1f1f2_1f1fd", "1f1f2_1f1e9");
        ListHelper.addFour(hearts, "1f1f2_1f1e8", "1f1f2_1f1f3", "1f1f2_1f1ea", "1f1f2_1f1f8");
        ListHelper.addFour(hearts, "1f1f2_1f1e6", "1f1f2_1f1ff", "1f1f2_1f1f2", "1f1f2_1f1f5");
        hearts.add("1f1f2_1f1eb");
        // The "1f1f5" group holds 2 + 12 = 14 codes and ends the chain with the direct put below.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1f2", hearts, "1f1f5_1f1eb", "1f1f5_1f1f0");
        ListHelper.addFour(hearts, "1f1f5_1f1fc", "1f1f5_1f1f8", "1f1f5_1f1e6", "1f1f5_1f1ec");
        ListHelper.addFour(hearts, "1f1f5_1f1fe", "1f1f5_1f1ea", "1f1f5_1f1ed", "1f1f5_1f1f3");
        ListHelper.addFour(hearts, "1f1f5_1f1f1", "1f1f5_1f1f9", "1f1f5_1f1f7", "1f1f5_1f1f2");
        multiPartPrefixes.put("1f1f5", hearts);

        prefixes = new ArrayList();
        prefixes.add("1f1f4_1f1f2");
        // The "1f1f4" list of one code is handed over. The "1f1f7" group started here holds 2 + 3
        // = 5 codes.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1f4", prefixes, "1f1f7_1f1ea", "1f1f7_1f1f4");
        ListHelper.addThree("1f1f7_1f1fa", "1f1f7_1f1fc", "1f1f7_1f1f8", hearts);
        multiPartPrefixes.put("1f1f7", hearts);

        prefixes = new ArrayList();
        prefixes.add("1f1f6_1f1e6");
        // The "1f1f6" list of one code is handed over. The "1f1f9" group started here holds 2 + 12
        // + 3 = 17 codes.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1f6", prefixes, "1f1f9_1f1e9", "1f1f9_1f1eb");
        ListHelper.addFour(hearts, "1f1f9_1f1fc", "1f1f9_1f1ef", "1f1f9_1f1ff", "1f1f9_1f1ed");
        ListHelper.addFour(hearts, "1f1f9_1f1f1", "1f1f9_1f1ec", "1f1f9_1f1f0", "1f1f9_1f1f4");
        ListHelper.addFour(hearts, "1f1f9_1f1f9", "1f1f9_1f1f3", "1f1f9_1f1f7", "1f1f9_1f1f2");
        ListHelper.addThree("1f1f9_1f1e8", "1f1f9_1f1fb", "1f1f9_1f1e6", hearts);
        // The "1f1f8" group holds 2 + 16 + 3 = 21 codes.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1f9", hearts, "1f1f8_1f1fb", "1f1f8_1f1f2");
        ListHelper.addFour(hearts, "1f1f8_1f1f9", "1f1f8_1f1e6", "1f1f8_1f1f3", "1f1f8_1f1e8");
        ListHelper.addFour(hearts, "1f1f8_1f1f1", "1f1f8_1f1ec", "1f1f8_1f1fd", "1f1f8_1f1f0");
        ListHelper.addFour(hearts, "1f1f8_1f1ee", "1f1f8_1f1e7", "1f1f8_1f1f4", "1f1f8_1f1f8");
        ListHelper.addFour(hearts, "1f1f8_1f1ed", "1f1f8_1f1e9", "1f1f8_1f1f7", "1f1f8_1f1ff");
        ListHelper.addThree("1f1f8_1f1ea", "1f1f8_1f1fe", "1f1f8_1f1ef", hearts);
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1f8", hearts, "1f93d_1f3fb", "1f93d_1f3fc");
        ListHelper.addFour(hearts, "1f93d_1f3fd", "1f93d_1f3fe", "1f93d_1f3ff", "1f93d_2640");
        ListHelper.addFour(hearts, "1f93d_1f3fb_2640", "1f93d_1f3fc_2640", "1f93d_1f3fd_2640", "1f93d_1f3fe_2640");
        ListHelper.addFour(hearts, "1f93d_1f3ff_2640", "1f93d_2642", "1f93d_1f3fb_2642", "1f93d_1f3fc_2642");
        ListHelper.addThree("1f93d_1f3fd_2642", "1f93d_1f3fe_2642", "1f93d_1f3ff_2642", hearts);
        // The "1f93c" group holds only the two gender codes given here, with no tone forms.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f93d", hearts, "1f93c_2640", "1f93c_2642");
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f93c", hearts, "1f93e_1f3fb", "1f93e_1f3fc");
        ListHelper.addFour(hearts, "1f93e_1f3fd", "1f93e_1f3fe", "1f93e_1f3ff", "1f93e_2640");
        ListHelper.addFour(hearts, "1f93e_1f3fb_2640", "1f93e_1f3fc_2640", "1f93e_1f3fd_2640", "1f93e_1f3fe_2640");
        ListHelper.addFour(hearts, "1f93e_1f3ff_2640", "1f93e_2642", "1f93e_1f3fb_2642", "1f93e_1f3fc_2642");
        ListHelper.addThree("1f93e_1f3fd_2642", "1f93e_1f3fe_2642", "1f93e_1f3ff_2642", hearts);
        // The "1f1eb" group holds 2 + 4 = 6 codes.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f93e", hearts, "1f1eb_1f1f0", "1f1eb_1f1f4");
        ListHelper.addFour(hearts, "1f1eb_1f1ef", "1f1eb_1f1ee", "1f1eb_1f1f7", "1f1eb_1f1f2");
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1eb", hearts, "1f1ea_1f1e8", "1f1ea_1f1ec");
        ListHelper.addFour(hearts, "1f1ea_1f1f7", "1f1ea_1f1ea", "1f1ea_1f1f9", "1f1ea_1f1fa");
        ListHelper.addThree("1f1ea_1f1f8", "1f1ea_1f1ed", "1f1ea_1f1e6", hearts);
        // The "1f1ed" group holds 2 + 4 = 6 codes.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1ea", hearts, "1f1ed_1f1f7", "1f1ed_1f1f9");
        ListHelper.addFour(hearts, "1f1ed_1f1f3", "1f1ed_1f1f0", "1f1ed_1f1fa", "1f1ed_1f1f2");
        // The "1f1ec" group holds 2 + 16 + 1 = 19 codes.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1ed", hearts, "1f1ec_1f1f6", "1f1ec_1f1eb");
        ListHelper.addFour(hearts, "1f1ec_1f1e6", "1f1ec_1f1f2", "1f1ec_1f1ea", "1f1ec_1f1ed");
        ListHelper.addFour(hearts, "1f1ec_1f1ee", "1f1ec_1f1f7", "1f1ec_1f1f1", "1f1ec_1f1e9");
        ListHelper.addFour(hearts, "1f1ec_1f1f5", "1f1ec_1f1fa", "1f1ec_1f1f9", "1f1ec_1f1ec");
        ListHelper.addFour(hearts, "1f1ec_1f1f3", "1f1ec_1f1fc", "1f1ec_1f1fe", "1f1ec_1f1f8");
        hearts.add("1f1ec_1f1e7");
        // The "1f1ef" group holds 2 + 2 = 4 codes.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1ec", hearts, "1f1ef_1f1f2", "1f1ef_1f1f5");
        hearts.add("1f1ef_1f1ea");
        hearts.add("1f1ef_1f1f4");
        // The "1f1ee" group holds 2 + 8 + 1 = 11 codes.
        hearts = ListHelper.putAndStart(multiPartPrefixes, "1f1ef", hearts, "1f1ee_1f1f4", "1f1ee_1f1e8");
        ListHelper.addFour(hearts, "1f1ee_1f1f8", "1f1ee_1f1f3", "1f1ee_1f1e9", "1f1ee_1f1f7");
        ListHelper.addFour(hearts, "1f1ee_1f1f6", "1f1ee_1f1ea", "1f1ee_1f1f2", "1f1ee_1f1f1");
        hearts.add("1f1ee_1f1f9");
        // The final group of the last chain is stored directly. Without this line "1f1ee" would
        // never reach the map.
        multiPartPrefixes.put("1f1ee", hearts);
        System.currentTimeMillis();
    }
}
