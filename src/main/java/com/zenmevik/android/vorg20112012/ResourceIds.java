/*
 * Holds a long table of resource ids as public int constants. Each shares the upper half 0x7f0a
 * and is named ID_ followed by the eight hex digits of its own value. The class has only static
 * members, so code reads the ids straight off the class. As compile-time constants they are copied
 * into each caller when it is compiled, and they can be used as switch case labels. The
 * declarations are not sorted by value, so any lookup by number has to search the whole list.
 */
package com.zenmevik.android.vorg20112012;

/** Resource id constants */
public final class ResourceIds {

    /**
     * 0x7f is below 0x80, so the sign bit of every value here is clear and all these ids are
     * positive ints. This one is 0x7f0a0000 + 0x12 = 2131361792 + 18 = 2131361810, and comparisons
     * with < or > order the ids as their hex digits suggest.
     */
    public static final int ID_7F0A0012 = 0x7f0a0012;

    public static final int ID_7F0A000F = 0x7f0a000f;

    /**
     * 0x7f0a00b3 and 0x7f0a00b5 sit side by side, while 0x7f0a00b4 is declared much further down
     * as ID_7F0A00B4. Checking for a neighbouring value means searching the whole class, not the
     * surrounding lines.
     */
    public static final int ID_7F0A00B3 = 0x7f0a00b3;

    public static final int ID_7F0A00B5 = 0x7f0a00b5;

    public static final int ID_7F0A001B = 0x7f0a001b;

    public static final int ID_7F0A0017 = 0x7f0a0017;

    public static final int ID_7F0A0018 = 0x7f0a0018;

    public static final int ID_7F0A0019 = 0x7f0a0019;

    public static final int ID_7F0A0022 = 0x7f0a0022;

    public static final int ID_7F0A0023 = 0x7f0a0023;

    public static final int ID_7F0A002A = 0x7f0a002a;

    public static final int ID_7F0A002B = 0x7f0a002b;

    public static final int ID_7F0A0028 = 0x7f0a0028;

    public static final int ID_7F0A0029 = 0x7f0a0029;

    public static final int ID_7F0A0026 = 0x7f0a0026;

    public static final int ID_7F0A0025 = 0x7f0a0025;

    public static final int ID_7F0A0027 = 0x7f0a0027;

    public static final int ID_7F0A0024 = 0x7f0a0024;

    public static final int ID_7F0A0020 = 0x7f0a0020;

    public static final int ID_7F0A001F = 0x7f0a001f;

    public static final int ID_7F0A0021 = 0x7f0a0021;

    public static final int ID_7F0A001D = 0x7f0a001d;

    public static final int ID_7F0A0033 = 0x7f0a0033;

    public static final int ID_7F0A0032 = 0x7f0a0032;

    public static final int ID_7F0A0034 = 0x7f0a0034;

    public static final int ID_7F0A0031 = 0x7f0a0031;

    /**
     * 0xca is 202, so this id is 2131361792 + 202 = 2131361994 in decimal; a debugger or log
     * showing that number refers to this constant.
     */
    public static final int ID_7F0A00CA = 0x7f0a00ca;

    public static final int ID_7F0A0069 = 0x7f0a0069;

    public static final int ID_7F0A005E = 0x7f0a005e;

    public static final int ID_7F0A005F = 0x7f0a005f;

    public static final int ID_7F0A006A = 0x7f0a006a;

    public static final int ID_7F0A0060 = 0x7f0a0060;

    public static final int ID_7F0A0061 = 0x7f0a0061;

    public static final int ID_7F0A006C = 0x7f0a006c;

    public static final int ID_7F0A0065 = 0x7f0a0065;

    public static final int ID_7F0A0066 = 0x7f0a0066;

    public static final int ID_7F0A0067 = 0x7f0a0067;

    public static final int ID_7F0A0062 = 0x7f0a0062;

    public static final int ID_7F0A0063 = 0x7f0a0063;

