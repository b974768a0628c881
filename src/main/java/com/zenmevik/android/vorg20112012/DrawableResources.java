/*
 * Holds resource ids as public int constants that callers pass around as plain ints. Every value
 * shares the upper half 0x7f07, and each constant's name spells its own value in hex, so a rename
 * or value change must keep the two in step. The low halves in this class run from 0x0000 to
 * 0x0051.
 */
package com.zenmevik.android.vorg20112012;

/** Resource id constants */
public final class DrawableResources {

    /**
     * Declaration order is not numeric order: this first entry is 0x7f07000b, and 0x7f070051 and
     * 0x7f070050 follow it. Finding an id by value therefore means scanning the whole class, not
     * the lines nearby.
     */
    public static final int ID_7F07000B = 0x7f07000b;

    /**
     * The highest value in the class is 0x7f070051 = 2131165184 + 81 = 2131165265 in decimal, the
     * number a debugger shows for it.
     */
    public static final int ID_7F070051 = 0x7f070051;

    public static final int ID_7F070050 = 0x7f070050;

    public static final int ID_7F07004E = 0x7f07004e;

    public static final int ID_7F07004F = 0x7f07004f;

    public static final int ID_7F070036 = 0x7f070036;

    public static final int ID_7F070038 = 0x7f070038;

    public static final int ID_7F070039 = 0x7f070039;

    public static final int ID_7F070037 = 0x7f070037;

    public static final int ID_7F070005 = 0x7f070005;

    public static final int ID_7F070003 = 0x7f070003;

    public static final int ID_7F070004 = 0x7f070004;

    public static final int ID_7F07001F = 0x7f07001f;

    public static final int ID_7F07001E = 0x7f07001e;

    public static final int ID_7F070033 = 0x7f070033;

    public static final int ID_7F07003A = 0x7f07003a;

    public static final int ID_7F07003B = 0x7f07003b;

    public static final int ID_7F070032 = 0x7f070032;

    /**
     * These are compile-time constants, so they can serve as case labels in a switch over an id;
     * two labels with the same value in one switch would fail to compile.
     */
    public static final int ID_7F070045 = 0x7f070045;

    public static final int ID_7F070046 = 0x7f070046;

    public static final int ID_7F070047 = 0x7f070047;

    public static final int ID_7F070048 = 0x7f070048;

    public static final int ID_7F070049 = 0x7f070049;

    public static final int ID_7F07004A = 0x7f07004a;

    public static final int ID_7F07004B = 0x7f07004b;

    public static final int ID_7F07004C = 0x7f07004c;

    public static final int ID_7F07003D = 0x7f07003d;

    public static final int ID_7F07001B = 0x7f07001b;

    public static final int ID_7F070006 = 0x7f070006;

    public static final int ID_7F070013 = 0x7f070013;

    public static final int ID_7F070020 = 0x7f070020;

    public static final int ID_7F07004D = 0x7f07004d;

    public static final int ID_7F070024 = 0x7f070024;

    public static final int ID_7F07000C = 0x7f07000c;

    public static final int ID_7F07000F = 0x7f07000f;

    public static final int ID_7F070021 = 0x7f070021;

    public static final int ID_7F070009 = 0x7f070009;

    public static final int ID_7F07000A = 0x7f07000a;

    public static final int ID_7F070022 = 0x7f070022;

    public static final int ID_7F070018 = 0x7f070018;

    public static final int ID_7F07001D = 0x7f07001d;

    public static final int ID_7F07003C = 0x7f07003c;

    public static final int ID_7F070007 = 0x7f070007;

    public static final int ID_7F070008 = 0x7f070008;

    public static final int ID_7F07000D = 0x7f07000d;

    public static final int ID_7F070011 = 0x7f070011;

    public static final int ID_7F070031 = 0x7f070031;

    public static final int ID_7F070015 = 0x7f070015;

    public static final int ID_7F070025 = 0x7f070025;

    public static final int ID_7F07002C = 0x7f07002c;

    public static final int ID_7F070035 = 0x7f070035;

    public static final int ID_7F070019 = 0x7f070019;

    public static final int ID_7F07001A = 0x7f07001a;

    public static final int ID_7F070002 = 0x7f070002;

    public static final int ID_7F070001 = 0x7f070001;

    public static final int ID_7F070023 = 0x7f070023;

    public static final int ID_7F07001C = 0x7f07001c;

    public static final int ID_7F07003F = 0x7f07003f;

    public static final int ID_7F07003E = 0x7f07003e;

    public static final int ID_7F070040 = 0x7f070040;

    /**
     * The lowest value here is 0x7f070000 = 2130706432 + 7 × 65536 = 2131165184. Every other
     * constant in the class is this base plus the low half in its name.
     */
    public static final int ID_7F070000 = 0x7f070000;

    public static final int ID_7F070029 = 0x7f070029;

    public static final int ID_7F070028 = 0x7f070028;

    public static final int ID_7F07002B = 0x7f07002b;

    public static final int ID_7F07002A = 0x7f07002a;

    public static final int ID_7F070027 = 0x7f070027;

    public static final int ID_7F070026 = 0x7f070026;

    public static final int ID_7F070014 = 0x7f070014;

    public static final int ID_7F07002E = 0x7f07002e;

    public static final int ID_7F07002D = 0x7f07002d;

    public static final int ID_7F070034 = 0x7f070034;

    public static final int ID_7F070030 = 0x7f070030;

    public static final int ID_7F07002F = 0x7f07002f;

    public static final int ID_7F070017 = 0x7f070017;

    public static final int ID_7F070016 = 0x7f070016;

    public static final int ID_7F070012 = 0x7f070012;

    public static final int ID_7F07000E = 0x7f07000e;

    public static final int ID_7F070010 = 0x7f070010;

    public static final int ID_7F070041 = 0x7f070041;

    public static final int ID_7F070044 = 0x7f070044;

    public static final int ID_7F070042 = 0x7f070042;

    /**
     * The last declared entry is 0x7f070043 = 2131165184 + 67 = 2131165251. It sits apart from
     * 0x7f070044, which is declared two lines earlier.
     */
    public static final int ID_7F070043 = 0x7f070043;
}
