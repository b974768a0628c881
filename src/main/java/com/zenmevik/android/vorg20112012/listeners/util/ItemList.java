/*
 * Wraps a private, raw-typed ArrayList that starts out empty.
 */
package com.zenmevik.android.vorg20112012.listeners.util;

import java.util.ArrayList;

public final class ItemList {

	private ArrayList items = new ArrayList();
}