    public static final int ID_7F0A0064 = 0x7f0a0064;

    public static final int ID_7F0A0068 = 0x7f0a0068;

    public static final int ID_7F0A006E = 0x7f0a006e;

    public static final int ID_7F0A006D = 0x7f0a006d;

    public static final int ID_7F0A005D = 0x7f0a005d;

    public static final int ID_7F0A006B = 0x7f0a006b;

    public static final int ID_7F0A005B = 0x7f0a005b;

    public static final int ID_7F0A0054 = 0x7f0a0054;

    public static final int ID_7F0A004B = 0x7f0a004b;

    public static final int ID_7F0A004C = 0x7f0a004c;

    public static final int ID_7F0A004D = 0x7f0a004d;

    public static final int ID_7F0A004E = 0x7f0a004e;

    public static final int ID_7F0A004F = 0x7f0a004f;

    public static final int ID_7F0A0050 = 0x7f0a0050;

    /**
     * If a value here changes, every class that reads it must be recompiled. The value was inlined
     * where it is used rather than read from this class at run time, so an unrecompiled class
     * keeps the old number.
     */
    public static final int ID_7F0A00EC = 0x7f0a00ec;

    public static final int ID_7F0A003E = 0x7f0a003e;

    public static final int ID_7F0A003F = 0x7f0a003f;

    public static final int ID_7F0A008A = 0x7f0a008a;

    public static final int ID_7F0A008B = 0x7f0a008b;

    public static final int ID_7F0A0089 = 0x7f0a0089;

    public static final int ID_7F0A0040 = 0x7f0a0040;

    public static final int ID_7F0A0041 = 0x7f0a0041;

    public static final int ID_7F0A0044 = 0x7f0a0044;

    public static final int ID_7F0A0043 = 0x7f0a0043;

    public static final int ID_7F0A0042 = 0x7f0a0042;

    public static final int ID_7F0A0035 = 0x7f0a0035;

    public static final int ID_7F0A0045 = 0x7f0a0045;

    public static final int ID_7F0A0037 = 0x7f0a0037;

    public static final int ID_7F0A0046 = 0x7f0a0046;

    public static final int ID_7F0A008D = 0x7f0a008d;

    public static final int ID_7F0A008C = 0x7f0a008c;

    public static final int ID_7F0A00B4 = 0x7f0a00b4;

    public static final int ID_7F0A007F = 0x7f0a007f;

    public static final int ID_7F0A0080 = 0x7f0a0080;

    public static final int ID_7F0A007D = 0x7f0a007d;

    public static final int ID_7F0A007E = 0x7f0a007e;

    public static final int ID_7F0A007C = 0x7f0a007c;

    public static final int ID_7F0A00B1 = 0x7f0a00b1;

    public static final int ID_7F0A00B0 = 0x7f0a00b0;

    public static final int ID_7F0A00B2 = 0x7f0a00b2;

    public static final int ID_7F0A00CE = 0x7f0a00ce;

    public static final int ID_7F0A0090 = 0x7f0a0090;

    public static final int ID_7F0A008F = 0x7f0a008f;

    public static final int ID_7F0A008E = 0x7f0a008e;

    public static final int ID_7F0A0091 = 0x7f0a0091;

    public static final int ID_7F0A0094 = 0x7f0a0094;

    public static final int ID_7F0A0093 = 0x7f0a0093;

    public static final int ID_7F0A003C = 0x7f0a003c;

    public static final int ID_7F0A003B = 0x7f0a003b;

    public static final int ID_7F0A003D = 0x7f0a003d;

    public static final int ID_7F0A0039 = 0x7f0a0039;

    public static final int ID_7F0A0038 = 0x7f0a0038;

    public static final int ID_7F0A003A = 0x7f0a003a;

    public static final int ID_7F0A0095 = 0x7f0a0095;

    public static final int ID_7F0A009C = 0x7f0a009c;

    public static final int ID_7F0A0097 = 0x7f0a0097;

