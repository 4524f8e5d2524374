package com.rensator.android.library;

/**
 * Lookup table of drawable ids keyed by emoji code points. Each field name is "emoji_" plus the
 * code points of one emoji sequence, written as lowercase hex and joined by underscores. The class
 * is abstract and declares no members besides the static fields, so it is used only through those
 * fields and never instantiated. The fields are public static but not final. That means any code
 * in the process can reassign one, and every later reader sees the new value. It also means the
 * fields are not compile-time constants, so they cannot be used as switch case labels.
 */
public abstract class EmojiResourceIds {

	/**
	 * Ids are literal numbers, not references to a generated R field. Each one stays correct only
	 * while it matches the id the build assigns to the same resource. Ids rise by exactly one per
	 * field in declaration order, starting here at 2131165631, hex 0x7F0701BF. Inserting or
	 * removing a field in the middle shifts every id after it, so the whole block has to be
	 * regenerated together rather than edited by hand.
	 */
	public static int emoji_1f238 = 2131165631;
	public static int emoji_1f239 = 2131165632;
	public static int emoji_1f23a = 2131165633;
	public static int emoji_1f250 = 2131165634;
	public static int emoji_1f251 = 2131165635;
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
	 * Gaps in code points leave no gap in ids. The table skips 1f322 and 1f323, yet emoji_1f321 is
	 * 2131165669 and emoji_1f324 is 2131165670. An id therefore cannot be computed from a code
	 * point. It can only be looked up by name.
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
	 * Variants follow their base emoji directly. The suffixes 1f3fb through 1f3ff are the five
	 * Unicode skin tone modifiers, so the five fields below share the base code 1f385. Each
	 * variant takes an id, which pushes the next base code further along. emoji_1f385 is
	 * 2131165767 and emoji_1f386 is 2131165773, six apart.
	 */
	public static int emoji_1f385_1f3fb = 2131165768;
	public static int emoji_1f385_1f3fc = 2131165769;
	public static int emoji_1f385_1f3fd = 2131165770;
	public static int emoji_1f385_1f3fe = 2131165771;
	public static int emoji_1f385_1f3ff = 2131165772;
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
	public static int emoji_1f396 = 2131165787;
	public static int emoji_1f397 = 2131165788;
	public static int emoji_1f399 = 2131165789;
	public static int emoji_1f39a = 2131165790;
	public static int emoji_1f39b = 2131165791;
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
	public static int emoji_1f3c2_1f3fb = 2131165829;
	public static int emoji_1f3c2_1f3fc = 2131165830;
	public static int emoji_1f3c2_1f3fd = 2131165831;
	public static int emoji_1f3c2_1f3fe = 2131165832;
	public static int emoji_1f3c2_1f3ff = 2131165833;
	public static int emoji_1f3c3 = 2131165834;
	public static int emoji_1f3c3_1f3fb = 2131165835;
	/**
	 * A trailing 2640 or 2642 adds the Unicode female or male sign to a toned variant. Some bases
	 * carry five tones, each with and without a gender sign, plus two untoned gendered forms. That
	 * makes 17 fields after the base. For example, emoji_1f3c3 is 2131165834 and emoji_1f3c4 is
	 * 2131165852, eighteen apart.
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
	 * Order follows the text of the name, not the tone. The untoned gendered forms end in "_2640"
	 * and "_2642". Because "2" sorts after "1", they come after every "_1f3f…" tone variant of the
	 * same base. Any new field must be placed by that same text order to keep the run of ids
	 * consecutive.
	 */
	public static int emoji_1f3c3_2640 = 2131165850;
	public static int emoji_1f3c3_2642 = 2131165851;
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
	public static int emoji_1f3c5 = 2131165870;
	public static int emoji_1f3c6 = 2131165871;
	public static int emoji_1f3c7 = 2131165872;
	public static int emoji_1f3c7_1f3fb = 2131165873;
	public static int emoji_1f3c7_1f3fc = 2131165874;
	public static int emoji_1f3c7_1f3fd = 2131165875;
	public static int emoji_1f3c7_1f3fe = 2131165876;
	public static int emoji_1f3c7_1f3ff = 2131165877;
	public static int emoji_1f3c8 = 2131165878;
	public static int emoji_1f3c9 = 2131165879;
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
	public static int emoji_1f3f3 = 2131165970;
	/**
	 * A base code can have suffixes that are not tones or gender signs. The suffix here is another
	 * full emoji code point joined as a sequence, and it still sorts by name text.
	 */
	public static int emoji_1f3f3_1f308 = 2131165971;
	public static int emoji_1f3f4 = 2131165972;
	public static int emoji_1f3f4_2620 = 2131165973;
	/**
	 * The three longest names hold seven code points each, all sharing the same base and the same
	 * final code point. Lookups that build a field name from an emoji string have to keep every
	 * code point of the sequence. Dropping the trailing ones would not match any of these three
	 * fields.
	 */
	public static int emoji_1f3f4_e0067_e0062_e0065_e006e_e0067_e007f = 2131165974;
	public static int emoji_1f3f4_e0067_e0062_e0073_e0063_e0074_e007f = 2131165975;
	public static int emoji_1f3f4_e0067_e0062_e0077_e006c_e0073_e007f = 2131165976;
	public static int emoji_1f3f5 = 2131165977;
	public static int emoji_1f3f7 = 2131165978;
	public static int emoji_1f3f8 = 2131165979;
	public static int emoji_1f3f9 = 2131165980;
	public static int emoji_1f3fa = 2131165981;
	/**
	 * The five tone modifiers also have ids of their own, separate from the toned variants above.
	 * They appear here because "1f3fb" to "1f3ff" sort after "1f3fa". A lone modifier therefore
	 * resolves to its own drawable rather than to any base emoji.
	 */
	public static int emoji_1f3fb = 2131165982;
	public static int emoji_1f3fc = 2131165983;
	public static int emoji_1f3fd = 2131165984;
	public static int emoji_1f3fe = 2131165985;
	public static int emoji_1f3ff = 2131165986;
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
	/**
	 * Last entry in the table. Its id, 2131166014, is 383 above the first, which matches the 384
	 * fields declared.
	 */
	public static int emoji_1f41b = 2131166014;

}
