/*
 * Holds fixed integer ID constants referenced by name. Unlike the other ID holders, values here
 * rise by one in declaration order.
 */
package com.zenmevik.android.vorg20112012;

/**
 * Layout IDs
 */
public final class LayoutIds {
    public static final int layoutIdA = 0x7f040000;
    public static final int layoutIdB = 0x7f040001;
    public static final int layoutIdC = 0x7f040002;
    public static final int layoutIdD = 0x7f040003;
    public static final int layoutIdE = 0x7f040004;
    public static final int layoutIdF = 0x7f040005;
    public static final int layoutIdG = 0x7f040006;
}
