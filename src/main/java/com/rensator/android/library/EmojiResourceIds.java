/*
 * Holds a flat table of int ids in public static fields of one abstract class: one avatar entry, a
 * long run of emoji_ names, then icon_, placeholder_ and toast entries, and finally emoji_size,
 * which is copied from a field of another class. The emoji values start at 0x7f07006e for
 * emoji_0023 and end at 2131168120 (0x7f070b78) for emoji_3299. In the stretches traced below, the
 * values climb by one in the order in which the names sort as strings. The icon and placeholder
 * values also follow the alphabetical order of their names, although they are declared in a
 * different order. No method reads or writes these fields; callers name a field directly, and the
 * first such read makes the JVM run the initializers of the class in textual order, ending with
 * emoji_size.
 */
package com.rensator.android.library;

/**
 * Only holds int ids. The class is abstract and declares no instance members, so it is read
 * through static access and never created with new. The fields are public static but not final, so
 * they are not constant expressions. javac does not inline them into other classes, and they
 * cannot be used as case labels in a switch. An assignment anywhere changes the value for every
 * later reader.
 */
// Static integer constants that map emoji names to their resource ids.
// Emoji resource ids, named after their code points.
// Emoji resource identifier constants.
public abstract class EmojiResourceIds {

    /**
     * avatar_anonymous holds 0x7f070054, which is 2131165268 in decimal. The first emoji field
     * holds 0x7f07006e, so no field here holds the 25 values between them. The name
     * avatar_anonymous sorts before every emoji_ name, and its value is also lower, which matches
     * the name-to-value ordering seen across the class.
     */
    public static int avatar_anonymous = 0x7f070054;

    /**
     * This is the first emoji field, holding 0x7f07006e, or 2131165294. Names are hex groups
     * joined by underscores and compared as strings, and a name that is a prefix of another sorts
     * first. So emoji_0023 takes 0x...6e and emoji_0023_20e3 takes the next value, 0x...6f.
     * Putting a new field between two neighbours would need a value that the following field
     * already holds.
     */
    public static int emoji_0023 = 0x7f07006e;

    /**
     * In this opening stretch, each one-group name is followed by the same group plus _20e3. The
     * 24 fields from emoji_0023 to emoji_0039_20e3 hold 0x7f07006e through 0x7f070085, which is 23
     * steps of one from the first value to the last.
     */
    public static int emoji_0023_20e3 = 0x7f07006f;

    /**
     * emoji_002a comes after emoji_0023_20e3 and before emoji_0030. For lowercase hex groups of
     * equal length, string order and numeric order agree. The third character, '2' against '3',
     * places 002a before 0030, and because digits sort before the letters a to f, 0023 comes
     * before 002a.
     */
    public static int emoji_002a = 0x7f070070;

    public static int emoji_002a_20e3 = 0x7f070071;

    /**
     * emoji_0030 opens ten digit-named pairs that end at emoji_0039_20e3. Their values run from
     * 0x7f070072 to 0x7f070085, twenty ids for twenty fields, so each base name and its _20e3
     * partner also sit next to each other in value.
     */
    public static int emoji_0030 = 0x7f070072;

    public static int emoji_0030_20e3 = 0x7f070073;

    public static int emoji_0031 = 0x7f070074;

    public static int emoji_0031_20e3 = 0x7f070075;

    public static int emoji_0032 = 0x7f070076;

    public static int emoji_0032_20e3 = 0x7f070077;

    public static int emoji_0033 = 0x7f070078;

    public static int emoji_0033_20e3 = 0x7f070079;

    /**
     * The top half of the class writes values in hex and the rest in decimal, so a search by value
     * has to try both spellings. For example, 0x7f07007a here is 2131165184 + 122, which is
     * 2131165306.
     */
    public static int emoji_0034 = 0x7f07007a;

    public static int emoji_0034_20e3 = 0x7f07007b;

    public static int emoji_0035 = 0x7f07007c;

    public static int emoji_0035_20e3 = 0x7f07007d;

    public static int emoji_0036 = 0x7f07007e;

    public static int emoji_0036_20e3 = 0x7f07007f;

    public static int emoji_0037 = 0x7f070080;

    public static int emoji_0037_20e3 = 0x7f070081;

    public static int emoji_0038 = 0x7f070082;

    public static int emoji_0038_20e3 = 0x7f070083;

    public static int emoji_0039 = 0x7f070084;

    public static int emoji_0039_20e3 = 0x7f070085;

    /**
     * emoji_00a9 (0x7f070086) and emoji_00ae (0x7f070087) differ only in their last character, and
     * '9' sorts before 'e'. They follow emoji_0039_20e3 at 0x7f070085, because '3' sorts before
     * 'a' in the third character.
     */
    public static int emoji_00a9 = 0x7f070086;

    public static int emoji_00ae = 0x7f070087;

    /**
     * emoji_1f004 is the first name with a five-character group. It follows emoji_00ae because the
     * first character '0' sorts before '1'. In this case string order and numeric order still
     * agree, but groups of different lengths can make them differ; see emoji_203c further down.
     */
    public static int emoji_1f004 = 0x7f070088;

    public static int emoji_1f0cf = 0x7f070089;

    /**
     * From emoji_1f170 the group names jump (1f171, then 1f17e), but the values do not:
     * 0x7f07008a, 0x7f07008b, then 0x7f07008c. An id follows the position of a name in the sorted
     * list, not the numeric value of its hex group.
     */
    public static int emoji_1f170 = 0x7f07008a;

    public static int emoji_1f171 = 0x7f07008b;

    public static int emoji_1f17e = 0x7f07008c;

    public static int emoji_1f17f = 0x7f07008d;

    /**
     * emoji_1f18e takes 0x7f07008e, right after emoji_1f17f at 0x7f07008d, even though the groups
     * 1f180 to 1f18d have no field here. The run then continues with 1f191 at 0x7f07008f.
     */
    public static int emoji_1f18e = 0x7f07008e;

    public static int emoji_1f191 = 0x7f07008f;

    public static int emoji_1f192 = 0x7f070090;

    public static int emoji_1f193 = 0x7f070091;

    public static int emoji_1f194 = 0x7f070092;

    public static int emoji_1f195 = 0x7f070093;

    public static int emoji_1f196 = 0x7f070094;

    public static int emoji_1f197 = 0x7f070095;

    public static int emoji_1f198 = 0x7f070096;

    public static int emoji_1f199 = 0x7f070097;

    public static int emoji_1f19a = 0x7f070098;

    /**
     * emoji_1f1e6 opens a block in which a one-group name is followed by the two-group names that
     * begin with it. The 18 fields from here to emoji_1f1e6_1f1ff hold 0x7f070099 (2131165337)
     * through 0x7f0700aa (2131165354).
     */
    public static int emoji_1f1e6 = 0x7f070099;

    /**
     * The second groups skip some values (1f1e6_1f1e7 has no field), but the ids do not skip:
     * emoji_1f1e6_1f1e8 is 0x7f07009a, one above its one-group prefix at 0x7f070099.
     */
    public static int emoji_1f1e6_1f1e8 = 0x7f07009a;

    public static int emoji_1f1e6_1f1e9 = 0x7f07009b;

    public static int emoji_1f1e6_1f1ea = 0x7f07009c;

    public static int emoji_1f1e6_1f1eb = 0x7f07009d;

    public static int emoji_1f1e6_1f1ec = 0x7f07009e;

    public static int emoji_1f1e6_1f1ee = 0x7f07009f;

    public static int emoji_1f1e6_1f1f1 = 0x7f0700a0;

    public static int emoji_1f1e6_1f1f2 = 0x7f0700a1;

    public static int emoji_1f1e6_1f1f4 = 0x7f0700a2;

    public static int emoji_1f1e6_1f1f6 = 0x7f0700a3;

    public static int emoji_1f1e6_1f1f7 = 0x7f0700a4;

    public static int emoji_1f1e6_1f1f8 = 0x7f0700a5;

    public static int emoji_1f1e6_1f1f9 = 0x7f0700a6;

    public static int emoji_1f1e6_1f1fa = 0x7f0700a7;

    public static int emoji_1f1e6_1f1fc = 0x7f0700a8;

    public static int emoji_1f1e6_1f1fd = 0x7f0700a9;

    public static int emoji_1f1e6_1f1ff = 0x7f0700aa;

    /**
     * Once the second groups of 1f1e6 pass 1f1ff, the list moves to the next first group:
     * emoji_1f1e6_1f1ff is 0x7f0700aa and emoji_1f1e7 is 0x7f0700ab. The 1f1e7 family holds 22
     * fields, up to 0x7f0700c0.
     */
    public static int emoji_1f1e7 = 0x7f0700ab;

    /**
     * A second group can be lower than the first, as in 1f1e7_1f1e6. The whole string decides the
     * order, and the first group is compared first, so this name still comes after emoji_1f1e7 and
     * before emoji_1f1e7_1f1e7.
     */
    public static int emoji_1f1e7_1f1e6 = 0x7f0700ac;

    public static int emoji_1f1e7_1f1e7 = 0x7f0700ad;

    public static int emoji_1f1e7_1f1e9 = 0x7f0700ae;

    public static int emoji_1f1e7_1f1ea = 0x7f0700af;

    public static int emoji_1f1e7_1f1eb = 0x7f0700b0;

    public static int emoji_1f1e7_1f1ec = 0x7f0700b1;

    public static int emoji_1f1e7_1f1ed = 0x7f0700b2;

    public static int emoji_1f1e7_1f1ee = 0x7f0700b3;

    public static int emoji_1f1e7_1f1ef = 0x7f0700b4;

    public static int emoji_1f1e7_1f1f1 = 0x7f0700b5;

    public static int emoji_1f1e7_1f1f2 = 0x7f0700b6;

    public static int emoji_1f1e7_1f1f3 = 0x7f0700b7;

    public static int emoji_1f1e7_1f1f4 = 0x7f0700b8;

    public static int emoji_1f1e7_1f1f6 = 0x7f0700b9;

    public static int emoji_1f1e7_1f1f7 = 0x7f0700ba;

    public static int emoji_1f1e7_1f1f8 = 0x7f0700bb;

    public static int emoji_1f1e7_1f1f9 = 0x7f0700bc;

    public static int emoji_1f1e7_1f1fb = 0x7f0700bd;

    public static int emoji_1f1e7_1f1fc = 0x7f0700be;

    public static int emoji_1f1e7_1f1fe = 0x7f0700bf;

    public static int emoji_1f1e7_1f1ff = 0x7f0700c0;

    /**
     * The 1f1e8 family holds 21 fields, 0x7f0700c1 through 0x7f0700d5. That is 0xd5 - 0xc1 = 20
     * steps, plus the first value.
     */
    public static int emoji_1f1e8 = 0x7f0700c1;

    public static int emoji_1f1e8_1f1e6 = 0x7f0700c2;

    public static int emoji_1f1e8_1f1e8 = 0x7f0700c3;

    public static int emoji_1f1e8_1f1e9 = 0x7f0700c4;

    public static int emoji_1f1e8_1f1eb = 0x7f0700c5;

    public static int emoji_1f1e8_1f1ec = 0x7f0700c6;

    public static int emoji_1f1e8_1f1ed = 0x7f0700c7;

    public static int emoji_1f1e8_1f1ee = 0x7f0700c8;

    public static int emoji_1f1e8_1f1f0 = 0x7f0700c9;

    public static int emoji_1f1e8_1f1f1 = 0x7f0700ca;

    public static int emoji_1f1e8_1f1f2 = 0x7f0700cb;

    public static int emoji_1f1e8_1f1f3 = 0x7f0700cc;

    public static int emoji_1f1e8_1f1f4 = 0x7f0700cd;

    public static int emoji_1f1e8_1f1f5 = 0x7f0700ce;

    public static int emoji_1f1e8_1f1f7 = 0x7f0700cf;

    public static int emoji_1f1e8_1f1fa = 0x7f0700d0;

    public static int emoji_1f1e8_1f1fb = 0x7f0700d1;

    public static int emoji_1f1e8_1f1fc = 0x7f0700d2;

    public static int emoji_1f1e8_1f1fd = 0x7f0700d3;

    public static int emoji_1f1e8_1f1fe = 0x7f0700d4;

    public static int emoji_1f1e8_1f1ff = 0x7f0700d5;

    /**
     * The 1f1e9 family holds 8 fields, 0x7f0700d6 through 0x7f0700dd; its second groups go from
     * 1f1ea to 1f1ff with gaps between.
     */
    public static int emoji_1f1e9 = 0x7f0700d6;

    public static int emoji_1f1e9_1f1ea = 0x7f0700d7;

    public static int emoji_1f1e9_1f1ec = 0x7f0700d8;

    public static int emoji_1f1e9_1f1ef = 0x7f0700d9;

    public static int emoji_1f1e9_1f1f0 = 0x7f0700da;

    public static int emoji_1f1e9_1f1f2 = 0x7f0700db;

    public static int emoji_1f1e9_1f1f4 = 0x7f0700dc;

    public static int emoji_1f1e9_1f1ff = 0x7f0700dd;

    /**
     * The 1f1ea family holds 10 fields, 0x7f0700de through 0x7f0700e7. emoji_1f1ea_1f1ea shows
     * that a second group can repeat the first.
     */
    public static int emoji_1f1ea = 0x7f0700de;

    public static int emoji_1f1ea_1f1e6 = 0x7f0700df;

    public static int emoji_1f1ea_1f1e8 = 0x7f0700e0;

    public static int emoji_1f1ea_1f1ea = 0x7f0700e1;

    public static int emoji_1f1ea_1f1ec = 0x7f0700e2;

    public static int emoji_1f1ea_1f1ed = 0x7f0700e3;

    public static int emoji_1f1ea_1f1f7 = 0x7f0700e4;

    public static int emoji_1f1ea_1f1f8 = 0x7f0700e5;

    public static int emoji_1f1ea_1f1f9 = 0x7f0700e6;

    public static int emoji_1f1ea_1f1fa = 0x7f0700e7;

    /**
     * The 1f1eb family holds 7 fields, 0x7f0700e8 through 0x7f0700ee.
     */
    public static int emoji_1f1eb = 0x7f0700e8;

    public static int emoji_1f1eb_1f1ee = 0x7f0700e9;

    public static int emoji_1f1eb_1f1ef = 0x7f0700ea;

    public static int emoji_1f1eb_1f1f0 = 0x7f0700eb;

    public static int emoji_1f1eb_1f1f2 = 0x7f0700ec;

    public static int emoji_1f1eb_1f1f4 = 0x7f0700ed;

    public static int emoji_1f1eb_1f1f7 = 0x7f0700ee;

    /**
     * The 1f1ec family holds 20 fields, 0x7f0700ef through 0x7f070102, and crosses the point where
     * the last two hex digits roll over from ff to 00.
     */
    public static int emoji_1f1ec = 0x7f0700ef;

    public static int emoji_1f1ec_1f1e6 = 0x7f0700f0;

    public static int emoji_1f1ec_1f1e7 = 0x7f0700f1;

    public static int emoji_1f1ec_1f1e9 = 0x7f0700f2;

    public static int emoji_1f1ec_1f1ea = 0x7f0700f3;

    public static int emoji_1f1ec_1f1eb = 0x7f0700f4;

    public static int emoji_1f1ec_1f1ec = 0x7f0700f5;

    public static int emoji_1f1ec_1f1ed = 0x7f0700f6;

    public static int emoji_1f1ec_1f1ee = 0x7f0700f7;

    public static int emoji_1f1ec_1f1f1 = 0x7f0700f8;

    public static int emoji_1f1ec_1f1f2 = 0x7f0700f9;

    public static int emoji_1f1ec_1f1f3 = 0x7f0700fa;

    public static int emoji_1f1ec_1f1f5 = 0x7f0700fb;

    public static int emoji_1f1ec_1f1f6 = 0x7f0700fc;

    public static int emoji_1f1ec_1f1f7 = 0x7f0700fd;

    public static int emoji_1f1ec_1f1f8 = 0x7f0700fe;

    public static int emoji_1f1ec_1f1f9 = 0x7f0700ff;

    /**
     * emoji_1f1ec_1f1f9 is 0x7f0700ff and this field is 0x7f070100, so the values run straight on
     * across the byte boundary. In decimal they are 2131165439 and 2131165440.
     */
    public static int emoji_1f1ec_1f1fa = 0x7f070100;

    public static int emoji_1f1ec_1f1fc = 0x7f070101;

    public static int emoji_1f1ec_1f1fe = 0x7f070102;

    /**
     * The 1f1ed family holds 7 fields, 0x7f070103 through 0x7f070109.
     */
    public static int emoji_1f1ed = 0x7f070103;

    public static int emoji_1f1ed_1f1f0 = 0x7f070104;

    public static int emoji_1f1ed_1f1f2 = 0x7f070105;

    public static int emoji_1f1ed_1f1f3 = 0x7f070106;

    public static int emoji_1f1ed_1f1f7 = 0x7f070107;

    public static int emoji_1f1ed_1f1f9 = 0x7f070108;

    public static int emoji_1f1ed_1f1fa = 0x7f070109;

    /**
     * The 1f1ee family holds 12 fields, 0x7f07010a through 0x7f070115, which is 0x115 - 0x10a = 11
     * steps.
     */
    public static int emoji_1f1ee = 0x7f07010a;

    public static int emoji_1f1ee_1f1e8 = 0x7f07010b;

    public static int emoji_1f1ee_1f1e9 = 0x7f07010c;

    public static int emoji_1f1ee_1f1ea = 0x7f07010d;

    public static int emoji_1f1ee_1f1f1 = 0x7f07010e;

    public static int emoji_1f1ee_1f1f2 = 0x7f07010f;

    public static int emoji_1f1ee_1f1f3 = 0x7f070110;

    public static int emoji_1f1ee_1f1f4 = 0x7f070111;

    public static int emoji_1f1ee_1f1f6 = 0x7f070112;

    public static int emoji_1f1ee_1f1f7 = 0x7f070113;

    public static int emoji_1f1ee_1f1f8 = 0x7f070114;

    public static int emoji_1f1ee_1f1f9 = 0x7f070115;

    /**
     * The 1f1ef family holds 5 fields, 0x7f070116 through 0x7f07011a.
     */
    public static int emoji_1f1ef = 0x7f070116;

    public static int emoji_1f1ef_1f1ea = 0x7f070117;

    public static int emoji_1f1ef_1f1f2 = 0x7f070118;

    public static int emoji_1f1ef_1f1f4 = 0x7f070119;

    public static int emoji_1f1ef_1f1f5 = 0x7f07011a;

    /**
     * The 1f1f0 family holds 12 fields, 0x7f07011b through 0x7f070126.
     */
    public static int emoji_1f1f0 = 0x7f07011b;

    public static int emoji_1f1f0_1f1ea = 0x7f07011c;

    public static int emoji_1f1f0_1f1ec = 0x7f07011d;

    public static int emoji_1f1f0_1f1ed = 0x7f07011e;

    public static int emoji_1f1f0_1f1ee = 0x7f07011f;

    public static int emoji_1f1f0_1f1f2 = 0x7f070120;

    public static int emoji_1f1f0_1f1f3 = 0x7f070121;

    public static int emoji_1f1f0_1f1f5 = 0x7f070122;

    public static int emoji_1f1f0_1f1f7 = 0x7f070123;

    public static int emoji_1f1f0_1f1fc = 0x7f070124;

    public static int emoji_1f1f0_1f1fe = 0x7f070125;

    public static int emoji_1f1f0_1f1ff = 0x7f070126;

    /**
     * The 1f1f1 family holds 12 fields, 0x7f070127 through 0x7f070132.
     */
    public static int emoji_1f1f1 = 0x7f070127;

    public static int emoji_1f1f1_1f1e6 = 0x7f070128;

    public static int emoji_1f1f1_1f1e7 = 0x7f070129;

    public static int emoji_1f1f1_1f1e8 = 0x7f07012a;

    public static int emoji_1f1f1_1f1ee = 0x7f07012b;

    public static int emoji_1f1f1_1f1f0 = 0x7f07012c;

    public static int emoji_1f1f1_1f1f7 = 0x7f07012d;

    public static int emoji_1f1f1_1f1f8 = 0x7f07012e;

    public static int emoji_1f1f1_1f1f9 = 0x7f07012f;

    public static int emoji_1f1f1_1f1fa = 0x7f070130;

    public static int emoji_1f1f1_1f1fb = 0x7f070131;

    public static int emoji_1f1f1_1f1fe = 0x7f070132;

    /**
     * At 24 fields, 0x7f070133 through 0x7f07014a, the 1f1f2 family is the largest of the
     * two-group families in this block.
     */
    public static int emoji_1f1f2 = 0x7f070133;

    public static int emoji_1f1f2_1f1e6 = 0x7f070134;

    public static int emoji_1f1f2_1f1e8 = 0x7f070135;

    public static int emoji_1f1f2_1f1e9 = 0x7f070136;

    public static int emoji_1f1f2_1f1ea = 0x7f070137;

    public static int emoji_1f1f2_1f1eb = 0x7f070138;

    public static int emoji_1f1f2_1f1ec = 0x7f070139;

    public static int emoji_1f1f2_1f1ed = 0x7f07013a;

    public static int emoji_1f1f2_1f1f0 = 0x7f07013b;

    public static int emoji_1f1f2_1f1f1 = 0x7f07013c;

    public static int emoji_1f1f2_1f1f2 = 0x7f07013d;

    public static int emoji_1f1f2_1f1f3 = 0x7f07013e;

    public static int emoji_1f1f2_1f1f4 = 0x7f07013f;

    public static int emoji_1f1f2_1f1f5 = 0x7f070140;

    public static int emoji_1f1f2_1f1f6 = 0x7f070141;

    public static int emoji_1f1f2_1f1f7 = 0x7f070142;

    public static int emoji_1f1f2_1f1f8 = 0x7f070143;

    public static int emoji_1f1f2_1f1f9 = 0x7f070144;

    public static int emoji_1f1f2_1f1fa = 0x7f070145;

    public static int emoji_1f1f2_1f1fb = 0x7f070146;

    public static int emoji_1f1f2_1f1fc = 0x7f070147;

    public static int emoji_1f1f2_1f1fd = 0x7f070148;

    public static int emoji_1f1f2_1f1fe = 0x7f070149;

    public static int emoji_1f1f2_1f1ff = 0x7f07014a;

    /**
     * The 1f1f3 family holds 13 fields, 0x7f07014b through 0x7f070157.
     */
    public static int emoji_1f1f3 = 0x7f07014b;

    public static int emoji_1f1f3_1f1e6 = 0x7f07014c;

    public static int emoji_1f1f3_1f1e8 = 0x7f07014d;

    public static int emoji_1f1f3_1f1ea = 0x7f07014e;

    public static int emoji_1f1f3_1f1eb = 0x7f07014f;

    public static int emoji_1f1f3_1f1ec = 0x7f070150;

    public static int emoji_1f1f3_1f1ee = 0x7f070151;

    public static int emoji_1f1f3_1f1f1 = 0x7f070152;

    public static int emoji_1f1f3_1f1f4 = 0x7f070153;

    public static int emoji_1f1f3_1f1f5 = 0x7f070154;

    public static int emoji_1f1f3_1f1f7 = 0x7f070155;

    public static int emoji_1f1f3_1f1fa = 0x7f070156;

    public static int emoji_1f1f3_1f1ff = 0x7f070157;

    /**
     * The 1f1f4 family has a single extension, so it takes only two ids, 0x7f070158 and
     * 0x7f070159.
     */
    public static int emoji_1f1f4 = 0x7f070158;

    public static int emoji_1f1f4_1f1f2 = 0x7f070159;

    /**
     * The 1f1f5 family holds 15 fields, 0x7f07015a through 0x7f070168, which is 0x168 - 0x15a = 14
     * steps.
     */
    public static int emoji_1f1f5 = 0x7f07015a;

    public static int emoji_1f1f5_1f1e6 = 0x7f07015b;

    public static int emoji_1f1f5_1f1ea = 0x7f07015c;

    public static int emoji_1f1f5_1f1eb = 0x7f07015d;

    public static int emoji_1f1f5_1f1ec = 0x7f07015e;

    public static int emoji_1f1f5_1f1ed = 0x7f07015f;

    public static int emoji_1f1f5_1f1f0 = 0x7f070160;

    public static int emoji_1f1f5_1f1f1 = 0x7f070161;

    public static int emoji_1f1f5_1f1f2 = 0x7f070162;

    public static int emoji_1f1f5_1f1f3 = 0x7f070163;

    public static int emoji_1f1f5_1f1f7 = 0x7f070164;

    public static int emoji_1f1f5_1f1f8 = 0x7f070165;

    public static int emoji_1f1f5_1f1f9 = 0x7f070166;

    public static int emoji_1f1f5_1f1fc = 0x7f070167;

    public static int emoji_1f1f5_1f1fe = 0x7f070168;

    /**
     * Like 1f1f4, the 1f1f6 family is a base and one extension, at 0x7f070169 and 0x7f07016a.
     */
    public static int emoji_1f1f6 = 0x7f070169;

    public static int emoji_1f1f6_1f1e6 = 0x7f07016a;

    /**
     * The 1f1f7 family holds 6 fields, 0x7f07016b through 0x7f070170.
     */
    public static int emoji_1f1f7 = 0x7f07016b;

    public static int emoji_1f1f7_1f1ea = 0x7f07016c;

    public static int emoji_1f1f7_1f1f4 = 0x7f07016d;

    public static int emoji_1f1f7_1f1f8 = 0x7f07016e;

    public static int emoji_1f1f7_1f1fa = 0x7f07016f;

    public static int emoji_1f1f7_1f1fc = 0x7f070170;

    /**
     * The 1f1f8 family holds 22 fields, 0x7f070171 through 0x7f070186.
     */
    public static int emoji_1f1f8 = 0x7f070171;

    public static int emoji_1f1f8_1f1e6 = 0x7f070172;

    public static int emoji_1f1f8_1f1e7 = 0x7f070173;

    public static int emoji_1f1f8_1f1e8 = 0x7f070174;

    public static int emoji_1f1f8_1f1e9 = 0x7f070175;

    public static int emoji_1f1f8_1f1ea = 0x7f070176;

    public static int emoji_1f1f8_1f1ec = 0x7f070177;

    public static int emoji_1f1f8_1f1ed = 0x7f070178;

    public static int emoji_1f1f8_1f1ee = 0x7f070179;