    public static final int ID_7F0A0099 = 0x7f0a0099;

    public static final int ID_7F0A009B = 0x7f0a009b;

    public static final int ID_7F0A00BD = 0x7f0a00bd;

    public static final int ID_7F0A007B = 0x7f0a007b;

    public static final int ID_7F0A0085 = 0x7f0a0085;

    public static final int ID_7F0A0084 = 0x7f0a0084;

    public static final int ID_7F0A0087 = 0x7f0a0087;

    /**
     * 0x7f0a012a is the highest value in the class. Its low half, 0x012a = 298, does not fit in
     * one byte: value & 0xff gives 0x2a (42), while value & 0xffff keeps 298.
     */
    public static final int ID_7F0A012A = 0x7f0a012a;

    public static final int ID_7F0A0125 = 0x7f0a0125;

    public static final int ID_7F0A0127 = 0x7f0a0127;

    public static final int ID_7F0A0123 = 0x7f0a0123;

    public static final int ID_7F0A0051 = 0x7f0a0051;

    public static final int ID_7F0A0052 = 0x7f0a0052;

    public static final int ID_7F0A0053 = 0x7f0a0053;

    public static final int ID_7F0A0057 = 0x7f0a0057;

    public static final int ID_7F0A0058 = 0x7f0a0058;

    public static final int ID_7F0A0056 = 0x7f0a0056;

    public static final int ID_7F0A004A = 0x7f0a004a;

    public static final int ID_7F0A0055 = 0x7f0a0055;

    public static final int ID_7F0A005A = 0x7f0a005a;

    public static final int ID_7F0A0092 = 0x7f0a0092;

    public static final int ID_7F0A0098 = 0x7f0a0098;

    public static final int ID_7F0A0070 = 0x7f0a0070;

    public static final int ID_7F0A006F = 0x7f0a006f;

    public static final int ID_7F0A0078 = 0x7f0a0078;

    public static final int ID_7F0A007A = 0x7f0a007a;

    public static final int ID_7F0A0049 = 0x7f0a0049;

    public static final int ID_7F0A0071 = 0x7f0a0071;

    public static final int ID_7F0A0079 = 0x7f0a0079;

    public static final int ID_7F0A0073 = 0x7f0a0073;

    public static final int ID_7F0A0077 = 0x7f0a0077;

    public static final int ID_7F0A0076 = 0x7f0a0076;

    public static final int ID_7F0A0072 = 0x7f0a0072;

    public static final int ID_7F0A0075 = 0x7f0a0075;

    public static final int ID_7F0A0074 = 0x7f0a0074;

    public static final int ID_7F0A0086 = 0x7f0a0086;

    public static final int ID_7F0A0036 = 0x7f0a0036;

    public static final int ID_7F0A00D0 = 0x7f0a00d0;

    public static final int ID_7F0A00C8 = 0x7f0a00c8;

    public static final int ID_7F0A00C9 = 0x7f0a00c9;

    /**
     * Runs of three consecutive values appear in blocks, such as 0x7f0a00e0 to 0x7f0a00e2 here,
     * then 0x7f0a00dd to 0x7f0a00df and 0x7f0a00da to 0x7f0a00dc below. Within a run the order is
     * ascending, while the runs themselves step downward by three.
     */
    public static final int ID_7F0A00E0 = 0x7f0a00e0;

    public static final int ID_7F0A00E1 = 0x7f0a00e1;

    public static final int ID_7F0A00E2 = 0x7f0a00e2;

    public static final int ID_7F0A00DD = 0x7f0a00dd;

    public static final int ID_7F0A00DE = 0x7f0a00de;

    public static final int ID_7F0A00DF = 0x7f0a00df;

    public static final int ID_7F0A00DA = 0x7f0a00da;

    public static final int ID_7F0A00DB = 0x7f0a00db;

    public static final int ID_7F0A00DC = 0x7f0a00dc;

