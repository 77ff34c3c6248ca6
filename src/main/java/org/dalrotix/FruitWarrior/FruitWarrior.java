/*
 * Hosts the game on Android. onCreate builds the WebViewOperate for this activity, then hands the
 * activity to UtilityHelper. Activity results and destruction go first to the platform object from
 * OtherPlatform.getPlatform. Key presses go to the web-view handler first, and reach the
 * activity's own handling only when that handler returns false.
 */
package org.dalrotix.FruitWarrior;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 游戏主Activity (引擎的Activity不在本工程中)
 */
public class FruitWarrior extends Activity {
	public WebViewOperate webView_Operate = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView_Operate = new WebViewOperate(this);
		UtilityHelper.init(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		OtherPlatform.getPlatform(this).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return webView_Operate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		OtherPlatform.getPlatform(this).onDestory();
		super.onDestroy();
	}
}
