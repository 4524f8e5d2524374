package com.rensator.android.library;

// Emoji resource identifier constants.
public abstract class EmojiResourceIds {
    /**
     * Values rise by exactly one from this field (2131167431) to emoji_1f9d8_1f3ff (2131167779).
     * That is 349 fields, 348 steps and no gaps. To keep the run contiguous, a name inserted in
     * the middle needs every later value raised by one, or two fields end up sharing an id. The
     * fields are static but not final, so they are not compile-time constants. Callers read the
     * current value at run time, and the fields cannot be used as switch case labels.
     */
    public static int emoji_1f932_1f3ff = 2131167431;
    public static int emoji_1f933 = 2131167432;
    public static int emoji_1f933_1f3fb = 2131167433;
    public static int emoji_1f933_1f3fc = 2131167434;
    public static int emoji_1f933_1f3fd = 2131167435;
    public static int emoji_1f933_1f3fe = 2131167436;
    public static int emoji_1f933_1f3ff = 2131167437;
    public static int emoji_1f934 = 2131167438;
    public static int emoji_1f934_1f3fb = 2131167439;
    public static int emoji_1f934_1f3fc = 2131167440;
    public static int emoji_1f934_1f3fd = 2131167441;
    public static int emoji_1f934_1f3fe = 2131167442;
    public static int emoji_1f934_1f3ff = 2131167443;
    public static int emoji_1f935 = 2131167444;
    public static int emoji_1f935_1f3fb = 2131167445;
    public static int emoji_1f935_1f3fc = 2131167446;
    public static int emoji_1f935_1f3fd = 2131167447;
    public static int emoji_1f935_1f3fe = 2131167448;
    public static int emoji_1f935_1f3ff = 2131167449;
    public static int emoji_1f936 = 2131167450;
    public static int emoji_1f936_1f3fb = 2131167451;
    public static int emoji_1f936_1f3fc = 2131167452;
    public static int emoji_1f936_1f3fd = 2131167453;
    public static int emoji_1f936_1f3fe = 2131167454;
    public static int emoji_1f936_1f3ff = 2131167455;
    public static int emoji_1f937 = 2131167456;
    public static int emoji_1f937_1f3fb = 2131167457;
    /**
     * A gendered entry follows its tone entry directly. For example, emoji_1f937_1f3fb =
     * 2131167457, its _2640 form = 2131167458 and its _2642 form = 2131167459. Order is by name
     * compared as a string, and the next line after each group moves to the next tone suffix.
     */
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
    /**
     * Because "2" sorts after "1", the untoned gender pair comes after every tone entry of the
     * same base. emoji_1f937_2640 = 2131167472 sits fifteen ids after emoji_1f937_1f3fb.
     */
    public static int emoji_1f937_2640 = 2131167472;
    public static int emoji_1f937_2642 = 2131167473;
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
     * Names skip code points but the values do not. There is no emoji_1f93b field, yet emoji_1f93a
     * = 2131167510 and emoji_1f93c = 2131167511 are adjacent. An id therefore cannot be computed
     * from a code point by adding an offset to some base id.
     */
    public static int emoji_1f93a = 2131167510;
    /**
     * emoji_1f93c has gender variants but no tone variants. A name built by appending a
     * 1f3fb..1f3ff suffix to this base matches no field.
     */
    public static int emoji_1f93c = 2131167511;
    public static int emoji_1f93c_2640 = 2131167512;
    public static int emoji_1f93c_2642 = 2131167513;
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
    public static int emoji_1f940 = 2131167550;
    public static int emoji_1f941 = 2131167551;
    public static int emoji_1f942 = 2131167552;
    public static int emoji_1f943 = 2131167553;
    public static int emoji_1f944 = 2131167554;
    public static int emoji_1f945 = 2131167555;
    /**
     * There is no emoji_1f946. emoji_1f945 = 2131167555 and this field = 2131167556 still differ
     * by one.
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
     * The jump from 1f970 to 1f973 skips two code points but only one id: 2131167597 to
     * 2131167598.
     */
    public static int emoji_1f973 = 2131167598;
    public static int emoji_1f974 = 2131167599;
    public static int emoji_1f975 = 2131167600;
    public static int emoji_1f976 = 2131167601;
    /**
     * The jump from 1f976 to 1f97a also costs one id (2131167601 to 2131167602). Code that walks
     * code points and ids together would drift here.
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
     * The jump from 1f9a2 to 1f9b0 is the widest one in the 1f9xx range, and it still costs one
     * id: 2131167641 to 2131167642.
     */
    public static int emoji_1f9b0 = 2131167642;
    public static int emoji_1f9b1 = 2131167643;
    public static int emoji_1f9b2 = 2131167644;
    public static int emoji_1f9b3 = 2131167645;
    public static int emoji_1f9b4 = 2131167646;
    public static int emoji_1f9b5 = 2131167647;
    /**
     * emoji_1f9b5 has five tone variants and no _2640 or _2642 fields. A lookup that adds a gender
     * suffix to these names finds nothing.
     */
    public static int emoji_1f9b5_1f3fb = 2131167648;
    public static int emoji_1f9b5_1f3fc = 2131167649;
    public static int emoji_1f9b5_1f3fd = 2131167650;
    public static int emoji_1f9b5_1f3fe = 2131167651;
    public static int emoji_1f9b5_1f3ff = 2131167652;
    public static int emoji_1f9b6 = 2131167653;
    public static int emoji_1f9b6_1f3fb = 2131167654;
    public static int emoji_1f9b6_1f3fc = 2131167655;
    public static int emoji_1f9b6_1f3fd = 2131167656;
    public static int emoji_1f9b6_1f3fe = 2131167657;
    public static int emoji_1f9b6_1f3ff = 2131167658;
    /**
     * emoji_1f9b7 has no variants at all. The same holds for most bases from emoji_1f940 through
     * emoji_1f9a2.
     */
    public static int emoji_1f9b7 = 2131167659;
    public static int emoji_1f9b8 = 2131167660;
    /**
     * emoji_1f9b8 repeats the full layout of emoji_1f937: a base, five tone entries each followed
     * by its 2640 and 2642 forms, then the untoned gender pair. That makes 18 ids, 2131167660
     * through 2131167677.
     */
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
     * The run from 1f9b9 to 1f9c0 skips code points and again uses consecutive ids: 2131167695 to
     * 2131167696.
     */
    public static int emoji_1f9c0 = 2131167696;
    public static int emoji_1f9c1 = 2131167697;
    public static int emoji_1f9c2 = 2131167698;
    /**
     * The jump from 1f9c2 to 1f9d0 costs one id: 2131167698 to 2131167699.
     */
    public static int emoji_1f9d0 = 2131167699;
    /**
     * emoji_1f9d1 through emoji_1f9d5 carry tone variants only. Each block is six ids, such as
     * 2131167700 through 2131167705 for emoji_1f9d1.
     */
    public static int emoji_1f9d1 = 2131167700;
    public static int emoji_1f9d1_1f3fb = 2131167701;
    public static int emoji_1f9d1_1f3fc = 2131167702;
    public static int emoji_1f9d1_1f3fd = 2131167703;
    public static int emoji_1f9d1_1f3fe = 2131167704;
    public static int emoji_1f9d1_1f3ff = 2131167705;
    public static int emoji_1f9d2 = 2131167706;
    public static int emoji_1f9d2_1f3fb = 2131167707;
    public static int emoji_1f9d2_1f3fc = 2131167708;
    public static int emoji_1f9d2_1f3fd = 2131167709;
    public static int emoji_1f9d2_1f3fe = 2131167710;
    public static int emoji_1f9d2_1f3ff = 2131167711;
    public static int emoji_1f9d3 = 2131167712;
    public static int emoji_1f9d3_1f3fb = 2131167713;
    public static int emoji_1f9d3_1f3fc = 2131167714;
    public static int emoji_1f9d3_1f3fd = 2131167715;
    public static int emoji_1f9d3_1f3fe = 2131167716;
    public static int emoji_1f9d3_1f3ff = 2131167717;
    public static int emoji_1f9d4 = 2131167718;
    public static int emoji_1f9d4_1f3fb = 2131167719;
    public static int emoji_1f9d4_1f3fc = 2131167720;
    public static int emoji_1f9d4_1f3fd = 2131167721;
    public static int emoji_1f9d4_1f3fe = 2131167722;
    public static int emoji_1f9d4_1f3ff = 2131167723;
    public static int emoji_1f9d5 = 2131167724;
    public static int emoji_1f9d5_1f3fb = 2131167725;
    public static int emoji_1f9d5_1f3fc = 2131167726;
    public static int emoji_1f9d5_1f3fd = 2131167727;
    public static int emoji_1f9d5_1f3fe = 2131167728;
    public static int emoji_1f9d5_1f3ff = 2131167729;
    /**
     * From emoji_1f9d6 on, bases again carry both tone and gender forms, so each full block spans
     * 18 ids.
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
    /**
     * Here emoji_1f9d8_1f3ff has no _2640 or _2642 entry, and there is no untoned emoji_1f9d8
     * gender pair. Unlike emoji_1f9d6 and emoji_1f9d7, this base's block holds 14 ids, 2131167766
     * through 2131167779.
     */
    public static int emoji_1f9d8_1f3ff = 2131167779;
}
