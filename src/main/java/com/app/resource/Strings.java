/*
 * Holds 82 int constants that together cover every number from 2131165184 to 2131165265 exactly
 * once, in an order unrelated both to declaration order and to the letters in the field names. The
 * class is final and has no methods. Each value is a constant initializer that Java inlines into
 * the classes that read it, so those classes must be recompiled after a value changes.
 */
package com.app.resource;

public final class Strings
{
    /**
     * Neighbouring fields need not hold neighbouring numbers. STRING_A is 2131165195, while
     * STRING_B, declared next, is 2131165265, the largest value in the class, and STRING_C is one
     * less at 2131165264.
     */
    public static final int STRING_A = 2131165195;
    public static final int STRING_B = 2131165265;
    public static final int STRING_C = 2131165264;
    public static final int STRING_D = 2131165262;
    public static final int STRING_E = 2131165263;
    public static final int STRING_F = 2131165238;
    public static final int STRING_G = 2131165240;
    public static final int STRING_H = 2131165241;
    public static final int STRING_I = 2131165239;
    /**
     * STRING_J, STRING_K and STRING_L hold 2131165189, 2131165187 and 2131165188, so sorting by
     * name and sorting by value give different orders even within a short run.
     */
    public static final int STRING_J = 2131165189;
    public static final int STRING_K = 2131165187;
    public static final int STRING_L = 2131165188;
    public static final int STRING_M = 2131165215;
    public static final int STRING_N = 2131165214;
    public static final int STRING_O = 2131165235;
    public static final int STRING_P = 2131165242;
    public static final int STRING_Q = 2131165243;
    public static final int STRING_R = 2131165234;
    /**
     * STRING_S through STRING_Z form the one long stretch where values rise by one per
     * declaration, from 2131165253 to 2131165260.
     */
    public static final int STRING_S = 2131165253;
    public static final int STRING_T = 2131165254;
    public static final int STRING_U = 2131165255;
    public static final int STRING_V = 2131165256;
    public static final int STRING_W = 2131165257;
    public static final int STRING_X = 2131165258;
    public static final int STRING_Y = 2131165259;
    public static final int STRING_Z = 2131165260;
    public static final int STRING_LOWER_A = 2131165245;
    public static final int STRING_LOWER_A_UPPER_A = 2131165211;
    public static final int STRING_LOWER_A_UPPER_B = 2131165190;
    public static final int STRING_LOWER_A_UPPER_C = 2131165203;
    public static final int STRING_LOWER_A_UPPER_D = 2131165216;
    /**
     * STRING_LOWER_A_LOWER_A is 2131165261, far from the other two-letter fields, which range
     * between 2131165185 and 2131165244.
     */
    public static final int STRING_LOWER_A_LOWER_A = 2131165261;
    public static final int STRING_LOWER_A_LOWER_B = 2131165220;
    public static final int STRING_LOWER_A_LOWER_C = 2131165196;
    public static final int STRING_LOWER_A_LOWER_D = 2131165199;
    public static final int STRING_LOWER_A_LOWER_E = 2131165217;
    public static final int STRING_LOWER_A_LOWER_F = 2131165193;
    public static final int STRING_LOWER_A_LOWER_G = 2131165194;
    public static final int STRING_LOWER_A_LOWER_H = 2131165218;
    public static final int STRING_LOWER_A_LOWER_I = 2131165208;
    public static final int STRING_LOWER_A_LOWER_J = 2131165213;
    public static final int STRING_LOWER_A_LOWER_K = 2131165244;
    public static final int STRING_LOWER_A_LOWER_L = 2131165191;
    public static final int STRING_LOWER_A_LOWER_M = 2131165192;
    public static final int STRING_LOWER_A_LOWER_N = 2131165197;
    public static final int STRING_LOWER_A_LOWER_O = 2131165201;
    public static final int STRING_LOWER_A_LOWER_P = 2131165233;
    public static final int STRING_LOWER_A_LOWER_Q = 2131165205;
    public static final int STRING_LOWER_A_LOWER_R = 2131165221;
    public static final int STRING_LOWER_A_LOWER_S = 2131165228;
    public static final int STRING_LOWER_A_LOWER_T = 2131165237;
    public static final int STRING_LOWER_A_LOWER_U = 2131165209;
    public static final int STRING_LOWER_A_LOWER_V = 2131165210;
    public static final int STRING_LOWER_A_LOWER_W = 2131165186;
    public static final int STRING_LOWER_A_LOWER_X = 2131165185;
    public static final int STRING_LOWER_A_LOWER_Y = 2131165219;
    public static final int STRING_LOWER_A_LOWER_Z = 2131165212;
    public static final int STRING_LOWER_B = 2131165247;
    public static final int STRING_LOWER_C = 2131165246;
    public static final int STRING_LOWER_D = 2131165248;
    /**
     * STRING_LOWER_E holds the smallest value, 2131165184. Because all 82 numbers in the range are
     * taken, a new field needs a number outside it, and the compiler will not report a repeated
     * number.
     */
    public static final int STRING_LOWER_E = 2131165184;
    public static final int STRING_LOWER_F = 2131165225;
    public static final int STRING_LOWER_G = 2131165224;
    public static final int STRING_LOWER_H = 2131165227;
    public static final int STRING_LOWER_I = 2131165226;
    public static final int STRING_LOWER_J = 2131165223;
    public static final int STRING_LOWER_K = 2131165222;
    public static final int STRING_LOWER_L = 2131165204;
    public static final int STRING_LOWER_M = 2131165230;
    public static final int STRING_LOWER_N = 2131165229;
    public static final int STRING_LOWER_O = 2131165236;
    public static final int STRING_LOWER_P = 2131165232;
    public static final int STRING_LOWER_Q = 2131165231;
    public static final int STRING_LOWER_R = 2131165207;
    public static final int STRING_LOWER_S = 2131165206;
    public static final int STRING_LOWER_T = 2131165202;
    public static final int STRING_LOWER_U = 2131165198;
    public static final int STRING_LOWER_V = 2131165200;
    /**
     * STRING_LOWER_W through STRING_LOWER_Z hold 2131165249, 2131165252, 2131165250 and
     * 2131165251, a small block that is out of alphabetical order.
     */
    public static final int STRING_LOWER_W = 2131165249;
    public static final int STRING_LOWER_X = 2131165252;
    public static final int STRING_LOWER_Y = 2131165250;
    public static final int STRING_LOWER_Z = 2131165251;

}
