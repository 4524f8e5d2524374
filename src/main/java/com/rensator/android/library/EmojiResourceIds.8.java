package com.rensator.android.library;

/**
 * Only static fields and an abstract declaration, so the class is never instantiated. The fields
 * are public, static and not final, so any code can reassign them. They are not compile-time
 * constants and cannot serve as switch case labels or annotation values. Read a field when it is
 * used rather than copying it once, or a later reassignment is missed. Every value in the class is
 * distinct, so mapping a value back to its field name is unambiguous. All values lie between
 * 2131167780 and 2131168279.
 */
public abstract class EmojiResourceIds {

    // Emoji
    public static int emoji_1f9d8_1f3ff_2640 = 2131167780;
    /**
     * The emoji values form one unbroken run, rising by 1 per field in declaration order. They run
     * from 2131167780 here to 2131168120 at emoji_3299, which gives 2131168120 - 2131167780 + 1 =
     * 341 fields. The order is that of the names compared as text, so emoji_1f9d8_1f3ff_2642 comes
     * before emoji_1f9d8_2640 because '1' sorts before '2'. Adding a name in the middle means
     * shifting every later value by one, or the run breaks.
     */
    public static int emoji_1f9d8_1f3ff_2642 = 2131167781;
    public static int emoji_1f9d8_2640 = 2131167782;
    public static int emoji_1f9d8_2642 = 2131167783;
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
     * Not every base has every suffix. emoji_1f9de and emoji_1f9df have only the _2640 and _2642
     * forms and none of the _1f3fb to _1f3ff forms. Code that builds a field name by appending a
     * suffix must handle a name with no field.
     */
    public static int emoji_1f9de = 2131167874;
    public static int emoji_1f9de_2640 = 2131167875;
    public static int emoji_1f9de_2642 = 2131167876;
    public static int emoji_1f9df = 2131167877;
    public static int emoji_1f9df_2640 = 2131167878;
    public static int emoji_1f9df_2642 = 2131167879;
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
     * The run follows text order, not the numeric size of the hex in the names. The hex 203c is
     * smaller than 1f9ff, yet emoji_203c (2131167912) comes directly after emoji_1f9ff
     * (2131167911), because '2' sorts after '1'. Names use lower-case hex with no zero padding, so
     * this one has four digits where the 1f9xx names have five.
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
    public static int emoji_24c2 = 2131167942;
    public static int emoji_25aa = 2131167943;
    public static int emoji_25ab = 2131167944;
    public static int emoji_25b6 = 2131167945;
    public static int emoji_25c0 = 2131167946;
    public static int emoji_25fb = 2131167947;
    public static int emoji_25fc = 2131167948;
    public static int emoji_25fd = 2131167949;
    public static int emoji_25fe = 2131167950;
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
     * This group has the five _1f3fb to _1f3ff forms but no _2640 or _2642 forms, the reverse of
     * emoji_1f9de.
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
     * Like the emoji_1f9d9 group, this base takes both kinds of suffix. The _1f3fx part comes
     * first when both are present, as in emoji_26f9_1f3fb_2640.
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
    public static int emoji_26fa = 2131168053;
    public static int emoji_26fd = 2131168054;
    public static int emoji_2702 = 2131168055;
    public static int emoji_2705 = 2131168056;
    public static int emoji_2708 = 2131168057;
    public static int emoji_2709 = 2131168058;
    public static int emoji_270a = 2131168059;
    public static int emoji_270a_1f3fb = 2131168060;
    public static int emoji_270a_1f3fc = 2131168061;
    public static int emoji_270a_1f3fd = 2131168062;
    public static int emoji_270a_1f3fe = 2131168063;
    public static int emoji_270a_1f3ff = 2131168064;
    public static int emoji_270b = 2131168065;
    public static int emoji_270b_1f3fb = 2131168066;
    public static int emoji_270b_1f3fc = 2131168067;
    public static int emoji_270b_1f3fd = 2131168068;
    public static int emoji_270b_1f3fe = 2131168069;
    public static int emoji_270b_1f3ff = 2131168070;
    public static int emoji_270c = 2131168071;
    public static int emoji_270c_1f3fb = 2131168072;
    public static int emoji_270c_1f3fc = 2131168073;
    public static int emoji_270c_1f3fd = 2131168074;
    public static int emoji_270c_1f3fe = 2131168075;
    public static int emoji_270c_1f3ff = 2131168076;
    public static int emoji_270d = 2131168077;
    public static int emoji_270d_1f3fb = 2131168078;
    public static int emoji_270d_1f3fc = 2131168079;
    public static int emoji_270d_1f3fd = 2131168080;
    public static int emoji_270d_1f3fe = 2131168081;
    public static int emoji_270d_1f3ff = 2131168082;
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
    public static int emoji_2764 = 2131168101;
    public static int emoji_2795 = 2131168102;
    public static int emoji_2796 = 2131168103;
    public static int emoji_2797 = 2131168104;
    public static int emoji_27a1 = 2131168105;
    public static int emoji_27b0 = 2131168106;
    public static int emoji_27bf = 2131168107;
    public static int emoji_2934 = 2131168108;
    public static int emoji_2935 = 2131168109;
    public static int emoji_2b05 = 2131168110;
    public static int emoji_2b06 = 2131168111;
    public static int emoji_2b07 = 2131168112;
    public static int emoji_2b1b = 2131168113;
    public static int emoji_2b1c = 2131168114;
    public static int emoji_2b50 = 2131168115;
    public static int emoji_2b55 = 2131168116;
    public static int emoji_3030 = 2131168117;
    public static int emoji_303d = 2131168118;
    public static int emoji_3297 = 2131168119;
    public static int emoji_3299 = 2131168120;