    public static int emoji_1f1f8_1f1ef = 0x7f07017a;

    public static int emoji_1f1f8_1f1f0 = 0x7f07017b;

    public static int emoji_1f1f8_1f1f1 = 0x7f07017c;

    public static int emoji_1f1f8_1f1f2 = 0x7f07017d;

    public static int emoji_1f1f8_1f1f3 = 0x7f07017e;

    public static int emoji_1f1f8_1f1f4 = 0x7f07017f;

    public static int emoji_1f1f8_1f1f7 = 0x7f070180;

    public static int emoji_1f1f8_1f1f8 = 0x7f070181;

    public static int emoji_1f1f8_1f1f9 = 0x7f070182;

    public static int emoji_1f1f8_1f1fb = 0x7f070183;

    public static int emoji_1f1f8_1f1fd = 0x7f070184;

    public static int emoji_1f1f8_1f1fe = 0x7f070185;

    public static int emoji_1f1f8_1f1ff = 0x7f070186;

    /**
     * The 1f1f9 family holds 18 fields, 0x7f070187 through 0x7f070198.
     */
    public static int emoji_1f1f9 = 0x7f070187;

    public static int emoji_1f1f9_1f1e6 = 0x7f070188;

    public static int emoji_1f1f9_1f1e8 = 0x7f070189;

    public static int emoji_1f1f9_1f1e9 = 0x7f07018a;

    public static int emoji_1f1f9_1f1eb = 0x7f07018b;

    public static int emoji_1f1f9_1f1ec = 0x7f07018c;

    public static int emoji_1f1f9_1f1ed = 0x7f07018d;

    public static int emoji_1f1f9_1f1ef = 0x7f07018e;

    public static int emoji_1f1f9_1f1f0 = 0x7f07018f;

    public static int emoji_1f1f9_1f1f1 = 0x7f070190;

    public static int emoji_1f1f9_1f1f2 = 0x7f070191;

    public static int emoji_1f1f9_1f1f3 = 0x7f070192;

    public static int emoji_1f1f9_1f1f4 = 0x7f070193;

    public static int emoji_1f1f9_1f1f7 = 0x7f070194;

    public static int emoji_1f1f9_1f1f9 = 0x7f070195;

    public static int emoji_1f1f9_1f1fb = 0x7f070196;

    public static int emoji_1f1f9_1f1fc = 0x7f070197;

    public static int emoji_1f1f9_1f1ff = 0x7f070198;

    /**
     * The 1f1fa family holds 8 fields, 0x7f070199 through 0x7f0701a0.
     */
    public static int emoji_1f1fa = 0x7f070199;

    public static int emoji_1f1fa_1f1e6 = 0x7f07019a;

    public static int emoji_1f1fa_1f1ec = 0x7f07019b;

    public static int emoji_1f1fa_1f1f2 = 0x7f07019c;

    public static int emoji_1f1fa_1f1f3 = 0x7f07019d;

    public static int emoji_1f1fa_1f1f8 = 0x7f07019e;

    public static int emoji_1f1fa_1f1fe = 0x7f07019f;

    public static int emoji_1f1fa_1f1ff = 0x7f0701a0;

    /**
     * The 1f1fb family holds 8 fields, 0x7f0701a1 through 0x7f0701a8.
     */
    public static int emoji_1f1fb = 0x7f0701a1;

    public static int emoji_1f1fb_1f1e6 = 0x7f0701a2;

    public static int emoji_1f1fb_1f1e8 = 0x7f0701a3;

    public static int emoji_1f1fb_1f1ea = 0x7f0701a4;

    public static int emoji_1f1fb_1f1ec = 0x7f0701a5;

    public static int emoji_1f1fb_1f1ee = 0x7f0701a6;

    public static int emoji_1f1fb_1f1f3 = 0x7f0701a7;

    public static int emoji_1f1fb_1f1fa = 0x7f0701a8;

    /**
     * The 1f1fc family holds 3 fields, 0x7f0701a9 through 0x7f0701ab.
     */
    public static int emoji_1f1fc = 0x7f0701a9;

    public static int emoji_1f1fc_1f1eb = 0x7f0701aa;

    public static int emoji_1f1fc_1f1f8 = 0x7f0701ab;

    /**
     * The 1f1fd family holds 2 fields, 0x7f0701ac and 0x7f0701ad.
     */
    public static int emoji_1f1fd = 0x7f0701ac;

    public static int emoji_1f1fd_1f1f0 = 0x7f0701ad;

    /**
     * The 1f1fe family holds 3 fields, 0x7f0701ae through 0x7f0701b0.
     */
    public static int emoji_1f1fe = 0x7f0701ae;

    public static int emoji_1f1fe_1f1ea = 0x7f0701af;

    public static int emoji_1f1fe_1f1f9 = 0x7f0701b0;

    /**
     * The 1f1ff family holds 4 fields, ending at 0x7f0701b4. Across the 26 families from
     * emoji_1f1e6, the family sizes add up to 284, and 0x1b4 - 0x99 + 1 is also 284.
     */
    public static int emoji_1f1ff = 0x7f0701b1;

    public static int emoji_1f1ff_1f1e6 = 0x7f0701b2;

    public static int emoji_1f1ff_1f1f2 = 0x7f0701b3;

    public static int emoji_1f1ff_1f1fc = 0x7f0701b4;

    /**
     * emoji_1f201 (0x7f0701b5) comes right after emoji_1f1ff_1f1fc, because the third character of
     * the group, '1' against '2', ends the 1f1xx names.
     */
    public static int emoji_1f201 = 0x7f0701b5;

    public static int emoji_1f202 = 0x7f0701b6;

    /**
     * emoji_1f21a follows emoji_1f202 because '0' sorts before '1' in the fourth character of the
     * group; its value is 0x7f0701b7.
     */
    public static int emoji_1f21a = 0x7f0701b7;

    public static int emoji_1f22f = 0x7f0701b8;

    public static int emoji_1f232 = 0x7f0701b9;

    public static int emoji_1f233 = 0x7f0701ba;

    public static int emoji_1f234 = 0x7f0701bb;

    public static int emoji_1f235 = 0x7f0701bc;

    public static int emoji_1f236 = 0x7f0701bd;

    /**
     * This is the last value written in hex: 0x7f0701be, which is 2131165184 + 446 = 2131165630.
     */
    public static int emoji_1f237 = 0x7f0701be;

	/**
	 * This is the first value written in decimal. 2131165631 equals 0x7f0701bf, one above
	 * emoji_1f237, so the change of notation does not break the sequence.
	 */
	public static int emoji_1f238 = 2131165631;
	public static int emoji_1f239 = 2131165632;
	public static int emoji_1f23a = 2131165633;
	/**
	 * emoji_1f250 (2131165634) follows emoji_1f23a (2131165633); the groups between them have no
	 * fields, and the ids do not skip.
	 */
	public static int emoji_1f250 = 2131165634;
	public static int emoji_1f251 = 2131165635;
	/**
	 * emoji_1f300 holds 2131165636, which is 0x7f0701c4; the hex offset from 0x7f070000 is 452.
	 */
	public static int emoji_1f300 = 2131165636;
	public static int emoji_1f301 = 2131165637;
	public static int emoji_1f302 = 2131165638;
	public static int emoji_1f303 = 2131165639;
	public static int emoji_1f304 = 2131165640;
	public static int emoji_1f305 = 2131165641;
	public static int emoji_1f306 = 2131165642;
	public static int emoji_1f307 = 2131165643;
	public static int emoji_1f308 = 2131165644;
	public static int emoji_1f309 = 2131165645;
	public static int emoji_1f30a = 2131165646;
	public static int emoji_1f30b = 2131165647;
	public static int emoji_1f30c = 2131165648;
	public static int emoji_1f30d = 2131165649;
	public static int emoji_1f30e = 2131165650;
	public static int emoji_1f30f = 2131165651;
	public static int emoji_1f310 = 2131165652;
	public static int emoji_1f311 = 2131165653;
	public static int emoji_1f312 = 2131165654;
	public static int emoji_1f313 = 2131165655;
	public static int emoji_1f314 = 2131165656;
	public static int emoji_1f315 = 2131165657;
	public static int emoji_1f316 = 2131165658;
	public static int emoji_1f317 = 2131165659;
	public static int emoji_1f318 = 2131165660;
	public static int emoji_1f319 = 2131165661;
	public static int emoji_1f31a = 2131165662;
	public static int emoji_1f31b = 2131165663;
	public static int emoji_1f31c = 2131165664;
	public static int emoji_1f31d = 2131165665;
	public static int emoji_1f31e = 2131165666;
	public static int emoji_1f31f = 2131165667;
	public static int emoji_1f320 = 2131165668;
	public static int emoji_1f321 = 2131165669;
	/**
	 * emoji_1f324 follows emoji_1f321 without 1f322 or 1f323 between them, and the value moves
	 * only from 2131165669 to 2131165670.
	 */
	public static int emoji_1f324 = 2131165670;
	public static int emoji_1f325 = 2131165671;
	public static int emoji_1f326 = 2131165672;
	public static int emoji_1f327 = 2131165673;
	public static int emoji_1f328 = 2131165674;
	public static int emoji_1f329 = 2131165675;
	public static int emoji_1f32a = 2131165676;
	public static int emoji_1f32b = 2131165677;
	public static int emoji_1f32c = 2131165678;
	public static int emoji_1f32d = 2131165679;
	public static int emoji_1f32e = 2131165680;
	public static int emoji_1f32f = 2131165681;
	public static int emoji_1f330 = 2131165682;
	public static int emoji_1f331 = 2131165683;
	public static int emoji_1f332 = 2131165684;
	public static int emoji_1f333 = 2131165685;
	public static int emoji_1f334 = 2131165686;
	public static int emoji_1f335 = 2131165687;
	public static int emoji_1f336 = 2131165688;
	public static int emoji_1f337 = 2131165689;
	public static int emoji_1f338 = 2131165690;
	public static int emoji_1f339 = 2131165691;
	public static int emoji_1f33a = 2131165692;
	public static int emoji_1f33b = 2131165693;
	public static int emoji_1f33c = 2131165694;
	public static int emoji_1f33d = 2131165695;
	public static int emoji_1f33e = 2131165696;
	public static int emoji_1f33f = 2131165697;
	public static int emoji_1f340 = 2131165698;
	public static int emoji_1f341 = 2131165699;
	public static int emoji_1f342 = 2131165700;
	public static int emoji_1f343 = 2131165701;
	public static int emoji_1f344 = 2131165702;
	public static int emoji_1f345 = 2131165703;
	public static int emoji_1f346 = 2131165704;
	public static int emoji_1f347 = 2131165705;
	public static int emoji_1f348 = 2131165706;
	public static int emoji_1f349 = 2131165707;
	public static int emoji_1f34a = 2131165708;
	public static int emoji_1f34b = 2131165709;
	public static int emoji_1f34c = 2131165710;
	public static int emoji_1f34d = 2131165711;
	public static int emoji_1f34e = 2131165712;
	public static int emoji_1f34f = 2131165713;
	public static int emoji_1f350 = 2131165714;
	public static int emoji_1f351 = 2131165715;
	public static int emoji_1f352 = 2131165716;
	public static int emoji_1f353 = 2131165717;
	public static int emoji_1f354 = 2131165718;
	public static int emoji_1f355 = 2131165719;
	public static int emoji_1f356 = 2131165720;
	public static int emoji_1f357 = 2131165721;
	public static int emoji_1f358 = 2131165722;
	public static int emoji_1f359 = 2131165723;
	public static int emoji_1f35a = 2131165724;
	public static int emoji_1f35b = 2131165725;
	public static int emoji_1f35c = 2131165726;
	public static int emoji_1f35d = 2131165727;
	public static int emoji_1f35e = 2131165728;
	public static int emoji_1f35f = 2131165729;
	public static int emoji_1f360 = 2131165730;
	public static int emoji_1f361 = 2131165731;
	public static int emoji_1f362 = 2131165732;
	public static int emoji_1f363 = 2131165733;
	public static int emoji_1f364 = 2131165734;
	public static int emoji_1f365 = 2131165735;
	public static int emoji_1f366 = 2131165736;
	public static int emoji_1f367 = 2131165737;
	public static int emoji_1f368 = 2131165738;
	public static int emoji_1f369 = 2131165739;
	public static int emoji_1f36a = 2131165740;
	public static int emoji_1f36b = 2131165741;
	public static int emoji_1f36c = 2131165742;
	public static int emoji_1f36d = 2131165743;
	public static int emoji_1f36e = 2131165744;
	public static int emoji_1f36f = 2131165745;
	public static int emoji_1f370 = 2131165746;
	public static int emoji_1f371 = 2131165747;
	public static int emoji_1f372 = 2131165748;
	public static int emoji_1f373 = 2131165749;
	public static int emoji_1f374 = 2131165750;
	public static int emoji_1f375 = 2131165751;
	public static int emoji_1f376 = 2131165752;
	public static int emoji_1f377 = 2131165753;
	public static int emoji_1f378 = 2131165754;
	public static int emoji_1f379 = 2131165755;
	public static int emoji_1f37a = 2131165756;
	public static int emoji_1f37b = 2131165757;
	public static int emoji_1f37c = 2131165758;
	public static int emoji_1f37d = 2131165759;
	public static int emoji_1f37e = 2131165760;
	public static int emoji_1f37f = 2131165761;
	public static int emoji_1f380 = 2131165762;
	public static int emoji_1f381 = 2131165763;
	public static int emoji_1f382 = 2131165764;
	public static int emoji_1f383 = 2131165765;
	public static int emoji_1f384 = 2131165766;
	public static int emoji_1f385 = 2131165767;
	/**
	 * emoji_1f385 (2131165767) is followed by five names that extend it with a second group,
	 * 2131165768 through 2131165772. Its extensions therefore sit between the base and
	 * emoji_1f386.
	 */
	public static int emoji_1f385_1f3fb = 2131165768;
	public static int emoji_1f385_1f3fc = 2131165769;
	public static int emoji_1f385_1f3fd = 2131165770;
	public static int emoji_1f385_1f3fe = 2131165771;
	public static int emoji_1f385_1f3ff = 2131165772;
	/**
	 * emoji_1f386 resumes the one-group run at 2131165773, right after the last extension of
	 * 1f385.
	 */
	public static int emoji_1f386 = 2131165773;
	public static int emoji_1f387 = 2131165774;
	public static int emoji_1f388 = 2131165775;
	public static int emoji_1f389 = 2131165776;
	public static int emoji_1f38a = 2131165777;
	public static int emoji_1f38b = 2131165778;
	public static int emoji_1f38c = 2131165779;
	public static int emoji_1f38d = 2131165780;
	public static int emoji_1f38e = 2131165781;
	public static int emoji_1f38f = 2131165782;
	public static int emoji_1f390 = 2131165783;
	public static int emoji_1f391 = 2131165784;
	public static int emoji_1f392 = 2131165785;
	public static int emoji_1f393 = 2131165786;
	/**
	 * emoji_1f396 (2131165787) follows emoji_1f393 (2131165786); the missing 1f394 and 1f395 leave
	 * no gap in the ids.
	 */
	public static int emoji_1f396 = 2131165787;
	public static int emoji_1f397 = 2131165788;
	/**
	 * emoji_1f399 follows emoji_1f397 with one id between them, 2131165788 and 2131165789, and no
	 * field for 1f398.
	 */
	public static int emoji_1f399 = 2131165789;
	public static int emoji_1f39a = 2131165790;
	public static int emoji_1f39b = 2131165791;
	/**
	 * emoji_1f39e (2131165792) follows emoji_1f39b (2131165791), again with the values consecutive
	 * even though the groups are not.
	 */
	public static int emoji_1f39e = 2131165792;
	public static int emoji_1f39f = 2131165793;
	public static int emoji_1f3a0 = 2131165794;
	public static int emoji_1f3a1 = 2131165795;
	public static int emoji_1f3a2 = 2131165796;
	public static int emoji_1f3a3 = 2131165797;
	public static int emoji_1f3a4 = 2131165798;
	public static int emoji_1f3a5 = 2131165799;
	public static int emoji_1f3a6 = 2131165800;
	public static int emoji_1f3a7 = 2131165801;
	public static int emoji_1f3a8 = 2131165802;
	public static int emoji_1f3a9 = 2131165803;
	public static int emoji_1f3aa = 2131165804;
	public static int emoji_1f3ab = 2131165805;
	public static int emoji_1f3ac = 2131165806;
	public static int emoji_1f3ad = 2131165807;
	public static int emoji_1f3ae = 2131165808;
	public static int emoji_1f3af = 2131165809;
	public static int emoji_1f3b0 = 2131165810;
	public static int emoji_1f3b1 = 2131165811;
	public static int emoji_1f3b2 = 2131165812;
	public static int emoji_1f3b3 = 2131165813;
	public static int emoji_1f3b4 = 2131165814;
	public static int emoji_1f3b5 = 2131165815;
	public static int emoji_1f3b6 = 2131165816;
	public static int emoji_1f3b7 = 2131165817;
	public static int emoji_1f3b8 = 2131165818;
	public static int emoji_1f3b9 = 2131165819;
	public static int emoji_1f3ba = 2131165820;
	public static int emoji_1f3bb = 2131165821;
	public static int emoji_1f3bc = 2131165822;
	public static int emoji_1f3bd = 2131165823;
	public static int emoji_1f3be = 2131165824;
	public static int emoji_1f3bf = 2131165825;
	public static int emoji_1f3c0 = 2131165826;
	public static int emoji_1f3c1 = 2131165827;
	public static int emoji_1f3c2 = 2131165828;
	/**
	 * The 1f3c2 family is a base plus five two-group names, 2131165828 through 2131165833, six
	 * consecutive values.
	 */
	public static int emoji_1f3c2_1f3fb = 2131165829;
	public static int emoji_1f3c2_1f3fc = 2131165830;
	public static int emoji_1f3c2_1f3fd = 2131165831;
	public static int emoji_1f3c2_1f3fe = 2131165832;
	public static int emoji_1f3c2_1f3ff = 2131165833;
	/**
	 * The 1f3c3 family holds 18 fields, 2131165834 through 2131165851. The base comes first. Then
	 * come five two-group names, each followed by the two three-group names that extend it. Last
	 * come the two names formed by the base plus _2640 or _2642.
	 */
	public static int emoji_1f3c3 = 2131165834;
	public static int emoji_1f3c3_1f3fb = 2131165835;
	/**
	 * A three-group name follows its two-group prefix directly: 1f3c3_1f3fb is 2131165835, its
	 * _2640 and _2642 forms are 2131165836 and 2131165837, and 1f3c3_1f3fc comes next at
	 * 2131165838.
	 */
	public static int emoji_1f3c3_1f3fb_2640 = 2131165836;
	public static int emoji_1f3c3_1f3fb_2642 = 2131165837;
	public static int emoji_1f3c3_1f3fc = 2131165838;
	public static int emoji_1f3c3_1f3fc_2640 = 2131165839;
	public static int emoji_1f3c3_1f3fc_2642 = 2131165840;
	public static int emoji_1f3c3_1f3fd = 2131165841;
	public static int emoji_1f3c3_1f3fd_2640 = 2131165842;
	public static int emoji_1f3c3_1f3fd_2642 = 2131165843;
	public static int emoji_1f3c3_1f3fe = 2131165844;
	public static int emoji_1f3c3_1f3fe_2640 = 2131165845;
	public static int emoji_1f3c3_1f3fe_2642 = 2131165846;
	public static int emoji_1f3c3_1f3ff = 2131165847;
	public static int emoji_1f3c3_1f3ff_2640 = 2131165848;
	public static int emoji_1f3c3_1f3ff_2642 = 2131165849;
	/**
	 * emoji_1f3c3_2640 and emoji_1f3c3_2642 (2131165850 and 2131165851) come after all the 1f3fx
	 * second groups, because their groups begin with '2' and the others with '1'.
	 */
	public static int emoji_1f3c3_2640 = 2131165850;
	public static int emoji_1f3c3_2642 = 2131165851;
	/**
	 * The 1f3c4 family repeats the same 18-field layout, holding 2131165852 through 2131165869.
	 */
	public static int emoji_1f3c4 = 2131165852;
	public static int emoji_1f3c4_1f3fb = 2131165853;
	public static int emoji_1f3c4_1f3fb_2640 = 2131165854;
	public static int emoji_1f3c4_1f3fb_2642 = 2131165855;
	public static int emoji_1f3c4_1f3fc = 2131165856;
	public static int emoji_1f3c4_1f3fc_2640 = 2131165857;
	public static int emoji_1f3c4_1f3fc_2642 = 2131165858;
	public static int emoji_1f3c4_1f3fd = 2131165859;
	public static int emoji_1f3c4_1f3fd_2640 = 2131165860;
	public static int emoji_1f3c4_1f3fd_2642 = 2131165861;
	public static int emoji_1f3c4_1f3fe = 2131165862;
	public static int emoji_1f3c4_1f3fe_2640 = 2131165863;
	public static int emoji_1f3c4_1f3fe_2642 = 2131165864;
	public static int emoji_1f3c4_1f3ff = 2131165865;
	public static int emoji_1f3c4_1f3ff_2640 = 2131165866;
	public static int emoji_1f3c4_1f3ff_2642 = 2131165867;
	public static int emoji_1f3c4_2640 = 2131165868;
	public static int emoji_1f3c4_2642 = 2131165869;
	/**
	 * emoji_1f3c5 (2131165870) and emoji_1f3c6 (2131165871) are one-group names between two large
	 * families.
	 */
	public static int emoji_1f3c5 = 2131165870;
	public static int emoji_1f3c6 = 2131165871;
	/**
	 * The 1f3c7 family is a base plus five extensions, 2131165872 through 2131165877.
	 */
	public static int emoji_1f3c7 = 2131165872;
	public static int emoji_1f3c7_1f3fb = 2131165873;
	public static int emoji_1f3c7_1f3fc = 2131165874;
	public static int emoji_1f3c7_1f3fd = 2131165875;
	public static int emoji_1f3c7_1f3fe = 2131165876;
	public static int emoji_1f3c7_1f3ff = 2131165877;
	public static int emoji_1f3c8 = 2131165878;
	public static int emoji_1f3c9 = 2131165879;
	/**
	 * The 1f3ca family holds 18 fields, 2131165880 through 2131165897.
	 */
	public static int emoji_1f3ca = 2131165880;
	public static int emoji_1f3ca_1f3fb = 2131165881;
	public static int emoji_1f3ca_1f3fb_2640 = 2131165882;
	public static int emoji_1f3ca_1f3fb_2642 = 2131165883;
	public static int emoji_1f3ca_1f3fc = 2131165884;
	public static int emoji_1f3ca_1f3fc_2640 = 2131165885;
	public static int emoji_1f3ca_1f3fc_2642 = 2131165886;
	public static int emoji_1f3ca_1f3fd = 2131165887;
	public static int emoji_1f3ca_1f3fd_2640 = 2131165888;
	public static int emoji_1f3ca_1f3fd_2642 = 2131165889;
	public static int emoji_1f3ca_1f3fe = 2131165890;
	public static int emoji_1f3ca_1f3fe_2640 = 2131165891;
	public static int emoji_1f3ca_1f3fe_2642 = 2131165892;
	public static int emoji_1f3ca_1f3ff = 2131165893;
	public static int emoji_1f3ca_1f3ff_2640 = 2131165894;
	public static int emoji_1f3ca_1f3ff_2642 = 2131165895;
	public static int emoji_1f3ca_2640 = 2131165896;
	public static int emoji_1f3ca_2642 = 2131165897;
	/**
	 * The 1f3cb family holds 18 fields, 2131165898 through 2131165915.
	 */
	public static int emoji_1f3cb = 2131165898;
	public static int emoji_1f3cb_1f3fb = 2131165899;
	public static int emoji_1f3cb_1f3fb_2640 = 2131165900;
	public static int emoji_1f3cb_1f3fb_2642 = 2131165901;
	public static int emoji_1f3cb_1f3fc = 2131165902;
	public static int emoji_1f3cb_1f3fc_2640 = 2131165903;
	public static int emoji_1f3cb_1f3fc_2642 = 2131165904;
	public static int emoji_1f3cb_1f3fd = 2131165905;
	public static int emoji_1f3cb_1f3fd_2640 = 2131165906;
	public static int emoji_1f3cb_1f3fd_2642 = 2131165907;
	public static int emoji_1f3cb_1f3fe = 2131165908;
	public static int emoji_1f3cb_1f3fe_2640 = 2131165909;
	public static int emoji_1f3cb_1f3fe_2642 = 2131165910;
	public static int emoji_1f3cb_1f3ff = 2131165911;
	public static int emoji_1f3cb_1f3ff_2640 = 2131165912;
	public static int emoji_1f3cb_1f3ff_2642 = 2131165913;
	public static int emoji_1f3cb_2640 = 2131165914;
	public static int emoji_1f3cb_2642 = 2131165915;
	/**
	 * The 1f3cc family holds 18 fields, 2131165916 through 2131165933.
	 */
	public static int emoji_1f3cc = 2131165916;
	public static int emoji_1f3cc_1f3fb = 2131165917;
	public static int emoji_1f3cc_1f3fb_2640 = 2131165918;
	public static int emoji_1f3cc_1f3fb_2642 = 2131165919;
	public static int emoji_1f3cc_1f3fc = 2131165920;
	public static int emoji_1f3cc_1f3fc_2640 = 2131165921;
	public static int emoji_1f3cc_1f3fc_2642 = 2131165922;
	public static int emoji_1f3cc_1f3fd = 2131165923;
	public static int emoji_1f3cc_1f3fd_2640 = 2131165924;
	public static int emoji_1f3cc_1f3fd_2642 = 2131165925;
	public static int emoji_1f3cc_1f3fe = 2131165926;
	public static int emoji_1f3cc_1f3fe_2640 = 2131165927;
	public static int emoji_1f3cc_1f3fe_2642 = 2131165928;
	public static int emoji_1f3cc_1f3ff = 2131165929;
	public static int emoji_1f3cc_1f3ff_2640 = 2131165930;
	public static int emoji_1f3cc_1f3ff_2642 = 2131165931;
	public static int emoji_1f3cc_2640 = 2131165932;
	public static int emoji_1f3cc_2642 = 2131165933;
	/**
	 * emoji_1f3cd starts a run of one-group names at 2131165934 that continues to emoji_1f3f0 at
	 * 2131165969.
	 */
	public static int emoji_1f3cd = 2131165934;
	public static int emoji_1f3ce = 2131165935;
	public static int emoji_1f3cf = 2131165936;
	public static int emoji_1f3d0 = 2131165937;
	public static int emoji_1f3d1 = 2131165938;
	public static int emoji_1f3d2 = 2131165939;
	public static int emoji_1f3d3 = 2131165940;
	public static int emoji_1f3d4 = 2131165941;
	public static int emoji_1f3d5 = 2131165942;
	public static int emoji_1f3d6 = 2131165943;
	public static int emoji_1f3d7 = 2131165944;
	public static int emoji_1f3d8 = 2131165945;
	public static int emoji_1f3d9 = 2131165946;
	public static int emoji_1f3da = 2131165947;
	public static int emoji_1f3db = 2131165948;
	public static int emoji_1f3dc = 2131165949;
	public static int emoji_1f3dd = 2131165950;
	public static int emoji_1f3de = 2131165951;
	public static int emoji_1f3df = 2131165952;
	public static int emoji_1f3e0 = 2131165953;
	public static int emoji_1f3e1 = 2131165954;
	public static int emoji_1f3e2 = 2131165955;
	public static int emoji_1f3e3 = 2131165956;
	public static int emoji_1f3e4 = 2131165957;
	public static int emoji_1f3e5 = 2131165958;
	public static int emoji_1f3e6 = 2131165959;
	public static int emoji_1f3e7 = 2131165960;
	public static int emoji_1f3e8 = 2131165961;
	public static int emoji_1f3e9 = 2131165962;
	public static int emoji_1f3ea = 2131165963;
	public static int emoji_1f3eb = 2131165964;
	public static int emoji_1f3ec = 2131165965;
	public static int emoji_1f3ed = 2131165966;
	public static int emoji_1f3ee = 2131165967;
	public static int emoji_1f3ef = 2131165968;
	public static int emoji_1f3f0 = 2131165969;
	/**
	 * emoji_1f3f3 (2131165970) follows emoji_1f3f0 (2131165969), one id apart, with no fields for
	 * 1f3f1 and 1f3f2.
	 */
	public static int emoji_1f3f3 = 2131165970;
	/**
	 * emoji_1f3f3_1f308 is the only extension of 1f3f3, at 2131165971. Because it is a two-group
	 * name beginning 1f3f3_, it comes before emoji_1f3f4.
	 */
	public static int emoji_1f3f3_1f308 = 2131165971;
	/**
	 * emoji_1f3f4 (2131165972) is followed by emoji_1f3f4_2620 (2131165973); the second group 2620
	 * begins with a digit, so it comes before the second groups that begin with 'e'.
	 */
	public static int emoji_1f3f4 = 2131165972;
	public static int emoji_1f3f4_2620 = 2131165973;
	/**
	 * These three seven-group names take 2131165974 through 2131165976. They share their first
	 * three groups, and the fourth group (e0065, e0073, e0077) decides their order.
	 */
	public static int emoji_1f3f4_e0067_e0062_e0065_e006e_e0067_e007f = 2131165974;
	public static int emoji_1f3f4_e0067_e0062_e0073_e0063_e0074_e007f = 2131165975;
	public static int emoji_1f3f4_e0067_e0062_e0077_e006c_e0073_e007f = 2131165976;
	/**
	 * emoji_1f3f5 (2131165977) follows the seven-group names, because 1f3f4 sorts before 1f3f5
	 * whatever comes after it.
	 */
	public static int emoji_1f3f5 = 2131165977;
	public static int emoji_1f3f7 = 2131165978;
	public static int emoji_1f3f8 = 2131165979;
	public static int emoji_1f3f9 = 2131165980;
	public static int emoji_1f3fa = 2131165981;
	/**
	 * The one-group names emoji_1f3fb through emoji_1f3ff take 2131165982 through 2131165986; the
	 * same groups also appear as second groups in many other names.
	 */
	public static int emoji_1f3fb = 2131165982;
	public static int emoji_1f3fc = 2131165983;
	public static int emoji_1f3fd = 2131165984;
	public static int emoji_1f3fe = 2131165985;
	public static int emoji_1f3ff = 2131165986;
	/**
	 * emoji_1f400 holds 2131165987, which is 0x7f070323; the hex offset from 0x7f070000 is 803.
	 */
	public static int emoji_1f400 = 2131165987;
	public static int emoji_1f401 = 2131165988;
	public static int emoji_1f402 = 2131165989;
	public static int emoji_1f403 = 2131165990;
	public static int emoji_1f404 = 2131165991;
	public static int emoji_1f405 = 2131165992;
	public static int emoji_1f406 = 2131165993;
	public static int emoji_1f407 = 2131165994;
	public static int emoji_1f408 = 2131165995;
	public static int emoji_1f409 = 2131165996;
	public static int emoji_1f40a = 2131165997;
	public static int emoji_1f40b = 2131165998;
	public static int emoji_1f40c = 2131165999;
	public static int emoji_1f40d = 2131166000;
	public static int emoji_1f40e = 2131166001;
	public static int emoji_1f40f = 2131166002;
	public static int emoji_1f410 = 2131166003;
	public static int emoji_1f411 = 2131166004;
	public static int emoji_1f412 = 2131166005;
	public static int emoji_1f413 = 2131166006;
	public static int emoji_1f414 = 2131166007;
	public static int emoji_1f415 = 2131166008;
	public static int emoji_1f416 = 2131166009;
	public static int emoji_1f417 = 2131166010;
	public static int emoji_1f418 = 2131166011;
	public static int emoji_1f419 = 2131166012;
	public static int emoji_1f41a = 2131166013;
	public static int emoji_1f41b = 2131166014;

