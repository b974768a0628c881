/*
 * Holds resource ids as public int constants that share the upper half 0x7f09, and each name
 * spells its own value in hex, so a name and its value must change together.
 */
package com.zenmevik.android.vorg20112012;

/** Resource id constants */
public final class ColorResources {

    /**
     * These are static final primitives, so Java copies their values into calling classes at
     * compile time; a changed value reaches callers only when they are recompiled. This first one
     * is 0x7f090000 = 2131296256.
     */
    public static final int ID_7F090000 = 0x7f090000;

    public static final int ID_7F090001 = 0x7f090001;

    public static final int ID_7F090002 = 0x7f090002;

    public static final int ID_7F090003 = 0x7f090003;

    public static final int ID_7F090004 = 0x7f090004;

    public static final int ID_7F090005 = 0x7f090005;

    public static final int ID_7F090006 = 0x7f090006;

    public static final int ID_7F090007 = 0x7f090007;

    public static final int ID_7F090008 = 0x7f090008;
}
