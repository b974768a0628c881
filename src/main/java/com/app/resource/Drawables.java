/*
 * Holds 226 int constants whose values fill the range 2130837504 to 2130837729 with no gaps and no
 * repeats, though declaration order does not follow numeric order. Numbers go first to the
 * lowercase single-letter fields, then to the uppercase single letters, then to the two-letter
 * groups under lowercase a, b, c and d in turn, with each group taking its lowercase second
 * letters before its uppercase ones. Every field but one is set by a constant initializer.
 * DRAWABLE_LOWER_A_LOWER_P is left blank and gets its value in the static block when the class
 * initializes, and nothing else in the class holds state or runs.
 */
package com.app.resource;

public final class Drawables
{
    /**
     * The uppercase single-letter run starts at 2130837530, 26 past DRAWABLE_LOWER_A (2130837504),
     * because the 26 lowercase single-letter fields hold 2130837504 to 2130837529 even though most
     * of them are declared later. DRAWABLE_Z ends this run at 2130837555.
     */
    public static final int DRAWABLE_A = 2130837530;
    public static final int DRAWABLE_B = 2130837531;
    public static final int DRAWABLE_C = 2130837532;
    public static final int DRAWABLE_D = 2130837533;
    public static final int DRAWABLE_E = 2130837534;
    public static final int DRAWABLE_F = 2130837535;
    public static final int DRAWABLE_G = 2130837536;
    public static final int DRAWABLE_H = 2130837537;
    public static final int DRAWABLE_I = 2130837538;
    public static final int DRAWABLE_J = 2130837539;
    public static final int DRAWABLE_K = 2130837540;
    public static final int DRAWABLE_L = 2130837541;
    public static final int DRAWABLE_M = 2130837542;
    public static final int DRAWABLE_N = 2130837543;
    public static final int DRAWABLE_O = 2130837544;
    public static final int DRAWABLE_P = 2130837545;
    public static final int DRAWABLE_Q = 2130837546;
    public static final int DRAWABLE_R = 2130837547;
    public static final int DRAWABLE_S = 2130837548;
    public static final int DRAWABLE_T = 2130837549;
    public static final int DRAWABLE_U = 2130837550;
    public static final int DRAWABLE_V = 2130837551;
    public static final int DRAWABLE_W = 2130837552;
    public static final int DRAWABLE_X = 2130837553;
    public static final int DRAWABLE_Y = 2130837554;
    public static final int DRAWABLE_Z = 2130837555;
    /**
     * The lowercase single letters are split in the source: a to d each head their own two-letter
     * group, and e to z come after the d group. Even so, all 26 values run consecutively, from
     * DRAWABLE_LOWER_A at 2130837504 through DRAWABLE_LOWER_Z at 2130837529.
     */
    public static final int DRAWABLE_LOWER_A = 2130837504;
    /**
     * Each two-letter group is numbered in declaration order, lowercase second letters first. For
     * the a group that gives DRAWABLE_LOWER_A_LOWER_A at 2130837556 through
     * DRAWABLE_LOWER_A_LOWER_Z at 2130837581, then DRAWABLE_LOWER_A_UPPER_A at 2130837582 through
     * DRAWABLE_LOWER_A_UPPER_Z at 2130837607, 52 values in all.
     */
    public static final int DRAWABLE_LOWER_A_LOWER_A = 2130837556;
    public static final int DRAWABLE_LOWER_A_LOWER_B = 2130837557;
    public static final int DRAWABLE_LOWER_A_LOWER_C = 2130837558;
    public static final int DRAWABLE_LOWER_A_LOWER_D = 2130837559;
    public static final int DRAWABLE_LOWER_A_LOWER_E = 2130837560;
    public static final int DRAWABLE_LOWER_A_LOWER_F = 2130837561;
    public static final int DRAWABLE_LOWER_A_LOWER_G = 2130837562;
    public static final int DRAWABLE_LOWER_A_LOWER_H = 2130837563;
    public static final int DRAWABLE_LOWER_A_LOWER_I = 2130837564;
    public static final int DRAWABLE_LOWER_A_LOWER_J = 2130837565;
    public static final int DRAWABLE_LOWER_A_LOWER_K = 2130837566;
    public static final int DRAWABLE_LOWER_A_LOWER_L = 2130837567;
    public static final int DRAWABLE_LOWER_A_LOWER_M = 2130837568;
    public static final int DRAWABLE_LOWER_A_LOWER_N = 2130837569;
    public static final int DRAWABLE_LOWER_A_LOWER_O = 2130837570;
    /**
     * This field has no initializer, which makes it a blank final rather than a compile-time
     * constant. Java will not inline it into other classes, it cannot serve as a switch case
     * label, and reading it from elsewhere first runs this class's static initialization. The
     * static block below must assign it exactly once; removing that assignment or adding a second
     * one stops compilation.
     */
    public static final int DRAWABLE_LOWER_A_LOWER_P;
    /**
     * With an initializer again, DRAWABLE_LOWER_A_LOWER_Q is a compile-time constant like its
     * neighbours, so the field above is the only one set and read differently.
     */
    public static final int DRAWABLE_LOWER_A_LOWER_Q = 2130837572;
    public static final int DRAWABLE_LOWER_A_LOWER_R = 2130837573;
    public static final int DRAWABLE_LOWER_A_LOWER_S = 2130837574;
    public static final int DRAWABLE_LOWER_A_LOWER_T = 2130837575;
    public static final int DRAWABLE_LOWER_A_LOWER_U = 2130837576;
    public static final int DRAWABLE_LOWER_A_LOWER_V = 2130837577;
    public static final int DRAWABLE_LOWER_A_LOWER_W = 2130837578;
    public static final int DRAWABLE_LOWER_A_LOWER_X = 2130837579;
    public static final int DRAWABLE_LOWER_A_LOWER_Y = 2130837580;
    public static final int DRAWABLE_LOWER_A_LOWER_Z = 2130837581;
    /**
     * The uppercase half of the a group picks up where the lowercase half ends:
     * DRAWABLE_LOWER_A_LOWER_Z is 2130837581 and this field is 2130837582.
     */
    public static final int DRAWABLE_LOWER_A_UPPER_A = 2130837582;
    public static final int DRAWABLE_LOWER_A_UPPER_B = 2130837583;
    public static final int DRAWABLE_LOWER_A_UPPER_C = 2130837584;
    public static final int DRAWABLE_LOWER_A_UPPER_D = 2130837585;
    public static final int DRAWABLE_LOWER_A_UPPER_E = 2130837586;
    public static final int DRAWABLE_LOWER_A_UPPER_F = 2130837587;
    public static final int DRAWABLE_LOWER_A_UPPER_G = 2130837588;
    public static final int DRAWABLE_LOWER_A_UPPER_H = 2130837589;
    public static final int DRAWABLE_LOWER_A_UPPER_I = 2130837590;
    public static final int DRAWABLE_LOWER_A_UPPER_J = 2130837591;
    public static final int DRAWABLE_LOWER_A_UPPER_K = 2130837592;
    public static final int DRAWABLE_LOWER_A_UPPER_L = 2130837593;
    public static final int DRAWABLE_LOWER_A_UPPER_M = 2130837594;
    public static final int DRAWABLE_LOWER_A_UPPER_N = 2130837595;
    public static final int DRAWABLE_LOWER_A_UPPER_O = 2130837596;
    public static final int DRAWABLE_LOWER_A_UPPER_P = 2130837597;
    public static final int DRAWABLE_LOWER_A_UPPER_Q = 2130837598;
    public static final int DRAWABLE_LOWER_A_UPPER_R = 2130837599;
    public static final int DRAWABLE_LOWER_A_UPPER_S = 2130837600;
    public static final int DRAWABLE_LOWER_A_UPPER_T = 2130837601;
    public static final int DRAWABLE_LOWER_A_UPPER_U = 2130837602;
    public static final int DRAWABLE_LOWER_A_UPPER_V = 2130837603;
    public static final int DRAWABLE_LOWER_A_UPPER_W = 2130837604;
    public static final int DRAWABLE_LOWER_A_UPPER_X = 2130837605;
    public static final int DRAWABLE_LOWER_A_UPPER_Y = 2130837606;
    public static final int DRAWABLE_LOWER_A_UPPER_Z = 2130837607;
    /**
     * DRAWABLE_LOWER_B is 2130837505, one past DRAWABLE_LOWER_A, because the lowercase
     * single-letter fields are numbered as their own run, apart from the two-letter ranges that
     * surround them in the source.
     */
    public static final int DRAWABLE_LOWER_B = 2130837505;
    /**
     * The b group starts at 2130837608, one past DRAWABLE_LOWER_A_UPPER_Z (2130837607). Each full
     * 52-value group therefore starts 52 above the one before: 2130837556 for a, 2130837608 for b,
     * 2130837660 for c and 2130837712 for d.
     */
    public static final int DRAWABLE_LOWER_B_LOWER_A = 2130837608;
    public static final int DRAWABLE_LOWER_B_LOWER_B = 2130837609;
    public static final int DRAWABLE_LOWER_B_LOWER_C = 2130837610;
    public static final int DRAWABLE_LOWER_B_LOWER_D = 2130837611;
    public static final int DRAWABLE_LOWER_B_LOWER_E = 2130837612;
    public static final int DRAWABLE_LOWER_B_LOWER_F = 2130837613;
    public static final int DRAWABLE_LOWER_B_LOWER_G = 2130837614;
    public static final int DRAWABLE_LOWER_B_LOWER_H = 2130837615;
    public static final int DRAWABLE_LOWER_B_LOWER_I = 2130837616;
    public static final int DRAWABLE_LOWER_B_LOWER_J = 2130837617;
    public static final int DRAWABLE_LOWER_B_LOWER_K = 2130837618;
    public static final int DRAWABLE_LOWER_B_LOWER_L = 2130837619;
    public static final int DRAWABLE_LOWER_B_LOWER_M = 2130837620;
    public static final int DRAWABLE_LOWER_B_LOWER_N = 2130837621;
    public static final int DRAWABLE_LOWER_B_LOWER_O = 2130837622;
    public static final int DRAWABLE_LOWER_B_LOWER_P = 2130837623;
    public static final int DRAWABLE_LOWER_B_LOWER_Q = 2130837624;
    public static final int DRAWABLE_LOWER_B_LOWER_R = 2130837625;
    public static final int DRAWABLE_LOWER_B_LOWER_S = 2130837626;
    public static final int DRAWABLE_LOWER_B_LOWER_T = 2130837627;
    public static final int DRAWABLE_LOWER_B_LOWER_U = 2130837628;
    public static final int DRAWABLE_LOWER_B_LOWER_V = 2130837629;
    public static final int DRAWABLE_LOWER_B_LOWER_W = 2130837630;
    public static final int DRAWABLE_LOWER_B_LOWER_X = 2130837631;
    public static final int DRAWABLE_LOWER_B_LOWER_Y = 2130837632;
    public static final int DRAWABLE_LOWER_B_LOWER_Z = 2130837633;
    /**
     * The uppercase half of the b group runs from 2130837634 to 2130837659, continuing the
     * lowercase half that ends at 2130837633.
     */
    public static final int DRAWABLE_LOWER_B_UPPER_A = 2130837634;
    public static final int DRAWABLE_LOWER_B_UPPER_B = 2130837635;
    public static final int DRAWABLE_LOWER_B_UPPER_C = 2130837636;
    public static final int DRAWABLE_LOWER_B_UPPER_D = 2130837637;
    public static final int DRAWABLE_LOWER_B_UPPER_E = 2130837638;
    public static final int DRAWABLE_LOWER_B_UPPER_F = 2130837639;
    public static final int DRAWABLE_LOWER_B_UPPER_G = 2130837640;
    public static final int DRAWABLE_LOWER_B_UPPER_H = 2130837641;
    public static final int DRAWABLE_LOWER_B_UPPER_I = 2130837642;
    public static final int DRAWABLE_LOWER_B_UPPER_J = 2130837643;
    public static final int DRAWABLE_LOWER_B_UPPER_K = 2130837644;
    public static final int DRAWABLE_LOWER_B_UPPER_L = 2130837645;
    public static final int DRAWABLE_LOWER_B_UPPER_M = 2130837646;
    public static final int DRAWABLE_LOWER_B_UPPER_N = 2130837647;
    public static final int DRAWABLE_LOWER_B_UPPER_O = 2130837648;
    public static final int DRAWABLE_LOWER_B_UPPER_P = 2130837649;
    public static final int DRAWABLE_LOWER_B_UPPER_Q = 2130837650;
    public static final int DRAWABLE_LOWER_B_UPPER_R = 2130837651;
    public static final int DRAWABLE_LOWER_B_UPPER_S = 2130837652;
    public static final int DRAWABLE_LOWER_B_UPPER_T = 2130837653;
    public static final int DRAWABLE_LOWER_B_UPPER_U = 2130837654;
    public static final int DRAWABLE_LOWER_B_UPPER_V = 2130837655;
    public static final int DRAWABLE_LOWER_B_UPPER_W = 2130837656;
    public static final int DRAWABLE_LOWER_B_UPPER_X = 2130837657;
    public static final int DRAWABLE_LOWER_B_UPPER_Y = 2130837658;
    public static final int DRAWABLE_LOWER_B_UPPER_Z = 2130837659;
    /**
     * Every number from 2130837504 to 2130837729 is already taken. A new field therefore needs a
     * number outside that range, or the fields after it must be renumbered. The compiler does not
     * report two fields that share a number, so a repeat would pass unnoticed.
     */
    public static final int DRAWABLE_LOWER_C = 2130837506;
    /**
     * The c group occupies 2130837660 through 2130837711: lowercase second letters up to
     * DRAWABLE_LOWER_C_LOWER_Z at 2130837685, then uppercase ones from 2130837686.
     */
    public static final int DRAWABLE_LOWER_C_LOWER_A = 2130837660;
    public static final int DRAWABLE_LOWER_C_LOWER_B = 2130837661;
    public static final int DRAWABLE_LOWER_C_LOWER_C = 2130837662;
    public static final int DRAWABLE_LOWER_C_LOWER_D = 2130837663;
    public static final int DRAWABLE_LOWER_C_LOWER_E = 2130837664;
    public static final int DRAWABLE_LOWER_C_LOWER_F = 2130837665;
    public static final int DRAWABLE_LOWER_C_LOWER_G = 2130837666;
    public static final int DRAWABLE_LOWER_C_LOWER_H = 2130837667;
    public static final int DRAWABLE_LOWER_C_LOWER_I = 2130837668;
    public static final int DRAWABLE_LOWER_C_LOWER_J = 2130837669;
    public static final int DRAWABLE_LOWER_C_LOWER_K = 2130837670;
    public static final int DRAWABLE_LOWER_C_LOWER_L = 2130837671;
    public static final int DRAWABLE_LOWER_C_LOWER_M = 2130837672;
    public static final int DRAWABLE_LOWER_C_LOWER_N = 2130837673;
    public static final int DRAWABLE_LOWER_C_LOWER_O = 2130837674;
    public static final int DRAWABLE_LOWER_C_LOWER_P = 2130837675;
    public static final int DRAWABLE_LOWER_C_LOWER_Q = 2130837676;
    public static final int DRAWABLE_LOWER_C_LOWER_R = 2130837677;
    public static final int DRAWABLE_LOWER_C_LOWER_S = 2130837678;
    public static final int DRAWABLE_LOWER_C_LOWER_T = 2130837679;
    public static final int DRAWABLE_LOWER_C_LOWER_U = 2130837680;
    public static final int DRAWABLE_LOWER_C_LOWER_V = 2130837681;
    public static final int DRAWABLE_LOWER_C_LOWER_W = 2130837682;
    public static final int DRAWABLE_LOWER_C_LOWER_X = 2130837683;
    public static final int DRAWABLE_LOWER_C_LOWER_Y = 2130837684;
    public static final int DRAWABLE_LOWER_C_LOWER_Z = 2130837685;
    /**
     * This uppercase run ends at DRAWABLE_LOWER_C_UPPER_Z, 2130837711, which closes the last full
     * 52-value group.
     */
    public static final int DRAWABLE_LOWER_C_UPPER_A = 2130837686;
    public static final int DRAWABLE_LOWER_C_UPPER_B = 2130837687;
    public static final int DRAWABLE_LOWER_C_UPPER_C = 2130837688;
    public static final int DRAWABLE_LOWER_C_UPPER_D = 2130837689;
    public static final int DRAWABLE_LOWER_C_UPPER_E = 2130837690;
    public static final int DRAWABLE_LOWER_C_UPPER_F = 2130837691;
    public static final int DRAWABLE_LOWER_C_UPPER_G = 2130837692;
    public static final int DRAWABLE_LOWER_C_UPPER_H = 2130837693;
    public static final int DRAWABLE_LOWER_C_UPPER_I = 2130837694;
    public static final int DRAWABLE_LOWER_C_UPPER_J = 2130837695;
    public static final int DRAWABLE_LOWER_C_UPPER_K = 2130837696;
    public static final int DRAWABLE_LOWER_C_UPPER_L = 2130837697;
    public static final int DRAWABLE_LOWER_C_UPPER_M = 2130837698;
    public static final int DRAWABLE_LOWER_C_UPPER_N = 2130837699;
    public static final int DRAWABLE_LOWER_C_UPPER_O = 2130837700;
    public static final int DRAWABLE_LOWER_C_UPPER_P = 2130837701;
    public static final int DRAWABLE_LOWER_C_UPPER_Q = 2130837702;
    public static final int DRAWABLE_LOWER_C_UPPER_R = 2130837703;
    public static final int DRAWABLE_LOWER_C_UPPER_S = 2130837704;
    public static final int DRAWABLE_LOWER_C_UPPER_T = 2130837705;
    public static final int DRAWABLE_LOWER_C_UPPER_U = 2130837706;
    public static final int DRAWABLE_LOWER_C_UPPER_V = 2130837707;
    public static final int DRAWABLE_LOWER_C_UPPER_W = 2130837708;
    public static final int DRAWABLE_LOWER_C_UPPER_X = 2130837709;
    public static final int DRAWABLE_LOWER_C_UPPER_Y = 2130837710;
    public static final int DRAWABLE_LOWER_C_UPPER_Z = 2130837711;
    /**
     * DRAWABLE_LOWER_D is 2130837507, the fourth value in the lowercase single-letter run, and is
     * not part of the d group below it.
     */
    public static final int DRAWABLE_LOWER_D = 2130837507;
    /**
     * The d group holds only lowercase second letters a through r: 18 fields from 2130837712 to
     * 2130837729, with no uppercase half. 2130837729 is the largest value in the class.
     */
    public static final int DRAWABLE_LOWER_D_LOWER_A = 2130837712;
    public static final int DRAWABLE_LOWER_D_LOWER_B = 2130837713;
    public static final int DRAWABLE_LOWER_D_LOWER_C = 2130837714;
    public static final int DRAWABLE_LOWER_D_LOWER_D = 2130837715;
    public static final int DRAWABLE_LOWER_D_LOWER_E = 2130837716;
    public static final int DRAWABLE_LOWER_D_LOWER_F = 2130837717;
    public static final int DRAWABLE_LOWER_D_LOWER_G = 2130837718;
    public static final int DRAWABLE_LOWER_D_LOWER_H = 2130837719;
    public static final int DRAWABLE_LOWER_D_LOWER_I = 2130837720;
    public static final int DRAWABLE_LOWER_D_LOWER_J = 2130837721;
    public static final int DRAWABLE_LOWER_D_LOWER_K = 2130837722;
    public static final int DRAWABLE_LOWER_D_LOWER_L = 2130837723;
    public static final int DRAWABLE_LOWER_D_LOWER_M = 2130837724;
    public static final int DRAWABLE_LOWER_D_LOWER_N = 2130837725;
    public static final int DRAWABLE_LOWER_D_LOWER_O = 2130837726;
    public static final int DRAWABLE_LOWER_D_LOWER_P = 2130837727;
    public static final int DRAWABLE_LOWER_D_LOWER_Q = 2130837728;
    public static final int DRAWABLE_LOWER_D_LOWER_R = 2130837729;
    /**
     * The remaining lowercase single letters, e through z, resume that run at 2130837508 and end
     * at 2130837529, just below DRAWABLE_A's 2130837530.
     */
    public static final int DRAWABLE_LOWER_E = 2130837508;
    public static final int DRAWABLE_LOWER_F = 2130837509;
    public static final int DRAWABLE_LOWER_G = 2130837510;
    public static final int DRAWABLE_LOWER_H = 2130837511;
    public static final int DRAWABLE_LOWER_I = 2130837512;
    public static final int DRAWABLE_LOWER_J = 2130837513;
    public static final int DRAWABLE_LOWER_K = 2130837514;
    public static final int DRAWABLE_LOWER_L = 2130837515;
    public static final int DRAWABLE_LOWER_M = 2130837516;
    public static final int DRAWABLE_LOWER_N = 2130837517;
    public static final int DRAWABLE_LOWER_O = 2130837518;
    public static final int DRAWABLE_LOWER_P = 2130837519;
    public static final int DRAWABLE_LOWER_Q = 2130837520;
    public static final int DRAWABLE_LOWER_R = 2130837521;
    public static final int DRAWABLE_LOWER_S = 2130837522;
    public static final int DRAWABLE_LOWER_T = 2130837523;
    public static final int DRAWABLE_LOWER_U = 2130837524;
    public static final int DRAWABLE_LOWER_V = 2130837525;
    public static final int DRAWABLE_LOWER_W = 2130837526;
    public static final int DRAWABLE_LOWER_X = 2130837527;
    public static final int DRAWABLE_LOWER_Y = 2130837528;
    public static final int DRAWABLE_LOWER_Z = 2130837529;

    static {
        // This runs once during class initialization, before any other class can read the field.
        // The value 2130837571 fills the slot between DRAWABLE_LOWER_A_LOWER_O (2130837570) and
        // DRAWABLE_LOWER_A_LOWER_Q (2130837572), which keeps the a group contiguous.
        DRAWABLE_LOWER_A_LOWER_P = 2130837571;
    }

}