    /**
     * The blank line above does not interrupt the sequence: emoji_1f41b holds 2131166014 and
     * emoji_1f41c holds 2131166015.
     */
    public static int emoji_1f41c = 2131166015;
    public static int emoji_1f41d = 2131166016;
    public static int emoji_1f41e = 2131166017;
    public static int emoji_1f41f = 2131166018;
    public static int emoji_1f420 = 2131166019;
    public static int emoji_1f421 = 2131166020;
    public static int emoji_1f422 = 2131166021;
    public static int emoji_1f423 = 2131166022;
    public static int emoji_1f424 = 2131166023;
    public static int emoji_1f425 = 2131166024;
    public static int emoji_1f426 = 2131166025;
    public static int emoji_1f427 = 2131166026;
    public static int emoji_1f428 = 2131166027;
    public static int emoji_1f429 = 2131166028;
    public static int emoji_1f42a = 2131166029;
    public static int emoji_1f42b = 2131166030;
    public static int emoji_1f42c = 2131166031;
    public static int emoji_1f42d = 2131166032;
    public static int emoji_1f42e = 2131166033;
    public static int emoji_1f42f = 2131166034;
    public static int emoji_1f430 = 2131166035;
    public static int emoji_1f431 = 2131166036;
    public static int emoji_1f432 = 2131166037;
    public static int emoji_1f433 = 2131166038;
    public static int emoji_1f434 = 2131166039;
    public static int emoji_1f435 = 2131166040;
    public static int emoji_1f436 = 2131166041;
    public static int emoji_1f437 = 2131166042;
    public static int emoji_1f438 = 2131166043;
    public static int emoji_1f439 = 2131166044;
    public static int emoji_1f43a = 2131166045;
    public static int emoji_1f43b = 2131166046;
    public static int emoji_1f43c = 2131166047;
    public static int emoji_1f43d = 2131166048;
    public static int emoji_1f43e = 2131166049;
    public static int emoji_1f43f = 2131166050;
    public static int emoji_1f440 = 2131166051;
    public static int emoji_1f441 = 2131166052;
    /**
     * emoji_1f441_1f5e8 (2131166053) is the only extension of 1f441 and sits between emoji_1f441
     * and emoji_1f442.
     */
    public static int emoji_1f441_1f5e8 = 2131166053;
    public static int emoji_1f442 = 2131166054;
    /**
     * The 1f442 family is a base at 2131166054 plus five extensions at 2131166055 through
     * 2131166059.
     */
    public static int emoji_1f442_1f3fb = 2131166055;
    public static int emoji_1f442_1f3fc = 2131166056;
    public static int emoji_1f442_1f3fd = 2131166057;
    public static int emoji_1f442_1f3fe = 2131166058;
    public static int emoji_1f442_1f3ff = 2131166059;
    /**
     * The 1f443 family holds six values, 2131166060 through 2131166065.
     */
    public static int emoji_1f443 = 2131166060;
    public static int emoji_1f443_1f3fb = 2131166061;
    public static int emoji_1f443_1f3fc = 2131166062;
    public static int emoji_1f443_1f3fd = 2131166063;
    public static int emoji_1f443_1f3fe = 2131166064;
    public static int emoji_1f443_1f3ff = 2131166065;
    /**
     * emoji_1f444 (2131166066) and emoji_1f445 (2131166067) have no extensions.
     */
    public static int emoji_1f444 = 2131166066;
    public static int emoji_1f445 = 2131166067;
    public static int emoji_1f446 = 2131166068;
    /**
     * The 1f446 family holds six values, 2131166068 through 2131166073.
     */
    public static int emoji_1f446_1f3fb = 2131166069;
    public static int emoji_1f446_1f3fc = 2131166070;
    public static int emoji_1f446_1f3fd = 2131166071;
    public static int emoji_1f446_1f3fe = 2131166072;
    public static int emoji_1f446_1f3ff = 2131166073;
    /**
     * The 1f447 family holds six values, 2131166074 through 2131166079.
     */
    public static int emoji_1f447 = 2131166074;
    public static int emoji_1f447_1f3fb = 2131166075;
    public static int emoji_1f447_1f3fc = 2131166076;
    public static int emoji_1f447_1f3fd = 2131166077;
    public static int emoji_1f447_1f3fe = 2131166078;
    public static int emoji_1f447_1f3ff = 2131166079;
    /**
     * The 1f448 family holds six values, 2131166080 through 2131166085.
     */
    public static int emoji_1f448 = 2131166080;
    public static int emoji_1f448_1f3fb = 2131166081;
    public static int emoji_1f448_1f3fc = 2131166082;
    public static int emoji_1f448_1f3fd = 2131166083;
    public static int emoji_1f448_1f3fe = 2131166084;
    public static int emoji_1f448_1f3ff = 2131166085;
    /**
     * The 1f449 family holds six values, 2131166086 through 2131166091.
     */
    public static int emoji_1f449 = 2131166086;
    public static int emoji_1f449_1f3fb = 2131166087;
    public static int emoji_1f449_1f3fc = 2131166088;
    public static int emoji_1f449_1f3fd = 2131166089;
    public static int emoji_1f449_1f3fe = 2131166090;
    public static int emoji_1f449_1f3ff = 2131166091;
    /**
     * The 1f44a family holds six values, 2131166092 through 2131166097; 1f44a sorts after 1f449
     * because digits come before letters.
     */
    public static int emoji_1f44a = 2131166092;
    public static int emoji_1f44a_1f3fb = 2131166093;
    public static int emoji_1f44a_1f3fc = 2131166094;
    public static int emoji_1f44a_1f3fd = 2131166095;
    public static int emoji_1f44a_1f3fe = 2131166096;
    public static int emoji_1f44a_1f3ff = 2131166097;
    /**
     * The 1f44b family holds six values, 2131166098 through 2131166103.
     */
    public static int emoji_1f44b = 2131166098;
    public static int emoji_1f44b_1f3fb = 2131166099;
    public static int emoji_1f44b_1f3fc = 2131166100;
    public static int emoji_1f44b_1f3fd = 2131166101;
    public static int emoji_1f44b_1f3fe = 2131166102;
    public static int emoji_1f44b_1f3ff = 2131166103;
    /**
     * The 1f44c family holds six values, 2131166104 through 2131166109.
     */
    public static int emoji_1f44c = 2131166104;
    public static int emoji_1f44c_1f3fb = 2131166105;
    public static int emoji_1f44c_1f3fc = 2131166106;
    public static int emoji_1f44c_1f3fd = 2131166107;
    public static int emoji_1f44c_1f3fe = 2131166108;
    public static int emoji_1f44c_1f3ff = 2131166109;
    /**
     * The 1f44d family holds six values, 2131166110 through 2131166115.
     */
    public static int emoji_1f44d = 2131166110;
    public static int emoji_1f44d_1f3fb = 2131166111;
    public static int emoji_1f44d_1f3fc = 2131166112;
    public static int emoji_1f44d_1f3fd = 2131166113;
    public static int emoji_1f44d_1f3fe = 2131166114;
    public static int emoji_1f44d_1f3ff = 2131166115;
    /**
     * The 1f44e family holds six values, 2131166116 through 2131166121.
     */
    public static int emoji_1f44e = 2131166116;
    public static int emoji_1f44e_1f3fb = 2131166117;
    public static int emoji_1f44e_1f3fc = 2131166118;
    public static int emoji_1f44e_1f3fd = 2131166119;
    public static int emoji_1f44e_1f3fe = 2131166120;
    public static int emoji_1f44e_1f3ff = 2131166121;
    /**
     * The 1f44f family holds six values, 2131166122 through 2131166127.
     */
    public static int emoji_1f44f = 2131166122;
    public static int emoji_1f44f_1f3fb = 2131166123;
    public static int emoji_1f44f_1f3fc = 2131166124;
    public static int emoji_1f44f_1f3fd = 2131166125;
    public static int emoji_1f44f_1f3fe = 2131166126;
    public static int emoji_1f44f_1f3ff = 2131166127;
    /**
     * The 1f450 family holds six values, 2131166128 through 2131166133; 1f450 comes after 1f44f
     * because '5' sorts after '4' in the fourth character.
     */
    public static int emoji_1f450 = 2131166128;
    public static int emoji_1f450_1f3fb = 2131166129;
    public static int emoji_1f450_1f3fc = 2131166130;
    public static int emoji_1f450_1f3fd = 2131166131;
    public static int emoji_1f450_1f3fe = 2131166132;
    public static int emoji_1f450_1f3ff = 2131166133;
    /**
     * emoji_1f451 starts a run of one-group names at 2131166134 that continues to emoji_1f465 at
     * 2131166154.
     */
    public static int emoji_1f451 = 2131166134;
    public static int emoji_1f452 = 2131166135;
    public static int emoji_1f453 = 2131166136;
    public static int emoji_1f454 = 2131166137;
    public static int emoji_1f455 = 2131166138;
    public static int emoji_1f456 = 2131166139;
    public static int emoji_1f457 = 2131166140;
    public static int emoji_1f458 = 2131166141;
    public static int emoji_1f459 = 2131166142;
    public static int emoji_1f45a = 2131166143;
    public static int emoji_1f45b = 2131166144;
    public static int emoji_1f45c = 2131166145;
    public static int emoji_1f45d = 2131166146;
    public static int emoji_1f45e = 2131166147;
    public static int emoji_1f45f = 2131166148;
    public static int emoji_1f460 = 2131166149;
    public static int emoji_1f461 = 2131166150;
    public static int emoji_1f462 = 2131166151;
    public static int emoji_1f463 = 2131166152;
    public static int emoji_1f464 = 2131166153;
    public static int emoji_1f465 = 2131166154;
    /**
     * The 1f466 family holds six values, 2131166155 through 2131166160.
     */
    public static int emoji_1f466 = 2131166155;
    public static int emoji_1f466_1f3fb = 2131166156;
    public static int emoji_1f466_1f3fc = 2131166157;
    public static int emoji_1f466_1f3fd = 2131166158;
    public static int emoji_1f466_1f3fe = 2131166159;
    public static int emoji_1f466_1f3ff = 2131166160;
    /**
     * The 1f467 family holds six values, 2131166161 through 2131166166.
     */
    public static int emoji_1f467 = 2131166161;
    public static int emoji_1f467_1f3fb = 2131166162;
    public static int emoji_1f467_1f3fc = 2131166163;
    public static int emoji_1f467_1f3fd = 2131166164;
    public static int emoji_1f467_1f3fe = 2131166165;
    public static int emoji_1f467_1f3ff = 2131166166;
    /**
     * The 1f468 family is the largest here: 143 fields from 2131166167 to
     * emoji_1f468_2764_1f48b_1f468 at 2131166309. Its extensions have two to four groups.
     */
    public static int emoji_1f468 = 2131166167;
    /**
     * The second groups 1f33e through 1f3ed (2131166168 through 2131166174) come before
     * 1f468_1f3fb, because 'e' sorts before 'f' in the fourth character of 1f3ed against 1f3fb.
     */
    public static int emoji_1f468_1f33e = 2131166168;
    public static int emoji_1f468_1f373 = 2131166169;
    public static int emoji_1f468_1f393 = 2131166170;
    public static int emoji_1f468_1f3a4 = 2131166171;
    public static int emoji_1f468_1f3a8 = 2131166172;
    public static int emoji_1f468_1f3eb = 2131166173;
    public static int emoji_1f468_1f3ed = 2131166174;
    /**
     * emoji_1f468_1f3fb and its 20 three-group names take 21 values, 2131166175 through
     * 2131166195.
     */
    public static int emoji_1f468_1f3fb = 2131166175;
    public static int emoji_1f468_1f3fb_1f33e = 2131166176;
    public static int emoji_1f468_1f3fb_1f373 = 2131166177;
    public static int emoji_1f468_1f3fb_1f393 = 2131166178;
    public static int emoji_1f468_1f3fb_1f3a4 = 2131166179;
    public static int emoji_1f468_1f3fb_1f3a8 = 2131166180;
    public static int emoji_1f468_1f3fb_1f3eb = 2131166181;
    public static int emoji_1f468_1f3fb_1f3ed = 2131166182;
    public static int emoji_1f468_1f3fb_1f4bb = 2131166183;
    public static int emoji_1f468_1f3fb_1f4bc = 2131166184;
    public static int emoji_1f468_1f3fb_1f527 = 2131166185;
    public static int emoji_1f468_1f3fb_1f52c = 2131166186;
    public static int emoji_1f468_1f3fb_1f680 = 2131166187;
    public static int emoji_1f468_1f3fb_1f692 = 2131166188;
    public static int emoji_1f468_1f3fb_1f9b0 = 2131166189;
    public static int emoji_1f468_1f3fb_1f9b1 = 2131166190;
    public static int emoji_1f468_1f3fb_1f9b2 = 2131166191;
    public static int emoji_1f468_1f3fb_1f9b3 = 2131166192;
    /**
     * Third groups that begin with '2' (2695, 2696 and 2708, at 2131166193 through 2131166195)
     * come after every 1f... third group in this subfamily.
     */
    public static int emoji_1f468_1f3fb_2695 = 2131166193;
    public static int emoji_1f468_1f3fb_2696 = 2131166194;
    public static int emoji_1f468_1f3fb_2708 = 2131166195;
    /**
     * The 1f468_1f3fc subfamily holds 21 values, 2131166196 through 2131166216.
     */
    public static int emoji_1f468_1f3fc = 2131166196;
    public static int emoji_1f468_1f3fc_1f33e = 2131166197;
    public static int emoji_1f468_1f3fc_1f373 = 2131166198;
    public static int emoji_1f468_1f3fc_1f393 = 2131166199;
    public static int emoji_1f468_1f3fc_1f3a4 = 2131166200;
    public static int emoji_1f468_1f3fc_1f3a8 = 2131166201;
    public static int emoji_1f468_1f3fc_1f3eb = 2131166202;
    public static int emoji_1f468_1f3fc_1f3ed = 2131166203;
    public static int emoji_1f468_1f3fc_1f4bb = 2131166204;
    public static int emoji_1f468_1f3fc_1f4bc = 2131166205;
    public static int emoji_1f468_1f3fc_1f527 = 2131166206;
    public static int emoji_1f468_1f3fc_1f52c = 2131166207;
    public static int emoji_1f468_1f3fc_1f680 = 2131166208;
    public static int emoji_1f468_1f3fc_1f692 = 2131166209;
    public static int emoji_1f468_1f3fc_1f9b0 = 2131166210;
    public static int emoji_1f468_1f3fc_1f9b1 = 2131166211;
    public static int emoji_1f468_1f3fc_1f9b2 = 2131166212;
    public static int emoji_1f468_1f3fc_1f9b3 = 2131166213;
    public static int emoji_1f468_1f3fc_2695 = 2131166214;
    public static int emoji_1f468_1f3fc_2696 = 2131166215;
    public static int emoji_1f468_1f3fc_2708 = 2131166216;
    /**
     * The 1f468_1f3fd subfamily holds 21 values, 2131166217 through 2131166237.
     */
    public static int emoji_1f468_1f3fd = 2131166217;
    public static int emoji_1f468_1f3fd_1f33e = 2131166218;
    public static int emoji_1f468_1f3fd_1f373 = 2131166219;
    public static int emoji_1f468_1f3fd_1f393 = 2131166220;
    public static int emoji_1f468_1f3fd_1f3a4 = 2131166221;
    public static int emoji_1f468_1f3fd_1f3a8 = 2131166222;
    public static int emoji_1f468_1f3fd_1f3eb = 2131166223;
    public static int emoji_1f468_1f3fd_1f3ed = 2131166224;
    public static int emoji_1f468_1f3fd_1f4bb = 2131166225;
    public static int emoji_1f468_1f3fd_1f4bc = 2131166226;
    public static int emoji_1f468_1f3fd_1f527 = 2131166227;
    public static int emoji_1f468_1f3fd_1f52c = 2131166228;
    public static int emoji_1f468_1f3fd_1f680 = 2131166229;
    public static int emoji_1f468_1f3fd_1f692 = 2131166230;
    public static int emoji_1f468_1f3fd_1f9b0 = 2131166231;
    public static int emoji_1f468_1f3fd_1f9b1 = 2131166232;
    public static int emoji_1f468_1f3fd_1f9b2 = 2131166233;
    public static int emoji_1f468_1f3fd_1f9b3 = 2131166234;
    public static int emoji_1f468_1f3fd_2695 = 2131166235;
    public static int emoji_1f468_1f3fd_2696 = 2131166236;
    public static int emoji_1f468_1f3fd_2708 = 2131166237;
    /**
     * The 1f468_1f3fe subfamily holds 21 values, 2131166238 through 2131166258.
     */
    public static int emoji_1f468_1f3fe = 2131166238;
    public static int emoji_1f468_1f3fe_1f33e = 2131166239;
    public static int emoji_1f468_1f3fe_1f373 = 2131166240;
    public static int emoji_1f468_1f3fe_1f393 = 2131166241;
    public static int emoji_1f468_1f3fe_1f3a4 = 2131166242;
    public static int emoji_1f468_1f3fe_1f3a8 = 2131166243;
    public static int emoji_1f468_1f3fe_1f3eb = 2131166244;
    public static int emoji_1f468_1f3fe_1f3ed = 2131166245;
    public static int emoji_1f468_1f3fe_1f4bb = 2131166246;
    public static int emoji_1f468_1f3fe_1f4bc = 2131166247;
    public static int emoji_1f468_1f3fe_1f527 = 2131166248;
    public static int emoji_1f468_1f3fe_1f52c = 2131166249;
    public static int emoji_1f468_1f3fe_1f680 = 2131166250;
    public static int emoji_1f468_1f3fe_1f692 = 2131166251;
    public static int emoji_1f468_1f3fe_1f9b0 = 2131166252;
    public static int emoji_1f468_1f3fe_1f9b1 = 2131166253;
    public static int emoji_1f468_1f3fe_1f9b2 = 2131166254;
    public static int emoji_1f468_1f3fe_1f9b3 = 2131166255;
    public static int emoji_1f468_1f3fe_2695 = 2131166256;
    public static int emoji_1f468_1f3fe_2696 = 2131166257;
    public static int emoji_1f468_1f3fe_2708 = 2131166258;
    /**
     * The 1f468_1f3ff subfamily holds 21 values, 2131166259 through 2131166279.
     */
    public static int emoji_1f468_1f3ff = 2131166259;
    public static int emoji_1f468_1f3ff_1f33e = 2131166260;
    public static int emoji_1f468_1f3ff_1f373 = 2131166261;
    public static int emoji_1f468_1f3ff_1f393 = 2131166262;
    public static int emoji_1f468_1f3ff_1f3a4 = 2131166263;
    public static int emoji_1f468_1f3ff_1f3a8 = 2131166264;
    public static int emoji_1f468_1f3ff_1f3eb = 2131166265;
    public static int emoji_1f468_1f3ff_1f3ed = 2131166266;
    public static int emoji_1f468_1f3ff_1f4bb = 2131166267;
    public static int emoji_1f468_1f3ff_1f4bc = 2131166268;
    public static int emoji_1f468_1f3ff_1f527 = 2131166269;
    public static int emoji_1f468_1f3ff_1f52c = 2131166270;
    public static int emoji_1f468_1f3ff_1f680 = 2131166271;
    public static int emoji_1f468_1f3ff_1f692 = 2131166272;
    public static int emoji_1f468_1f3ff_1f9b0 = 2131166273;
    public static int emoji_1f468_1f3ff_1f9b1 = 2131166274;
    public static int emoji_1f468_1f3ff_1f9b2 = 2131166275;
    public static int emoji_1f468_1f3ff_1f9b3 = 2131166276;
    public static int emoji_1f468_1f3ff_2695 = 2131166277;
    public static int emoji_1f468_1f3ff_2696 = 2131166278;
    public static int emoji_1f468_1f3ff_2708 = 2131166279;
    /**
     * The names with 1f466 to 1f469 as second group run from 2131166280 to 2131166294, fifteen
     * fields, and follow all the 1f3fx subfamilies because 1f46 sorts after 1f3f.
     */
    public static int emoji_1f468_1f466 = 2131166280;
    public static int emoji_1f468_1f466_1f466 = 2131166281;
    /**
     * emoji_1f468_1f467 (2131166282) follows emoji_1f468_1f466_1f466 (2131166281), because the
     * second group decides the order before any third group is compared.
     */
    public static int emoji_1f468_1f467 = 2131166282;
    public static int emoji_1f468_1f467_1f466 = 2131166283;
    public static int emoji_1f468_1f467_1f467 = 2131166284;
    /**
     * emoji_1f468_1f468_1f466 (2131166285) follows emoji_1f468_1f467_1f467, because '7' sorts
     * before '8' in the second group.
     */
    public static int emoji_1f468_1f468_1f466 = 2131166285;
    public static int emoji_1f468_1f468_1f466_1f466 = 2131166286;
    public static int emoji_1f468_1f468_1f467 = 2131166287;
    public static int emoji_1f468_1f468_1f467_1f466 = 2131166288;
    public static int emoji_1f468_1f468_1f467_1f467 = 2131166289;
    /**
     * The 1f468_1f469_ names take 2131166290 through 2131166294, after the 1f468_1f468_ names.
     */
    public static int emoji_1f468_1f469_1f466 = 2131166290;
    public static int emoji_1f468_1f469_1f466_1f466 = 2131166291;
    public static int emoji_1f468_1f469_1f467 = 2131166292;
    public static int emoji_1f468_1f469_1f467_1f466 = 2131166293;
    public static int emoji_1f468_1f469_1f467_1f467 = 2131166294;
    /**
     * emoji_1f468_1f4bb (2131166295) follows the 1f468_1f469_ names, because 'b' sorts after '6'
     * in the fourth character of the second group.
     */
    public static int emoji_1f468_1f4bb = 2131166295;
    public static int emoji_1f468_1f4bc = 2131166296;
    public static int emoji_1f468_1f527 = 2131166297;
    public static int emoji_1f468_1f52c = 2131166298;
    public static int emoji_1f468_1f680 = 2131166299;
    public static int emoji_1f468_1f692 = 2131166300;
    /**
     * emoji_1f468_1f9b0 through emoji_1f468_1f9b3 take 2131166301 through 2131166304.
     */
    public static int emoji_1f468_1f9b0 = 2131166301;
    public static int emoji_1f468_1f9b1 = 2131166302;
    public static int emoji_1f468_1f9b2 = 2131166303;
    public static int emoji_1f468_1f9b3 = 2131166304;
    /**
     * emoji_1f468_2695, 2696 and 2708 take 2131166305 through 2131166307, after all the 1f...
     * second groups.
     */
    public static int emoji_1f468_2695 = 2131166305;
    public static int emoji_1f468_2696 = 2131166306;
    public static int emoji_1f468_2708 = 2131166307;
    /**
     * The two 2764 names end the family at 2131166308 and 2131166309. The third group 1f468 sorts
     * before 1f48b because '6' sorts before '8'.
     */
    public static int emoji_1f468_2764_1f468 = 2131166308;
    public static int emoji_1f468_2764_1f48b_1f468 = 2131166309;
    /**
     * The 1f469 family holds 140 fields, 2131166310 through 2131166449. Its shorter list of 1f466
     * to 1f469 names is offset by two more 2764 names.
     */
    public static int emoji_1f469 = 2131166310;
    public static int emoji_1f469_1f33e = 2131166311;
    public static int emoji_1f469_1f373 = 2131166312;
    public static int emoji_1f469_1f393 = 2131166313;
    public static int emoji_1f469_1f3a4 = 2131166314;
    public static int emoji_1f469_1f3a8 = 2131166315;
    public static int emoji_1f469_1f3eb = 2131166316;
    public static int emoji_1f469_1f3ed = 2131166317;
    /**
     * The 1f469_1f3fb subfamily holds 21 values, 2131166318 through 2131166338.
     */
    public static int emoji_1f469_1f3fb = 2131166318;
    public static int emoji_1f469_1f3fb_1f33e = 2131166319;
    public static int emoji_1f469_1f3fb_1f373 = 2131166320;
    public static int emoji_1f469_1f3fb_1f393 = 2131166321;
    public static int emoji_1f469_1f3fb_1f3a4 = 2131166322;
    public static int emoji_1f469_1f3fb_1f3a8 = 2131166323;
    public static int emoji_1f469_1f3fb_1f3eb = 2131166324;
    public static int emoji_1f469_1f3fb_1f3ed = 2131166325;
    public static int emoji_1f469_1f3fb_1f4bb = 2131166326;
    public static int emoji_1f469_1f3fb_1f4bc = 2131166327;
    public static int emoji_1f469_1f3fb_1f527 = 2131166328;
    public static int emoji_1f469_1f3fb_1f52c = 2131166329;
    public static int emoji_1f469_1f3fb_1f680 = 2131166330;
    public static int emoji_1f469_1f3fb_1f692 = 2131166331;
    public static int emoji_1f469_1f3fb_1f9b0 = 2131166332;
    public static int emoji_1f469_1f3fb_1f9b1 = 2131166333;
    public static int emoji_1f469_1f3fb_1f9b2 = 2131166334;
    public static int emoji_1f469_1f3fb_1f9b3 = 2131166335;
    public static int emoji_1f469_1f3fb_2695 = 2131166336;
    public static int emoji_1f469_1f3fb_2696 = 2131166337;
    public static int emoji_1f469_1f3fb_2708 = 2131166338;
    /**
     * The 1f469_1f3fc subfamily holds 21 values, 2131166339 through 2131166359, across the blank
     * line inside it.
     */
    public static int emoji_1f469_1f3fc = 2131166339;
    public static int emoji_1f469_1f3fc_1f33e = 2131166340;
    public static int emoji_1f469_1f3fc_1f373 = 2131166341;
    public static int emoji_1f469_1f3fc_1f393 = 2131166342;
    public static int emoji_1f469_1f3fc_1f3a4 = 2131166343;
    public static int emoji_1f469_1f3fc_1f3a8 = 2131166344;
    public static int emoji_1f469_1f3fc_1f3eb = 2131166345;
    public static int emoji_1f469_1f3fc_1f3ed = 2131166346;
    public static int emoji_1f469_1f3fc_1f4bb = 2131166347;
    public static int emoji_1f469_1f3fc_1f4bc = 2131166348;

