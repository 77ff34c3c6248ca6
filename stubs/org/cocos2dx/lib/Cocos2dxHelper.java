// Stand-in for the cocos2d-x engine's Cocos2dxHelper: the engine hands these values to the game's
// native code, which is not rebuilt; this keeps each value it is handed, in order, and logs it.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxHelper {
	public static final List<String> googlePayResults = new ArrayList<String>();
	public static final List<String> webViewResults = new ArrayList<String>();

	public static void setGooglePayResult(String result) {
		Log.i("Cocos2dxHelper", "setGooglePayResult " + result);
		googlePayResults.add(result);
	}
	public static void nativeDisplayWebViewResult(String result) {
		Log.i("Cocos2dxHelper", "nativeDisplayWebViewResult " + result);
		webViewResults.add(result);
	}
}
