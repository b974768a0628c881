/*
 * Defines nine int constants, 2131296256 through 2131296264, each one more than the field declared
 * before it, in a final class with no methods.
 */
package com.app.resource;

public final class Dimens
{
    public static final int DIMEN_LOWER_A = 2131296256;
    public static final int DIMEN_LOWER_B = 2131296257;
    public static final int DIMEN_LOWER_C = 2131296258;
    public static final int DIMEN_LOWER_D = 2131296259;
    public static final int DIMEN_LOWER_E = 2131296260;
    public static final int DIMEN_LOWER_F = 2131296261;
    public static final int DIMEN_LOWER_G = 2131296262;
    public static final int DIMEN_LOWER_H = 2131296263;
    public static final int DIMEN_LOWER_I = 2131296264;

}
