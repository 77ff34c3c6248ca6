/*
 * Runs one Google Play in-app purchase through IabHelper as a chain of asynchronous callbacks.
 * SetData must come first to store the payload and product id. ConnectSever then sets up the
 * helper, queries the inventory and consumes any owned consumable items, and only then does the
 * consume callback launch the purchase flow. After a purchase, a consumable product is consumed
 * before teardown, and outcomes reach the game through Cocos2dxHelper.setGooglePayResult.
 * OnDestroy disposes the helper and nulls mIabHelper, which later callbacks check so the chain can
 * stop; the activity must forward its results to OnActivityResult.
 */
package org.dalrotix.FruitWarrior;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.android.trivialdrivesample.util.IabHelper;
import org.android.trivialdrivesample.util.IabResult;
import org.android.trivialdrivesample.util.Inventory;
import org.android.trivialdrivesample.util.Purchase;
import org.cocos2dx.lib.Cocos2dxHelper;

public class GooglePay {
	private FruitWarrior mInstance = null;
	private IabHelper mIabHelper = null;
	private String mPropName = "";
	private String mPayLoad = "";
	/**
	 * Product ids treated as consumable: any of these still owned are consumed before each
	 * purchase, and a new purchase of one is consumed right after.
	 */
	String[] mConsumePropNameList = {"prop_gems1", "prop_gems2", "prop_gems3",
			"prop_unlock_star", "luobo_key1", "luobo_key2"}; 
	
	/**
	 * Request code given to launchPurchaseFlow; OnActivityResult forwards only results that carry
	 * this code.
	 */
	static final int RC_REQUEST = 10001;
	/**
	 * The activity must be a FruitWarrior, otherwise the cast throws ClassCastException.
	 */
	public GooglePay(Activity context) {
		mInstance = (FruitWarrior)context;
	}
	public void SetData(String payload, String propName){
		mPayLoad = payload;
		mPropName = propName;
	}
	public void ConnectSever(){
		mIabHelper = new IabHelper(mInstance);
		if(mIabHelper != null){
			mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
		            if (!result.isSuccess()) {
		                // Oh no, there was a problem.
		            	Cocos2dxHelper.setGooglePayResult(result.getMessage());
		            	// Disposing here nulls mIabHelper, so the game gets only the setup error
		            	// and no purchase is attempted.
		            	OnDestroy();
		            } else if(mIabHelper == null) {
		            	Cocos2dxHelper.setGooglePayResult("Connection Failed!");
		            } else {
		            	mIabHelper.queryInventoryAsync(mGotInventoryListener);
		            }
		        }
			});
		}
	}
	public void BuyPurchase(){
		// Needs a set-up helper; it is reached from the multi-consume callback only after that
		// callback has checked that mIabHelper is non-null.
		mIabHelper.launchPurchaseFlow(mInstance, mPropName, RC_REQUEST, mPurchaseFinishedListener, mPayLoad);
	}
	void complain(String message) {
        alert("Error: " + message);
    }

	/**
	 * Modal alert with a single OK button; setCancelable(false) means only OK closes it.
	 */
	void alert(String message) {
	  AlertDialog.Builder bld = new AlertDialog.Builder(mInstance);
	  bld.setMessage(message);
	  bld.setCancelable(false);
	  bld.setNeutralButton("OK", null);
	  AlertDialog dlg = bld.create();
	  dlg.show();
	}
	
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	public void onQueryInventoryFinished(IabResult result,
	    Inventory inventory) {
			if (mIabHelper == null) return;	
			if(!result.isFailure()) {
				// Gathers owned items among the consumable ids so they are consumed before buying
				// again; the consume callback then starts the purchase.
				List<Purchase> list = new ArrayList<Purchase>();
				for(int i =0; i< mConsumePropNameList.length; i++){
					if(inventory.getPurchase(mConsumePropNameList[i]) != null){
						list.add(inventory.getPurchase(mConsumePropNameList[i]));
					}
				}
				mIabHelper.consumeAsync(list, mConsumeMultiFinishedListener);
			} else {
				Cocos2dxHelper.setGooglePayResult(result.getMessage());
				OnDestroy();
			}
    }};
    IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = 
    	new IabHelper.OnConsumeMultiFinishedListener() {
		
		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases,
				List<IabResult> results) {
			if (mIabHelper == null) {
				// The helper was disposed while consuming, so the game gets an error message
				// instead of a purchase flow.
				Cocos2dxHelper.setGooglePayResult("Pay anomalies!");
			} else {
				BuyPurchase();
			}
		}
	};
    
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
	= new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, 
	    Purchase purchase) {
			// For a consumable product, consumption runs first and its callback tears down; for
			// any other product, teardown happens at once. The success message is sent in both
			// cases, before consumption completes.
			if(!result.isFailure()){
				for(int i =0; i< mConsumePropNameList.length; i++){
					if(mConsumePropNameList[i].equals(purchase.getSku())){
						mIabHelper.consumeAsync(purchase, mConsumeFinishedListener);
						break;
					}
				}
				if (!Arrays.asList(mConsumePropNameList).contains(purchase.getSku())) {
					OnDestroy();
				}
				Cocos2dxHelper.setGooglePayResult(result.getMessage());
			} else {
				Cocos2dxHelper.setGooglePayResult(result.getMessage());
				OnDestroy();
			}
    }};
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener
    = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, 
		    IabResult result) {
			// The consume result is not checked; the helper is disposed either way.
			OnDestroy();
	    }
	};
    public void OnActivityResult(int requestCode, int resultCode, Intent data){
    	if (RC_REQUEST == requestCode) {
    		mIabHelper.handleActivityResult(requestCode, resultCode, data);
    	}
    }
    /**
     * A second call does nothing, because the helper is nulled after dispose.
     */
    public void OnDestroy(){
    	if (mIabHelper != null) {
    		mIabHelper.dispose();
    		mIabHelper=null;
    	}

    }
}