    /**
     * The blank line does not interrupt the sequence: emoji_1f469_1f3fc_1f4bc holds 2131166348 and
     * this field holds 2131166349.
     */
    public static int emoji_1f469_1f3fc_1f527 = 2131166349;
    public static int emoji_1f469_1f3fc_1f52c = 2131166350;
    public static int emoji_1f469_1f3fc_1f680 = 2131166351;
    public static int emoji_1f469_1f3fc_1f692 = 2131166352;
    public static int emoji_1f469_1f3fc_1f9b0 = 2131166353;
    public static int emoji_1f469_1f3fc_1f9b1 = 2131166354;
    public static int emoji_1f469_1f3fc_1f9b2 = 2131166355;
    public static int emoji_1f469_1f3fc_1f9b3 = 2131166356;
    public static int emoji_1f469_1f3fc_2695 = 2131166357;
    public static int emoji_1f469_1f3fc_2696 = 2131166358;
    public static int emoji_1f469_1f3fc_2708 = 2131166359;
    /**
     * The 1f469_1f3fd subfamily holds 21 values, 2131166360 through 2131166380.
     */
    public static int emoji_1f469_1f3fd = 2131166360;
    public static int emoji_1f469_1f3fd_1f33e = 2131166361;
    public static int emoji_1f469_1f3fd_1f373 = 2131166362;
    public static int emoji_1f469_1f3fd_1f393 = 2131166363;
    public static int emoji_1f469_1f3fd_1f3a4 = 2131166364;
    public static int emoji_1f469_1f3fd_1f3a8 = 2131166365;
    public static int emoji_1f469_1f3fd_1f3eb = 2131166366;
    public static int emoji_1f469_1f3fd_1f3ed = 2131166367;
    public static int emoji_1f469_1f3fd_1f4bb = 2131166368;
    public static int emoji_1f469_1f3fd_1f4bc = 2131166369;
    public static int emoji_1f469_1f3fd_1f527 = 2131166370;
    public static int emoji_1f469_1f3fd_1f52c = 2131166371;
    public static int emoji_1f469_1f3fd_1f680 = 2131166372;
    public static int emoji_1f469_1f3fd_1f692 = 2131166373;
    public static int emoji_1f469_1f3fd_1f9b0 = 2131166374;
    public static int emoji_1f469_1f3fd_1f9b1 = 2131166375;
    public static int emoji_1f469_1f3fd_1f9b2 = 2131166376;
    public static int emoji_1f469_1f3fd_1f9b3 = 2131166377;
    public static int emoji_1f469_1f3fd_2695 = 2131166378;
    public static int emoji_1f469_1f3fd_2696 = 2131166379;
    public static int emoji_1f469_1f3fd_2708 = 2131166380;
    /**
     * The 1f469_1f3fe subfamily holds 21 values, 2131166381 through 2131166401.
     */
    public static int emoji_1f469_1f3fe = 2131166381;
    public static int emoji_1f469_1f3fe_1f33e = 2131166382;
    public static int emoji_1f469_1f3fe_1f373 = 2131166383;
    public static int emoji_1f469_1f3fe_1f393 = 2131166384;
    public static int emoji_1f469_1f3fe_1f3a4 = 2131166385;
    public static int emoji_1f469_1f3fe_1f3a8 = 2131166386;
    public static int emoji_1f469_1f3fe_1f3eb = 2131166387;
    public static int emoji_1f469_1f3fe_1f3ed = 2131166388;
    public static int emoji_1f469_1f3fe_1f4bb = 2131166389;
    public static int emoji_1f469_1f3fe_1f4bc = 2131166390;
    public static int emoji_1f469_1f3fe_1f527 = 2131166391;
    public static int emoji_1f469_1f3fe_1f52c = 2131166392;
    public static int emoji_1f469_1f3fe_1f680 = 2131166393;
    public static int emoji_1f469_1f3fe_1f692 = 2131166394;
    public static int emoji_1f469_1f3fe_1f9b0 = 2131166395;
    public static int emoji_1f469_1f3fe_1f9b1 = 2131166396;
    public static int emoji_1f469_1f3fe_1f9b2 = 2131166397;
    public static int emoji_1f469_1f3fe_1f9b3 = 2131166398;
    public static int emoji_1f469_1f3fe_2695 = 2131166399;
    public static int emoji_1f469_1f3fe_2696 = 2131166400;
    public static int emoji_1f469_1f3fe_2708 = 2131166401;
    /**
     * The 1f469_1f3ff subfamily holds 21 values, 2131166402 through 2131166422.
     */
    public static int emoji_1f469_1f3ff = 2131166402;
    public static int emoji_1f469_1f3ff_1f33e = 2131166403;
    public static int emoji_1f469_1f3ff_1f373 = 2131166404;
    public static int emoji_1f469_1f3ff_1f393 = 2131166405;
    public static int emoji_1f469_1f3ff_1f3a4 = 2131166406;
    public static int emoji_1f469_1f3ff_1f3a8 = 2131166407;
    public static int emoji_1f469_1f3ff_1f3eb = 2131166408;
    public static int emoji_1f469_1f3ff_1f3ed = 2131166409;
    public static int emoji_1f469_1f3ff_1f4bb = 2131166410;
    public static int emoji_1f469_1f3ff_1f4bc = 2131166411;
    public static int emoji_1f469_1f3ff_1f527 = 2131166412;
    public static int emoji_1f469_1f3ff_1f52c = 2131166413;
    public static int emoji_1f469_1f3ff_1f680 = 2131166414;
    public static int emoji_1f469_1f3ff_1f692 = 2131166415;
    public static int emoji_1f469_1f3ff_1f9b0 = 2131166416;
    public static int emoji_1f469_1f3ff_1f9b1 = 2131166417;
    public static int emoji_1f469_1f3ff_1f9b2 = 2131166418;
    public static int emoji_1f469_1f3ff_1f9b3 = 2131166419;
    public static int emoji_1f469_1f3ff_2695 = 2131166420;
    public static int emoji_1f469_1f3ff_2696 = 2131166421;
    public static int emoji_1f469_1f3ff_2708 = 2131166422;
    /**
     * The names with 1f466, 1f467 or 1f469 as second group take ten values, 2131166423 through
     * 2131166432. There is no 1f469_1f468_ name, so 1f469_1f469_ follows 1f469_1f467_1f467
     * directly.
     */
    public static int emoji_1f469_1f466 = 2131166423;
    public static int emoji_1f469_1f466_1f466 = 2131166424;
    public static int emoji_1f469_1f467 = 2131166425;
    public static int emoji_1f469_1f467_1f466 = 2131166426;
    public static int emoji_1f469_1f467_1f467 = 2131166427;
    public static int emoji_1f469_1f469_1f466 = 2131166428;
    public static int emoji_1f469_1f469_1f466_1f466 = 2131166429;
    public static int emoji_1f469_1f469_1f467 = 2131166430;
    public static int emoji_1f469_1f469_1f467_1f466 = 2131166431;
    public static int emoji_1f469_1f469_1f467_1f467 = 2131166432;
    /**
     * emoji_1f469_1f4bb (2131166433) begins the same run of second groups that 1f468 has, ending
     * with emoji_1f469_2708 at 2131166445.
     */
    public static int emoji_1f469_1f4bb = 2131166433;
    public static int emoji_1f469_1f4bc = 2131166434;
    public static int emoji_1f469_1f527 = 2131166435;
    public static int emoji_1f469_1f52c = 2131166436;
    public static int emoji_1f469_1f680 = 2131166437;
    public static int emoji_1f469_1f692 = 2131166438;
    public static int emoji_1f469_1f9b0 = 2131166439;
    public static int emoji_1f469_1f9b1 = 2131166440;
    public static int emoji_1f469_1f9b2 = 2131166441;
    public static int emoji_1f469_1f9b3 = 2131166442;
    public static int emoji_1f469_2695 = 2131166443;
    public static int emoji_1f469_2696 = 2131166444;
    public static int emoji_1f469_2708 = 2131166445;
    /**
     * The four 2764 names take 2131166446 through 2131166449. 1f468 sorts before 1f469, and both
     * sort before 1f48b, in the third group.
     */
    public static int emoji_1f469_2764_1f468 = 2131166446;
    public static int emoji_1f469_2764_1f469 = 2131166447;
    public static int emoji_1f469_2764_1f48b_1f468 = 2131166448;
    public static int emoji_1f469_2764_1f48b_1f469 = 2131166449;
    /**
     * emoji_1f46a through emoji_1f46d take 2131166450 through 2131166453, a short run of one-group
     * names.
     */
    public static int emoji_1f46a = 2131166450;
    public static int emoji_1f46b = 2131166451;
    public static int emoji_1f46c = 2131166452;
    public static int emoji_1f46d = 2131166453;
    /**
     * The 1f46e family holds 18 fields, 2131166454 through 2131166471, in the same layout as
     * 1f3c3.
     */
    public static int emoji_1f46e = 2131166454;
    public static int emoji_1f46e_1f3fb = 2131166455;
    public static int emoji_1f46e_1f3fb_2640 = 2131166456;
    public static int emoji_1f46e_1f3fb_2642 = 2131166457;
    public static int emoji_1f46e_1f3fc = 2131166458;
    public static int emoji_1f46e_1f3fc_2640 = 2131166459;
    public static int emoji_1f46e_1f3fc_2642 = 2131166460;
    public static int emoji_1f46e_1f3fd = 2131166461;
    public static int emoji_1f46e_1f3fd_2640 = 2131166462;
    public static int emoji_1f46e_1f3fd_2642 = 2131166463;
    public static int emoji_1f46e_1f3fe = 2131166464;
    public static int emoji_1f46e_1f3fe_2640 = 2131166465;
    public static int emoji_1f46e_1f3fe_2642 = 2131166466;
    public static int emoji_1f46e_1f3ff = 2131166467;
    public static int emoji_1f46e_1f3ff_2640 = 2131166468;
    public static int emoji_1f46e_1f3ff_2642 = 2131166469;
    public static int emoji_1f46e_2640 = 2131166470;
    public static int emoji_1f46e_2642 = 2131166471;
    /**
     * emoji_1f46f has only the _2640 and _2642 extensions and no 1f3fx ones, so its family takes
     * three values, 2131166472 through 2131166474.
     */
    public static int emoji_1f46f = 2131166472;
    public static int emoji_1f46f_2640 = 2131166473;
    public static int emoji_1f46f_2642 = 2131166474;
    /**
     * The 1f470 family holds six values, 2131166475 through 2131166480.
     */
    public static int emoji_1f470 = 2131166475;
    public static int emoji_1f470_1f3fb = 2131166476;
    public static int emoji_1f470_1f3fc = 2131166477;
    public static int emoji_1f470_1f3fd = 2131166478;
    public static int emoji_1f470_1f3fe = 2131166479;
    public static int emoji_1f470_1f3ff = 2131166480;
    /**
     * The 1f471 family holds 18 fields, 2131166481 through 2131166498.
     */
    public static int emoji_1f471 = 2131166481;
    public static int emoji_1f471_1f3fb = 2131166482;
    public static int emoji_1f471_1f3fb_2640 = 2131166483;
    public static int emoji_1f471_1f3fb_2642 = 2131166484;
    public static int emoji_1f471_1f3fc = 2131166485;
    public static int emoji_1f471_1f3fc_2640 = 2131166486;
    public static int emoji_1f471_1f3fc_2642 = 2131166487;
    public static int emoji_1f471_1f3fd = 2131166488;
    public static int emoji_1f471_1f3fd_2640 = 2131166489;
    public static int emoji_1f471_1f3fd_2642 = 2131166490;
    public static int emoji_1f471_1f3fe = 2131166491;
    public static int emoji_1f471_1f3fe_2640 = 2131166492;
    public static int emoji_1f471_1f3fe_2642 = 2131166493;
    public static int emoji_1f471_1f3ff = 2131166494;
    public static int emoji_1f471_1f3ff_2640 = 2131166495;
    public static int emoji_1f471_1f3ff_2642 = 2131166496;
    public static int emoji_1f471_2640 = 2131166497;
    public static int emoji_1f471_2642 = 2131166498;
    /**
     * The 1f472 family holds six values, 2131166499 through 2131166504.
     */
    public static int emoji_1f472 = 2131166499;
    public static int emoji_1f472_1f3fb = 2131166500;
    public static int emoji_1f472_1f3fc = 2131166501;
    public static int emoji_1f472_1f3fd = 2131166502;
    public static int emoji_1f472_1f3fe = 2131166503;
    public static int emoji_1f472_1f3ff = 2131166504;
    /**
     * The 1f473 family holds 18 fields, 2131166505 through 2131166522.
     */
    public static int emoji_1f473 = 2131166505;
    public static int emoji_1f473_1f3fb = 2131166506;
    public static int emoji_1f473_1f3fb_2640 = 2131166507;
    public static int emoji_1f473_1f3fb_2642 = 2131166508;
    public static int emoji_1f473_1f3fc = 2131166509;
    public static int emoji_1f473_1f3fc_2640 = 2131166510;
    public static int emoji_1f473_1f3fc_2642 = 2131166511;
    public static int emoji_1f473_1f3fd = 2131166512;
    public static int emoji_1f473_1f3fd_2640 = 2131166513;
    public static int emoji_1f473_1f3fd_2642 = 2131166514;
    public static int emoji_1f473_1f3fe = 2131166515;
    public static int emoji_1f473_1f3fe_2640 = 2131166516;
    public static int emoji_1f473_1f3fe_2642 = 2131166517;
    public static int emoji_1f473_1f3ff = 2131166518;
    public static int emoji_1f473_1f3ff_2640 = 2131166519;
    public static int emoji_1f473_1f3ff_2642 = 2131166520;
    public static int emoji_1f473_2640 = 2131166521;
    public static int emoji_1f473_2642 = 2131166522;
    /**
     * The 1f474 family holds six values, 2131166523 through 2131166528.
     */
    public static int emoji_1f474 = 2131166523;
    public static int emoji_1f474_1f3fb = 2131166524;
    public static int emoji_1f474_1f3fc = 2131166525;
    public static int emoji_1f474_1f3fd = 2131166526;
    public static int emoji_1f474_1f3fe = 2131166527;
    public static int emoji_1f474_1f3ff = 2131166528;
    /**
     * The 1f475 family holds six values, 2131166529 through 2131166534.
     */
    public static int emoji_1f475 = 2131166529;
    public static int emoji_1f475_1f3fb = 2131166530;
    public static int emoji_1f475_1f3fc = 2131166531;
    public static int emoji_1f475_1f3fd = 2131166532;
    public static int emoji_1f475_1f3fe = 2131166533;
    public static int emoji_1f475_1f3ff = 2131166534;
    /**
     * The 1f476 family holds six values, 2131166535 through 2131166540.
     */
    public static int emoji_1f476 = 2131166535;
    public static int emoji_1f476_1f3fb = 2131166536;
    public static int emoji_1f476_1f3fc = 2131166537;
    public static int emoji_1f476_1f3fd = 2131166538;
    public static int emoji_1f476_1f3fe = 2131166539;
    public static int emoji_1f476_1f3ff = 2131166540;
    /**
     * The 1f477 family holds 18 fields, 2131166541 through 2131166558.
     */
    public static int emoji_1f477 = 2131166541;
    public static int emoji_1f477_1f3fb = 2131166542;
    public static int emoji_1f477_1f3fb_2640 = 2131166543;
    public static int emoji_1f477_1f3fb_2642 = 2131166544;
    public static int emoji_1f477_1f3fc = 2131166545;
    public static int emoji_1f477_1f3fc_2640 = 2131166546;
    public static int emoji_1f477_1f3fc_2642 = 2131166547;
    public static int emoji_1f477_1f3fd = 2131166548;
    public static int emoji_1f477_1f3fd_2640 = 2131166549;
    public static int emoji_1f477_1f3fd_2642 = 2131166550;
    public static int emoji_1f477_1f3fe = 2131166551;
    public static int emoji_1f477_1f3fe_2640 = 2131166552;
    public static int emoji_1f477_1f3fe_2642 = 2131166553;
    public static int emoji_1f477_1f3ff = 2131166554;
    public static int emoji_1f477_1f3ff_2640 = 2131166555;
    public static int emoji_1f477_1f3ff_2642 = 2131166556;
    public static int emoji_1f477_2640 = 2131166557;
    public static int emoji_1f477_2642 = 2131166558;
    /**
     * The 1f478 family holds six values, 2131166559 through 2131166564.
     */
    public static int emoji_1f478 = 2131166559;
    public static int emoji_1f478_1f3fb = 2131166560;
    public static int emoji_1f478_1f3fc = 2131166561;
    public static int emoji_1f478_1f3fd = 2131166562;
    public static int emoji_1f478_1f3fe = 2131166563;
    public static int emoji_1f478_1f3ff = 2131166564;
    /**
     * emoji_1f479 through emoji_1f47b take 2131166565 through 2131166567 and have no extensions.
     */
    public static int emoji_1f479 = 2131166565;
    public static int emoji_1f47a = 2131166566;
    public static int emoji_1f47b = 2131166567;
    /**
     * The 1f47c family holds six values, 2131166568 through 2131166573.
     */
    public static int emoji_1f47c = 2131166568;
    public static int emoji_1f47c_1f3fb = 2131166569;
    public static int emoji_1f47c_1f3fc = 2131166570;
    public static int emoji_1f47c_1f3fd = 2131166571;
    public static int emoji_1f47c_1f3fe = 2131166572;
    public static int emoji_1f47c_1f3ff = 2131166573;
    /**
     * emoji_1f47d through emoji_1f480 take 2131166574 through 2131166577; 1f47f and 1f480 are
     * neighbours both in string order and in value.
     */
    public static int emoji_1f47d = 2131166574;
    public static int emoji_1f47e = 2131166575;
    public static int emoji_1f47f = 2131166576;
    public static int emoji_1f480 = 2131166577;
    /**
     * The 1f481 family holds 18 fields, 2131166578 through 2131166595.
     */
    public static int emoji_1f481 = 2131166578;
    public static int emoji_1f481_1f3fb = 2131166579;
    public static int emoji_1f481_1f3fb_2640 = 2131166580;
    public static int emoji_1f481_1f3fb_2642 = 2131166581;
    public static int emoji_1f481_1f3fc = 2131166582;
    public static int emoji_1f481_1f3fc_2640 = 2131166583;
    public static int emoji_1f481_1f3fc_2642 = 2131166584;
    public static int emoji_1f481_1f3fd = 2131166585;
    public static int emoji_1f481_1f3fd_2640 = 2131166586;
    public static int emoji_1f481_1f3fd_2642 = 2131166587;
    public static int emoji_1f481_1f3fe = 2131166588;
    public static int emoji_1f481_1f3fe_2640 = 2131166589;
    public static int emoji_1f481_1f3fe_2642 = 2131166590;
    public static int emoji_1f481_1f3ff = 2131166591;
    public static int emoji_1f481_1f3ff_2640 = 2131166592;
    public static int emoji_1f481_1f3ff_2642 = 2131166593;
    public static int emoji_1f481_2640 = 2131166594;
    public static int emoji_1f481_2642 = 2131166595;
    /**
     * The 1f482 family holds 18 fields, 2131166596 through 2131166613.
     */
    public static int emoji_1f482 = 2131166596;
    public static int emoji_1f482_1f3fb = 2131166597;
    public static int emoji_1f482_1f3fb_2640 = 2131166598;
    public static int emoji_1f482_1f3fb_2642 = 2131166599;
    public static int emoji_1f482_1f3fc = 2131166600;
    public static int emoji_1f482_1f3fc_2640 = 2131166601;
    public static int emoji_1f482_1f3fc_2642 = 2131166602;
    public static int emoji_1f482_1f3fd = 2131166603;
    public static int emoji_1f482_1f3fd_2640 = 2131166604;
    public static int emoji_1f482_1f3fd_2642 = 2131166605;
    public static int emoji_1f482_1f3fe = 2131166606;
    public static int emoji_1f482_1f3fe_2640 = 2131166607;
    public static int emoji_1f482_1f3fe_2642 = 2131166608;
    public static int emoji_1f482_1f3ff = 2131166609;
    public static int emoji_1f482_1f3ff_2640 = 2131166610;
    public static int emoji_1f482_1f3ff_2642 = 2131166611;
    public static int emoji_1f482_2640 = 2131166612;
    public static int emoji_1f482_2642 = 2131166613;
    /**
     * The 1f483 family holds six values, 2131166614 through 2131166619.
     */
    public static int emoji_1f483 = 2131166614;
    public static int emoji_1f483_1f3fb = 2131166615;
    public static int emoji_1f483_1f3fc = 2131166616;
    public static int emoji_1f483_1f3fd = 2131166617;
    public static int emoji_1f483_1f3fe = 2131166618;
    public static int emoji_1f483_1f3ff = 2131166619;
    /**
     * emoji_1f484 (2131166620) has no extensions and sits between two six-value families.
     */
    public static int emoji_1f484 = 2131166620;
    public static int emoji_1f485 = 2131166621;
    /**
     * The 1f485 family holds six values, 2131166621 through 2131166626.
     */
    public static int emoji_1f485_1f3fb = 2131166622;
    public static int emoji_1f485_1f3fc = 2131166623;
    public static int emoji_1f485_1f3fd = 2131166624;
    public static int emoji_1f485_1f3fe = 2131166625;
    public static int emoji_1f485_1f3ff = 2131166626;
    /**
     * The 1f486 family holds 18 fields, 2131166627 through 2131166644.
     */
    public static int emoji_1f486 = 2131166627;
    public static int emoji_1f486_1f3fb = 2131166628;
    public static int emoji_1f486_1f3fb_2640 = 2131166629;
    public static int emoji_1f486_1f3fb_2642 = 2131166630;
    public static int emoji_1f486_1f3fc = 2131166631;
    public static int emoji_1f486_1f3fc_2640 = 2131166632;
    public static int emoji_1f486_1f3fc_2642 = 2131166633;
    public static int emoji_1f486_1f3fd = 2131166634;
    public static int emoji_1f486_1f3fd_2640 = 2131166635;
    public static int emoji_1f486_1f3fd_2642 = 2131166636;
    public static int emoji_1f486_1f3fe = 2131166637;
    public static int emoji_1f486_1f3fe_2640 = 2131166638;
    public static int emoji_1f486_1f3fe_2642 = 2131166639;
    public static int emoji_1f486_1f3ff = 2131166640;
    public static int emoji_1f486_1f3ff_2640 = 2131166641;
    public static int emoji_1f486_1f3ff_2642 = 2131166642;
    public static int emoji_1f486_2640 = 2131166643;
    public static int emoji_1f486_2642 = 2131166644;
    /**
     * The 1f487 family holds 18 fields, 2131166645 through 2131166662.
     */
    public static int emoji_1f487 = 2131166645;
    public static int emoji_1f487_1f3fb = 2131166646;
    public static int emoji_1f487_1f3fb_2640 = 2131166647;
    public static int emoji_1f487_1f3fb_2642 = 2131166648;
    public static int emoji_1f487_1f3fc = 2131166649;
    public static int emoji_1f487_1f3fc_2640 = 2131166650;
    public static int emoji_1f487_1f3fc_2642 = 2131166651;
    public static int emoji_1f487_1f3fd = 2131166652;
    public static int emoji_1f487_1f3fd_2640 = 2131166653;
    public static int emoji_1f487_1f3fd_2642 = 2131166654;
    public static int emoji_1f487_1f3fe = 2131166655;
    public static int emoji_1f487_1f3fe_2640 = 2131166656;
    public static int emoji_1f487_1f3fe_2642 = 2131166657;
    public static int emoji_1f487_1f3ff = 2131166658;
    public static int emoji_1f487_1f3ff_2640 = 2131166659;
    public static int emoji_1f487_1f3ff_2642 = 2131166660;
    public static int emoji_1f487_2640 = 2131166661;
    public static int emoji_1f487_2642 = 2131166662;
    /**
     * emoji_1f488 starts a run of one-group names at 2131166663 that continues to emoji_1f4a9 at
     * 2131166696, including the blank line below.
     */
    public static int emoji_1f488 = 2131166663;
    public static int emoji_1f489 = 2131166664;
    public static int emoji_1f48a = 2131166665;
    public static int emoji_1f48b = 2131166666;
    public static int emoji_1f48c = 2131166667;
    public static int emoji_1f48d = 2131166668;
    public static int emoji_1f48e = 2131166669;
    public static int emoji_1f48f = 2131166670;
    public static int emoji_1f490 = 2131166671;
    public static int emoji_1f491 = 2131166672;
    public static int emoji_1f492 = 2131166673;
    public static int emoji_1f493 = 2131166674;
    public static int emoji_1f494 = 2131166675;
    public static int emoji_1f495 = 2131166676;
    public static int emoji_1f496 = 2131166677;
    public static int emoji_1f497 = 2131166678;