    public static final int ID_7F0A00D7 = 0x7f0a00d7;

    public static final int ID_7F0A00D8 = 0x7f0a00d8;

    public static final int ID_7F0A00D9 = 0x7f0a00d9;

    public static final int ID_7F0A00F3 = 0x7f0a00f3;

    public static final int ID_7F0A00F4 = 0x7f0a00f4;

    public static final int ID_7F0A00F5 = 0x7f0a00f5;

    public static final int ID_7F0A00F0 = 0x7f0a00f0;

    public static final int ID_7F0A00F1 = 0x7f0a00f1;

    public static final int ID_7F0A00F2 = 0x7f0a00f2;

    public static final int ID_7F0A00D1 = 0x7f0a00d1;

    public static final int ID_7F0A00D2 = 0x7f0a00d2;

    public static final int ID_7F0A00D3 = 0x7f0a00d3;

    public static final int ID_7F0A00D4 = 0x7f0a00d4;

    public static final int ID_7F0A00D5 = 0x7f0a00d5;

    public static final int ID_7F0A00D6 = 0x7f0a00d6;

    public static final int ID_7F0A0128 = 0x7f0a0128;

    public static final int ID_7F0A0126 = 0x7f0a0126;

    public static final int ID_7F0A0129 = 0x7f0a0129;

    public static final int ID_7F0A00ED = 0x7f0a00ed;

    public static final int ID_7F0A00EE = 0x7f0a00ee;

    public static final int ID_7F0A00EF = 0x7f0a00ef;

    public static final int ID_7F0A00E9 = 0x7f0a00e9;

    public static final int ID_7F0A00EA = 0x7f0a00ea;

    public static final int ID_7F0A00EB = 0x7f0a00eb;

    public static final int ID_7F0A00C1 = 0x7f0a00c1;

    public static final int ID_7F0A00C2 = 0x7f0a00c2;

    public static final int ID_7F0A00BF = 0x7f0a00bf;

    public static final int ID_7F0A00C0 = 0x7f0a00c0;

    public static final int ID_7F0A00C4 = 0x7f0a00c4;

    public static final int ID_7F0A00BE = 0x7f0a00be;

    public static final int ID_7F0A00E6 = 0x7f0a00e6;

    public static final int ID_7F0A00E7 = 0x7f0a00e7;

    public static final int ID_7F0A00E8 = 0x7f0a00e8;

    public static final int ID_7F0A00E3 = 0x7f0a00e3;

    public static final int ID_7F0A00E4 = 0x7f0a00e4;

    public static final int ID_7F0A00E5 = 0x7f0a00e5;

    public static final int ID_7F0A00C3 = 0x7f0a00c3;

    public static final int ID_7F0A00CB = 0x7f0a00cb;

    public static final int ID_7F0A00CC = 0x7f0a00cc;

    public static final int ID_7F0A00CD = 0x7f0a00cd;

    public static final int ID_7F0A00C7 = 0x7f0a00c7;

    public static final int ID_7F0A00C5 = 0x7f0a00c5;

    public static final int ID_7F0A010E = 0x7f0a010e;

    public static final int ID_7F0A010D = 0x7f0a010d;

    public static final int ID_7F0A0115 = 0x7f0a0115;

    public static final int ID_7F0A0114 = 0x7f0a0114;

    public static final int ID_7F0A0110 = 0x7f0a0110;

    public static final int ID_7F0A0111 = 0x7f0a0111;

    public static final int ID_7F0A0112 = 0x7f0a0112;

    public static final int ID_7F0A0113 = 0x7f0a0113;

    public static final int ID_7F0A00AC = 0x7f0a00ac;

    public static final int ID_7F0A00B8 = 0x7f0a00b8;

    public static final int ID_7F0A011A = 0x7f0a011a;

    public static final int ID_7F0A011D = 0x7f0a011d;

    public static final int ID_7F0A001A = 0x7f0a001a;

    public static final int ID_7F0A011E = 0x7f0a011e;

