/*
 * Holds one private flag check, which always returns false.
 */
package com.zenmevik.android.vorg20112012.server;

public final class FeatureFlags {
    private static boolean isEnabled() {
        return false;
    }
}
