// Part of the Google Play billing stand-in (see IabHelper): a bought item.
package org.android.trivialdrivesample.util;

public class Purchase {
	private final String mSku;

	Purchase(String sku) {
		mSku = sku;
	}
	public String getSku() {
		return mSku;
	}
}