    // Icons and toast background
    public static int toast_background = 2131168279;
    /**
     * These values also follow name order, not declaration order. toast_background, just above,
     * has the highest value in the class (2131168279) because 't' sorts after every icon_ and
     * placeholder_ name. The icon values have gaps, for example from 2131168141 to 2131168148, so
     * neighbouring fields here are often not one apart.
     */
    public static int icon_contact = 2131168148;
    public static int icon_coworker = 2131168149;
    public static int icon_healthcareprovider = 2131168198;
    public static int icon_privateperson = 2131168219;
    /**
     * A dark name cannot be derived from a white one by swapping the suffix. The white group and
     * room icons pair with icon_user_group_dark and icon_user_room_dark, and only carerecipient
     * has both _white and _dark under the same stem.
     */
    public static int icon_group_white = 2131168195;
    public static int icon_room_white = 2131168221;
    public static int icon_group_small_white = 2131168194;
    public static int icon_room_small_white = 2131168220;
    public static int icon_coworker_dark = 2131168150;
    public static int icon_private_dark = 2131168218;
    public static int icon_carerecipient_white = 2131168141;
    public static int icon_carerecipient_dark = 2131168140;
    /**
     * healthcareprofessional and healthcareprovider are different stems with different values
     * (2131168197 and 2131168198). The placeholders below use only healthcareprovider.
     */
    public static int icon_healthcareprofessional_dark = 2131168197;
    /**
     * icon_file_unknown and icon_file_rejected are the only icon_file_ fields not named for a file
     * extension. An extension without its own field has no icon of its own in this class.
     */
    public static int icon_file_unknown = 2131168178;
    public static int icon_file_rejected = 2131168174;
    /**
     * Extensions are matched whole, not by prefix. icon_file_doc (2131168159) and icon_file_docx
     * (2131168160) are separate values, and the same holds for ppt/pptx, xls/xlsx and vsd/vsdx.
     * Their values follow name order, so doc is below docx even though docx is declared first.
     */
    public static int icon_file_csv = 2131168158;
    public static int icon_file_docx = 2131168160;
    public static int icon_file_doc = 2131168159;
    public static int icon_file_eml = 2131168161;
    public static int icon_file_html = 2131168162;
    public static int icon_file_log = 2131168163;
    public static int icon_file_mov = 2131168165;
    public static int icon_file_mp3 = 2131168166;
    public static int icon_file_m4a = 2131168164;
    public static int icon_file_mp4 = 2131168167;
    public static int icon_file_pdf = 2131168168;
    public static int icon_file_pps = 2131168169;
    public static int icon_file_pptx = 2131168171;
    public static int icon_file_ppt = 2131168170;
    public static int icon_file_psd = 2131168172;
    public static int icon_file_rar = 2131168173;
    public static int icon_file_rtf = 2131168175;
    public static int icon_file_tar = 2131168176;
    public static int icon_file_txt = 2131168177;
    public static int icon_file_wav = 2131168181;
    public static int icon_file_xlsx = 2131168183;
    public static int icon_file_xls = 2131168182;
    public static int icon_file_xml = 2131168184;
    public static int icon_file_zip = 2131168185;
    public static int icon_file_vsdx = 2131168180;
    public static int icon_file_vsd = 2131168179;
    /**
     * This is the only microphone entry and the only _grey entry in the class.
     */
    public static int icon_microphone_mute_grey = 2131168203;
    public static int icon_user_dark = 2131168225;
    public static int icon_user_group_dark = 2131168226;
    public static int icon_user_room_dark = 2131168227;

    // Placeholders
    public static int placeholder_contact = 2131168264;
    /**
     * Placeholder values follow name order too: placeholder_carerecipient is lowest at 2131168263,
     * and placeholder_privateperson is highest at 2131168270. There are gaps at 2131168265 and
     * 2131168267 that no field in this class uses.
     */
    public static int placeholder_coworker = 2131168266;
    public static int placeholder_privateperson = 2131168270;
    public static int placeholder_carerecipient = 2131168263;
    public static int placeholder_healthcareprovider = 2131168268;
    public static int placeholder_people = 2131168269;

}
