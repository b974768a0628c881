/*
 * Supplies an Android Handler and Context to code that holds an implementation.
 */
package com.zenmevik.android.vorg20112012.context;

import android.content.Context;
import android.os.Handler;

public interface ContextProvider {
	Handler getHandler();
	
	Context getContext();
}