    public static final int ID_7F0A011B = 0x7f0a011b;

    public static final int ID_7F0A0016 = 0x7f0a0016;

    public static final int ID_7F0A011C = 0x7f0a011c;

    public static final int ID_7F0A0120 = 0x7f0a0120;

    public static final int ID_7F0A011F = 0x7f0a011f;

    public static final int ID_7F0A001C = 0x7f0a001c;

    public static final int ID_7F0A00B9 = 0x7f0a00b9;

    /**
     * 0x7f0a0001 and 0x7f0a0002 are declared together, but 0x7f0a0000 and 0x7f0a0003 appear much
     * lower, so small values are scattered through the class as well.
     */
    public static final int ID_7F0A0001 = 0x7f0a0001;

    public static final int ID_7F0A0002 = 0x7f0a0002;

    public static final int ID_7F0A0119 = 0x7f0a0119;

    public static final int ID_7F0A0118 = 0x7f0a0118;

    public static final int ID_7F0A0116 = 0x7f0a0116;

    public static final int ID_7F0A00FD = 0x7f0a00fd;

    public static final int ID_7F0A00FC = 0x7f0a00fc;

    public static final int ID_7F0A00FB = 0x7f0a00fb;

    public static final int ID_7F0A00F7 = 0x7f0a00f7;

    public static final int ID_7F0A00F6 = 0x7f0a00f6;

    public static final int ID_7F0A00F8 = 0x7f0a00f8;

    public static final int ID_7F0A00FA = 0x7f0a00fa;

    public static final int ID_7F0A00F9 = 0x7f0a00f9;

    public static final int ID_7F0A0107 = 0x7f0a0107;

    public static final int ID_7F0A00FF = 0x7f0a00ff;

    public static final int ID_7F0A00FE = 0x7f0a00fe;

    public static final int ID_7F0A0100 = 0x7f0a0100;

    public static final int ID_7F0A0104 = 0x7f0a0104;

    public static final int ID_7F0A0106 = 0x7f0a0106;

    public static final int ID_7F0A0105 = 0x7f0a0105;

    public static final int ID_7F0A0103 = 0x7f0a0103;

    public static final int ID_7F0A0102 = 0x7f0a0102;

    public static final int ID_7F0A0101 = 0x7f0a0101;

    public static final int ID_7F0A0096 = 0x7f0a0096;

    public static final int ID_7F0A009A = 0x7f0a009a;

    public static final int ID_7F0A00AB = 0x7f0a00ab;

    public static final int ID_7F0A010A = 0x7f0a010a;

    public static final int ID_7F0A010F = 0x7f0a010f;

    public static final int ID_7F0A010B = 0x7f0a010b;

    public static final int ID_7F0A0109 = 0x7f0a0109;

    public static final int ID_7F0A010C = 0x7f0a010c;

    public static final int ID_7F0A00C6 = 0x7f0a00c6;

    public static final int ID_7F0A00B7 = 0x7f0a00b7;

    public static final int ID_7F0A009D = 0x7f0a009d;

    /**
     * 0x7f0a00a0 follows 0x7f0a009d and comes before 0x7f0a009f and 0x7f0a009e, a short run
     * declared in descending order.
     */
    public static final int ID_7F0A00A0 = 0x7f0a00a0;

    public static final int ID_7F0A009F = 0x7f0a009f;

    public static final int ID_7F0A009E = 0x7f0a009e;

    public static final int ID_7F0A0003 = 0x7f0a0003;

    public static final int ID_7F0A0088 = 0x7f0a0088;

    public static final int ID_7F0A00BA = 0x7f0a00ba;

    public static final int ID_7F0A00AD = 0x7f0a00ad;

    public static final int ID_7F0A00BB = 0x7f0a00bb;

    public static final int ID_7F0A00AE = 0x7f0a00ae;

    public static final int ID_7F0A00BC = 0x7f0a00bc;

