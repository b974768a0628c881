/*
 * Holds twenty-eight int constants whose values run without gaps from 2130903040 to 2130903067,
 * each field one more than the field declared before it, in a final class with no methods or other
 * state.
 */
package com.app.resource;

public final class Anims
{
    /**
     * Each initializer is a constant expression, so Java copies the number into every class that
     * reads the field. After changing a value, recompile those readers or they keep the old
     * number.
     */
    public static final int ANIM_LOWER_A = 2130903040;
    public static final int ANIM_LOWER_B = 2130903041;
    public static final int ANIM_LOWER_C = 2130903042;
    public static final int ANIM_LOWER_D = 2130903043;
    public static final int ANIM_LOWER_E = 2130903044;
    public static final int ANIM_LOWER_F = 2130903045;
    public static final int ANIM_LOWER_G = 2130903046;
    public static final int ANIM_LOWER_H = 2130903047;
    public static final int ANIM_LOWER_I = 2130903048;
    public static final int ANIM_LOWER_J = 2130903049;
    public static final int ANIM_LOWER_K = 2130903050;
    public static final int ANIM_LOWER_L = 2130903051;
    public static final int ANIM_LOWER_M = 2130903052;
    public static final int ANIM_LOWER_N = 2130903053;
    public static final int ANIM_LOWER_O = 2130903054;
    public static final int ANIM_LOWER_P = 2130903055;
    public static final int ANIM_LOWER_Q = 2130903056;
    public static final int ANIM_LOWER_R = 2130903057;
    public static final int ANIM_LOWER_S = 2130903058;
    public static final int ANIM_LOWER_T = 2130903059;
    public static final int ANIM_LOWER_U = 2130903060;
    public static final int ANIM_LOWER_V = 2130903061;
    public static final int ANIM_LOWER_W = 2130903062;
    public static final int ANIM_LOWER_X = 2130903063;
    public static final int ANIM_LOWER_Y = 2130903064;
    public static final int ANIM_LOWER_Z = 2130903065;
    public static final int ANIM_A = 2130903066;
    public static final int ANIM_B = 2130903067;

}
