/*
 * Holds resource ids as int constants that share the upper half 0x7f03, each named for its own hex
 * value. As static final primitives, they are copied into calling classes at compile time, so a
 * changed value reaches callers only after those callers are recompiled.
 */
package com.zenmevik.android.vorg20112012;

/** Resource id constants */
public final class IntegerResources {

    /**
     * The two highest values, 0x7f03001a and 0x7f03001b, are declared first, ahead of the
     * ascending run.
     */
    public static final int ID_7F03001A = 0x7f03001a;

    public static final int ID_7F03001B = 0x7f03001b;

    /**
     * 0x7f030000 is 2130706432 + 3 × 65536 = 2130903040 in decimal. Each following entry adds one,
     * ending at 0x7f030019 = 2130903065.
     */
    public static final int ID_7F030000 = 0x7f030000;

    public static final int ID_7F030001 = 0x7f030001;

    public static final int ID_7F030002 = 0x7f030002;

    public static final int ID_7F030003 = 0x7f030003;

    public static final int ID_7F030004 = 0x7f030004;

    public static final int ID_7F030005 = 0x7f030005;

    public static final int ID_7F030006 = 0x7f030006;

    public static final int ID_7F030007 = 0x7f030007;

    public static final int ID_7F030008 = 0x7f030008;

    public static final int ID_7F030009 = 0x7f030009;

    public static final int ID_7F03000A = 0x7f03000a;

    public static final int ID_7F03000B = 0x7f03000b;

    public static final int ID_7F03000C = 0x7f03000c;

    public static final int ID_7F03000D = 0x7f03000d;

    public static final int ID_7F03000E = 0x7f03000e;

    public static final int ID_7F03000F = 0x7f03000f;

    public static final int ID_7F030010 = 0x7f030010;

    public static final int ID_7F030011 = 0x7f030011;

    public static final int ID_7F030012 = 0x7f030012;

    public static final int ID_7F030013 = 0x7f030013;

    public static final int ID_7F030014 = 0x7f030014;

    public static final int ID_7F030015 = 0x7f030015;

    public static final int ID_7F030016 = 0x7f030016;

    public static final int ID_7F030017 = 0x7f030017;

    public static final int ID_7F030018 = 0x7f030018;

    public static final int ID_7F030019 = 0x7f030019;
}
