/*
 * Holds resource ids as int constants that share the upper half 0x7f08, each named for its own hex
 * value; their low halves run from 0x0000 to 0x0029. Being static final primitives, they are
 * inlined into callers at compile time, so callers must be recompiled after a value changes.
 */
package com.zenmevik.android.vorg20112012;

/** Resource id constants */
public final class StyleResources {

    /**
     * Order is not numeric: 0x7f08001b comes before 0x7f080025 and 0x7f08001a, so finding an id by
     * value means scanning the whole list.
     */
    public static final int ID_7F08001B = 0x7f08001b;

    public static final int ID_7F080025 = 0x7f080025;

    public static final int ID_7F08001A = 0x7f08001a;

    public static final int ID_7F080024 = 0x7f080024;

    public static final int ID_7F080019 = 0x7f080019;

    public static final int ID_7F080021 = 0x7f080021;

    public static final int ID_7F080023 = 0x7f080023;

    public static final int ID_7F080018 = 0x7f080018;

    public static final int ID_7F080020 = 0x7f080020;

    public static final int ID_7F080022 = 0x7f080022;

    public static final int ID_7F080017 = 0x7f080017;

    public static final int ID_7F08001F = 0x7f08001f;

    public static final int ID_7F080016 = 0x7f080016;

    public static final int ID_7F08001E = 0x7f08001e;

    public static final int ID_7F08001D = 0x7f08001d;

    public static final int ID_7F08001C = 0x7f08001c;

    public static final int ID_7F080001 = 0x7f080001;

    public static final int ID_7F080011 = 0x7f080011;

    public static final int ID_7F080015 = 0x7f080015;

    public static final int ID_7F080010 = 0x7f080010;

    public static final int ID_7F080014 = 0x7f080014;

    public static final int ID_7F08000F = 0x7f08000f;

    public static final int ID_7F080013 = 0x7f080013;

    public static final int ID_7F08000E = 0x7f08000e;

    public static final int ID_7F080012 = 0x7f080012;

    /**
     * The entries from 0x7f080008 down to 0x7f080003 are declared in descending order, one apart.
     */
    public static final int ID_7F080008 = 0x7f080008;

    public static final int ID_7F080007 = 0x7f080007;

    public static final int ID_7F080006 = 0x7f080006;

    public static final int ID_7F080005 = 0x7f080005;

    public static final int ID_7F080004 = 0x7f080004;

    public static final int ID_7F080003 = 0x7f080003;

    /**
     * The four highest values, 0x7f080029 down to 0x7f080026, also run in descending order.
     */
    public static final int ID_7F080029 = 0x7f080029;

    public static final int ID_7F080028 = 0x7f080028;

    public static final int ID_7F080027 = 0x7f080027;

    public static final int ID_7F080026 = 0x7f080026;

    /**
     * The lowest value is 2130706432 + 8 × 65536 = 2131230720 in decimal, which is how it appears
     * in a log or debugger.
     */
    public static final int ID_7F080000 = 0x7f080000;

    public static final int ID_7F08000D = 0x7f08000d;

    public static final int ID_7F08000B = 0x7f08000b;

    public static final int ID_7F08000C = 0x7f08000c;

    public static final int ID_7F08000A = 0x7f08000a;

    public static final int ID_7F080009 = 0x7f080009;

    public static final int ID_7F080002 = 0x7f080002;
}
