package com.zenmevik.android.vorg20112012.billing;

/**
 * One credit pack of the credit shop: the store's product id, its name and image resources.
 * Every pack is unmanaged and nothing depends on the type, so it is not kept.
 */
final class CreditPack {
	final String productId;
	final int nameResId;
	final int imageResId;

	CreditPack(String productId, int nameResId, int imageResId, ManagedType managed) {
		this.productId = productId;
		this.nameResId = nameResId;
		this.imageResId = imageResId;
	}
}
