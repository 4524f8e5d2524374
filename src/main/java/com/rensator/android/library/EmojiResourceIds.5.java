package com.rensator.android.library;

// Static integer constants that map emoji names to their resource ids.
public abstract class EmojiResourceIds {

    /**
     * Ids are dense in declaration order. Each field is exactly one more than the one before it,
     * starting at 2131166679 here and ending at 2131167078 on the last field. That gives 400
     * distinct values for 400 fields, with no gaps and no duplicates. Inserting or removing a
     * field shifts every id after it.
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
    public static int emoji_1f4aa = 2131166697;
    /**
     * Names with one extra underscore segment follow their base name directly and take the next
     * ids. For example, emoji_1f4aa is 2131166697, its five suffixed forms run from 2131166698 to
     * 2131166702, and emoji_1f4ab resumes at 2131166703. Code that walks a base id forward by
     * offset therefore depends on this exact set of suffixes.
     */
    public static int emoji_1f4aa_1f3fb = 2131166698;
    public static int emoji_1f4aa_1f3fc = 2131166699;
    public static int emoji_1f4aa_1f3fd = 2131166700;
    public static int emoji_1f4aa_1f3fe = 2131166701;
    public static int emoji_1f4aa_1f3ff = 2131166702;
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
     * The hex in the name does not determine the id. No field ends in 1f4fe, yet emoji_1f4ff is
     * 2131166786, just one past emoji_1f4fd at 2131166785. A lookup has to go through the field
     * itself, never through arithmetic on the name.
     */
    public static int emoji_1f4ff = 2131166786;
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
     * Here the name jumps from 1f53d to 1f549 while the id still only steps from 2131166848 to
     * 2131166849. This is another case where name gaps leave no gaps in the ids.
     */
    public static int emoji_1f549 = 2131166849;
    public static int emoji_1f54a = 2131166850;
    public static int emoji_1f54b = 2131166851;
    public static int emoji_1f54c = 2131166852;
    public static int emoji_1f54d = 2131166853;
    public static int emoji_1f54e = 2131166854;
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
    public static int emoji_1f56f = 2131166879;
    public static int emoji_1f570 = 2131166880;
    public static int emoji_1f573 = 2131166881;
    public static int emoji_1f574 = 2131166882;
    public static int emoji_1f574_1f3fb = 2131166883;
    public static int emoji_1f574_1f3fc = 2131166884;
    public static int emoji_1f574_1f3fd = 2131166885;
    public static int emoji_1f574_1f3fe = 2131166886;
    public static int emoji_1f574_1f3ff = 2131166887;
    /**
     * Fields are ordered by name as plain text, so three-segment names sit inside their
     * two-segment prefix. The order runs base, then _1f3fb, _1f3fb_2640, _1f3fb_2642, and so on
     * through _1f3ff_2642. The _2640 and _2642 forms without a middle segment sort last. Each such
     * group has 1 + 5 × 3 + 2 = 18 entries. emoji_1f575 is 2131166888, and the next base,
     * emoji_1f576, is 2131166888 + 18 = 2131166906.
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
    /**
     * These two-segment names come after every _1f3fx form because the text 2 sorts after 1. They
     * are not placed next to the base entry.
     */
    public static int emoji_1f575_2640 = 2131166904;
    public static int emoji_1f575_2642 = 2131166905;
    public static int emoji_1f576 = 2131166906;
    public static int emoji_1f577 = 2131166907;
    public static int emoji_1f578 = 2131166908;
    public static int emoji_1f579 = 2131166909;
    public static int emoji_1f57a = 2131166910;
    public static int emoji_1f57a_1f3fb = 2131166911;
    public static int emoji_1f57a_1f3fc = 2131166912;
    public static int emoji_1f57a_1f3fd = 2131166913;
    public static int emoji_1f57a_1f3fe = 2131166914;
    public static int emoji_1f57a_1f3ff = 2131166915;
    public static int emoji_1f587 = 2131166916;
    public static int emoji_1f58a = 2131166917;
    public static int emoji_1f58b = 2131166918;
    public static int emoji_1f58c = 2131166919;
    public static int emoji_1f58d = 2131166920;
    public static int emoji_1f590 = 2131166921;
    public static int emoji_1f590_1f3fb = 2131166922;
    public static int emoji_1f590_1f3fc = 2131166923;
    public static int emoji_1f590_1f3fd = 2131166924;
    public static int emoji_1f590_1f3fe = 2131166925;
    public static int emoji_1f590_1f3ff = 2131166926;
    public static int emoji_1f595 = 2131166927;
    public static int emoji_1f595_1f3fb = 2131166928;
    public static int emoji_1f595_1f3fc = 2131166929;
    public static int emoji_1f595_1f3fd = 2131166930;
    public static int emoji_1f595_1f3fe = 2131166931;
    public static int emoji_1f595_1f3ff = 2131166932;
    public static int emoji_1f596 = 2131166933;
    public static int emoji_1f596_1f3fb = 2131166934;
    public static int emoji_1f596_1f3fc = 2131166935;
    public static int emoji_1f596_1f3fd = 2131166936;
    public static int emoji_1f596_1f3fe = 2131166937;
    public static int emoji_1f596_1f3ff = 2131166938;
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
     * This is the same 18-entry layout as the emoji_1f575 group. The base ids step by 18:
     * emoji_1f645 is 2131167034, emoji_1f646 is 2131167052, and emoji_1f647 is 2131167070.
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
    public static int emoji_1f647 = 2131167070;
    public static int emoji_1f647_1f3fb = 2131167071;
    public static int emoji_1f647_1f3fb_2640 = 2131167072;
    public static int emoji_1f647_1f3fb_2642 = 2131167073;
    public static int emoji_1f647_1f3fc = 2131167074;
    public static int emoji_1f647_1f3fc_2640 = 2131167075;
    public static int emoji_1f647_1f3fc_2642 = 2131167076;
    public static int emoji_1f647_1f3fd = 2131167077;
    /**
     * This field holds the highest id in the table, 2131167078, which is 2131167070 + 8 within the
     * emoji_1f647 group.
     */
    public static int emoji_1f647_1f3fd_2640 = 2131167078;
}
