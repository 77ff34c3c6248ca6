/*
 * Static bridge for calls from the game into Android, all working through the FruitWarrior
 * activity stored by init. init must run first, since the other methods use actInstance. Platform
 * calls (payments, login, exit and more-game dialogs, music setting) go to the OtherPlatform
 * singleton. The remaining methods query device and network info, open web content, show toasts,
 * and schedule alarms that AlarmCallback later turns into notifications.
 */
package org.dalrotix.FruitWarrior;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.sharesdk.ShareSDKUtils;

import com.umeng.fb.FeedbackAgent;

import java.io.FileNotFoundException;
import java.util.Calendar;

import org.dalrotix.FruitWarrior.sg.R;

public class UtilityHelper {
	private static FruitWarrior actInstance;
	private static FeedbackAgent s_FeedbackAgent = null;
	
	public static void init(FruitWarrior mactivity){
		actInstance = mactivity;
		// Calling Init here creates the GooglePay object before any googlepay call can reach it.
		OtherPlatform.getPlatform(actInstance).Init();
		ShareSDKUtils.prepare();
	}
	public static Object getActivity(){
		return actInstance;
	}
	/**
	 * 获取本机Mac地址/Imei
	 * @return mac/imei
	 */
	public static String GetMac() {
		// Result is the upper-cased telephony device id prefixed "I-"; otherwise the Wi-Fi MAC
		// with colons removed; or "" if both lookups fail.
		String WifiMac = "";
		try
		{
			TelephonyManager tm = (TelephonyManager) actInstance.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a missing permission or a null id, leaves WifiMac empty, so
			// the Wi-Fi branch runs instead.
			WifiMac = tm.getDeviceId().toUpperCase(); 
		} catch (Exception e)
		{
		}
		
		if (!WifiMac.equals("")) 
		{
			WifiMac = "I-" + WifiMac;
		}
		else
		{
			try
			{
				WifiManager wifi = (WifiManager) actInstance.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				WifiMac = info.getMacAddress().toUpperCase().replaceAll(":", "");
			}catch (Exception e)
			{
			}
		}
		
		// Caps the length at 19 characters; a 22-character value keeps its first 19.
		if (WifiMac.length() >= 20)
		{
			WifiMac = WifiMac.substring(0, 19);
		}
		
		return WifiMac;
	}
	
	/**
	 * Returns the ConnectivityManager type of the active network when it is available; otherwise,
	 * or if the lookup throws, it returns -1.
	 */
	public static int getConnectedType() {
		try{
			ConnectivityManager mConnectivityManager = (ConnectivityManager) actInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
    		if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
    			return mNetworkInfo.getType();
    		}
		} catch(Exception e) {
			
		}
		
