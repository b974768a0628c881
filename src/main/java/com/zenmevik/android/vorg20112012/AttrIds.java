/*
 * Holds fixed integer ID constants that other code refers to by name; the class has no state or
 * methods.
 */
package com.zenmevik.android.vorg20112012;

/**
 * Attribute IDs
 */
public final class AttrIds {
    /**
     * Values do not follow the letter order (B is 0x7f010003, C is 0x7f010001), so refer to each
     * by name.
     */
    public static final int attrIdA = 0x7f010000;
    public static final int attrIdB = 0x7f010003;
    public static final int attrIdC = 0x7f010001;
    public static final int attrIdD = 0x7f010004;
    public static final int attrIdE = 0x7f010002;
}
