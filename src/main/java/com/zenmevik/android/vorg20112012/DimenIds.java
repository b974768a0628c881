/*
 * Holds fixed integer ID constants that other code refers to by name. Values are not in
 * declaration order.
 */
package com.zenmevik.android.vorg20112012;

/**
 * Dimension IDs
 */
public final class DimenIds {
    public static final int dimenIdA = 0x7f050002;
    public static final int dimenIdB = 0x7f050005;
    public static final int dimenIdC = 0x7f050001;
    public static final int dimenIdD = 0x7f050004;
    public static final int dimenIdE = 0x7f050003;
    public static final int dimenIdF = 0x7f050000;
}
