// Stand-in for Google Play billing: the store and its service are not rebuilt. Setup succeeds; what is
// owned and not yet consumed is kept for the process. The purchase screen is an intent started for a
// result; only RESULT_OK handed back for it pays, anything else is unpaid.
package org.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
	public static final String ACTION_PURCHASE = "org.android.trivialdrivesample.util.PURCHASE";
	// the store's records, shared by every helper
	static final Inventory sInventory = new Inventory();

	private int mRequestCode;
	private String mSku;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}
	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}
	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	public IabHelper(Context ctx) {
	}
	/**
	 * Reports success at once; Google's Trivial Drive sample helper instead binds the billing
	 * service and reports once it connects.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
	}
	/**
	 * Calls the listener on the calling thread before returning, unlike the sample, which queries
	 * on a background thread.
	 */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), sInventory);
	}
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String payload) {
		mSku = sku;
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
	}
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		if (resultCode == Activity.RESULT_OK) {
			Purchase purchase = new Purchase(mSku);
			sInventory.mPurchases.put(mSku, purchase);
			listener.onIabPurchaseFinished(new IabResult(true, "Success"), purchase);
		} else {
			listener.onIabPurchaseFinished(new IabResult(false, "Purchase not paid: result code " + resultCode), null);
		}
		return true;
	}
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, consume(purchase));
	}
	public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase purchase : purchases) {
			results.add(consume(purchase));
		}
		listener.onConsumeMultiFinished(purchases, results);
	}
	private IabResult consume(Purchase purchase) {
		if (sInventory.mPurchases.remove(purchase.getSku()) == null) {
			return new IabResult(false, "Item not owned: " + purchase.getSku());
		}
		return new IabResult(true, "Successful consume of sku " + purchase.getSku());
	}
	/**
	 * Only drops the pending listener; the sample's dispose also unbinds the billing service.
	 */
	public void dispose() {
		mPurchaseListener = null;
	}
}
