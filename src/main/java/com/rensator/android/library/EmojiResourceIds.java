package com.rensator.android.library;

/**
 * Resource ids for one avatar and a set of emoji entries. The class is abstract and declares no
 * constructor, so it cannot be created with new, and every member is static. The fields are
 * public, static and not final. Any code can overwrite them, and the compiler does not copy them
 * into callers as constants, so each read sees the current value. They are not constant
 * expressions, so they cannot be case labels in a switch; use if/else or a map instead. Each value
 * follows the Android 0xPPTTEEEE resource-id layout: top byte 0x7f for the package, next byte 0x07
 * for the type, low 16 bits for the entry index.
 */
public abstract class EmojiResourceIds {

    /**
     * This id stands apart from the emoji ids. Its entry index is 0x54, the first emoji's is 0x6e,
     * a gap of 0x1a (26). No emoji id can be derived by an offset from this one.
     */
    public static int avatar_anonymous = 0x7f070054;

    /**
     * From here the fields are sorted by the text after "emoji_", and the ids rise by exactly one
     * per field in that order. For example emoji_0023 = 0x7f07006e, emoji_0023_20e3 = 0x7f07006f
     * and emoji_002a = 0x7f070070. Each value is a literal, so adding or removing a field leaves
     * the others unchanged. A new field needs an entry index no other field uses, or two names
     * would share one id.
     */
    public static int emoji_0023 = 0x7f07006e;

    /**
     * Segments in a name are joined by "_". A one-segment name and a longer name that starts with
     * the same segment are separate fields with separate ids, e.g. emoji_0023 and emoji_0023_20e3.
     * Code that builds a name from segments must match the whole name, because a prefix match
     * would return the shorter entry's id.
     */
    public static int emoji_0023_20e3 = 0x7f07006f;

    public static int emoji_002a = 0x7f070070;

    public static int emoji_002a_20e3 = 0x7f070071;

    public static int emoji_0030 = 0x7f070072;

    public static int emoji_0030_20e3 = 0x7f070073;

    public static int emoji_0031 = 0x7f070074;

    public static int emoji_0031_20e3 = 0x7f070075;

    public static int emoji_0032 = 0x7f070076;

    public static int emoji_0032_20e3 = 0x7f070077;

    public static int emoji_0033 = 0x7f070078;

    public static int emoji_0033_20e3 = 0x7f070079;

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

    public static int emoji_00a9 = 0x7f070086;

    public static int emoji_00ae = 0x7f070087;

    public static int emoji_1f004 = 0x7f070088;

    public static int emoji_1f0cf = 0x7f070089;

    public static int emoji_1f170 = 0x7f07008a;

    public static int emoji_1f171 = 0x7f07008b;

    public static int emoji_1f17e = 0x7f07008c;

    public static int emoji_1f17f = 0x7f07008d;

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
     * Each one-segment name is followed by its two-segment names, because "1f1e6" sorts before
     * "1f1e6_...". The block then ends with the next one-segment name: emoji_1f1e6_1f1ff =
     * 0x7f0700aa is followed by emoji_1f1e7 = 0x7f0700ab.
     */
    public static int emoji_1f1e6 = 0x7f070099;

    /**
     * The two-segment names form a sparse set: not every pairing of second segments exists.
     * emoji_1f1e6_1f1e6 and emoji_1f1e6_1f1e7 have no field, so this list starts at 1f1e8. A
     * lookup that builds a name from two segments must handle the case where no such field exists.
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
     * The numbering runs on across groups without a gap, so a group's first id is the previous
     * group's last id plus one. Here 0x7f0700aa + 1 = 0x7f0700ab.
     */
    public static int emoji_1f1e7 = 0x7f0700ab;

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

    public static int emoji_1f1e9 = 0x7f0700d6;

    public static int emoji_1f1e9_1f1ea = 0x7f0700d7;

    public static int emoji_1f1e9_1f1ec = 0x7f0700d8;

    public static int emoji_1f1e9_1f1ef = 0x7f0700d9;

    public static int emoji_1f1e9_1f1f0 = 0x7f0700da;

    public static int emoji_1f1e9_1f1f2 = 0x7f0700db;

    public static int emoji_1f1e9_1f1f4 = 0x7f0700dc;

    public static int emoji_1f1e9_1f1ff = 0x7f0700dd;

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

    public static int emoji_1f1eb = 0x7f0700e8;

    public static int emoji_1f1eb_1f1ee = 0x7f0700e9;

    public static int emoji_1f1eb_1f1ef = 0x7f0700ea;

    public static int emoji_1f1eb_1f1f0 = 0x7f0700eb;

    public static int emoji_1f1eb_1f1f2 = 0x7f0700ec;

    public static int emoji_1f1eb_1f1f4 = 0x7f0700ed;

    public static int emoji_1f1eb_1f1f7 = 0x7f0700ee;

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

    public static int emoji_1f1ec_1f1fa = 0x7f070100;

    public static int emoji_1f1ec_1f1fc = 0x7f070101;

    public static int emoji_1f1ec_1f1fe = 0x7f070102;

    public static int emoji_1f1ed = 0x7f070103;

    public static int emoji_1f1ed_1f1f0 = 0x7f070104;

