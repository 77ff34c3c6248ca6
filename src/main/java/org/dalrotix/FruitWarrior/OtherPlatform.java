/*
 * Process-wide singleton platform that sends Google Play purchases to one GooglePay object, while
 * the other PlatformBase hooks keep their empty defaults. getPlatform creates it on the first
 * non-null activity and rebinds the activity on every non-null call. Init must run before
 * googlePay, onDestory or onActivityResult, because all three use mGooglePay.
 */
package org.dalrotix.FruitWarrior;

import android.app.Activity;
import android.content.Intent;

public class OtherPlatform extends PlatformBase {
	private GooglePay mGooglePay;
	private static OtherPlatform g_platform_operate = null;
	
	public static OtherPlatform getPlatform(Activity context) {
		// A null context before the first creation makes this return null.
		if(g_platform_operate == null && context != null){
			g_platform_operate = new OtherPlatform(context);
		}
		if(context != null){
			g_platform_operate.SetPlatformActivity(context);
		}
		return g_platform_operate;
	}
	
	private OtherPlatform(Activity context) {
		super();
		this.context = context;
	}
	
	@Override
	public void Init() {
		// Each Init replaces the GooglePay object with one bound to the current activity.
		mGooglePay = new GooglePay(context);
	}
	public void onDestory(){
		mGooglePay.OnDestroy();
	}
	@Override
	public void googlePay(String orderId, String strPropName){
		mGooglePay.SetData(orderId, strPropName);
		mGooglePay.ConnectSever();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		mGooglePay.OnActivityResult(requestCode, resultCode, data);
	}
	public static final class drawable {
		public static final int icon=0x7f02000a;
		public static final int webview_button_selector=0x7f0200b9;
	}
	public static final class string {
		public static final int app_name=0x7f060053;
		public static final int channel_id=0x7f060059;
		public static final int confirm_apk_install=0x7f060057;
	}
}