		return -1;
	}
	
	/**
	  * 显示退出对话框
	  */
	 public static void ShowExitGame(){
		OtherPlatform.getPlatform(actInstance).ShowExitGame();
	 }
	 /**
	  * 展示更多游戏
	  */
	 public static void ShowMoreGame(){
		OtherPlatform.getPlatform(actInstance).ShowMoreGame();
	 }
	 /**
	  * 支付宝支付
	  * @param info - 商品desc
	  */
	 public static void alipay(String info){
		 OtherPlatform.getPlatform(actInstance).alipay(info);
	 }
	 /**
	  * DD支付
	  * @param desc - 商品描述
	  * @param payCode - 计费代码
	  */
	 public static void ddpay(String desc, String payCode){

		 OtherPlatform.getPlatform(actInstance).ddpay(desc, payCode);
	 }
	 /**
	  * 小米支付
	  * @param orderId - 商品desc
	  * @param payCode - 商品ID
	  * @param count - 支付价格
	  */
	 public static void mipay(String orderId, String payCode, int count){
		 OtherPlatform.getPlatform(actInstance).mipay(orderId, payCode, count);
	 }
	 /**
	  * Google Play支付
	  * @param orderId - 商品desc
	  * @param strPropName - 商品ID
	  */
	 public  static void googlepay(String orderId, String strPropName){
		 OtherPlatform.getPlatform(actInstance).googlePay(orderId, strPropName);
	 }
	 /**
	  * 跳转到登陆界面
	  */
	 public  static void login(){
		 OtherPlatform.getPlatform(actInstance).login();
	 }
	 /**
	  * 友盟反馈
	  */
	 public static void umengFeedBack(){
		 if (s_FeedbackAgent == null) {
			 s_FeedbackAgent = new FeedbackAgent(actInstance);
		 }
		 s_FeedbackAgent.startFeedbackActivity();
	 }
	 /**
	  * 展示WebView
	  * @param url - 链接地址
	  * @param x - 坐标x
	  * @param y - 坐标y
	  * @param width - 宽度
	  * @param height - 高度
	  * @param scaleInPercent - 百分比
	  */
	 public static void displayWebView(String url, int x, int y, int width,
				int height, int scaleInPercent) {
		 actInstance.webView_Operate.displayWebView(url, x, y, width, height, scaleInPercent);
	 }
	 /**
	  * 关闭WebView
	  */
	 public static void closeWebView() {
			actInstance.webView_Operate.closeWebView();
	 }
	 /**
	  * 浏览器打开窗口
	  * @param url - 链接地址
	  */
	 public static void OpenURLWithWeb(final String url) {
		 // Posted to the UI thread; the ACTION_VIEW intent with the parsed URL lets the system
		 // pick an app to open it.
		 actInstance.runOnUiThread(new Runnable() {
		
		@Override
		public void run() {
	        Intent intent = new Intent(Intent.ACTION_VIEW);       
	        intent.setData(Uri.parse(url));       
			actInstance.startActivity(intent);       
		}}); 
	 }
	 /**
	  * 显示TOAST信息
	  */
	 public static void ShowToastTip(final String tip) {
		 // An empty tip shows nothing; tip must not be null.
		 if (tip.length() > 0) {
			 actInstance.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(actInstance, tip, Toast.LENGTH_LONG).show();
					}
				});
		 }
	 }
	 /**
	  * 是否开启音乐
	  * @return 返回是否打开音乐，-1表示不起作用，0=关音乐，1=开音乐
	  */
	 public static int GetMusicEnabled(){
		 return OtherPlatform.getPlatform(actInstance).getMusicEnabled();
	 }
	 /**
	  * 注册闹钟提示
	  * @param alerttext - 要显示的内容
	  * @param notificationtag - 闹钟唯一表示
	  * @param timeinterval - 时间间隔(分钟)
	  * @param bRepeat - 是否重复
	  * @return 是否注册成功
	  * @throws FileNotFoundException
	  */
	 public static boolean registNotification(String alerttext, int notificationtag, 
			 int timeinterval, boolean bRepeat) throws FileNotFoundException {
	    	// The trigger time is timeinterval minutes from now; Calendar normalises minutes past
	    	// 59, so 10:50 plus 30 becomes 11:20.
	    	Calendar calendar = Calendar.getInstance();

			calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + timeinterval);
			
			Intent intent = new Intent(actInstance, AlarmCallback.class);
			intent.putExtra("notificationtag", notificationtag);
			// The tag is the PendingIntent request code, so each tag has its own alarm, and
			// registering the same tag again replaces its earlier alarm.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(actInstance, notificationtag, intent, 0);
			AlarmManager manager = (AlarmManager) actInstance.getSystemService(Context.ALARM_SERVICE);
			if (bRepeat) {
				// Repeating alarms fire every seven days after the first trigger.
				manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 7 * AlarmManager.INTERVAL_DAY, pendingIntent);
			} else {
				manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
			}
			SharedPreferences sp = actInstance.getSharedPreferences("alarmcontent", Context.MODE_PRIVATE);
			// The text is stored under the key that AlarmCallback reads; the method returns true
			// whenever no exception is thrown.
			sp.edit().putString("content" + notificationtag, alerttext).commit();
			return true;
	    }
	 /**
	  * 删除闹钟提示
	  * @param notificationtag - 闹钟唯一标示
	  */
	 public static void removeNotification(int notificationtag) {
			Intent intent = new Intent(actInstance, AlarmCallback.class);
			// Uses the same component and request code as registNotification, and extras are
			// ignored when matching, so cancel finds that alarm; the stored text stays in
			// preferences.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(actInstance, notificationtag, intent, 0);
			AlarmManager manager = (AlarmManager) actInstance.getSystemService(Context.ALARM_SERVICE);
			manager.cancel(pendingIntent);
		}
	 /**
	  * 渠道ID
	  * @return 返回渠道顺序ID
	  */
	 public static String GetChannelId() {
		 return actInstance.getString(R.string.channel_id);
	 }
	 
	 /**
     * 获取SIM卡运营商(移动，电信，联通)
     * @return MOBILE = 1 , UNICOM = 2 , TELECOM = 3 OTHER = 0
     * */
    public static int GetOperatorType() 
    {
        // Stays 0 for a null operator code or any code not listed.
        int operatorType = 0;
        TelephonyManager telManager = (TelephonyManager) actInstance.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneOperator = telManager.getSimOperator();
        if (phoneOperator != null) 
        {
            if (phoneOperator.equals("46000") || phoneOperator.equals("46002") || phoneOperator.equals("46007")) 
            {
                //中国移动
                operatorType = 1;
            }
            else if (phoneOperator.equals("46001")) 
            {
                //中国联通
                operatorType = 2;
            }
            else if (phoneOperator.equals("46003")) 
            {
                //中国电信
                operatorType = 3;
            }
        }
        
        return operatorType;
    }
    
    /**
     * 获取游戏版本号
     * @return 版本号
     */
    public static String GetGameVersion()
    {
    	String version;
    	try {
			// Falls back to "1.0.0" when the package lookup fails.
			version=actInstance.getPackageManager().getPackageInfo(actInstance.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version="1.0.0";
		}
		return version;
    }
	 
 }
