package com.rensator.android.library;

/**
 * Holds one int per emoji image, with only static members, so it is not meant to be instantiated.
 * Each field name is "emoji_" followed by the lowercase hex code points of the emoji, joined by
 * underscores. A code such as 1F468 1F3FB becomes emoji_1f468_1f3fb.
 */
public abstract class EmojiResourceIds {

    /**
     * Fields are listed in plain string order of their names, and each value is exactly one more
     * than the one before. Adding a name in the middle means every value after it must also move
     * up by one to keep that pattern. The fields are not final, so a caller can reassign them and
     * none of them are compile-time constants.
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
     * Multi-part names list only the visible code points. The zero-width joiner (200D) and the
     * variation selector (FE0F) that Unicode places inside such sequences never appear in any name
     * here. A key built from a full sequence must have those removed before it can match a field.
     */
    public static int emoji_1f441_1f5e8 = 2131166053;
    public static int emoji_1f442 = 2131166054;
    /**
     * The suffixes 1f3fb to 1f3ff are the five Unicode skin-tone modifiers, from lightest to
     * darkest. A toned emoji is its base name plus one of these suffixes, so each toned base takes
     * six values in a row. For example, 1f442 is 2131166054 and 1f442_1f3ff is 2131166059.
     */
    public static int emoji_1f442_1f3fb = 2131166055;
    public static int emoji_1f442_1f3fc = 2131166056;
    public static int emoji_1f442_1f3fd = 2131166057;
    public static int emoji_1f442_1f3fe = 2131166058;
    public static int emoji_1f442_1f3ff = 2131166059;
    public static int emoji_1f443 = 2131166060;
    public static int emoji_1f443_1f3fb = 2131166061;
    public static int emoji_1f443_1f3fc = 2131166062;
    public static int emoji_1f443_1f3fd = 2131166063;
    public static int emoji_1f443_1f3fe = 2131166064;
    public static int emoji_1f443_1f3ff = 2131166065;
    public static int emoji_1f444 = 2131166066;
    public static int emoji_1f445 = 2131166067;
    public static int emoji_1f446 = 2131166068;
    public static int emoji_1f446_1f3fb = 2131166069;
    public static int emoji_1f446_1f3fc = 2131166070;
    public static int emoji_1f446_1f3fd = 2131166071;
    public static int emoji_1f446_1f3fe = 2131166072;
    public static int emoji_1f446_1f3ff = 2131166073;
    public static int emoji_1f447 = 2131166074;
    public static int emoji_1f447_1f3fb = 2131166075;
    public static int emoji_1f447_1f3fc = 2131166076;
    public static int emoji_1f447_1f3fd = 2131166077;
    public static int emoji_1f447_1f3fe = 2131166078;
    public static int emoji_1f447_1f3ff = 2131166079;
    public static int emoji_1f448 = 2131166080;
    public static int emoji_1f448_1f3fb = 2131166081;
    public static int emoji_1f448_1f3fc = 2131166082;
    public static int emoji_1f448_1f3fd = 2131166083;
    public static int emoji_1f448_1f3fe = 2131166084;
    public static int emoji_1f448_1f3ff = 2131166085;
    public static int emoji_1f449 = 2131166086;
    public static int emoji_1f449_1f3fb = 2131166087;
    public static int emoji_1f449_1f3fc = 2131166088;
    public static int emoji_1f449_1f3fd = 2131166089;
    public static int emoji_1f449_1f3fe = 2131166090;
    public static int emoji_1f449_1f3ff = 2131166091;
    public static int emoji_1f44a = 2131166092;
    public static int emoji_1f44a_1f3fb = 2131166093;
    public static int emoji_1f44a_1f3fc = 2131166094;
    public static int emoji_1f44a_1f3fd = 2131166095;
    public static int emoji_1f44a_1f3fe = 2131166096;
    public static int emoji_1f44a_1f3ff = 2131166097;
    public static int emoji_1f44b = 2131166098;
    public static int emoji_1f44b_1f3fb = 2131166099;
    public static int emoji_1f44b_1f3fc = 2131166100;
    public static int emoji_1f44b_1f3fd = 2131166101;
    public static int emoji_1f44b_1f3fe = 2131166102;
    public static int emoji_1f44b_1f3ff = 2131166103;
    public static int emoji_1f44c = 2131166104;
    public static int emoji_1f44c_1f3fb = 2131166105;
    public static int emoji_1f44c_1f3fc = 2131166106;
    public static int emoji_1f44c_1f3fd = 2131166107;
    public static int emoji_1f44c_1f3fe = 2131166108;
    public static int emoji_1f44c_1f3ff = 2131166109;
    public static int emoji_1f44d = 2131166110;
    public static int emoji_1f44d_1f3fb = 2131166111;
    public static int emoji_1f44d_1f3fc = 2131166112;
    public static int emoji_1f44d_1f3fd = 2131166113;
    public static int emoji_1f44d_1f3fe = 2131166114;
    public static int emoji_1f44d_1f3ff = 2131166115;
    public static int emoji_1f44e = 2131166116;
    public static int emoji_1f44e_1f3fb = 2131166117;
    public static int emoji_1f44e_1f3fc = 2131166118;
    public static int emoji_1f44e_1f3fd = 2131166119;
    public static int emoji_1f44e_1f3fe = 2131166120;
    public static int emoji_1f44e_1f3ff = 2131166121;
    public static int emoji_1f44f = 2131166122;
    public static int emoji_1f44f_1f3fb = 2131166123;
    public static int emoji_1f44f_1f3fc = 2131166124;
    public static int emoji_1f44f_1f3fd = 2131166125;
    public static int emoji_1f44f_1f3fe = 2131166126;
    public static int emoji_1f44f_1f3ff = 2131166127;
    public static int emoji_1f450 = 2131166128;
    public static int emoji_1f450_1f3fb = 2131166129;
    public static int emoji_1f450_1f3fc = 2131166130;
    public static int emoji_1f450_1f3fd = 2131166131;
    public static int emoji_1f450_1f3fe = 2131166132;
    public static int emoji_1f450_1f3ff = 2131166133;
    /**
     * From here to 1f465 the emoji have no toned forms, so each one takes a single value.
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
    public static int emoji_1f466 = 2131166155;
    public static int emoji_1f466_1f3fb = 2131166156;
    public static int emoji_1f466_1f3fc = 2131166157;
    public static int emoji_1f466_1f3fd = 2131166158;
    public static int emoji_1f466_1f3fe = 2131166159;
    public static int emoji_1f466_1f3ff = 2131166160;
    public static int emoji_1f467 = 2131166161;
    public static int emoji_1f467_1f3fb = 2131166162;
    public static int emoji_1f467_1f3fc = 2131166163;
    public static int emoji_1f467_1f3fd = 2131166164;
    public static int emoji_1f467_1f3fe = 2131166165;
    public static int emoji_1f467_1f3ff = 2131166166;
    public static int emoji_1f468 = 2131166167;
    /**
     * Sorting by string puts the untoned profession forms of 1f468 in two groups. The seven whose
     * second part starts with "1f3" come before the toned blocks. The thirteen starting with
     * "1f4", "1f5", "1f6", "1f9" or "2" come after the family entries, from 1f468_1f4bb onward.
     */
    public static int emoji_1f468_1f33e = 2131166168;
    public static int emoji_1f468_1f373 = 2131166169;
    public static int emoji_1f468_1f393 = 2131166170;
    public static int emoji_1f468_1f3a4 = 2131166171;
    public static int emoji_1f468_1f3a8 = 2131166172;
    public static int emoji_1f468_1f3eb = 2131166173;
    public static int emoji_1f468_1f3ed = 2131166174;
    /**
     * Each skin tone of 1f468 starts a block of 21 values: the toned emoji itself, then the same
     * 20 profession suffixes in the same order. So 1f3fc begins 21 after 1f3fb, at 2131166175 + 21
     * = 2131166196. The last block (1f3ff) ends at 2131166279.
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
     * Suffixes that begin with "2" sort after every "1f…" suffix, so 2695, 2696 and 2708 always
     * close a tone block.
     */
    public static int emoji_1f468_1f3fb_2695 = 2131166193;
    public static int emoji_1f468_1f3fb_2696 = 2131166194;
    public static int emoji_1f468_1f3fb_2708 = 2131166195;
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
     * Family and pair names string several person code points together. Because of string order
     * they come after all 1f468_1f3xx entries and before 1f468_1f4bb.
     */
    public static int emoji_1f468_1f466 = 2131166280;
    public static int emoji_1f468_1f466_1f466 = 2131166281;
    public static int emoji_1f468_1f467 = 2131166282;
    public static int emoji_1f468_1f467_1f466 = 2131166283;
    public static int emoji_1f468_1f467_1f467 = 2131166284;
    public static int emoji_1f468_1f468_1f466 = 2131166285;
    public static int emoji_1f468_1f468_1f466_1f466 = 2131166286;
    public static int emoji_1f468_1f468_1f467 = 2131166287;
    public static int emoji_1f468_1f468_1f467_1f466 = 2131166288;
    public static int emoji_1f468_1f468_1f467_1f467 = 2131166289;
    public static int emoji_1f468_1f469_1f466 = 2131166290;
    public static int emoji_1f468_1f469_1f466_1f466 = 2131166291;
    public static int emoji_1f468_1f469_1f467 = 2131166292;
    public static int emoji_1f468_1f469_1f467_1f466 = 2131166293;
    public static int emoji_1f468_1f469_1f467_1f467 = 2131166294;
    /**
     * These are the rest of the untoned 1f468 professions that the family entries split off.
     * Together with the seven before the tone blocks they make the same 20 suffixes used inside
     * each tone block.
     */
    public static int emoji_1f468_1f4bb = 2131166295;
    public static int emoji_1f468_1f4bc = 2131166296;
    public static int emoji_1f468_1f527 = 2131166297;
    public static int emoji_1f468_1f52c = 2131166298;
    public static int emoji_1f468_1f680 = 2131166299;
    public static int emoji_1f468_1f692 = 2131166300;
    public static int emoji_1f468_1f9b0 = 2131166301;
    public static int emoji_1f468_1f9b1 = 2131166302;
    public static int emoji_1f468_1f9b2 = 2131166303;
    public static int emoji_1f468_1f9b3 = 2131166304;
    public static int emoji_1f468_2695 = 2131166305;
    public static int emoji_1f468_2696 = 2131166306;
    public static int emoji_1f468_2708 = 2131166307;
    /**
     * These two names include 2764 but not the FE0F that Unicode requires after it. This is the
     * same joiner and selector stripping described above.
     */
    public static int emoji_1f468_2764_1f468 = 2131166308;
    public static int emoji_1f468_2764_1f48b_1f468 = 2131166309;
    /**
     * The 1f469 entries repeat the 1f468 layout. There are seven untoned professions, then tone
     * blocks of 21 each, starting at 2131166318 for 1f3fb and 2131166339 for 1f3fc. The list ends
     * partway through the 1f3fc block, at 1f4bc.
     */
    public static int emoji_1f469 = 2131166310;
    public static int emoji_1f469_1f33e = 2131166311;
    public static int emoji_1f469_1f373 = 2131166312;
    public static int emoji_1f469_1f393 = 2131166313;
    public static int emoji_1f469_1f3a4 = 2131166314;
    public static int emoji_1f469_1f3a8 = 2131166315;
    public static int emoji_1f469_1f3eb = 2131166316;
    public static int emoji_1f469_1f3ed = 2131166317;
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

}