    /**
     * The blank line above does not interrupt the sequence: emoji_1f497 holds 2131166678 and
     * emoji_1f498 holds 2131166679.
     */
    public static int emoji_1f498 = 2131166679;
    public static int emoji_1f499 = 2131166680;
    public static int emoji_1f49a = 2131166681;
    public static int emoji_1f49b = 2131166682;
    public static int emoji_1f49c = 2131166683;
    public static int emoji_1f49d = 2131166684;
    public static int emoji_1f49e = 2131166685;
    public static int emoji_1f49f = 2131166686;
    public static int emoji_1f4a0 = 2131166687;
    public static int emoji_1f4a1 = 2131166688;
    public static int emoji_1f4a2 = 2131166689;
    public static int emoji_1f4a3 = 2131166690;
    public static int emoji_1f4a4 = 2131166691;
    public static int emoji_1f4a5 = 2131166692;
    public static int emoji_1f4a6 = 2131166693;
    public static int emoji_1f4a7 = 2131166694;
    public static int emoji_1f4a8 = 2131166695;
    public static int emoji_1f4a9 = 2131166696;
    /**
     * The 1f4aa family holds six values, 2131166697 through 2131166702.
     */
    public static int emoji_1f4aa = 2131166697;
    public static int emoji_1f4aa_1f3fb = 2131166698;
    public static int emoji_1f4aa_1f3fc = 2131166699;
    public static int emoji_1f4aa_1f3fd = 2131166700;
    public static int emoji_1f4aa_1f3fe = 2131166701;
    public static int emoji_1f4aa_1f3ff = 2131166702;
    /**
     * emoji_1f4ab resumes the one-group run at 2131166703.
     */
    public static int emoji_1f4ab = 2131166703;
    public static int emoji_1f4ac = 2131166704;
    public static int emoji_1f4ad = 2131166705;
    public static int emoji_1f4ae = 2131166706;
    public static int emoji_1f4af = 2131166707;
    public static int emoji_1f4b0 = 2131166708;
    public static int emoji_1f4b1 = 2131166709;
    public static int emoji_1f4b2 = 2131166710;
    public static int emoji_1f4b3 = 2131166711;
    public static int emoji_1f4b4 = 2131166712;
    public static int emoji_1f4b5 = 2131166713;
    public static int emoji_1f4b6 = 2131166714;
    public static int emoji_1f4b7 = 2131166715;
    public static int emoji_1f4b8 = 2131166716;
    public static int emoji_1f4b9 = 2131166717;
    public static int emoji_1f4ba = 2131166718;
    public static int emoji_1f4bb = 2131166719;
    public static int emoji_1f4bc = 2131166720;
    public static int emoji_1f4bd = 2131166721;
    public static int emoji_1f4be = 2131166722;
    public static int emoji_1f4bf = 2131166723;
    public static int emoji_1f4c0 = 2131166724;
    public static int emoji_1f4c1 = 2131166725;
    public static int emoji_1f4c2 = 2131166726;
    public static int emoji_1f4c3 = 2131166727;
    public static int emoji_1f4c4 = 2131166728;
    public static int emoji_1f4c5 = 2131166729;
    public static int emoji_1f4c6 = 2131166730;
    public static int emoji_1f4c7 = 2131166731;
    public static int emoji_1f4c8 = 2131166732;
    public static int emoji_1f4c9 = 2131166733;
    public static int emoji_1f4ca = 2131166734;
    public static int emoji_1f4cb = 2131166735;
    public static int emoji_1f4cc = 2131166736;
    public static int emoji_1f4cd = 2131166737;
    public static int emoji_1f4ce = 2131166738;
    public static int emoji_1f4cf = 2131166739;
    public static int emoji_1f4d0 = 2131166740;
    public static int emoji_1f4d1 = 2131166741;
    public static int emoji_1f4d2 = 2131166742;
    public static int emoji_1f4d3 = 2131166743;
    public static int emoji_1f4d4 = 2131166744;
    public static int emoji_1f4d5 = 2131166745;
    public static int emoji_1f4d6 = 2131166746;
    public static int emoji_1f4d7 = 2131166747;
    public static int emoji_1f4d8 = 2131166748;
    public static int emoji_1f4d9 = 2131166749;
    public static int emoji_1f4da = 2131166750;
    public static int emoji_1f4db = 2131166751;
    public static int emoji_1f4dc = 2131166752;
    public static int emoji_1f4dd = 2131166753;
    public static int emoji_1f4de = 2131166754;
    public static int emoji_1f4df = 2131166755;
    public static int emoji_1f4e0 = 2131166756;
    public static int emoji_1f4e1 = 2131166757;
    public static int emoji_1f4e2 = 2131166758;
    public static int emoji_1f4e3 = 2131166759;
    public static int emoji_1f4e4 = 2131166760;
    public static int emoji_1f4e5 = 2131166761;
    public static int emoji_1f4e6 = 2131166762;
    public static int emoji_1f4e7 = 2131166763;
    public static int emoji_1f4e8 = 2131166764;
    public static int emoji_1f4e9 = 2131166765;
    public static int emoji_1f4ea = 2131166766;
    public static int emoji_1f4eb = 2131166767;
    public static int emoji_1f4ec = 2131166768;
    public static int emoji_1f4ed = 2131166769;
    public static int emoji_1f4ee = 2131166770;
    public static int emoji_1f4ef = 2131166771;
    public static int emoji_1f4f0 = 2131166772;
    public static int emoji_1f4f1 = 2131166773;
    public static int emoji_1f4f2 = 2131166774;
    public static int emoji_1f4f3 = 2131166775;
    public static int emoji_1f4f4 = 2131166776;
    public static int emoji_1f4f5 = 2131166777;
    public static int emoji_1f4f6 = 2131166778;
    public static int emoji_1f4f7 = 2131166779;
    public static int emoji_1f4f8 = 2131166780;
    public static int emoji_1f4f9 = 2131166781;
    public static int emoji_1f4fa = 2131166782;
    public static int emoji_1f4fb = 2131166783;
    public static int emoji_1f4fc = 2131166784;
    public static int emoji_1f4fd = 2131166785;
    /**
     * emoji_1f4ff (2131166786) follows emoji_1f4fd (2131166785) with no field for 1f4fe, and the
     * values stay consecutive.
     */
    public static int emoji_1f4ff = 2131166786;
    /**
     * emoji_1f500 holds 2131166787, which is 0x7f070643; the hex offset from 0x7f070000 is 1603.
     */
    public static int emoji_1f500 = 2131166787;
    public static int emoji_1f501 = 2131166788;
    public static int emoji_1f502 = 2131166789;
    public static int emoji_1f503 = 2131166790;
    public static int emoji_1f504 = 2131166791;
    public static int emoji_1f505 = 2131166792;
    public static int emoji_1f506 = 2131166793;
    public static int emoji_1f507 = 2131166794;
    public static int emoji_1f508 = 2131166795;
    public static int emoji_1f509 = 2131166796;
    public static int emoji_1f50a = 2131166797;
    public static int emoji_1f50b = 2131166798;
    public static int emoji_1f50c = 2131166799;
    public static int emoji_1f50d = 2131166800;
    public static int emoji_1f50e = 2131166801;
    public static int emoji_1f50f = 2131166802;
    public static int emoji_1f510 = 2131166803;
    public static int emoji_1f511 = 2131166804;
    public static int emoji_1f512 = 2131166805;
    public static int emoji_1f513 = 2131166806;
    public static int emoji_1f514 = 2131166807;
    public static int emoji_1f515 = 2131166808;
    public static int emoji_1f516 = 2131166809;
    public static int emoji_1f517 = 2131166810;
    public static int emoji_1f518 = 2131166811;
    public static int emoji_1f519 = 2131166812;
    public static int emoji_1f51a = 2131166813;
    public static int emoji_1f51b = 2131166814;
    public static int emoji_1f51c = 2131166815;
    public static int emoji_1f51d = 2131166816;
    public static int emoji_1f51e = 2131166817;
    public static int emoji_1f51f = 2131166818;
    public static int emoji_1f520 = 2131166819;
    public static int emoji_1f521 = 2131166820;
    public static int emoji_1f522 = 2131166821;
    public static int emoji_1f523 = 2131166822;
    public static int emoji_1f524 = 2131166823;
    public static int emoji_1f525 = 2131166824;
    public static int emoji_1f526 = 2131166825;
    public static int emoji_1f527 = 2131166826;
    public static int emoji_1f528 = 2131166827;
    public static int emoji_1f529 = 2131166828;
    public static int emoji_1f52a = 2131166829;
    public static int emoji_1f52b = 2131166830;
    public static int emoji_1f52c = 2131166831;
    public static int emoji_1f52d = 2131166832;
    public static int emoji_1f52e = 2131166833;
    public static int emoji_1f52f = 2131166834;
    public static int emoji_1f530 = 2131166835;
    public static int emoji_1f531 = 2131166836;
    public static int emoji_1f532 = 2131166837;
    public static int emoji_1f533 = 2131166838;
    public static int emoji_1f534 = 2131166839;
    public static int emoji_1f535 = 2131166840;
    public static int emoji_1f536 = 2131166841;
    public static int emoji_1f537 = 2131166842;
    public static int emoji_1f538 = 2131166843;
    public static int emoji_1f539 = 2131166844;
    public static int emoji_1f53a = 2131166845;
    public static int emoji_1f53b = 2131166846;
    public static int emoji_1f53c = 2131166847;
    public static int emoji_1f53d = 2131166848;
    /**
     * emoji_1f549 (2131166849) follows emoji_1f53d (2131166848), so the eleven groups 1f53e to
     * 1f548 leave no gap in the ids.
     */
    public static int emoji_1f549 = 2131166849;
    public static int emoji_1f54a = 2131166850;
    public static int emoji_1f54b = 2131166851;
    public static int emoji_1f54c = 2131166852;
    public static int emoji_1f54d = 2131166853;
    public static int emoji_1f54e = 2131166854;
    /**
     * emoji_1f550 (2131166855) follows emoji_1f54e (2131166854) with no field for 1f54f.
     */
    public static int emoji_1f550 = 2131166855;
    public static int emoji_1f551 = 2131166856;
    public static int emoji_1f552 = 2131166857;
    public static int emoji_1f553 = 2131166858;
    public static int emoji_1f554 = 2131166859;
    public static int emoji_1f555 = 2131166860;
    public static int emoji_1f556 = 2131166861;
    public static int emoji_1f557 = 2131166862;
    public static int emoji_1f558 = 2131166863;
    public static int emoji_1f559 = 2131166864;
    public static int emoji_1f55a = 2131166865;
    public static int emoji_1f55b = 2131166866;
    public static int emoji_1f55c = 2131166867;
    public static int emoji_1f55d = 2131166868;
    public static int emoji_1f55e = 2131166869;
    public static int emoji_1f55f = 2131166870;
    public static int emoji_1f560 = 2131166871;
    public static int emoji_1f561 = 2131166872;
    public static int emoji_1f562 = 2131166873;
    public static int emoji_1f563 = 2131166874;
    public static int emoji_1f564 = 2131166875;
    public static int emoji_1f565 = 2131166876;
    public static int emoji_1f566 = 2131166877;
    public static int emoji_1f567 = 2131166878;
    /**
     * emoji_1f56f (2131166879) follows emoji_1f567 (2131166878); the run of names that are missing
     * between them does not widen the step.
     */
    public static int emoji_1f56f = 2131166879;
    public static int emoji_1f570 = 2131166880;
    public static int emoji_1f573 = 2131166881;
    public static int emoji_1f574 = 2131166882;
    /**
     * The 1f574 family holds six values, 2131166882 through 2131166887.
     */
    public static int emoji_1f574_1f3fb = 2131166883;
    public static int emoji_1f574_1f3fc = 2131166884;
    public static int emoji_1f574_1f3fd = 2131166885;
    public static int emoji_1f574_1f3fe = 2131166886;
    public static int emoji_1f574_1f3ff = 2131166887;
    /**
     * The 1f575 family holds 18 fields, 2131166888 through 2131166905.
     */
    public static int emoji_1f575 = 2131166888;
    public static int emoji_1f575_1f3fb = 2131166889;
    public static int emoji_1f575_1f3fb_2640 = 2131166890;
    public static int emoji_1f575_1f3fb_2642 = 2131166891;
    public static int emoji_1f575_1f3fc = 2131166892;
    public static int emoji_1f575_1f3fc_2640 = 2131166893;
    public static int emoji_1f575_1f3fc_2642 = 2131166894;
    public static int emoji_1f575_1f3fd = 2131166895;
    public static int emoji_1f575_1f3fd_2640 = 2131166896;
    public static int emoji_1f575_1f3fd_2642 = 2131166897;
    public static int emoji_1f575_1f3fe = 2131166898;
    public static int emoji_1f575_1f3fe_2640 = 2131166899;
    public static int emoji_1f575_1f3fe_2642 = 2131166900;
    public static int emoji_1f575_1f3ff = 2131166901;
    public static int emoji_1f575_1f3ff_2640 = 2131166902;
    public static int emoji_1f575_1f3ff_2642 = 2131166903;
    public static int emoji_1f575_2640 = 2131166904;
    public static int emoji_1f575_2642 = 2131166905;
    /**
     * emoji_1f576 through emoji_1f579 take 2131166906 through 2131166909.
     */
    public static int emoji_1f576 = 2131166906;
    public static int emoji_1f577 = 2131166907;
    public static int emoji_1f578 = 2131166908;
    public static int emoji_1f579 = 2131166909;
    /**
     * The 1f57a family holds six values, 2131166910 through 2131166915.
     */
    public static int emoji_1f57a = 2131166910;
    public static int emoji_1f57a_1f3fb = 2131166911;
    public static int emoji_1f57a_1f3fc = 2131166912;
    public static int emoji_1f57a_1f3fd = 2131166913;
    public static int emoji_1f57a_1f3fe = 2131166914;
    public static int emoji_1f57a_1f3ff = 2131166915;
    /**
     * emoji_1f587 (2131166916) follows the last 1f57a extension at 2131166915.
     */
    public static int emoji_1f587 = 2131166916;
    public static int emoji_1f58a = 2131166917;
    public static int emoji_1f58b = 2131166918;
    public static int emoji_1f58c = 2131166919;
    public static int emoji_1f58d = 2131166920;
    /**
     * The 1f590 family holds six values, 2131166921 through 2131166926.
     */
    public static int emoji_1f590 = 2131166921;
    public static int emoji_1f590_1f3fb = 2131166922;
    public static int emoji_1f590_1f3fc = 2131166923;
    public static int emoji_1f590_1f3fd = 2131166924;
    public static int emoji_1f590_1f3fe = 2131166925;
    public static int emoji_1f590_1f3ff = 2131166926;
    /**
     * The 1f595 family holds six values, 2131166927 through 2131166932.
     */
    public static int emoji_1f595 = 2131166927;
    public static int emoji_1f595_1f3fb = 2131166928;
    public static int emoji_1f595_1f3fc = 2131166929;
    public static int emoji_1f595_1f3fd = 2131166930;
    public static int emoji_1f595_1f3fe = 2131166931;
    public static int emoji_1f595_1f3ff = 2131166932;
    /**
     * The 1f596 family holds six values, 2131166933 through 2131166938.
     */
    public static int emoji_1f596 = 2131166933;
    public static int emoji_1f596_1f3fb = 2131166934;
    public static int emoji_1f596_1f3fc = 2131166935;
    public static int emoji_1f596_1f3fd = 2131166936;
    public static int emoji_1f596_1f3fe = 2131166937;
    public static int emoji_1f596_1f3ff = 2131166938;
    /**
     * emoji_1f5a4 starts a run of one-group names at 2131166939 that continues through emoji_1f644
     * at 2131167033.
     */
    public static int emoji_1f5a4 = 2131166939;
    public static int emoji_1f5a5 = 2131166940;
    public static int emoji_1f5a8 = 2131166941;
    public static int emoji_1f5b1 = 2131166942;
    public static int emoji_1f5b2 = 2131166943;
    public static int emoji_1f5bc = 2131166944;
    public static int emoji_1f5c2 = 2131166945;
    public static int emoji_1f5c3 = 2131166946;
    public static int emoji_1f5c4 = 2131166947;
    public static int emoji_1f5d1 = 2131166948;
    public static int emoji_1f5d2 = 2131166949;
    public static int emoji_1f5d3 = 2131166950;
    public static int emoji_1f5dc = 2131166951;
    public static int emoji_1f5dd = 2131166952;
    public static int emoji_1f5de = 2131166953;
    public static int emoji_1f5e1 = 2131166954;
    public static int emoji_1f5e3 = 2131166955;
    public static int emoji_1f5e8 = 2131166956;
    public static int emoji_1f5ef = 2131166957;
    public static int emoji_1f5f3 = 2131166958;
    public static int emoji_1f5fa = 2131166959;
    public static int emoji_1f5fb = 2131166960;
    public static int emoji_1f5fc = 2131166961;
    public static int emoji_1f5fd = 2131166962;
    public static int emoji_1f5fe = 2131166963;
    public static int emoji_1f5ff = 2131166964;
    /**
     * emoji_1f600 holds 2131166965, which is 0x7f0706f5; the hex offset from 0x7f070000 is 1781.
     */
    public static int emoji_1f600 = 2131166965;
    public static int emoji_1f601 = 2131166966;
    public static int emoji_1f602 = 2131166967;
    public static int emoji_1f603 = 2131166968;
    public static int emoji_1f604 = 2131166969;
    public static int emoji_1f605 = 2131166970;
    public static int emoji_1f606 = 2131166971;
    public static int emoji_1f607 = 2131166972;
    public static int emoji_1f608 = 2131166973;
    public static int emoji_1f609 = 2131166974;
    public static int emoji_1f60a = 2131166975;
    public static int emoji_1f60b = 2131166976;
    public static int emoji_1f60c = 2131166977;
    public static int emoji_1f60d = 2131166978;
    public static int emoji_1f60e = 2131166979;
    public static int emoji_1f60f = 2131166980;
    public static int emoji_1f610 = 2131166981;
    public static int emoji_1f611 = 2131166982;
    public static int emoji_1f612 = 2131166983;
    public static int emoji_1f613 = 2131166984;
    public static int emoji_1f614 = 2131166985;
    public static int emoji_1f615 = 2131166986;
    public static int emoji_1f616 = 2131166987;
    public static int emoji_1f617 = 2131166988;
    public static int emoji_1f618 = 2131166989;
    public static int emoji_1f619 = 2131166990;
    public static int emoji_1f61a = 2131166991;
    public static int emoji_1f61b = 2131166992;
    public static int emoji_1f61c = 2131166993;
    public static int emoji_1f61d = 2131166994;
    public static int emoji_1f61e = 2131166995;
    public static int emoji_1f61f = 2131166996;
    public static int emoji_1f620 = 2131166997;
    public static int emoji_1f621 = 2131166998;
    public static int emoji_1f622 = 2131166999;
    public static int emoji_1f623 = 2131167000;
    public static int emoji_1f624 = 2131167001;
    public static int emoji_1f625 = 2131167002;
    public static int emoji_1f626 = 2131167003;
    public static int emoji_1f627 = 2131167004;
    public static int emoji_1f628 = 2131167005;
    public static int emoji_1f629 = 2131167006;
    public static int emoji_1f62a = 2131167007;
    public static int emoji_1f62b = 2131167008;
    public static int emoji_1f62c = 2131167009;
    public static int emoji_1f62d = 2131167010;
    public static int emoji_1f62e = 2131167011;
    public static int emoji_1f62f = 2131167012;
    public static int emoji_1f630 = 2131167013;
    public static int emoji_1f631 = 2131167014;
    public static int emoji_1f632 = 2131167015;
    public static int emoji_1f633 = 2131167016;
    public static int emoji_1f634 = 2131167017;
    public static int emoji_1f635 = 2131167018;
    public static int emoji_1f636 = 2131167019;
    public static int emoji_1f637 = 2131167020;
    public static int emoji_1f638 = 2131167021;
    public static int emoji_1f639 = 2131167022;
    public static int emoji_1f63a = 2131167023;
    public static int emoji_1f63b = 2131167024;
    public static int emoji_1f63c = 2131167025;
    public static int emoji_1f63d = 2131167026;
    public static int emoji_1f63e = 2131167027;
    public static int emoji_1f63f = 2131167028;
    public static int emoji_1f640 = 2131167029;
    public static int emoji_1f641 = 2131167030;
    public static int emoji_1f642 = 2131167031;
    public static int emoji_1f643 = 2131167032;
    public static int emoji_1f644 = 2131167033;
    /**
     * The 1f645 family holds 18 fields, 2131167034 through 2131167051.
     */
    public static int emoji_1f645 = 2131167034;
    public static int emoji_1f645_1f3fb = 2131167035;
    public static int emoji_1f645_1f3fb_2640 = 2131167036;
    public static int emoji_1f645_1f3fb_2642 = 2131167037;
    public static int emoji_1f645_1f3fc = 2131167038;
    public static int emoji_1f645_1f3fc_2640 = 2131167039;
    public static int emoji_1f645_1f3fc_2642 = 2131167040;
    public static int emoji_1f645_1f3fd = 2131167041;
    public static int emoji_1f645_1f3fd_2640 = 2131167042;
    public static int emoji_1f645_1f3fd_2642 = 2131167043;
    public static int emoji_1f645_1f3fe = 2131167044;
    public static int emoji_1f645_1f3fe_2640 = 2131167045;
    public static int emoji_1f645_1f3fe_2642 = 2131167046;
    public static int emoji_1f645_1f3ff = 2131167047;
    public static int emoji_1f645_1f3ff_2640 = 2131167048;
    public static int emoji_1f645_1f3ff_2642 = 2131167049;
    public static int emoji_1f645_2640 = 2131167050;
    public static int emoji_1f645_2642 = 2131167051;
    /**
     * The 1f646 family holds 18 fields, 2131167052 through 2131167069.
     */
    public static int emoji_1f646 = 2131167052;
    public static int emoji_1f646_1f3fb = 2131167053;
    public static int emoji_1f646_1f3fb_2640 = 2131167054;
    public static int emoji_1f646_1f3fb_2642 = 2131167055;
    public static int emoji_1f646_1f3fc = 2131167056;
    public static int emoji_1f646_1f3fc_2640 = 2131167057;
    public static int emoji_1f646_1f3fc_2642 = 2131167058;
    public static int emoji_1f646_1f3fd = 2131167059;
    public static int emoji_1f646_1f3fd_2640 = 2131167060;
    public static int emoji_1f646_1f3fd_2642 = 2131167061;
    public static int emoji_1f646_1f3fe = 2131167062;
    public static int emoji_1f646_1f3fe_2640 = 2131167063;
    public static int emoji_1f646_1f3fe_2642 = 2131167064;
    public static int emoji_1f646_1f3ff = 2131167065;
    public static int emoji_1f646_1f3ff_2640 = 2131167066;
    public static int emoji_1f646_1f3ff_2642 = 2131167067;
    public static int emoji_1f646_2640 = 2131167068;
    public static int emoji_1f646_2642 = 2131167069;
    /**
     * The 1f647 family holds 18 fields, 2131167070 through 2131167087, across the blank line
     * inside it.
     */
    public static int emoji_1f647 = 2131167070;
    public static int emoji_1f647_1f3fb = 2131167071;
    public static int emoji_1f647_1f3fb_2640 = 2131167072;
    public static int emoji_1f647_1f3fb_2642 = 2131167073;
    public static int emoji_1f647_1f3fc = 2131167074;
    public static int emoji_1f647_1f3fc_2640 = 2131167075;
    public static int emoji_1f647_1f3fc_2642 = 2131167076;
    public static int emoji_1f647_1f3fd = 2131167077;
    public static int emoji_1f647_1f3fd_2640 = 2131167078;

