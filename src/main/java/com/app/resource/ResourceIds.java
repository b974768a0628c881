/*
 * Holds 42 int constants in two groups: sixteen with capital-letter suffixes and twenty-six with
 * lowercase suffixes, which other code uses by name instead of by value. Together the values fill
 * the range 2131230720 to 2131230761 with no gaps and no repeats, though their order does not
 * follow the order of the names.
 */
package com.app.resource;

/**
 * These are static final ints set to literals, so they are compile-time constants: their values
 * are copied into every class that uses them, and those classes must be recompiled after any
 * change here.
 */
public final class ResourceIds {
  public static final int RES_ID_A = 2131230747;
  public static final int RES_ID_B = 2131230757;
  public static final int RES_ID_C = 2131230746;
  public static final int RES_ID_D = 2131230756;
  public static final int RES_ID_E = 2131230745;
  public static final int RES_ID_F = 2131230753;
  public static final int RES_ID_G = 2131230755;
  public static final int RES_ID_H = 2131230744;
  public static final int RES_ID_I = 2131230752;
  public static final int RES_ID_J = 2131230754;
  public static final int RES_ID_K = 2131230743;
  public static final int RES_ID_L = 2131230751;
  public static final int RES_ID_M = 2131230742;
  public static final int RES_ID_N = 2131230750;
  public static final int RES_ID_O = 2131230749;
  public static final int RES_ID_P = 2131230748;
  /**
   * The lowercase group takes 2131230720 to 2131230741 plus the top four values 2131230758 to
   * 2131230761; the capital group sits between them, at 2131230742 to 2131230757.
   */
  public static final int RES_ID_LOWER_A = 2131230721;
  public static final int RES_ID_LOWER_B = 2131230737;
  public static final int RES_ID_LOWER_C = 2131230741;
  public static final int RES_ID_LOWER_D = 2131230736;
  public static final int RES_ID_LOWER_E = 2131230740;
  public static final int RES_ID_LOWER_F = 2131230735;
  public static final int RES_ID_LOWER_G = 2131230739;
  public static final int RES_ID_LOWER_H = 2131230734;
  public static final int RES_ID_LOWER_I = 2131230738;
  public static final int RES_ID_LOWER_J = 2131230728;
  public static final int RES_ID_LOWER_K = 2131230727;
  public static final int RES_ID_LOWER_L = 2131230726;
  public static final int RES_ID_LOWER_M = 2131230725;
  public static final int RES_ID_LOWER_N = 2131230724;
  public static final int RES_ID_LOWER_O = 2131230723;
  public static final int RES_ID_LOWER_P = 2131230761;
  public static final int RES_ID_LOWER_Q = 2131230760;
  public static final int RES_ID_LOWER_R = 2131230759;
  public static final int RES_ID_LOWER_S = 2131230758;
  public static final int RES_ID_LOWER_T = 2131230720;
  public static final int RES_ID_LOWER_U = 2131230733;
  public static final int RES_ID_LOWER_V = 2131230731;
  public static final int RES_ID_LOWER_W = 2131230732;
  public static final int RES_ID_LOWER_X = 2131230730;
  public static final int RES_ID_LOWER_Y = 2131230729;
  public static final int RES_ID_LOWER_Z = 2131230722;
}
