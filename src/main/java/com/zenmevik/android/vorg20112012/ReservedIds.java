/*
 * Empty class with no fields or methods, so it offers nothing to reference.
 */
package com.zenmevik.android.vorg20112012;

public final class ReservedIds {
}
