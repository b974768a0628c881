/*
 * An empty final class with no fields or methods.
 */
package com.zenmevik.android.vorg20112012.utils;

public final class Placeholder {
}
