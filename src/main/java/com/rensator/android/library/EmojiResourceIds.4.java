package com.rensator.android.library;

/**
 * Only holds int ids. The class is abstract and declares no instance members, so it is read
 * through static access and never created with new. The fields are public static but not final, so
 * they are not constant expressions. javac does not inline them into other classes, and they
 * cannot be used as case labels in a switch. An assignment anywhere changes the value for every
 * later reader.
 */
public abstract class EmojiResourceIds {

    /**
     * Values rise by exactly one per line in declaration order, from 2131166349 here to 2131166678
     * on the last field. Since 2131166678 - 2131166349 = 329, the 330 fields hold 330 distinct ids
     * with no gaps. Any code that finds a field's id from its neighbour, or as an offset from this
     * first value, depends on that.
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
     * Fields are declared in plain string order of their names, so a shorter name comes before
     * every name it is a prefix of. emoji_1f469_1f3fd therefore sits here, taking 2131166360, one
     * past emoji_1f469_1f3fc_2708, and ahead of emoji_1f469_1f3fd_1f33e.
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
     * Name groups are compared as text, character by character, not by numeric value.
     * emoji_1f469_1f3ff_2708 precedes emoji_1f469_1f466 because '3' sorts before '4'. For the same
     * reason, the names with a 2695 group come after those with 1f9b3, since '2' sorts after '1'.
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
    /**
     * A four-digit group sorts after the five-digit groups beginning with 1, because only the
     * first character decides. That is why emoji_1f469_2695 follows emoji_1f469_1f9b3 here.
     */
    public static int emoji_1f469_2695 = 2131166443;
    public static int emoji_1f469_2696 = 2131166444;
    public static int emoji_1f469_2708 = 2131166445;
    public static int emoji_1f469_2764_1f468 = 2131166446;
    public static int emoji_1f469_2764_1f469 = 2131166447;
    public static int emoji_1f469_2764_1f48b_1f468 = 2131166448;
    public static int emoji_1f469_2764_1f48b_1f469 = 2131166449;
    /**
     * Hex digits a to f sort after 9, so emoji_1f46a follows every emoji_1f469 name. A name
     * inserted anywhere in the list has to keep this order. Keeping the one-per-line step would
     * then also mean raising every value after it by one.
     */
    public static int emoji_1f46a = 2131166450;
    public static int emoji_1f46b = 2131166451;
    public static int emoji_1f46c = 2131166452;
    public static int emoji_1f46d = 2131166453;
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
    public static int emoji_1f46f = 2131166472;
    public static int emoji_1f46f_2640 = 2131166473;
    public static int emoji_1f46f_2642 = 2131166474;
    public static int emoji_1f470 = 2131166475;
    public static int emoji_1f470_1f3fb = 2131166476;
    public static int emoji_1f470_1f3fc = 2131166477;
    public static int emoji_1f470_1f3fd = 2131166478;
    public static int emoji_1f470_1f3fe = 2131166479;
    public static int emoji_1f470_1f3ff = 2131166480;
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
    public static int emoji_1f472 = 2131166499;
    public static int emoji_1f472_1f3fb = 2131166500;
    public static int emoji_1f472_1f3fc = 2131166501;
    public static int emoji_1f472_1f3fd = 2131166502;
    public static int emoji_1f472_1f3fe = 2131166503;
    public static int emoji_1f472_1f3ff = 2131166504;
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
    public static int emoji_1f474 = 2131166523;
    public static int emoji_1f474_1f3fb = 2131166524;
    public static int emoji_1f474_1f3fc = 2131166525;
    public static int emoji_1f474_1f3fd = 2131166526;
    public static int emoji_1f474_1f3fe = 2131166527;
    public static int emoji_1f474_1f3ff = 2131166528;
    public static int emoji_1f475 = 2131166529;
    public static int emoji_1f475_1f3fb = 2131166530;
    public static int emoji_1f475_1f3fc = 2131166531;
    public static int emoji_1f475_1f3fd = 2131166532;
    public static int emoji_1f475_1f3fe = 2131166533;
    public static int emoji_1f475_1f3ff = 2131166534;
    public static int emoji_1f476 = 2131166535;
    public static int emoji_1f476_1f3fb = 2131166536;
    public static int emoji_1f476_1f3fc = 2131166537;
    public static int emoji_1f476_1f3fd = 2131166538;
    public static int emoji_1f476_1f3fe = 2131166539;
    public static int emoji_1f476_1f3ff = 2131166540;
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
    public static int emoji_1f478 = 2131166559;
    public static int emoji_1f478_1f3fb = 2131166560;
    public static int emoji_1f478_1f3fc = 2131166561;
    public static int emoji_1f478_1f3fd = 2131166562;
    public static int emoji_1f478_1f3fe = 2131166563;
    public static int emoji_1f478_1f3ff = 2131166564;
    public static int emoji_1f479 = 2131166565;
    public static int emoji_1f47a = 2131166566;
    public static int emoji_1f47b = 2131166567;
    public static int emoji_1f47c = 2131166568;
    public static int emoji_1f47c_1f3fb = 2131166569;
    public static int emoji_1f47c_1f3fc = 2131166570;
    public static int emoji_1f47c_1f3fd = 2131166571;
    public static int emoji_1f47c_1f3fe = 2131166572;
    public static int emoji_1f47c_1f3ff = 2131166573;
    public static int emoji_1f47d = 2131166574;
    public static int emoji_1f47e = 2131166575;
    public static int emoji_1f47f = 2131166576;
    public static int emoji_1f480 = 2131166577;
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
    public static int emoji_1f483 = 2131166614;
    public static int emoji_1f483_1f3fb = 2131166615;
    public static int emoji_1f483_1f3fc = 2131166616;
    public static int emoji_1f483_1f3fd = 2131166617;
    public static int emoji_1f483_1f3fe = 2131166618;
    public static int emoji_1f483_1f3ff = 2131166619;
    public static int emoji_1f484 = 2131166620;
    public static int emoji_1f485 = 2131166621;
    public static int emoji_1f485_1f3fb = 2131166622;
    public static int emoji_1f485_1f3fc = 2131166623;
    public static int emoji_1f485_1f3fd = 2131166624;
    public static int emoji_1f485_1f3fe = 2131166625;
    public static int emoji_1f485_1f3ff = 2131166626;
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
    /**
     * This is the last field, at 2131166678. A field appended after it would keep the run
     * contiguous only with 2131166679.
     */
    public static int emoji_1f497 = 2131166678;
}
