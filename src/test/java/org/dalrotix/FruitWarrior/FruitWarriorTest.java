/*
 * Robolectric tests that build the FruitWarrior activity, call the static UtilityHelper methods
 * and check what they leave behind. The checks go through shadows of the activity and system
 * services, and through the two result lists on Cocos2dxHelper. Billing is checked through the
 * inventory that every IabHelper shares, and through the platform's helper field, read by
 * reflection. Web tests inspect the layer FruitWarrior adds to the content view: the WebView is
 * its first child and the close button its second.
 */
package org.dalrotix.FruitWarrior;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.android.trivialdrivesample.util.IabHelper;
import org.android.trivialdrivesample.util.Inventory;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FruitWarriorTest {
	private ActivityController<FruitWarrior> controller;
	private FruitWarrior activity;

	/**
	 * The result lists are static, so entries from earlier tests would stay without clearing.
	 * setup() runs create, start and resume, so the web layer and UtilityHelper.init are in place
	 * before each test.
	 */
	@Before
	public void start() {
		Cocos2dxHelper.googlePayResults.clear();
		Cocos2dxHelper.webViewResults.clear();
		controller = Robolectric.buildActivity(FruitWarrior.class).setup();
		activity = controller.get();
	}

	/**
	 * Assumes the web layer is the last child of android.R.id.content; a view added after it would
	 * make every web test read the wrong layout.
	 */
	private RelativeLayout webLayer() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
	}

	/**
	 * getDeclaredField searches only the runtime class, not its superclasses; a renamed field
	 * fails with NoSuchFieldException.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * A null result is how these tests see that the platform's billing helper has been disposed.
	 */
	private static Object iabHelper() throws Exception {
		return field(field(OtherPlatform.getPlatform(null), "mGooglePay"), "mIabHelper");
	}

	/**
	 * Works only because queryInventoryAsync calls its listener before returning; a later callback
	 * would leave inv[0] null.
	 */
	private Inventory inventory() {
		Inventory[] inv = new Inventory[1];
		new IabHelper(activity).queryInventoryAsync((result, i) -> inv[0] = i);
		return inv[0];
	}

	@Test
	public void startsWithWebLayerAndHelper() {
		assertSame(activity, UtilityHelper.getActivity());
		assertNotNull(activity.webView_Operate);
		// Before any displayWebView call, the layer spans the full width and holds no views.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webLayer().getLayoutParams().width);
		assertEquals(0, webLayer().getChildCount());
	}

	@Test
	public void paidConsumableIsConsumedAfterOwnedOnesAndHelperDisposed() throws Exception {
		// an owned consumable left from before is consumed ahead of the new purchase
		IabHelper earlier = new IabHelper(activity);
		earlier.launchPurchaseFlow(activity, "prop_gems2", 10001, (result, purchase) -> {}, "");
		// Drains this screen from the activity's queue and answers it straight on the helper, so
		// the later getNextStartedActivityForResult sees only googlepay's screen.
		shadowOf(activity).getNextStartedActivityForResult();
		earlier.handleActivityResult(10001, Activity.RESULT_OK, null);
		assertNotNull(inventory().getPurchase("prop_gems2"));

		UtilityHelper.googlepay("order1", "prop_gems1");
		// Checked before any purchase result arrives: googlepay has already consumed prop_gems2 by
		// the time it launches its flow.
		assertNull(inventory().getPurchase("prop_gems2"));
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10001, screen.requestCode);
		assertEquals("prop_gems1", screen.intent.getStringExtra("sku"));
		// Only RESULT_OK counts as paid; the engine then gets "Success", the bought item is
		// consumed and the platform's helper is cleared.
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, new Intent());
		assertEquals(Arrays.asList("Success"), Cocos2dxHelper.googlePayResults);
		assertNull(inventory().getPurchase("prop_gems1"));
		assertNull(iabHelper());
	}

	@Test
	public void unpaidPurchaseFailsAndHelperDisposed() throws Exception {
		UtilityHelper.googlepay("order2", "prop_gems3");
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		// Any other code is unpaid: one message starting "Purchase not paid" reaches the engine,
		// nothing stays owned, and the helper is still disposed.
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, Cocos2dxHelper.googlePayResults.size());
		assertTrue(Cocos2dxHelper.googlePayResults.get(0).startsWith("Purchase not paid"));
		assertNull(inventory().getPurchase("prop_gems3"));
		assertNull(iabHelper());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void webViewAtBoundsWithCloseButtonAtCorner() {
		// Position and size are taken as pixels, unscaled: the web view gets left 10, top 20,
		// width 300 and height 200 exactly as passed.
		UtilityHelper.displayWebView("http://localhost/news", 10, 20, 300, 200, 100);
		WebView web = (WebView) webLayer().getChildAt(0);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) web.getLayoutParams();
		assertEquals(Arrays.asList(10, 20, 300, 200), Arrays.asList(p.leftMargin, p.topMargin, p.width, p.height));
		assertEquals("http://localhost/news", shadowOf(web).getLastLoadedUrl());
		// 25dp at density 2
		RelativeLayout.LayoutParams b = (RelativeLayout.LayoutParams) webLayer().getChildAt(1).getLayoutParams();
		// The button overlaps the top right corner: left is 310 - 35 = 275, where 310 = 10 + 300
		// is the view's right edge, and top is 20 - 15 = 5.
		assertEquals(Arrays.asList(310 - 35, 20 - 15, 50, 50), Arrays.asList(b.leftMargin, b.topMargin, b.width, b.height));
	}

	@Test
	public void webViewPageEventsAndErrorReachEngine() {
		UtilityHelper.displayWebView("http://localhost/news", 0, 0, 100, 100, 100);
		WebView web = (WebView) webLayer().getChildAt(0);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Calls the client directly, as the WebView would; each callback appends its own word to
		// webViewResults in call order.
		client.onPageStarted(web, "http://localhost/news", null);
		client.onPageFinished(web, "http://localhost/news");
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host not found", "http://localhost/news");
		assertEquals(Arrays.asList("webstart", "webfinish", "weberror"), Cocos2dxHelper.webViewResults);
		// An error also removes both views and shows an alert carrying the error's description.
		assertEquals(0, webLayer().getChildCount());
		assertEquals("host not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void webViewClosesByButtonCallAndBackKey() {
		UtilityHelper.displayWebView("http://localhost/a", 0, 0, 100, 100, 100);
		((ImageButton) webLayer().getChildAt(1)).performClick();
		// Clicking the close button empties the layer and reports "webclose".
		assertEquals(0, webLayer().getChildCount());
		// with the view gone the back key is no longer its own
		assertFalse(activity.webView_Operate.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		UtilityHelper.displayWebView("http://localhost/b", 0, 0, 100, 100, 100);
		// Calling closeWebView closes the view the same way.
		UtilityHelper.closeWebView();
		assertEquals(0, webLayer().getChildCount());

		UtilityHelper.displayWebView("http://localhost/c", 0, 0, 100, 100, 100);
		WebView web = (WebView) webLayer().getChildAt(0);
		shadowOf(web).setCanGoBack(true);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// While the page can go back, the back key goes one page back, returns true and keeps both
		// views; only when it cannot go back does the key close the view.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(2, webLayer().getChildCount());
		shadowOf(web).setCanGoBack(false);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(0, webLayer().getChildCount());
		// Three closes give three entries; the goBack step adds none.
		assertEquals(Arrays.asList("webclose", "webclose", "webclose"), Cocos2dxHelper.webViewResults);
	}

	@Test
	public void notificationAlarmPostsKeptTextAndIsRemoved() throws Exception {
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		long before = System.currentTimeMillis();
		// Tag 1, 30 minutes, not repeating: the alarm must fall 30 minutes after the call
		// (allowing 5 s of slack) and have interval 0.
		assertTrue(UtilityHelper.registNotification("Fruit is ripe", 1, 30, false));
		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		long delay = alarm.triggerAtTime - before;
		assertTrue(delay >= 30 * 60000L && delay < 30 * 60000L + 5000);
		assertEquals(0, alarm.interval);

		// Sending the alarm's PendingIntent and idling the main looper must post notification id
		// 0, titled FruitWarrior, with the registered text and a tap intent that opens
		// FruitWarrior.
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("FruitWarrior", shadowOf(n).getContentTitle());
		assertEquals("Fruit is ripe", shadowOf(n).getContentText());
		assertEquals(FruitWarrior.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// each tag keeps its own alarm; a repeating one comes back weekly
		UtilityHelper.registNotification("Come back", 2, 60, true);
		// Tag 2 adds a second alarm instead of replacing tag 1's.
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		UtilityHelper.removeNotification(1);
		// After tag 1 is removed only tag 2's weekly alarm remains; removing tag 2 leaves none.
		assertEquals(7 * AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().interval);
		UtilityHelper.removeNotification(2);
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void openUrlStartsBrowser() {
		UtilityHelper.OpenURLWithWeb("http://localhost/forum");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://localhost/forum", started.getDataString());
	}

	@Test
	public void toastShowsLongAndEmptyTipShowsNone() {
		// An empty tip shows no toast; a non-empty one shows with LENGTH_LONG.
		UtilityHelper.ShowToastTip("");
		assertEquals(0, ShadowToast.shownToastCount());
		UtilityHelper.ShowToastTip("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void operatorCodesGroupByCarrier() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Codes 46000, 46002 and 46007 give type 1, 46001 gives 2 and 46003 gives 3; any other
		// code, such as 310260, gives 0.
		String[] codes = {"46000", "46002", "46007", "46001", "46003", "310260"};
		int[] types = {1, 1, 1, 2, 3, 0};
		for (int i = 0; i < codes.length; i++) {
			shadowOf(tm).setSimOperator(codes[i]);
			assertEquals(codes[i], types[i], UtilityHelper.GetOperatorType());
		}
	}

	@Test
	public void deviceAndBuildFacts() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("35209900176148a");
		// The device ID comes back with an "I-" prefix and upper-cased: 35209900176148a becomes
		// I-35209900176148A.
		assertEquals("I-35209900176148A", UtilityHelper.GetMac());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertEquals(cm.getActiveNetworkInfo().getType(), UtilityHelper.getConnectedType());
		// getConnectedType gives the active network's type, or -1 when there is none.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(-1, UtilityHelper.getConnectedType());
		assertEquals("0", UtilityHelper.GetChannelId());
		assertEquals("1.0.0", UtilityHelper.GetGameVersion());
	}

	@Test
	public void feedbackOpensFeedbackScreen() {
		UtilityHelper.umengFeedBack();
		assertEquals("com.umeng.fb.FeedbackActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void destroyDisposesBillingHelper() throws Exception {
		UtilityHelper.googlepay("order3", "prop_gems1");
		assertNotNull(iabHelper());
		// The helper is held while a purchase screen is open; onDestroy goes through the
		// platform's onDestory, after which the field must be null.
		controller.destroy();
		assertNull(iabHelper());
	}
}
