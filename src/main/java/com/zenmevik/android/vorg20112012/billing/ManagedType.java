package com.zenmevik.android.vorg20112012.billing;

/**
 * How the store sells a product; the credit packs are unmanaged, sold again and again.
 */
enum ManagedType {
	UNMANAGED
}
