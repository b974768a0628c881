/*
 * Holds six small int constants and two int arrays of one and five entries.
 */
package com.app.resource;

public final class StyleAttrs {
  public static final int ATTR_ZERO_B = 0;
  public static final int ATTR_ZERO_D = 0;
  public static final int ATTR_THREE_E = 3;
  public static final int ATTR_ONE_F = 1;
  public static final int ATTR_FOUR_G = 4;
  public static final int ATTR_TWO_H = 2;
  /**
   * The array fields are final only as references, so any caller can still overwrite their
   * elements.
   */
  public static final int[] STYLEABLE_ATTRS_A = new int[] { 0x0101004c };
  public static final int[] STYLEABLE_ATTRS_C = new int[] {
          0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
  };
}
