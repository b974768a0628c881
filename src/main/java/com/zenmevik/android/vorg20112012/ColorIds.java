/*
 * Holds fixed integer ID constants, one per letter, that other code looks up by name. The class
 * keeps no state and has no methods.
 */
package com.zenmevik.android.vorg20112012;

/**
 * Color IDs
 */
public final class ColorIds {
    /**
     * Declaration order does not match value order: colorIdA is 0x7f060004 while colorIdF is
     * 0x7f060000, so never index these by position.
     */
    public static final int colorIdA = 0x7f060004;
    public static final int colorIdB = 0x7f060007;
    public static final int colorIdC = 0x7f060003;
    public static final int colorIdD = 0x7f06000c;
    public static final int colorIdE = 0x7f06000b;
    public static final int colorIdF = 0x7f060000;
    public static final int colorIdG = 0x7f060009;
    public static final int colorIdH = 0x7f060001;
    public static final int colorIdI = 0x7f06000a;
    public static final int colorIdJ = 0x7f060008;
    public static final int colorIdK = 0x7f060006;
    public static final int colorIdL = 0x7f060002;
    public static final int colorIdM = 0x7f060005;
}