    public static final int ID_7F0A00AF = 0x7f0a00af;

    public static final int ID_7F0A0117 = 0x7f0a0117;

    public static final int ID_7F0A0122 = 0x7f0a0122;

    public static final int ID_7F0A0108 = 0x7f0a0108;

    public static final int ID_7F0A002C = 0x7f0a002c;

    public static final int ID_7F0A0048 = 0x7f0a0048;

    public static final int ID_7F0A005C = 0x7f0a005c;

    public static final int ID_7F0A001E = 0x7f0a001e;

    public static final int ID_7F0A0030 = 0x7f0a0030;

    public static final int ID_7F0A002F = 0x7f0a002f;

    public static final int ID_7F0A002D = 0x7f0a002d;

    public static final int ID_7F0A002E = 0x7f0a002e;

    public static final int ID_7F0A0124 = 0x7f0a0124;

    public static final int ID_7F0A0082 = 0x7f0a0082;

    public static final int ID_7F0A0083 = 0x7f0a0083;

    public static final int ID_7F0A0081 = 0x7f0a0081;

    public static final int ID_7F0A00B6 = 0x7f0a00b6;

    public static final int ID_7F0A00A1 = 0x7f0a00a1;

    public static final int ID_7F0A00AA = 0x7f0a00aa;

    /**
     * From 0x7f0a00a2 to 0x7f0a00a9 the entries run in ascending order, one apart. The run follows
     * 0x7f0a00a1 and 0x7f0a00aa, which bracket it in value but are declared first.
     */
    public static final int ID_7F0A00A2 = 0x7f0a00a2;

    public static final int ID_7F0A00A3 = 0x7f0a00a3;

    public static final int ID_7F0A00A4 = 0x7f0a00a4;

    public static final int ID_7F0A00A5 = 0x7f0a00a5;

    public static final int ID_7F0A00A6 = 0x7f0a00a6;

    public static final int ID_7F0A00A7 = 0x7f0a00a7;

    public static final int ID_7F0A00A8 = 0x7f0a00a8;

    public static final int ID_7F0A00A9 = 0x7f0a00a9;

    public static final int ID_7F0A00CF = 0x7f0a00cf;

    /**
     * This is the lowest value in the class: 0x7f0a0000 = 127 × 16777216 + 10 × 65536 = 2130706432
     * + 655360 = 2131361792. Every other id here is this base plus the low half in its name.
     */
    public static final int ID_7F0A0000 = 0x7f0a0000;

    public static final int ID_7F0A0047 = 0x7f0a0047;

    public static final int ID_7F0A0006 = 0x7f0a0006;

    public static final int ID_7F0A0004 = 0x7f0a0004;

    public static final int ID_7F0A0005 = 0x7f0a0005;

    public static final int ID_7F0A0007 = 0x7f0a0007;

    public static final int ID_7F0A000B = 0x7f0a000b;

    public static final int ID_7F0A000A = 0x7f0a000a;

    public static final int ID_7F0A000C = 0x7f0a000c;

    public static final int ID_7F0A000D = 0x7f0a000d;

    public static final int ID_7F0A0015 = 0x7f0a0015;

    public static final int ID_7F0A0009 = 0x7f0a0009;

    public static final int ID_7F0A0059 = 0x7f0a0059;

    public static final int ID_7F0A0008 = 0x7f0a0008;

    public static final int ID_7F0A0121 = 0x7f0a0121;

    public static final int ID_7F0A0013 = 0x7f0a0013;

    public static final int ID_7F0A0011 = 0x7f0a0011;

    public static final int ID_7F0A0014 = 0x7f0a0014;

    public static final int ID_7F0A0010 = 0x7f0a0010;

    /**
     * The last entry is 0x7f0a000e = 2131361792 + 14 = 2131361806. The class declares no
     * constructor, so Java supplies the default one, though none of its members needs an instance.
     */
    public static final int ID_7F0A000E = 0x7f0a000e;
}
