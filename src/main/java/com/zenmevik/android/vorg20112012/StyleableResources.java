/*
 * Pairs two attribute id arrays with index constants into them. APP_ATTRS_INDEX_n is position n in
 * APP_ATTRS, so APP_ATTRS[APP_ATTRS_INDEX_3] is 0x7f010003.
 */
package com.zenmevik.android.vorg20112012;

/** Styleable attribute arrays and their indices */
public final class StyleableResources {

    /**
     * SYSTEM_ATTRS has a single entry, so 0 is its only valid index.
     */
    public static final int SYSTEM_ATTRS_INDEX_0 = 0;

    public static final int APP_ATTRS_INDEX_0 = 0;

    public static final int APP_ATTRS_INDEX_3 = 3;

    public static final int APP_ATTRS_INDEX_1 = 1;

    public static final int APP_ATTRS_INDEX_4 = 4;

    public static final int APP_ATTRS_INDEX_2 = 2;

    public static final int[] SYSTEM_ATTRS = {
        0x0101004c
    };

    public static final int[] APP_ATTRS = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004
    };
}
