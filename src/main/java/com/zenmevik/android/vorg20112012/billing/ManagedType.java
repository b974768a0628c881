package com.zenmevik.android.vorg20112012.billing;

/**
 * Whether the store keeps a product per account (managed) or sells it again and again
 * (unmanaged, as the credit packs).
 */
enum ManagedType {
	MANAGED,
	UNMANAGED
}