    public static int emoji_1f1ed_1f1f2 = 0x7f070105;

    public static int emoji_1f1ed_1f1f3 = 0x7f070106;

    public static int emoji_1f1ed_1f1f7 = 0x7f070107;

    public static int emoji_1f1ed_1f1f9 = 0x7f070108;

    public static int emoji_1f1ed_1f1fa = 0x7f070109;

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

    public static int emoji_1f1ef = 0x7f070116;

    public static int emoji_1f1ef_1f1ea = 0x7f070117;

    public static int emoji_1f1ef_1f1f2 = 0x7f070118;

    public static int emoji_1f1ef_1f1f4 = 0x7f070119;

    public static int emoji_1f1ef_1f1f5 = 0x7f07011a;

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

    public static int emoji_1f1f4 = 0x7f070158;

    /**
     * This group has only one two-segment entry, and the single-segment emoji_1f1f5 follows on the
     * next id, 0x7f07015a. Group sizes differ, so the position of an entry cannot be worked out
     * from its group letter alone.
     */
    public static int emoji_1f1f4_1f1f2 = 0x7f070159;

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

    public static int emoji_1f1f6 = 0x7f070169;

    /**
     * A group may hold a single pair: emoji_1f1f6 (0x7f070169) has only emoji_1f1f6_1f1e6
     * (0x7f07016a) after it before the next group starts.
     */
    public static int emoji_1f1f6_1f1e6 = 0x7f07016a;

    public static int emoji_1f1f7 = 0x7f07016b;

    public static int emoji_1f1f7_1f1ea = 0x7f07016c;

    public static int emoji_1f1f7_1f1f4 = 0x7f07016d;

    public static int emoji_1f1f7_1f1f8 = 0x7f07016e;

    public static int emoji_1f1f7_1f1fa = 0x7f07016f;

    public static int emoji_1f1f7_1f1fc = 0x7f070170;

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

    public static int emoji_1f1fa = 0x7f070199;

    public static int emoji_1f1fa_1f1e6 = 0x7f07019a;

    public static int emoji_1f1fa_1f1ec = 0x7f07019b;

    public static int emoji_1f1fa_1f1f2 = 0x7f07019c;

    public static int emoji_1f1fa_1f1f3 = 0x7f07019d;

    public static int emoji_1f1fa_1f1f8 = 0x7f07019e;

    public static int emoji_1f1fa_1f1fe = 0x7f07019f;

    public static int emoji_1f1fa_1f1ff = 0x7f0701a0;

    public static int emoji_1f1fb = 0x7f0701a1;

    public static int emoji_1f1fb_1f1e6 = 0x7f0701a2;

    public static int emoji_1f1fb_1f1e8 = 0x7f0701a3;

    public static int emoji_1f1fb_1f1ea = 0x7f0701a4;

    public static int emoji_1f1fb_1f1ec = 0x7f0701a5;

    public static int emoji_1f1fb_1f1ee = 0x7f0701a6;

    public static int emoji_1f1fb_1f1f3 = 0x7f0701a7;

    public static int emoji_1f1fb_1f1fa = 0x7f0701a8;

    public static int emoji_1f1fc = 0x7f0701a9;

    public static int emoji_1f1fc_1f1eb = 0x7f0701aa;

    public static int emoji_1f1fc_1f1f8 = 0x7f0701ab;

    public static int emoji_1f1fd = 0x7f0701ac;

    public static int emoji_1f1fd_1f1f0 = 0x7f0701ad;

    public static int emoji_1f1fe = 0x7f0701ae;

    public static int emoji_1f1fe_1f1ea = 0x7f0701af;

    public static int emoji_1f1fe_1f1f9 = 0x7f0701b0;

    public static int emoji_1f1ff = 0x7f0701b1;

    public static int emoji_1f1ff_1f1e6 = 0x7f0701b2;

    public static int emoji_1f1ff_1f1f2 = 0x7f0701b3;

    public static int emoji_1f1ff_1f1fc = 0x7f0701b4;

    /**
     * The sorted order and the step of one continue past the two-segment names. emoji_1f1ff_1f1fc
     * = 0x7f0701b4 is followed by emoji_1f201 = 0x7f0701b5, since "1f1ff" sorts before "1f201".
     */
    public static int emoji_1f201 = 0x7f0701b5;

    public static int emoji_1f202 = 0x7f0701b6;

    public static int emoji_1f21a = 0x7f0701b7;

    public static int emoji_1f22f = 0x7f0701b8;

    public static int emoji_1f232 = 0x7f0701b9;

    public static int emoji_1f233 = 0x7f0701ba;

    public static int emoji_1f234 = 0x7f0701bb;

    public static int emoji_1f235 = 0x7f0701bc;

    public static int emoji_1f236 = 0x7f0701bd;

    /**
     * This is the highest id here, 0x7f0701be. The emoji ids run from entry 0x6e to 0x1be, which
     * is 0x1be - 0x6e + 1 = 337 ids, one for each emoji field. Entry indexes hold 16 bits, so
     * values up to 0xffff fit under the same 0x7f07 prefix.
     */
    public static int emoji_1f237 = 0x7f0701be;
}