    /**
     * The blank line does not interrupt the sequence: emoji_1f647_1f3fd_2640 holds 2131167078 and
     * this field holds 2131167079.
     */
    public static int emoji_1f647_1f3fd_2642 = 2131167079;
    public static int emoji_1f647_1f3fe = 2131167080;
    public static int emoji_1f647_1f3fe_2640 = 2131167081;
    public static int emoji_1f647_1f3fe_2642 = 2131167082;
    public static int emoji_1f647_1f3ff = 2131167083;
    public static int emoji_1f647_1f3ff_2640 = 2131167084;
    public static int emoji_1f647_1f3ff_2642 = 2131167085;
    public static int emoji_1f647_2640 = 2131167086;
    public static int emoji_1f647_2642 = 2131167087;
    /**
     * emoji_1f648 through emoji_1f64a take 2131167088 through 2131167090 and have no extensions.
     */
    public static int emoji_1f648 = 2131167088;
    public static int emoji_1f649 = 2131167089;
    public static int emoji_1f64a = 2131167090;
    /**
     * The 1f64b family holds 18 fields, 2131167091 through 2131167108.
     */
    public static int emoji_1f64b = 2131167091;
    public static int emoji_1f64b_1f3fb = 2131167092;
    public static int emoji_1f64b_1f3fb_2640 = 2131167093;
    public static int emoji_1f64b_1f3fb_2642 = 2131167094;
    public static int emoji_1f64b_1f3fc = 2131167095;
    public static int emoji_1f64b_1f3fc_2640 = 2131167096;
    public static int emoji_1f64b_1f3fc_2642 = 2131167097;
    public static int emoji_1f64b_1f3fd = 2131167098;
    public static int emoji_1f64b_1f3fd_2640 = 2131167099;
    public static int emoji_1f64b_1f3fd_2642 = 2131167100;
    public static int emoji_1f64b_1f3fe = 2131167101;
    public static int emoji_1f64b_1f3fe_2640 = 2131167102;
    public static int emoji_1f64b_1f3fe_2642 = 2131167103;
    public static int emoji_1f64b_1f3ff = 2131167104;
    public static int emoji_1f64b_1f3ff_2640 = 2131167105;
    public static int emoji_1f64b_1f3ff_2642 = 2131167106;
    public static int emoji_1f64b_2640 = 2131167107;
    public static int emoji_1f64b_2642 = 2131167108;
    /**
     * The 1f64c family holds six values, 2131167109 through 2131167114.
     */
    public static int emoji_1f64c = 2131167109;
    public static int emoji_1f64c_1f3fb = 2131167110;
    public static int emoji_1f64c_1f3fc = 2131167111;
    public static int emoji_1f64c_1f3fd = 2131167112;
    public static int emoji_1f64c_1f3fe = 2131167113;
    public static int emoji_1f64c_1f3ff = 2131167114;
    /**
     * The 1f64d family holds 18 fields, 2131167115 through 2131167132.
     */
    public static int emoji_1f64d = 2131167115;
    public static int emoji_1f64d_1f3fb = 2131167116;
    public static int emoji_1f64d_1f3fb_2640 = 2131167117;
    public static int emoji_1f64d_1f3fb_2642 = 2131167118;
    public static int emoji_1f64d_1f3fc = 2131167119;
    public static int emoji_1f64d_1f3fc_2640 = 2131167120;
    public static int emoji_1f64d_1f3fc_2642 = 2131167121;
    public static int emoji_1f64d_1f3fd = 2131167122;
    public static int emoji_1f64d_1f3fd_2640 = 2131167123;
    public static int emoji_1f64d_1f3fd_2642 = 2131167124;
    public static int emoji_1f64d_1f3fe = 2131167125;
    public static int emoji_1f64d_1f3fe_2640 = 2131167126;
    public static int emoji_1f64d_1f3fe_2642 = 2131167127;
    public static int emoji_1f64d_1f3ff = 2131167128;
    public static int emoji_1f64d_1f3ff_2640 = 2131167129;
    public static int emoji_1f64d_1f3ff_2642 = 2131167130;
    public static int emoji_1f64d_2640 = 2131167131;
    public static int emoji_1f64d_2642 = 2131167132;
    /**
     * The 1f64e family holds 18 fields, 2131167133 through 2131167150.
     */
    public static int emoji_1f64e = 2131167133;
    public static int emoji_1f64e_1f3fb = 2131167134;
    public static int emoji_1f64e_1f3fb_2640 = 2131167135;
    public static int emoji_1f64e_1f3fb_2642 = 2131167136;
    public static int emoji_1f64e_1f3fc = 2131167137;
    public static int emoji_1f64e_1f3fc_2640 = 2131167138;
    public static int emoji_1f64e_1f3fc_2642 = 2131167139;
    public static int emoji_1f64e_1f3fd = 2131167140;
    public static int emoji_1f64e_1f3fd_2640 = 2131167141;
    public static int emoji_1f64e_1f3fd_2642 = 2131167142;
    public static int emoji_1f64e_1f3fe = 2131167143;
    public static int emoji_1f64e_1f3fe_2640 = 2131167144;
    public static int emoji_1f64e_1f3fe_2642 = 2131167145;
    public static int emoji_1f64e_1f3ff = 2131167146;
    public static int emoji_1f64e_1f3ff_2640 = 2131167147;
    public static int emoji_1f64e_1f3ff_2642 = 2131167148;
    public static int emoji_1f64e_2640 = 2131167149;
    public static int emoji_1f64e_2642 = 2131167150;
    /**
     * The 1f64f family holds six values, 2131167151 through 2131167156.
     */
    public static int emoji_1f64f = 2131167151;
    public static int emoji_1f64f_1f3fb = 2131167152;
    public static int emoji_1f64f_1f3fc = 2131167153;
    public static int emoji_1f64f_1f3fd = 2131167154;
    public static int emoji_1f64f_1f3fe = 2131167155;
    public static int emoji_1f64f_1f3ff = 2131167156;
    /**
     * emoji_1f680 (2131167157) follows the last 1f64f extension; the groups 1f650 to 1f67f have no
     * fields, and the ids do not skip.
     */
    public static int emoji_1f680 = 2131167157;
    public static int emoji_1f681 = 2131167158;
    public static int emoji_1f682 = 2131167159;
    public static int emoji_1f683 = 2131167160;
    public static int emoji_1f684 = 2131167161;
    public static int emoji_1f685 = 2131167162;
    public static int emoji_1f686 = 2131167163;
    public static int emoji_1f687 = 2131167164;
    public static int emoji_1f688 = 2131167165;
    public static int emoji_1f689 = 2131167166;
    public static int emoji_1f68a = 2131167167;
    public static int emoji_1f68b = 2131167168;
    public static int emoji_1f68c = 2131167169;
    public static int emoji_1f68d = 2131167170;
    public static int emoji_1f68e = 2131167171;
    public static int emoji_1f68f = 2131167172;
    public static int emoji_1f690 = 2131167173;
    public static int emoji_1f691 = 2131167174;
    public static int emoji_1f692 = 2131167175;
    public static int emoji_1f693 = 2131167176;
    public static int emoji_1f694 = 2131167177;
    public static int emoji_1f695 = 2131167178;
    public static int emoji_1f696 = 2131167179;
    public static int emoji_1f697 = 2131167180;
    public static int emoji_1f698 = 2131167181;
    public static int emoji_1f699 = 2131167182;
    public static int emoji_1f69a = 2131167183;
    public static int emoji_1f69b = 2131167184;
    public static int emoji_1f69c = 2131167185;
    public static int emoji_1f69d = 2131167186;
    public static int emoji_1f69e = 2131167187;
    public static int emoji_1f69f = 2131167188;
    public static int emoji_1f6a0 = 2131167189;
    public static int emoji_1f6a1 = 2131167190;
    public static int emoji_1f6a2 = 2131167191;
    /**
     * The 1f6a3 family holds 18 fields, 2131167192 through 2131167209.
     */
    public static int emoji_1f6a3 = 2131167192;
    public static int emoji_1f6a3_1f3fb = 2131167193;
    public static int emoji_1f6a3_1f3fb_2640 = 2131167194;
    public static int emoji_1f6a3_1f3fb_2642 = 2131167195;
    public static int emoji_1f6a3_1f3fc = 2131167196;
    public static int emoji_1f6a3_1f3fc_2640 = 2131167197;
    public static int emoji_1f6a3_1f3fc_2642 = 2131167198;
    public static int emoji_1f6a3_1f3fd = 2131167199;
    public static int emoji_1f6a3_1f3fd_2640 = 2131167200;
    public static int emoji_1f6a3_1f3fd_2642 = 2131167201;
    public static int emoji_1f6a3_1f3fe = 2131167202;
    public static int emoji_1f6a3_1f3fe_2640 = 2131167203;
    public static int emoji_1f6a3_1f3fe_2642 = 2131167204;
    public static int emoji_1f6a3_1f3ff = 2131167205;
    public static int emoji_1f6a3_1f3ff_2640 = 2131167206;
    public static int emoji_1f6a3_1f3ff_2642 = 2131167207;
    public static int emoji_1f6a3_2640 = 2131167208;
    public static int emoji_1f6a3_2642 = 2131167209;
    /**
     * emoji_1f6a4 starts a run of one-group names at 2131167210 that continues to emoji_1f6b3 at
     * 2131167225.
     */
    public static int emoji_1f6a4 = 2131167210;
    public static int emoji_1f6a5 = 2131167211;
    public static int emoji_1f6a6 = 2131167212;
    public static int emoji_1f6a7 = 2131167213;
    public static int emoji_1f6a8 = 2131167214;
    public static int emoji_1f6a9 = 2131167215;
    public static int emoji_1f6aa = 2131167216;
    public static int emoji_1f6ab = 2131167217;
    public static int emoji_1f6ac = 2131167218;
    public static int emoji_1f6ad = 2131167219;
    public static int emoji_1f6ae = 2131167220;
    public static int emoji_1f6af = 2131167221;
    public static int emoji_1f6b0 = 2131167222;
    public static int emoji_1f6b1 = 2131167223;
    public static int emoji_1f6b2 = 2131167224;
    public static int emoji_1f6b3 = 2131167225;
    /**
     * The 1f6b4 family holds 18 fields, 2131167226 through 2131167243.
     */
    public static int emoji_1f6b4 = 2131167226;
    public static int emoji_1f6b4_1f3fb = 2131167227;
    public static int emoji_1f6b4_1f3fb_2640 = 2131167228;
    public static int emoji_1f6b4_1f3fb_2642 = 2131167229;
    public static int emoji_1f6b4_1f3fc = 2131167230;
    public static int emoji_1f6b4_1f3fc_2640 = 2131167231;
    public static int emoji_1f6b4_1f3fc_2642 = 2131167232;
    public static int emoji_1f6b4_1f3fd = 2131167233;
    public static int emoji_1f6b4_1f3fd_2640 = 2131167234;
    public static int emoji_1f6b4_1f3fd_2642 = 2131167235;
    public static int emoji_1f6b4_1f3fe = 2131167236;
    public static int emoji_1f6b4_1f3fe_2640 = 2131167237;
    public static int emoji_1f6b4_1f3fe_2642 = 2131167238;
    public static int emoji_1f6b4_1f3ff = 2131167239;
    public static int emoji_1f6b4_1f3ff_2640 = 2131167240;
    public static int emoji_1f6b4_1f3ff_2642 = 2131167241;
    public static int emoji_1f6b4_2640 = 2131167242;
    public static int emoji_1f6b4_2642 = 2131167243;
    /**
     * The 1f6b5 family holds 18 fields, 2131167244 through 2131167261.
     */
    public static int emoji_1f6b5 = 2131167244;
    public static int emoji_1f6b5_1f3fb = 2131167245;
    public static int emoji_1f6b5_1f3fb_2640 = 2131167246;
    public static int emoji_1f6b5_1f3fb_2642 = 2131167247;
    public static int emoji_1f6b5_1f3fc = 2131167248;
    public static int emoji_1f6b5_1f3fc_2640 = 2131167249;
    public static int emoji_1f6b5_1f3fc_2642 = 2131167250;
    public static int emoji_1f6b5_1f3fd = 2131167251;
    public static int emoji_1f6b5_1f3fd_2640 = 2131167252;
    public static int emoji_1f6b5_1f3fd_2642 = 2131167253;
    public static int emoji_1f6b5_1f3fe = 2131167254;
    public static int emoji_1f6b5_1f3fe_2640 = 2131167255;
    public static int emoji_1f6b5_1f3fe_2642 = 2131167256;
    public static int emoji_1f6b5_1f3ff = 2131167257;
    public static int emoji_1f6b5_1f3ff_2640 = 2131167258;
    public static int emoji_1f6b5_1f3ff_2642 = 2131167259;
    public static int emoji_1f6b5_2640 = 2131167260;
    public static int emoji_1f6b5_2642 = 2131167261;
    /**
     * The 1f6b6 family holds 18 fields, 2131167262 through 2131167279.
     */
    public static int emoji_1f6b6 = 2131167262;
    public static int emoji_1f6b6_1f3fb = 2131167263;
    public static int emoji_1f6b6_1f3fb_2640 = 2131167264;
    public static int emoji_1f6b6_1f3fb_2642 = 2131167265;
    public static int emoji_1f6b6_1f3fc = 2131167266;
    public static int emoji_1f6b6_1f3fc_2640 = 2131167267;
    public static int emoji_1f6b6_1f3fc_2642 = 2131167268;
    public static int emoji_1f6b6_1f3fd = 2131167269;
    public static int emoji_1f6b6_1f3fd_2640 = 2131167270;
    public static int emoji_1f6b6_1f3fd_2642 = 2131167271;
    public static int emoji_1f6b6_1f3fe = 2131167272;
    public static int emoji_1f6b6_1f3fe_2640 = 2131167273;
    public static int emoji_1f6b6_1f3fe_2642 = 2131167274;
    public static int emoji_1f6b6_1f3ff = 2131167275;
    public static int emoji_1f6b6_1f3ff_2640 = 2131167276;
    public static int emoji_1f6b6_1f3ff_2642 = 2131167277;
    public static int emoji_1f6b6_2640 = 2131167278;
    public static int emoji_1f6b6_2642 = 2131167279;
    /**
     * emoji_1f6b7 through emoji_1f6bf take 2131167280 through 2131167288.
     */
    public static int emoji_1f6b7 = 2131167280;
    public static int emoji_1f6b8 = 2131167281;
    public static int emoji_1f6b9 = 2131167282;
    public static int emoji_1f6ba = 2131167283;
    public static int emoji_1f6bb = 2131167284;
    public static int emoji_1f6bc = 2131167285;
    public static int emoji_1f6bd = 2131167286;
    public static int emoji_1f6be = 2131167287;
    public static int emoji_1f6bf = 2131167288;
    /**
     * The 1f6c0 family holds six values, 2131167289 through 2131167294.
     */
    public static int emoji_1f6c0 = 2131167289;
    public static int emoji_1f6c0_1f3fb = 2131167290;
    public static int emoji_1f6c0_1f3fc = 2131167291;
    public static int emoji_1f6c0_1f3fd = 2131167292;
    public static int emoji_1f6c0_1f3fe = 2131167293;
    public static int emoji_1f6c0_1f3ff = 2131167294;
    public static int emoji_1f6c1 = 2131167295;
    public static int emoji_1f6c2 = 2131167296;
    public static int emoji_1f6c3 = 2131167297;
    public static int emoji_1f6c4 = 2131167298;
    public static int emoji_1f6c5 = 2131167299;
    /**
     * emoji_1f6cb (2131167300) follows emoji_1f6c5 (2131167299), one id apart.
     */
    public static int emoji_1f6cb = 2131167300;
    /**
     * The 1f6cc family holds six values, 2131167301 through 2131167306.
     */
    public static int emoji_1f6cc = 2131167301;
    public static int emoji_1f6cc_1f3fb = 2131167302;
    public static int emoji_1f6cc_1f3fc = 2131167303;
    public static int emoji_1f6cc_1f3fd = 2131167304;
    public static int emoji_1f6cc_1f3fe = 2131167305;
    public static int emoji_1f6cc_1f3ff = 2131167306;
    public static int emoji_1f6cd = 2131167307;
    public static int emoji_1f6ce = 2131167308;
    public static int emoji_1f6cf = 2131167309;
    public static int emoji_1f6d0 = 2131167310;
    public static int emoji_1f6d1 = 2131167311;
    public static int emoji_1f6d2 = 2131167312;
    /**
     * emoji_1f6e0 (2131167313) follows emoji_1f6d2 (2131167312), continuing the one-group run.
     */
    public static int emoji_1f6e0 = 2131167313;
    public static int emoji_1f6e1 = 2131167314;
    public static int emoji_1f6e2 = 2131167315;
    public static int emoji_1f6e3 = 2131167316;
    public static int emoji_1f6e4 = 2131167317;
    public static int emoji_1f6e5 = 2131167318;
    public static int emoji_1f6e9 = 2131167319;
    public static int emoji_1f6eb = 2131167320;
    public static int emoji_1f6ec = 2131167321;
    public static int emoji_1f6f0 = 2131167322;
    public static int emoji_1f6f3 = 2131167323;
    public static int emoji_1f6f4 = 2131167324;
    public static int emoji_1f6f5 = 2131167325;
    public static int emoji_1f6f6 = 2131167326;
    public static int emoji_1f6f7 = 2131167327;
    public static int emoji_1f6f8 = 2131167328;
    public static int emoji_1f6f9 = 2131167329;
    /**
     * emoji_1f910 holds 2131167330 (0x7f070862) and follows emoji_1f6f9 at 2131167329, so the jump
     * in the names from 1f6f9 to 1f910 is a single step in value.
     */
    public static int emoji_1f910 = 2131167330;
    public static int emoji_1f911 = 2131167331;
    public static int emoji_1f912 = 2131167332;
    public static int emoji_1f913 = 2131167333;
    public static int emoji_1f914 = 2131167334;
    public static int emoji_1f915 = 2131167335;
    public static int emoji_1f916 = 2131167336;
    public static int emoji_1f917 = 2131167337;
    /**
     * The 1f918 family holds six values, 2131167338 through 2131167343.
     */
    public static int emoji_1f918 = 2131167338;
    public static int emoji_1f918_1f3fb = 2131167339;
    public static int emoji_1f918_1f3fc = 2131167340;
    public static int emoji_1f918_1f3fd = 2131167341;
    public static int emoji_1f918_1f3fe = 2131167342;
    public static int emoji_1f918_1f3ff = 2131167343;
    /**
     * The 1f919 family holds six values, 2131167344 through 2131167349.
     */
    public static int emoji_1f919 = 2131167344;
    public static int emoji_1f919_1f3fb = 2131167345;
    public static int emoji_1f919_1f3fc = 2131167346;
    public static int emoji_1f919_1f3fd = 2131167347;
    public static int emoji_1f919_1f3fe = 2131167348;
    public static int emoji_1f919_1f3ff = 2131167349;
    /**
     * The 1f91a family holds six values, 2131167350 through 2131167355.
     */
    public static int emoji_1f91a = 2131167350;
    public static int emoji_1f91a_1f3fb = 2131167351;
    public static int emoji_1f91a_1f3fc = 2131167352;
    public static int emoji_1f91a_1f3fd = 2131167353;
    public static int emoji_1f91a_1f3fe = 2131167354;
    public static int emoji_1f91a_1f3ff = 2131167355;
    /**
     * The 1f91b family holds six values, 2131167356 through 2131167361.
     */
    public static int emoji_1f91b = 2131167356;
    public static int emoji_1f91b_1f3fb = 2131167357;
    public static int emoji_1f91b_1f3fc = 2131167358;
    public static int emoji_1f91b_1f3fd = 2131167359;
    public static int emoji_1f91b_1f3fe = 2131167360;
    public static int emoji_1f91b_1f3ff = 2131167361;
    /**
     * The 1f91c family holds six values, 2131167362 through 2131167367.
     */
    public static int emoji_1f91c = 2131167362;
    public static int emoji_1f91c_1f3fb = 2131167363;
    public static int emoji_1f91c_1f3fc = 2131167364;
    public static int emoji_1f91c_1f3fd = 2131167365;
    public static int emoji_1f91c_1f3fe = 2131167366;
    public static int emoji_1f91c_1f3ff = 2131167367;
    /**
     * emoji_1f91d (2131167368) has no extensions and sits between two six-value families.
     */
    public static int emoji_1f91d = 2131167368;
    /**
     * The 1f91e family holds six values, 2131167369 through 2131167374.
     */
    public static int emoji_1f91e = 2131167369;
    public static int emoji_1f91e_1f3fb = 2131167370;
    public static int emoji_1f91e_1f3fc = 2131167371;
    public static int emoji_1f91e_1f3fd = 2131167372;
    public static int emoji_1f91e_1f3fe = 2131167373;
    public static int emoji_1f91e_1f3ff = 2131167374;
    /**
     * The 1f91f family holds six values, 2131167375 through 2131167380.
     */
    public static int emoji_1f91f = 2131167375;
    public static int emoji_1f91f_1f3fb = 2131167376;
    public static int emoji_1f91f_1f3fc = 2131167377;
    public static int emoji_1f91f_1f3fd = 2131167378;
    public static int emoji_1f91f_1f3fe = 2131167379;
    public static int emoji_1f91f_1f3ff = 2131167380;
    /**
     * emoji_1f920 through emoji_1f925 take 2131167381 through 2131167386.
     */
    public static int emoji_1f920 = 2131167381;
    public static int emoji_1f921 = 2131167382;
    public static int emoji_1f922 = 2131167383;
    public static int emoji_1f923 = 2131167384;
    public static int emoji_1f924 = 2131167385;
    public static int emoji_1f925 = 2131167386;
    /**
     * The 1f926 family holds 18 fields, 2131167387 through 2131167404.
     */
    public static int emoji_1f926 = 2131167387;
    public static int emoji_1f926_1f3fb = 2131167388;
    public static int emoji_1f926_1f3fb_2640 = 2131167389;
    public static int emoji_1f926_1f3fb_2642 = 2131167390;
    public static int emoji_1f926_1f3fc = 2131167391;
    public static int emoji_1f926_1f3fc_2640 = 2131167392;
    public static int emoji_1f926_1f3fc_2642 = 2131167393;
    public static int emoji_1f926_1f3fd = 2131167394;
    public static int emoji_1f926_1f3fd_2640 = 2131167395;
    public static int emoji_1f926_1f3fd_2642 = 2131167396;
    public static int emoji_1f926_1f3fe = 2131167397;
    public static int emoji_1f926_1f3fe_2640 = 2131167398;
    public static int emoji_1f926_1f3fe_2642 = 2131167399;
    public static int emoji_1f926_1f3ff = 2131167400;
    public static int emoji_1f926_1f3ff_2640 = 2131167401;
    public static int emoji_1f926_1f3ff_2642 = 2131167402;
    public static int emoji_1f926_2640 = 2131167403;
    public static int emoji_1f926_2642 = 2131167404;
    /**
     * emoji_1f927 through emoji_1f92f take 2131167405 through 2131167413.
     */
    public static int emoji_1f927 = 2131167405;
    public static int emoji_1f928 = 2131167406;
    public static int emoji_1f929 = 2131167407;
    public static int emoji_1f92a = 2131167408;
    public static int emoji_1f92b = 2131167409;
    public static int emoji_1f92c = 2131167410;
    public static int emoji_1f92d = 2131167411;
    public static int emoji_1f92e = 2131167412;
    public static int emoji_1f92f = 2131167413;
    /**
     * The 1f930 family holds six values, 2131167414 through 2131167419.
     */
    public static int emoji_1f930 = 2131167414;
    public static int emoji_1f930_1f3fb = 2131167415;
    public static int emoji_1f930_1f3fc = 2131167416;
    public static int emoji_1f930_1f3fd = 2131167417;
    public static int emoji_1f930_1f3fe = 2131167418;
    public static int emoji_1f930_1f3ff = 2131167419;
    /**
     * The 1f931 family holds six values, 2131167420 through 2131167425.
     */
    public static int emoji_1f931 = 2131167420;
    public static int emoji_1f931_1f3fb = 2131167421;
    public static int emoji_1f931_1f3fc = 2131167422;
    public static int emoji_1f931_1f3fd = 2131167423;
    public static int emoji_1f931_1f3fe = 2131167424;
    public static int emoji_1f931_1f3ff = 2131167425;
    /**
     * The 1f932 family holds six values, 2131167426 through 2131167431, across the blank line
     * inside it.
     */
    public static int emoji_1f932 = 2131167426;
    public static int emoji_1f932_1f3fb = 2131167427;
    public static int emoji_1f932_1f3fc = 2131167428;
    public static int emoji_1f932_1f3fd = 2131167429;
    public static int emoji_1f932_1f3fe = 2131167430;

