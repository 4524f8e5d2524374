package com.rensator.android.library;

// Emoji resource ids, named after their code points.
public abstract class EmojiResourceIds {

    /**
     * Every field here is public, static and not final, so none is a compile-time constant. None
     * can label a switch case, and none is inlined into callers. Any code may reassign one, and
     * the new value is then seen by every reader in the process. The values rise by exactly one
     * per line in declaration order, from 2131167079 on this line to 2131167430 on the last: 352
     * consecutive ids for 352 fields, so no two fields share a value.
     */
    public static int emoji_1f647_1f3fd_2642 = 2131167079;
    public static int emoji_1f647_1f3fe = 2131167080;
    public static int emoji_1f647_1f3fe_2640 = 2131167081;
    public static int emoji_1f647_1f3fe_2642 = 2131167082;
    public static int emoji_1f647_1f3ff = 2131167083;
    public static int emoji_1f647_1f3ff_2640 = 2131167084;
    public static int emoji_1f647_1f3ff_2642 = 2131167085;
    /**
     * Names sort as plain strings, so base_2640 and base_2642 come after every base_1f3fx entry,
     * because '2' sorts after '1'. The ids follow that string order, not the numeric order of the
     * suffix: 0x2640 is smaller than 0x1f3fb, yet emoji_1f647_2640 (2131167086) comes after
     * emoji_1f647_1f3ff (2131167083).
     */
    public static int emoji_1f647_2640 = 2131167086;
    public static int emoji_1f647_2642 = 2131167087;
    public static int emoji_1f648 = 2131167088;
    public static int emoji_1f649 = 2131167089;
    public static int emoji_1f64a = 2131167090;
    /**
     * Some bases have the full set of suffixed names, and each such base takes 18 consecutive ids.
     * The set is the bare name, then five two-part names each followed by its _2640 and _2642
     * forms (15 ids), then base_2640 and base_2642. For example, emoji_1f64b is 2131167091, so the
     * next base, emoji_1f64c, is 2131167091 + 18 = 2131167109.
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
     * A base with only the five two-part names takes 6 ids: emoji_1f64c is 2131167109 and
     * emoji_1f64d is 2131167109 + 6 = 2131167115.
     */
    public static int emoji_1f64c = 2131167109;
    public static int emoji_1f64c_1f3fb = 2131167110;
    public static int emoji_1f64c_1f3fc = 2131167111;
    public static int emoji_1f64c_1f3fd = 2131167112;
    public static int emoji_1f64c_1f3fe = 2131167113;
    public static int emoji_1f64c_1f3ff = 2131167114;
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
    public static int emoji_1f64f = 2131167151;
    public static int emoji_1f64f_1f3fb = 2131167152;
    public static int emoji_1f64f_1f3fc = 2131167153;
    public static int emoji_1f64f_1f3fd = 2131167154;
    public static int emoji_1f64f_1f3fe = 2131167155;
    public static int emoji_1f64f_1f3ff = 2131167156;
    /**
     * A base with no suffixed names takes one id. While code points are also contiguous, id and
     * code point advance together: emoji_1f680 is 2131167157, and emoji_1f69f is 2131167157 + 0x1f
     * = 2131167188.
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
    public static int emoji_1f6b7 = 2131167280;
    public static int emoji_1f6b8 = 2131167281;
    public static int emoji_1f6b9 = 2131167282;
    public static int emoji_1f6ba = 2131167283;
    public static int emoji_1f6bb = 2131167284;
    public static int emoji_1f6bc = 2131167285;
    public static int emoji_1f6bd = 2131167286;
    public static int emoji_1f6be = 2131167287;
    public static int emoji_1f6bf = 2131167288;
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
     * Code points skip from 1f6c5 to 1f6cb here, but the ids do not: emoji_1f6c5 is 2131167299 and
     * emoji_1f6cb is 2131167300. An id therefore cannot be computed from a code point by a fixed
     * offset; only the field name ties the two together.
     */
    public static int emoji_1f6cb = 2131167300;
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
     * The names jump from 1f6d2 to 1f6e0, yet the ids stay contiguous: 2131167312, then
     * 2131167313.
     */
    public static int emoji_1f6e0 = 2131167313;
    public static int emoji_1f6e1 = 2131167314;
    public static int emoji_1f6e2 = 2131167315;
    public static int emoji_1f6e3 = 2131167316;
    public static int emoji_1f6e4 = 2131167317;
    public static int emoji_1f6e5 = 2131167318;
    /**
     * The same holds for the jump from 1f6e5 to 1f6e9: 2131167318, then 2131167319.
     */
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
     * Between 1f6f9 and 1f910 the code points jump by more than 0x200, but the ids still step by
     * one: 2131167329, then 2131167330.
     */
    public static int emoji_1f910 = 2131167330;
    public static int emoji_1f911 = 2131167331;
    public static int emoji_1f912 = 2131167332;
    public static int emoji_1f913 = 2131167333;
    public static int emoji_1f914 = 2131167334;
    public static int emoji_1f915 = 2131167335;
    public static int emoji_1f916 = 2131167336;
    public static int emoji_1f917 = 2131167337;
    public static int emoji_1f918 = 2131167338;
    public static int emoji_1f918_1f3fb = 2131167339;
    public static int emoji_1f918_1f3fc = 2131167340;
    public static int emoji_1f918_1f3fd = 2131167341;
    public static int emoji_1f918_1f3fe = 2131167342;
    public static int emoji_1f918_1f3ff = 2131167343;
    public static int emoji_1f919 = 2131167344;
    public static int emoji_1f919_1f3fb = 2131167345;
    public static int emoji_1f919_1f3fc = 2131167346;
    public static int emoji_1f919_1f3fd = 2131167347;
    public static int emoji_1f919_1f3fe = 2131167348;
    public static int emoji_1f919_1f3ff = 2131167349;
    public static int emoji_1f91a = 2131167350;
    public static int emoji_1f91a_1f3fb = 2131167351;
    public static int emoji_1f91a_1f3fc = 2131167352;
    public static int emoji_1f91a_1f3fd = 2131167353;
    public static int emoji_1f91a_1f3fe = 2131167354;
    public static int emoji_1f91a_1f3ff = 2131167355;
    public static int emoji_1f91b = 2131167356;
    public static int emoji_1f91b_1f3fb = 2131167357;
    public static int emoji_1f91b_1f3fc = 2131167358;
    public static int emoji_1f91b_1f3fd = 2131167359;
    public static int emoji_1f91b_1f3fe = 2131167360;
    public static int emoji_1f91b_1f3ff = 2131167361;
    public static int emoji_1f91c = 2131167362;
    public static int emoji_1f91c_1f3fb = 2131167363;
    public static int emoji_1f91c_1f3fc = 2131167364;
    public static int emoji_1f91c_1f3fd = 2131167365;
    public static int emoji_1f91c_1f3fe = 2131167366;
    public static int emoji_1f91c_1f3ff = 2131167367;
    /**
     * emoji_1f91d has no suffixed forms, so it holds a single id between two six-id groups:
     * 2131167362 + 6 = 2131167368 for it, then 2131167369 for emoji_1f91e.
     */
    public static int emoji_1f91d = 2131167368;
    public static int emoji_1f91e = 2131167369;
    public static int emoji_1f91e_1f3fb = 2131167370;
    public static int emoji_1f91e_1f3fc = 2131167371;
    public static int emoji_1f91e_1f3fd = 2131167372;
    public static int emoji_1f91e_1f3fe = 2131167373;
    public static int emoji_1f91e_1f3ff = 2131167374;
    public static int emoji_1f91f = 2131167375;
    public static int emoji_1f91f_1f3fb = 2131167376;
    public static int emoji_1f91f_1f3fc = 2131167377;
    public static int emoji_1f91f_1f3fd = 2131167378;
    public static int emoji_1f91f_1f3fe = 2131167379;
    public static int emoji_1f91f_1f3ff = 2131167380;
    public static int emoji_1f920 = 2131167381;
    public static int emoji_1f921 = 2131167382;
    public static int emoji_1f922 = 2131167383;
    public static int emoji_1f923 = 2131167384;
    public static int emoji_1f924 = 2131167385;
    public static int emoji_1f925 = 2131167386;
    /**
     * This is another full 18-id group: emoji_1f926 is 2131167387, so emoji_1f927 is 2131167387 +
     * 18 = 2131167405.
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
     * Each five-suffix base keeps the six-id stride: emoji_1f930 is 2131167414, emoji_1f931 is
     * 2131167420 and emoji_1f932 is 2131167426.
     */
    public static int emoji_1f930 = 2131167414;
    public static int emoji_1f930_1f3fb = 2131167415;
    public static int emoji_1f930_1f3fc = 2131167416;
    public static int emoji_1f930_1f3fd = 2131167417;
    public static int emoji_1f930_1f3fe = 2131167418;
    public static int emoji_1f930_1f3ff = 2131167419;
    public static int emoji_1f931 = 2131167420;
    public static int emoji_1f931_1f3fb = 2131167421;
    public static int emoji_1f931_1f3fc = 2131167422;
    public static int emoji_1f931_1f3fd = 2131167423;
    public static int emoji_1f931_1f3fe = 2131167424;
    public static int emoji_1f931_1f3ff = 2131167425;
    public static int emoji_1f932 = 2131167426;
    public static int emoji_1f932_1f3fb = 2131167427;
    public static int emoji_1f932_1f3fc = 2131167428;
    public static int emoji_1f932_1f3fd = 2131167429;
    /**
     * All values lie inside the positive int range. The largest here is 2131167430, below
     * Integer.MAX_VALUE of 2147483647, so no value is negative or overflows.
     */
    public static int emoji_1f932_1f3fe = 2131167430;
}