    /**
     * The blank line does not interrupt the sequence: emoji_1f932_1f3fe holds 2131167430 and this
     * field holds 2131167431.
     */
    public static int emoji_1f932_1f3ff = 2131167431;
    /**
     * The 1f933 family holds six values, 2131167432 through 2131167437.
     */
    public static int emoji_1f933 = 2131167432;
    public static int emoji_1f933_1f3fb = 2131167433;
    public static int emoji_1f933_1f3fc = 2131167434;
    public static int emoji_1f933_1f3fd = 2131167435;
    public static int emoji_1f933_1f3fe = 2131167436;
    public static int emoji_1f933_1f3ff = 2131167437;
    /**
     * The 1f934 family holds six values, 2131167438 through 2131167443.
     */
    public static int emoji_1f934 = 2131167438;
    public static int emoji_1f934_1f3fb = 2131167439;
    public static int emoji_1f934_1f3fc = 2131167440;
    public static int emoji_1f934_1f3fd = 2131167441;
    public static int emoji_1f934_1f3fe = 2131167442;
    public static int emoji_1f934_1f3ff = 2131167443;
    /**
     * The 1f935 family holds six values, 2131167444 through 2131167449.
     */
    public static int emoji_1f935 = 2131167444;
    public static int emoji_1f935_1f3fb = 2131167445;
    public static int emoji_1f935_1f3fc = 2131167446;
    public static int emoji_1f935_1f3fd = 2131167447;
    public static int emoji_1f935_1f3fe = 2131167448;
    public static int emoji_1f935_1f3ff = 2131167449;
    /**
     * The 1f936 family holds six values, 2131167450 through 2131167455.
     */
    public static int emoji_1f936 = 2131167450;
    public static int emoji_1f936_1f3fb = 2131167451;
    public static int emoji_1f936_1f3fc = 2131167452;
    public static int emoji_1f936_1f3fd = 2131167453;
    public static int emoji_1f936_1f3fe = 2131167454;
    public static int emoji_1f936_1f3ff = 2131167455;
    /**
     * The 1f937 family holds 18 fields, 2131167456 through 2131167473.
     */
    public static int emoji_1f937 = 2131167456;
    public static int emoji_1f937_1f3fb = 2131167457;
    public static int emoji_1f937_1f3fb_2640 = 2131167458;
    public static int emoji_1f937_1f3fb_2642 = 2131167459;
    public static int emoji_1f937_1f3fc = 2131167460;
    public static int emoji_1f937_1f3fc_2640 = 2131167461;
    public static int emoji_1f937_1f3fc_2642 = 2131167462;
    public static int emoji_1f937_1f3fd = 2131167463;
    public static int emoji_1f937_1f3fd_2640 = 2131167464;
    public static int emoji_1f937_1f3fd_2642 = 2131167465;
    public static int emoji_1f937_1f3fe = 2131167466;
    public static int emoji_1f937_1f3fe_2640 = 2131167467;
    public static int emoji_1f937_1f3fe_2642 = 2131167468;
    public static int emoji_1f937_1f3ff = 2131167469;
    public static int emoji_1f937_1f3ff_2640 = 2131167470;
    public static int emoji_1f937_1f3ff_2642 = 2131167471;
    public static int emoji_1f937_2640 = 2131167472;
    public static int emoji_1f937_2642 = 2131167473;
    /**
     * The 1f938 family holds 18 fields, 2131167474 through 2131167491.
     */
    public static int emoji_1f938 = 2131167474;
    public static int emoji_1f938_1f3fb = 2131167475;
    public static int emoji_1f938_1f3fb_2640 = 2131167476;
    public static int emoji_1f938_1f3fb_2642 = 2131167477;
    public static int emoji_1f938_1f3fc = 2131167478;
    public static int emoji_1f938_1f3fc_2640 = 2131167479;
    public static int emoji_1f938_1f3fc_2642 = 2131167480;
    public static int emoji_1f938_1f3fd = 2131167481;
    public static int emoji_1f938_1f3fd_2640 = 2131167482;
    public static int emoji_1f938_1f3fd_2642 = 2131167483;
    public static int emoji_1f938_1f3fe = 2131167484;
    public static int emoji_1f938_1f3fe_2640 = 2131167485;
    public static int emoji_1f938_1f3fe_2642 = 2131167486;
    public static int emoji_1f938_1f3ff = 2131167487;
    public static int emoji_1f938_1f3ff_2640 = 2131167488;
    public static int emoji_1f938_1f3ff_2642 = 2131167489;
    public static int emoji_1f938_2640 = 2131167490;
    public static int emoji_1f938_2642 = 2131167491;
    /**
     * The 1f939 family holds 18 fields, 2131167492 through 2131167509.
     */
    public static int emoji_1f939 = 2131167492;
    public static int emoji_1f939_1f3fb = 2131167493;
    public static int emoji_1f939_1f3fb_2640 = 2131167494;
    public static int emoji_1f939_1f3fb_2642 = 2131167495;
    public static int emoji_1f939_1f3fc = 2131167496;
    public static int emoji_1f939_1f3fc_2640 = 2131167497;
    public static int emoji_1f939_1f3fc_2642 = 2131167498;
    public static int emoji_1f939_1f3fd = 2131167499;
    public static int emoji_1f939_1f3fd_2640 = 2131167500;
    public static int emoji_1f939_1f3fd_2642 = 2131167501;
    public static int emoji_1f939_1f3fe = 2131167502;
    public static int emoji_1f939_1f3fe_2640 = 2131167503;
    public static int emoji_1f939_1f3fe_2642 = 2131167504;
    public static int emoji_1f939_1f3ff = 2131167505;
    public static int emoji_1f939_1f3ff_2640 = 2131167506;
    public static int emoji_1f939_1f3ff_2642 = 2131167507;
    public static int emoji_1f939_2640 = 2131167508;
    public static int emoji_1f939_2642 = 2131167509;
    /**
     * emoji_1f93a (2131167510) has no extensions.
     */
    public static int emoji_1f93a = 2131167510;
    /**
     * emoji_1f93c has only the _2640 and _2642 extensions, taking three values, 2131167511 through
     * 2131167513.
     */
    public static int emoji_1f93c = 2131167511;
    public static int emoji_1f93c_2640 = 2131167512;
    public static int emoji_1f93c_2642 = 2131167513;
    /**
     * The 1f93d family holds 18 fields, 2131167514 through 2131167531.
     */
    public static int emoji_1f93d = 2131167514;
    public static int emoji_1f93d_1f3fb = 2131167515;
    public static int emoji_1f93d_1f3fb_2640 = 2131167516;
    public static int emoji_1f93d_1f3fb_2642 = 2131167517;
    public static int emoji_1f93d_1f3fc = 2131167518;
    public static int emoji_1f93d_1f3fc_2640 = 2131167519;
    public static int emoji_1f93d_1f3fc_2642 = 2131167520;
    public static int emoji_1f93d_1f3fd = 2131167521;
    public static int emoji_1f93d_1f3fd_2640 = 2131167522;
    public static int emoji_1f93d_1f3fd_2642 = 2131167523;
    public static int emoji_1f93d_1f3fe = 2131167524;
    public static int emoji_1f93d_1f3fe_2640 = 2131167525;
    public static int emoji_1f93d_1f3fe_2642 = 2131167526;
    public static int emoji_1f93d_1f3ff = 2131167527;
    public static int emoji_1f93d_1f3ff_2640 = 2131167528;
    public static int emoji_1f93d_1f3ff_2642 = 2131167529;
    public static int emoji_1f93d_2640 = 2131167530;
    public static int emoji_1f93d_2642 = 2131167531;
    /**
     * The 1f93e family holds 18 fields, 2131167532 through 2131167549.
     */
    public static int emoji_1f93e = 2131167532;
    public static int emoji_1f93e_1f3fb = 2131167533;
    public static int emoji_1f93e_1f3fb_2640 = 2131167534;
    public static int emoji_1f93e_1f3fb_2642 = 2131167535;
    public static int emoji_1f93e_1f3fc = 2131167536;
    public static int emoji_1f93e_1f3fc_2640 = 2131167537;
    public static int emoji_1f93e_1f3fc_2642 = 2131167538;
    public static int emoji_1f93e_1f3fd = 2131167539;
    public static int emoji_1f93e_1f3fd_2640 = 2131167540;
    public static int emoji_1f93e_1f3fd_2642 = 2131167541;
    public static int emoji_1f93e_1f3fe = 2131167542;
    public static int emoji_1f93e_1f3fe_2640 = 2131167543;
    public static int emoji_1f93e_1f3fe_2642 = 2131167544;
    public static int emoji_1f93e_1f3ff = 2131167545;
    public static int emoji_1f93e_1f3ff_2640 = 2131167546;
    public static int emoji_1f93e_1f3ff_2642 = 2131167547;
    public static int emoji_1f93e_2640 = 2131167548;
    public static int emoji_1f93e_2642 = 2131167549;
    /**
     * emoji_1f940 starts a run of one-group names at 2131167550 that continues to emoji_1f9b4 at
     * 2131167646, with gaps only in the names.
     */
    public static int emoji_1f940 = 2131167550;
    public static int emoji_1f941 = 2131167551;
    public static int emoji_1f942 = 2131167552;
    public static int emoji_1f943 = 2131167553;
    public static int emoji_1f944 = 2131167554;
    public static int emoji_1f945 = 2131167555;
    /**
     * emoji_1f947 (2131167556) follows emoji_1f945 (2131167555) with no field for 1f946.
     */
    public static int emoji_1f947 = 2131167556;
    public static int emoji_1f948 = 2131167557;
    public static int emoji_1f949 = 2131167558;
    public static int emoji_1f94a = 2131167559;
    public static int emoji_1f94b = 2131167560;
    public static int emoji_1f94c = 2131167561;
    public static int emoji_1f94d = 2131167562;
    public static int emoji_1f94e = 2131167563;
    public static int emoji_1f94f = 2131167564;
    public static int emoji_1f950 = 2131167565;
    public static int emoji_1f951 = 2131167566;
    public static int emoji_1f952 = 2131167567;
    public static int emoji_1f953 = 2131167568;
    public static int emoji_1f954 = 2131167569;
    public static int emoji_1f955 = 2131167570;
    public static int emoji_1f956 = 2131167571;
    public static int emoji_1f957 = 2131167572;
    public static int emoji_1f958 = 2131167573;
    public static int emoji_1f959 = 2131167574;
    public static int emoji_1f95a = 2131167575;
    public static int emoji_1f95b = 2131167576;
    public static int emoji_1f95c = 2131167577;
    public static int emoji_1f95d = 2131167578;
    public static int emoji_1f95e = 2131167579;
    public static int emoji_1f95f = 2131167580;
    public static int emoji_1f960 = 2131167581;
    public static int emoji_1f961 = 2131167582;
    public static int emoji_1f962 = 2131167583;
    public static int emoji_1f963 = 2131167584;
    public static int emoji_1f964 = 2131167585;
    public static int emoji_1f965 = 2131167586;
    public static int emoji_1f966 = 2131167587;
    public static int emoji_1f967 = 2131167588;
    public static int emoji_1f968 = 2131167589;
    public static int emoji_1f969 = 2131167590;
    public static int emoji_1f96a = 2131167591;
    public static int emoji_1f96b = 2131167592;
    public static int emoji_1f96c = 2131167593;
    public static int emoji_1f96d = 2131167594;
    public static int emoji_1f96e = 2131167595;
    public static int emoji_1f96f = 2131167596;
    public static int emoji_1f970 = 2131167597;
    /**
     * emoji_1f973 (2131167598) follows emoji_1f970 (2131167597), one id apart.
     */
    public static int emoji_1f973 = 2131167598;
    public static int emoji_1f974 = 2131167599;
    public static int emoji_1f975 = 2131167600;
    public static int emoji_1f976 = 2131167601;
    /**
     * emoji_1f97a (2131167602) follows emoji_1f976 (2131167601), and emoji_1f97c follows at
     * 2131167603.
     */
    public static int emoji_1f97a = 2131167602;
    public static int emoji_1f97c = 2131167603;
    public static int emoji_1f97d = 2131167604;
    public static int emoji_1f97e = 2131167605;
    public static int emoji_1f97f = 2131167606;
    public static int emoji_1f980 = 2131167607;
    public static int emoji_1f981 = 2131167608;
    public static int emoji_1f982 = 2131167609;
    public static int emoji_1f983 = 2131167610;
    public static int emoji_1f984 = 2131167611;
    public static int emoji_1f985 = 2131167612;
    public static int emoji_1f986 = 2131167613;
    public static int emoji_1f987 = 2131167614;
    public static int emoji_1f988 = 2131167615;
    public static int emoji_1f989 = 2131167616;
    public static int emoji_1f98a = 2131167617;
    public static int emoji_1f98b = 2131167618;
    public static int emoji_1f98c = 2131167619;
    public static int emoji_1f98d = 2131167620;
    public static int emoji_1f98e = 2131167621;
    public static int emoji_1f98f = 2131167622;
    public static int emoji_1f990 = 2131167623;
    public static int emoji_1f991 = 2131167624;
    public static int emoji_1f992 = 2131167625;
    public static int emoji_1f993 = 2131167626;
    public static int emoji_1f994 = 2131167627;
    public static int emoji_1f995 = 2131167628;
    public static int emoji_1f996 = 2131167629;
    public static int emoji_1f997 = 2131167630;
    public static int emoji_1f998 = 2131167631;
    public static int emoji_1f999 = 2131167632;
    public static int emoji_1f99a = 2131167633;
    public static int emoji_1f99b = 2131167634;
    public static int emoji_1f99c = 2131167635;
    public static int emoji_1f99d = 2131167636;
    public static int emoji_1f99e = 2131167637;
    public static int emoji_1f99f = 2131167638;
    public static int emoji_1f9a0 = 2131167639;
    public static int emoji_1f9a1 = 2131167640;
    public static int emoji_1f9a2 = 2131167641;
    /**
     * emoji_1f9b0 through emoji_1f9b3 take 2131167642 through 2131167645; the same four groups
     * also appear as last groups in the 1f468 and 1f469 families.
     */
    public static int emoji_1f9b0 = 2131167642;
    public static int emoji_1f9b1 = 2131167643;
    public static int emoji_1f9b2 = 2131167644;
    public static int emoji_1f9b3 = 2131167645;
    public static int emoji_1f9b4 = 2131167646;
    /**
     * The 1f9b5 family holds six values, 2131167647 through 2131167652.
     */
    public static int emoji_1f9b5 = 2131167647;
    public static int emoji_1f9b5_1f3fb = 2131167648;
    public static int emoji_1f9b5_1f3fc = 2131167649;
    public static int emoji_1f9b5_1f3fd = 2131167650;
    public static int emoji_1f9b5_1f3fe = 2131167651;
    public static int emoji_1f9b5_1f3ff = 2131167652;
    /**
     * The 1f9b6 family holds six values, 2131167653 through 2131167658.
     */
    public static int emoji_1f9b6 = 2131167653;
    public static int emoji_1f9b6_1f3fb = 2131167654;
    public static int emoji_1f9b6_1f3fc = 2131167655;
    public static int emoji_1f9b6_1f3fd = 2131167656;
    public static int emoji_1f9b6_1f3fe = 2131167657;
    public static int emoji_1f9b6_1f3ff = 2131167658;
    public static int emoji_1f9b7 = 2131167659;
    /**
     * The 1f9b8 family holds 18 fields, 2131167660 through 2131167677.
     */
    public static int emoji_1f9b8 = 2131167660;
    public static int emoji_1f9b8_1f3fb = 2131167661;
    public static int emoji_1f9b8_1f3fb_2640 = 2131167662;
    public static int emoji_1f9b8_1f3fb_2642 = 2131167663;
    public static int emoji_1f9b8_1f3fc = 2131167664;
    public static int emoji_1f9b8_1f3fc_2640 = 2131167665;
    public static int emoji_1f9b8_1f3fc_2642 = 2131167666;
    public static int emoji_1f9b8_1f3fd = 2131167667;
    public static int emoji_1f9b8_1f3fd_2640 = 2131167668;
    public static int emoji_1f9b8_1f3fd_2642 = 2131167669;
    public static int emoji_1f9b8_1f3fe = 2131167670;
    public static int emoji_1f9b8_1f3fe_2640 = 2131167671;
    public static int emoji_1f9b8_1f3fe_2642 = 2131167672;
    public static int emoji_1f9b8_1f3ff = 2131167673;
    public static int emoji_1f9b8_1f3ff_2640 = 2131167674;
    public static int emoji_1f9b8_1f3ff_2642 = 2131167675;
    public static int emoji_1f9b8_2640 = 2131167676;
    public static int emoji_1f9b8_2642 = 2131167677;
    /**
     * The 1f9b9 family holds 18 fields, 2131167678 through 2131167695.
     */
    public static int emoji_1f9b9 = 2131167678;
    public static int emoji_1f9b9_1f3fb = 2131167679;
    public static int emoji_1f9b9_1f3fb_2640 = 2131167680;
    public static int emoji_1f9b9_1f3fb_2642 = 2131167681;
    public static int emoji_1f9b9_1f3fc = 2131167682;
    public static int emoji_1f9b9_1f3fc_2640 = 2131167683;
    public static int emoji_1f9b9_1f3fc_2642 = 2131167684;
    public static int emoji_1f9b9_1f3fd = 2131167685;
    public static int emoji_1f9b9_1f3fd_2640 = 2131167686;
    public static int emoji_1f9b9_1f3fd_2642 = 2131167687;
    public static int emoji_1f9b9_1f3fe = 2131167688;
    public static int emoji_1f9b9_1f3fe_2640 = 2131167689;
    public static int emoji_1f9b9_1f3fe_2642 = 2131167690;
    public static int emoji_1f9b9_1f3ff = 2131167691;
    public static int emoji_1f9b9_1f3ff_2640 = 2131167692;
    public static int emoji_1f9b9_1f3ff_2642 = 2131167693;
    public static int emoji_1f9b9_2640 = 2131167694;
    public static int emoji_1f9b9_2642 = 2131167695;
    /**
     * emoji_1f9c0 through emoji_1f9c2 take 2131167696 through 2131167698.
     */
    public static int emoji_1f9c0 = 2131167696;
    public static int emoji_1f9c1 = 2131167697;
    public static int emoji_1f9c2 = 2131167698;
    /**
     * emoji_1f9d0 (2131167699) follows emoji_1f9c2 (2131167698) with nothing for 1f9c3 to 1f9cf.
     */
    public static int emoji_1f9d0 = 2131167699;
    /**
     * The 1f9d1 family holds six values, 2131167700 through 2131167705.
     */
    public static int emoji_1f9d1 = 2131167700;
    public static int emoji_1f9d1_1f3fb = 2131167701;
    public static int emoji_1f9d1_1f3fc = 2131167702;
    public static int emoji_1f9d1_1f3fd = 2131167703;
    public static int emoji_1f9d1_1f3fe = 2131167704;
    public static int emoji_1f9d1_1f3ff = 2131167705;
    /**
     * The 1f9d2 family holds six values, 2131167706 through 2131167711.
     */
    public static int emoji_1f9d2 = 2131167706;
    public static int emoji_1f9d2_1f3fb = 2131167707;
    public static int emoji_1f9d2_1f3fc = 2131167708;
    public static int emoji_1f9d2_1f3fd = 2131167709;
    public static int emoji_1f9d2_1f3fe = 2131167710;
    public static int emoji_1f9d2_1f3ff = 2131167711;
    /**
     * The 1f9d3 family holds six values, 2131167712 through 2131167717.
     */
    public static int emoji_1f9d3 = 2131167712;
    public static int emoji_1f9d3_1f3fb = 2131167713;
    public static int emoji_1f9d3_1f3fc = 2131167714;
    public static int emoji_1f9d3_1f3fd = 2131167715;
    public static int emoji_1f9d3_1f3fe = 2131167716;
    public static int emoji_1f9d3_1f3ff = 2131167717;
    /**
     * The 1f9d4 family holds six values, 2131167718 through 2131167723.
     */
    public static int emoji_1f9d4 = 2131167718;
    public static int emoji_1f9d4_1f3fb = 2131167719;
    public static int emoji_1f9d4_1f3fc = 2131167720;
    public static int emoji_1f9d4_1f3fd = 2131167721;
    public static int emoji_1f9d4_1f3fe = 2131167722;
    public static int emoji_1f9d4_1f3ff = 2131167723;
    /**
     * The 1f9d5 family holds six values, 2131167724 through 2131167729.
     */
    public static int emoji_1f9d5 = 2131167724;
    public static int emoji_1f9d5_1f3fb = 2131167725;
    public static int emoji_1f9d5_1f3fc = 2131167726;
    public static int emoji_1f9d5_1f3fd = 2131167727;
    public static int emoji_1f9d5_1f3fe = 2131167728;
    public static int emoji_1f9d5_1f3ff = 2131167729;
    /**
     * The 1f9d6 family holds 18 fields, 2131167730 through 2131167747.
     */
    public static int emoji_1f9d6 = 2131167730;
    public static int emoji_1f9d6_1f3fb = 2131167731;
    public static int emoji_1f9d6_1f3fb_2640 = 2131167732;
    public static int emoji_1f9d6_1f3fb_2642 = 2131167733;
    public static int emoji_1f9d6_1f3fc = 2131167734;
    public static int emoji_1f9d6_1f3fc_2640 = 2131167735;
    public static int emoji_1f9d6_1f3fc_2642 = 2131167736;
    public static int emoji_1f9d6_1f3fd = 2131167737;
    public static int emoji_1f9d6_1f3fd_2640 = 2131167738;
    public static int emoji_1f9d6_1f3fd_2642 = 2131167739;
    public static int emoji_1f9d6_1f3fe = 2131167740;
    public static int emoji_1f9d6_1f3fe_2640 = 2131167741;
    public static int emoji_1f9d6_1f3fe_2642 = 2131167742;
    public static int emoji_1f9d6_1f3ff = 2131167743;
    public static int emoji_1f9d6_1f3ff_2640 = 2131167744;
    public static int emoji_1f9d6_1f3ff_2642 = 2131167745;
    public static int emoji_1f9d6_2640 = 2131167746;
    public static int emoji_1f9d6_2642 = 2131167747;
    /**
     * The 1f9d7 family holds 18 fields, 2131167748 through 2131167765.
     */
    public static int emoji_1f9d7 = 2131167748;
    public static int emoji_1f9d7_1f3fb = 2131167749;
    public static int emoji_1f9d7_1f3fb_2640 = 2131167750;
    public static int emoji_1f9d7_1f3fb_2642 = 2131167751;
    public static int emoji_1f9d7_1f3fc = 2131167752;
    public static int emoji_1f9d7_1f3fc_2640 = 2131167753;
    public static int emoji_1f9d7_1f3fc_2642 = 2131167754;
    public static int emoji_1f9d7_1f3fd = 2131167755;
    public static int emoji_1f9d7_1f3fd_2640 = 2131167756;
    public static int emoji_1f9d7_1f3fd_2642 = 2131167757;
    public static int emoji_1f9d7_1f3fe = 2131167758;
    public static int emoji_1f9d7_1f3fe_2640 = 2131167759;
    public static int emoji_1f9d7_1f3fe_2642 = 2131167760;
    public static int emoji_1f9d7_1f3ff = 2131167761;
    public static int emoji_1f9d7_1f3ff_2640 = 2131167762;
    public static int emoji_1f9d7_1f3ff_2642 = 2131167763;
    public static int emoji_1f9d7_2640 = 2131167764;
    public static int emoji_1f9d7_2642 = 2131167765;
    /**
     * The 1f9d8 family holds 18 fields, 2131167766 through 2131167783, across the blank line and
     * comment inside it.
     */
    public static int emoji_1f9d8 = 2131167766;
    public static int emoji_1f9d8_1f3fb = 2131167767;
    public static int emoji_1f9d8_1f3fb_2640 = 2131167768;
    public static int emoji_1f9d8_1f3fb_2642 = 2131167769;
    public static int emoji_1f9d8_1f3fc = 2131167770;
    public static int emoji_1f9d8_1f3fc_2640 = 2131167771;
    public static int emoji_1f9d8_1f3fc_2642 = 2131167772;
    public static int emoji_1f9d8_1f3fd = 2131167773;
    public static int emoji_1f9d8_1f3fd_2640 = 2131167774;
    public static int emoji_1f9d8_1f3fd_2642 = 2131167775;
    public static int emoji_1f9d8_1f3fe = 2131167776;
    public static int emoji_1f9d8_1f3fe_2640 = 2131167777;
    public static int emoji_1f9d8_1f3fe_2642 = 2131167778;
    public static int emoji_1f9d8_1f3ff = 2131167779;

    // Emoji
    public static int emoji_1f9d8_1f3ff_2640 = 2131167780;
    /**
     * The values run straight on past the comment above: emoji_1f9d8_1f3ff is 2131167779, the
     * field after the comment is 2131167780, and this one is 2131167781.
     */
    public static int emoji_1f9d8_1f3ff_2642 = 2131167781;
    public static int emoji_1f9d8_2640 = 2131167782;
    public static int emoji_1f9d8_2642 = 2131167783;
    /**
     * The 1f9d9 family holds 18 fields, 2131167784 through 2131167801.
     */
    public static int emoji_1f9d9 = 2131167784;
    public static int emoji_1f9d9_1f3fb = 2131167785;
    public static int emoji_1f9d9_1f3fb_2640 = 2131167786;
    public static int emoji_1f9d9_1f3fb_2642 = 2131167787;
    public static int emoji_1f9d9_1f3fc = 2131167788;
    public static int emoji_1f9d9_1f3fc_2640 = 2131167789;
    public static int emoji_1f9d9_1f3fc_2642 = 2131167790;
    public static int emoji_1f9d9_1f3fd = 2131167791;
    public static int emoji_1f9d9_1f3fd_2640 = 2131167792;
    public static int emoji_1f9d9_1f3fd_2642 = 2131167793;
    public static int emoji_1f9d9_1f3fe = 2131167794;
    public static int emoji_1f9d9_1f3fe_2640 = 2131167795;
    public static int emoji_1f9d9_1f3fe_2642 = 2131167796;
    public static int emoji_1f9d9_1f3ff = 2131167797;
    public static int emoji_1f9d9_1f3ff_2640 = 2131167798;
    public static int emoji_1f9d9_1f3ff_2642 = 2131167799;
    public static int emoji_1f9d9_2640 = 2131167800;
    public static int emoji_1f9d9_2642 = 2131167801;
    /**
     * The 1f9da family holds 18 fields, 2131167802 through 2131167819.
     */
    public static int emoji_1f9da = 2131167802;
    public static int emoji_1f9da_1f3fb = 2131167803;
    public static int emoji_1f9da_1f3fb_2640 = 2131167804;
    public static int emoji_1f9da_1f3fb_2642 = 2131167805;
    public static int emoji_1f9da_1f3fc = 2131167806;
    public static int emoji_1f9da_1f3fc_2640 = 2131167807;
    public static int emoji_1f9da_1f3fc_2642 = 2131167808;
    public static int emoji_1f9da_1f3fd = 2131167809;
    public static int emoji_1f9da_1f3fd_2640 = 2131167810;
    public static int emoji_1f9da_1f3fd_2642 = 2131167811;
    public static int emoji_1f9da_1f3fe = 2131167812;
    public static int emoji_1f9da_1f3fe_2640 = 2131167813;
    public static int emoji_1f9da_1f3fe_2642 = 2131167814;
    public static int emoji_1f9da_1f3ff = 2131167815;
    public static int emoji_1f9da_1f3ff_2640 = 2131167816;
    public static int emoji_1f9da_1f3ff_2642 = 2131167817;
    public static int emoji_1f9da_2640 = 2131167818;
    public static int emoji_1f9da_2642 = 2131167819;
    /**
     * The 1f9db family holds 18 fields, 2131167820 through 2131167837.
     */
    public static int emoji_1f9db = 2131167820;
    public static int emoji_1f9db_1f3fb = 2131167821;
    public static int emoji_1f9db_1f3fb_2640 = 2131167822;
    public static int emoji_1f9db_1f3fb_2642 = 2131167823;
    public static int emoji_1f9db_1f3fc = 2131167824;
    public static int emoji_1f9db_1f3fc_2640 = 2131167825;
    public static int emoji_1f9db_1f3fc_2642 = 2131167826;
    public static int emoji_1f9db_1f3fd = 2131167827;
    public static int emoji_1f9db_1f3fd_2640 = 2131167828;
    public static int emoji_1f9db_1f3fd_2642 = 2131167829;
    public static int emoji_1f9db_1f3fe = 2131167830;
    public static int emoji_1f9db_1f3fe_2640 = 2131167831;
    public static int emoji_1f9db_1f3fe_2642 = 2131167832;
    public static int emoji_1f9db_1f3ff = 2131167833;
    public static int emoji_1f9db_1f3ff_2640 = 2131167834;
    public static int emoji_1f9db_1f3ff_2642 = 2131167835;
    public static int emoji_1f9db_2640 = 2131167836;
    public static int emoji_1f9db_2642 = 2131167837;
    /**
     * The 1f9dc family holds 18 fields, 2131167838 through 2131167855.
     */
    public static int emoji_1f9dc = 2131167838;
    public static int emoji_1f9dc_1f3fb = 2131167839;
    public static int emoji_1f9dc_1f3fb_2640 = 2131167840;
    public static int emoji_1f9dc_1f3fb_2642 = 2131167841;
    public static int emoji_1f9dc_1f3fc = 2131167842;
    public static int emoji_1f9dc_1f3fc_2640 = 2131167843;
    public static int emoji_1f9dc_1f3fc_2642 = 2131167844;
    public static int emoji_1f9dc_1f3fd = 2131167845;
    public static int emoji_1f9dc_1f3fd_2640 = 2131167846;
    public static int emoji_1f9dc_1f3fd_2642 = 2131167847;
    public static int emoji_1f9dc_1f3fe = 2131167848;
    public static int emoji_1f9dc_1f3fe_2640 = 2131167849;
    public static int emoji_1f9dc_1f3fe_2642 = 2131167850;
    public static int emoji_1f9dc_1f3ff = 2131167851;
    public static int emoji_1f9dc_1f3ff_2640 = 2131167852;
    public static int emoji_1f9dc_1f3ff_2642 = 2131167853;
    public static int emoji_1f9dc_2640 = 2131167854;
    public static int emoji_1f9dc_2642 = 2131167855;
    /**
     * The 1f9dd family holds 18 fields, 2131167856 through 2131167873.
     */
    public static int emoji_1f9dd = 2131167856;
    public static int emoji_1f9dd_1f3fb = 2131167857;
    public static int emoji_1f9dd_1f3fb_2640 = 2131167858;
    public static int emoji_1f9dd_1f3fb_2642 = 2131167859;
    public static int emoji_1f9dd_1f3fc = 2131167860;
    public static int emoji_1f9dd_1f3fc_2640 = 2131167861;
    public static int emoji_1f9dd_1f3fc_2642 = 2131167862;
    public static int emoji_1f9dd_1f3fd = 2131167863;
    public static int emoji_1f9dd_1f3fd_2640 = 2131167864;
    public static int emoji_1f9dd_1f3fd_2642 = 2131167865;
    public static int emoji_1f9dd_1f3fe = 2131167866;
    public static int emoji_1f9dd_1f3fe_2640 = 2131167867;
    public static int emoji_1f9dd_1f3fe_2642 = 2131167868;
    public static int emoji_1f9dd_1f3ff = 2131167869;
    public static int emoji_1f9dd_1f3ff_2640 = 2131167870;
    public static int emoji_1f9dd_1f3ff_2642 = 2131167871;
    public static int emoji_1f9dd_2640 = 2131167872;
    public static int emoji_1f9dd_2642 = 2131167873;
    /**
     * emoji_1f9de has only the _2640 and _2642 extensions, taking three values, 2131167874 through
     * 2131167876.
     */
    public static int emoji_1f9de = 2131167874;
    public static int emoji_1f9de_2640 = 2131167875;
    public static int emoji_1f9de_2642 = 2131167876;
    /**
     * emoji_1f9df has the same three-field shape, 2131167877 through 2131167879.
     */
    public static int emoji_1f9df = 2131167877;
    public static int emoji_1f9df_2640 = 2131167878;
    public static int emoji_1f9df_2642 = 2131167879;
    /**
     * emoji_1f9e0 starts the last run of five-character groups at 2131167880 and ends with
     * emoji_1f9ff at 2131167911.
     */
    public static int emoji_1f9e0 = 2131167880;
    public static int emoji_1f9e1 = 2131167881;
    public static int emoji_1f9e2 = 2131167882;
    public static int emoji_1f9e3 = 2131167883;
    public static int emoji_1f9e4 = 2131167884;
    public static int emoji_1f9e5 = 2131167885;
    public static int emoji_1f9e6 = 2131167886;
    public static int emoji_1f9e7 = 2131167887;
    public static int emoji_1f9e8 = 2131167888;
    public static int emoji_1f9e9 = 2131167889;
    public static int emoji_1f9ea = 2131167890;
    public static int emoji_1f9eb = 2131167891;
    public static int emoji_1f9ec = 2131167892;
    public static int emoji_1f9ed = 2131167893;
    public static int emoji_1f9ee = 2131167894;
    public static int emoji_1f9ef = 2131167895;
    public static int emoji_1f9f0 = 2131167896;
    public static int emoji_1f9f1 = 2131167897;
    public static int emoji_1f9f2 = 2131167898;
    public static int emoji_1f9f3 = 2131167899;
    public static int emoji_1f9f4 = 2131167900;
    public static int emoji_1f9f5 = 2131167901;
    public static int emoji_1f9f6 = 2131167902;
    public static int emoji_1f9f7 = 2131167903;
    public static int emoji_1f9f8 = 2131167904;
    public static int emoji_1f9f9 = 2131167905;
    public static int emoji_1f9fa = 2131167906;
    public static int emoji_1f9fb = 2131167907;
    public static int emoji_1f9fc = 2131167908;
    public static int emoji_1f9fd = 2131167909;
    public static int emoji_1f9fe = 2131167910;
    public static int emoji_1f9ff = 2131167911;
    /**
     * This is where string order and numeric order part. As a number, 203c is smaller than 1f9ff,
     * but as a string '1' sorts before '2'. So emoji_1f9ff holds 2131167911 and emoji_203c holds
     * 2131167912 (0x7f070aa8), and the four-character groups from 203c on come after every 1f...
     * name.
     */
    public static int emoji_203c = 2131167912;
    public static int emoji_2049 = 2131167913;
    public static int emoji_2122 = 2131167914;
    public static int emoji_2139 = 2131167915;
    public static int emoji_2194 = 2131167916;
    public static int emoji_2195 = 2131167917;
    public static int emoji_2196 = 2131167918;
    public static int emoji_2197 = 2131167919;
    public static int emoji_2198 = 2131167920;
    public static int emoji_2199 = 2131167921;
    public static int emoji_21a9 = 2131167922;
    public static int emoji_21aa = 2131167923;
    public static int emoji_231a = 2131167924;
    public static int emoji_231b = 2131167925;
    public static int emoji_2328 = 2131167926;
    public static int emoji_23cf = 2131167927;
    public static int emoji_23e9 = 2131167928;
    public static int emoji_23ea = 2131167929;
    public static int emoji_23eb = 2131167930;
    public static int emoji_23ec = 2131167931;
    public static int emoji_23ed = 2131167932;
    public static int emoji_23ee = 2131167933;
    public static int emoji_23ef = 2131167934;
    public static int emoji_23f0 = 2131167935;
    public static int emoji_23f1 = 2131167936;
    public static int emoji_23f2 = 2131167937;
    public static int emoji_23f3 = 2131167938;
    public static int emoji_23f8 = 2131167939;
    public static int emoji_23f9 = 2131167940;
    public static int emoji_23fa = 2131167941;
    /**
     * emoji_24c2 (2131167942) follows emoji_23fa (2131167941); with equal-length groups, string
     * and numeric order agree again.
     */
    public static int emoji_24c2 = 2131167942;
    public static int emoji_25aa = 2131167943;
    public static int emoji_25ab = 2131167944;
    public static int emoji_25b6 = 2131167945;
    public static int emoji_25c0 = 2131167946;
    public static int emoji_25fb = 2131167947;
    public static int emoji_25fc = 2131167948;
    public static int emoji_25fd = 2131167949;
    public static int emoji_25fe = 2131167950;
    /**
     * emoji_2600 holds 2131167951, which is 0x7f070acf; the hex offset from 0x7f070000 is 2767.
     */
    public static int emoji_2600 = 2131167951;
    public static int emoji_2601 = 2131167952;
    public static int emoji_2602 = 2131167953;
    public static int emoji_2603 = 2131167954;
    public static int emoji_2604 = 2131167955;
    public static int emoji_260e = 2131167956;
    public static int emoji_2611 = 2131167957;
    public static int emoji_2614 = 2131167958;
    public static int emoji_2615 = 2131167959;
    public static int emoji_2618 = 2131167960;
    /**
     * emoji_261d is the first four-character group with extensions: a base plus five two-group
     * names, 2131167961 through 2131167966.
     */
    public static int emoji_261d = 2131167961;
    public static int emoji_261d_1f3fb = 2131167962;
    public static int emoji_261d_1f3fc = 2131167963;
    public static int emoji_261d_1f3fd = 2131167964;
    public static int emoji_261d_1f3fe = 2131167965;
    public static int emoji_261d_1f3ff = 2131167966;
    public static int emoji_2620 = 2131167967;
    public static int emoji_2622 = 2131167968;
    public static int emoji_2623 = 2131167969;
    public static int emoji_2626 = 2131167970;
    public static int emoji_262a = 2131167971;
    public static int emoji_262e = 2131167972;
    public static int emoji_262f = 2131167973;
    public static int emoji_2638 = 2131167974;
    public static int emoji_2639 = 2131167975;
    public static int emoji_263a = 2131167976;
    /**
     * emoji_2640 (2131167977) and emoji_2642 (2131167978) are one-group fields for groups that
     * also end many of the longer names above.
     */
    public static int emoji_2640 = 2131167977;
    public static int emoji_2642 = 2131167978;
    public static int emoji_2648 = 2131167979;
    public static int emoji_2649 = 2131167980;
    public static int emoji_264a = 2131167981;
    public static int emoji_264b = 2131167982;
    public static int emoji_264c = 2131167983;
    public static int emoji_264d = 2131167984;
    public static int emoji_264e = 2131167985;
    public static int emoji_264f = 2131167986;
    public static int emoji_2650 = 2131167987;
    public static int emoji_2651 = 2131167988;
    public static int emoji_2652 = 2131167989;
    public static int emoji_2653 = 2131167990;
    public static int emoji_265f = 2131167991;
    public static int emoji_2660 = 2131167992;
    public static int emoji_2663 = 2131167993;
    public static int emoji_2665 = 2131167994;
    public static int emoji_2666 = 2131167995;
    public static int emoji_2668 = 2131167996;
    public static int emoji_267b = 2131167997;
    public static int emoji_267e = 2131167998;
    public static int emoji_267f = 2131167999;
    public static int emoji_2692 = 2131168000;
    public static int emoji_2693 = 2131168001;
    public static int emoji_2694 = 2131168002;
    /**
     * emoji_2695 (2131168003) and emoji_2696 (2131168004) are one-group fields whose groups also
     * end names in the 1f468 and 1f469 families.
     */
    public static int emoji_2695 = 2131168003;
    public static int emoji_2696 = 2131168004;
    public static int emoji_2697 = 2131168005;
    public static int emoji_2699 = 2131168006;
    public static int emoji_269b = 2131168007;
    public static int emoji_269c = 2131168008;
    public static int emoji_26a0 = 2131168009;
    public static int emoji_26a1 = 2131168010;
    public static int emoji_26aa = 2131168011;
    public static int emoji_26ab = 2131168012;
    public static int emoji_26b0 = 2131168013;
    public static int emoji_26b1 = 2131168014;
    public static int emoji_26bd = 2131168015;
    public static int emoji_26be = 2131168016;
    public static int emoji_26c4 = 2131168017;
    public static int emoji_26c5 = 2131168018;
    public static int emoji_26c8 = 2131168019;
    public static int emoji_26ce = 2131168020;
    public static int emoji_26cf = 2131168021;
    public static int emoji_26d1 = 2131168022;
    public static int emoji_26d3 = 2131168023;
    public static int emoji_26d4 = 2131168024;
    public static int emoji_26e9 = 2131168025;
    public static int emoji_26ea = 2131168026;
    public static int emoji_26f0 = 2131168027;
    public static int emoji_26f1 = 2131168028;
    public static int emoji_26f2 = 2131168029;
    public static int emoji_26f3 = 2131168030;
    public static int emoji_26f4 = 2131168031;
    public static int emoji_26f5 = 2131168032;
    public static int emoji_26f7 = 2131168033;
    public static int emoji_26f8 = 2131168034;
    /**
     * The 26f9 family holds 18 fields, 2131168035 through 2131168052, and is the only 18-field
     * family with a four-character base.
     */
    public static int emoji_26f9 = 2131168035;
    public static int emoji_26f9_1f3fb = 2131168036;
    public static int emoji_26f9_1f3fb_2640 = 2131168037;
    public static int emoji_26f9_1f3fb_2642 = 2131168038;
    public static int emoji_26f9_1f3fc = 2131168039;
    public static int emoji_26f9_1f3fc_2640 = 2131168040;
    public static int emoji_26f9_1f3fc_2642 = 2131168041;
    public static int emoji_26f9_1f3fd = 2131168042;
    public static int emoji_26f9_1f3fd_2640 = 2131168043;
    public static int emoji_26f9_1f3fd_2642 = 2131168044;
    public static int emoji_26f9_1f3fe = 2131168045;
    public static int emoji_26f9_1f3fe_2640 = 2131168046;
    public static int emoji_26f9_1f3fe_2642 = 2131168047;
    public static int emoji_26f9_1f3ff = 2131168048;
    public static int emoji_26f9_1f3ff_2640 = 2131168049;
    public static int emoji_26f9_1f3ff_2642 = 2131168050;
    public static int emoji_26f9_2640 = 2131168051;
    public static int emoji_26f9_2642 = 2131168052;
    /**
     * emoji_26fa (2131168053) follows the last 26f9 extension at 2131168052.
     */
    public static int emoji_26fa = 2131168053;
    public static int emoji_26fd = 2131168054;
    public static int emoji_2702 = 2131168055;
    public static int emoji_2705 = 2131168056;
    public static int emoji_2708 = 2131168057;
    public static int emoji_2709 = 2131168058;
    /**
     * The 270a family holds six values, 2131168059 through 2131168064.
     */
    public static int emoji_270a = 2131168059;
    public static int emoji_270a_1f3fb = 2131168060;
    public static int emoji_270a_1f3fc = 2131168061;
    public static int emoji_270a_1f3fd = 2131168062;
    public static int emoji_270a_1f3fe = 2131168063;
    public static int emoji_270a_1f3ff = 2131168064;
    /**
     * The 270b family holds six values, 2131168065 through 2131168070.
     */
    public static int emoji_270b = 2131168065;
    public static int emoji_270b_1f3fb = 2131168066;
    public static int emoji_270b_1f3fc = 2131168067;
    public static int emoji_270b_1f3fd = 2131168068;
    public static int emoji_270b_1f3fe = 2131168069;
    public static int emoji_270b_1f3ff = 2131168070;
    /**
     * The 270c family holds six values, 2131168071 through 2131168076.
     */
    public static int emoji_270c = 2131168071;
    public static int emoji_270c_1f3fb = 2131168072;
    public static int emoji_270c_1f3fc = 2131168073;
    public static int emoji_270c_1f3fd = 2131168074;
    public static int emoji_270c_1f3fe = 2131168075;
    public static int emoji_270c_1f3ff = 2131168076;
    /**
     * The 270d family holds six values, 2131168077 through 2131168082.
     */
    public static int emoji_270d = 2131168077;
    public static int emoji_270d_1f3fb = 2131168078;
    public static int emoji_270d_1f3fc = 2131168079;
    public static int emoji_270d_1f3fd = 2131168080;
    public static int emoji_270d_1f3fe = 2131168081;
    public static int emoji_270d_1f3ff = 2131168082;
    /**
     * emoji_270f (2131168083) resumes the one-group run that ends with emoji_3299.
     */
    public static int emoji_270f = 2131168083;
    public static int emoji_2712 = 2131168084;
    public static int emoji_2714 = 2131168085;
    public static int emoji_2716 = 2131168086;
    public static int emoji_271d = 2131168087;
    public static int emoji_2721 = 2131168088;
    public static int emoji_2728 = 2131168089;
    public static int emoji_2733 = 2131168090;
    public static int emoji_2734 = 2131168091;
    public static int emoji_2744 = 2131168092;
    public static int emoji_2747 = 2131168093;
    public static int emoji_274c = 2131168094;
    public static int emoji_274e = 2131168095;
    public static int emoji_2753 = 2131168096;
    public static int emoji_2754 = 2131168097;
    public static int emoji_2755 = 2131168098;
    public static int emoji_2757 = 2131168099;
    public static int emoji_2763 = 2131168100;
    /**
     * emoji_2764 (2131168101) is a one-group field; its group also appears as the second group of
     * the 2764 names in the 1f468 and 1f469 families.
     */
    public static int emoji_2764 = 2131168101;
    public static int emoji_2795 = 2131168102;
    public static int emoji_2796 = 2131168103;
    public static int emoji_2797 = 2131168104;
    public static int emoji_27a1 = 2131168105;
    public static int emoji_27b0 = 2131168106;
    public static int emoji_27bf = 2131168107;
    /**
     * emoji_2934 (2131168108) follows emoji_27bf (2131168107), because '7' sorts before '9' in the
     * second character.
     */
    public static int emoji_2934 = 2131168108;
    public static int emoji_2935 = 2131168109;
    /**
     * emoji_2b05 (2131168110) follows emoji_2935 (2131168109), because '9' sorts before 'b'.
     */
    public static int emoji_2b05 = 2131168110;
    public static int emoji_2b06 = 2131168111;
    public static int emoji_2b07 = 2131168112;
    public static int emoji_2b1b = 2131168113;
    public static int emoji_2b1c = 2131168114;
    public static int emoji_2b50 = 2131168115;
    public static int emoji_2b55 = 2131168116;
    /**
     * emoji_3030 (2131168117) follows emoji_2b55 (2131168116), because the first character '2'
     * sorts before '3'.
     */
    public static int emoji_3030 = 2131168117;
    public static int emoji_303d = 2131168118;
    public static int emoji_3297 = 2131168119;
    /**
     * This is the last emoji field, 2131168120, which is 0x7f070b78. From 0x7f07006e to here is a
     * span of 2827 values.
     */
    public static int emoji_3299 = 2131168120;

    // Icons and toast background
    public static int toast_background = 2131168279;
    /**
     * The icon values do not follow their declaration order. In value order they are alphabetical:
     * icon_carerecipient_dark 2131168140, icon_carerecipient_white 2131168141, then icon_contact
     * 2131168148, icon_coworker 2131168149 and icon_coworker_dark 2131168150. Between emoji_3299
     * and the lowest icon, 19 values are held by no field here. toast_background, at 2131168279,
     * is above every icon and placeholder value.
     */
    public static int icon_contact = 2131168148;
    public static int icon_coworker = 2131168149;
    /**
     * icon_healthcareprovider (2131168198) is one above icon_healthcareprofessional_dark
     * (2131168197), because "profe" sorts before "provi".
     */
    public static int icon_healthcareprovider = 2131168198;
    public static int icon_privateperson = 2131168219;
    /**
     * icon_group_white (2131168195) is declared first but is one above icon_group_small_white
     * (2131168194), because "group_s" sorts before "group_w".
     */
    public static int icon_group_white = 2131168195;
    public static int icon_room_white = 2131168221;
    /**
     * The same rule orders icon_room_small_white (2131168220) one below icon_room_white
     * (2131168221).
     */
    public static int icon_group_small_white = 2131168194;
    public static int icon_room_small_white = 2131168220;
    /**
     * icon_coworker_dark (2131168150) is one above icon_coworker (2131168149), because a name that
     * is a prefix of another sorts first.
     */
    public static int icon_coworker_dark = 2131168150;
    /**
     * icon_private_dark (2131168218) is one below icon_privateperson (2131168219), because '_'
     * sorts before 'p'.
     */
    public static int icon_private_dark = 2131168218;
    /**
     * icon_carerecipient_white (2131168141) and icon_carerecipient_dark (2131168140) are declared
     * in the opposite order to their values.
     */
    public static int icon_carerecipient_white = 2131168141;
    public static int icon_carerecipient_dark = 2131168140;
    /**
     * icon_healthcareprofessional_dark has no lighter counterpart among these fields; its
     * neighbours in value are 2131168196, which no field here holds, and icon_healthcareprovider
     * at 2131168198.
     */
    public static int icon_healthcareprofessional_dark = 2131168197;
    /**
     * The file icons fill 2131168158 through 2131168185, 28 values for 28 fields, in alphabetical
     * order of their suffix from csv to zip. icon_file_unknown, at 2131168178, sits between txt
     * and vsd.
     */
    public static int icon_file_unknown = 2131168178;
    /**
     * icon_file_rejected (2131168174) falls between rar (2131168173) and rtf (2131168175), in
     * alphabetical order, not grouped with icon_file_unknown.
     */
    public static int icon_file_rejected = 2131168174;
    /**
     * icon_file_csv holds the lowest file-icon value, 2131168158, because "csv" sorts first among
     * the suffixes.
     */
    public static int icon_file_csv = 2131168158;
    /**
     * icon_file_docx (2131168160) is declared before icon_file_doc (2131168159) but holds the
     * higher value, because "doc" is a prefix of "docx" and sorts first.
     */
    public static int icon_file_docx = 2131168160;
    public static int icon_file_doc = 2131168159;
    public static int icon_file_eml = 2131168161;
    public static int icon_file_html = 2131168162;
    public static int icon_file_log = 2131168163;
    /**
     * icon_file_mov (2131168165) sits after icon_file_m4a (2131168164), because '4' sorts before
     * 'o'; icon_file_mp3 and icon_file_mp4 follow at 2131168166 and 2131168167.
     */
    public static int icon_file_mov = 2131168165;
    public static int icon_file_mp3 = 2131168166;
    public static int icon_file_m4a = 2131168164;
    public static int icon_file_mp4 = 2131168167;
    public static int icon_file_pdf = 2131168168;
    public static int icon_file_pps = 2131168169;
    /**
     * icon_file_pptx (2131168171) is one above icon_file_ppt (2131168170), by the same prefix rule
     * as doc and docx.
     */
    public static int icon_file_pptx = 2131168171;
    public static int icon_file_ppt = 2131168170;
    public static int icon_file_psd = 2131168172;
    public static int icon_file_rar = 2131168173;
    public static int icon_file_rtf = 2131168175;
    public static int icon_file_tar = 2131168176;
    public static int icon_file_txt = 2131168177;
    public static int icon_file_wav = 2131168181;
    /**
     * icon_file_xlsx (2131168183) is one above icon_file_xls (2131168182).
     */
    public static int icon_file_xlsx = 2131168183;
    public static int icon_file_xls = 2131168182;
    public static int icon_file_xml = 2131168184;
    public static int icon_file_zip = 2131168185;
    /**
     * icon_file_vsdx (2131168180) is one above icon_file_vsd (2131168179), and icon_file_wav
     * follows at 2131168181.
     */
    public static int icon_file_vsdx = 2131168180;
    public static int icon_file_vsd = 2131168179;
    /**
     * icon_microphone_mute_grey holds 2131168203. No field here holds the values from 2131168199
     * to 2131168202 or from 2131168204 to 2131168217.
     */
    public static int icon_microphone_mute_grey = 2131168203;
    /**
     * icon_user_dark, icon_user_group_dark and icon_user_room_dark hold 2131168225 through
     * 2131168227, the highest icon values, because "user_d", "user_g" and "user_r" sort in that
     * order.
     */
    public static int icon_user_dark = 2131168225;
    public static int icon_user_group_dark = 2131168226;
    public static int icon_user_room_dark = 2131168227;

    // Placeholders
    public static int placeholder_contact = 2131168264;
    /**
     * The placeholders hold 2131168263 through 2131168270 in alphabetical order of their names. No
     * field here holds 2131168265 or 2131168267.
     */
    public static int placeholder_coworker = 2131168266;
    public static int placeholder_privateperson = 2131168270;
    /**
     * placeholder_carerecipient holds the lowest placeholder value, 2131168263 (0x7f070c07),
     * because "carerecipient" sorts before "contact".
     */
    public static int placeholder_carerecipient = 2131168263;
    public static int placeholder_healthcareprovider = 2131168268;
    /**
     * placeholder_people (2131168269) falls between placeholder_healthcareprovider (2131168268)
     * and placeholder_privateperson (2131168270), because 'e' sorts before 'r' in "pe" against
     * "pr".
     */
    public static int placeholder_people = 2131168269;

    // The size an emoji image is drawn at
    public static int emoji_size = R.dimen.emoji_size;
}
