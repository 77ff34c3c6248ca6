/*
 * Posts a status-bar notification when an alarm set by UtilityHelper.registNotification fires. It
 * reads the "notificationtag" extra and looks up the text saved under "content" plus that tag in
 * the "alarmcontent" preferences. If no text was stored, it falls back to the app name. Tapping
 * the notification reopens FruitWarrior, and the notification then clears itself.
 */
package org.dalrotix.FruitWarrior;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import org.dalrotix.FruitWarrior.sg.R;

public class AlarmCallback extends BroadcastReceiver {
	private NotificationManager m_NotificationManager;
	private NotificationCompat.Builder m_Builder;
    @Override
    public void onReceive(Context context, Intent intent) {
    	String appName = context.getString(R.string.app_name);
    	SharedPreferences sp = context.getSharedPreferences("alarmcontent", Context.MODE_PRIVATE);
    	// A missing extra gives tag 0, so the key is "content0"; tag 3 reads "content3".
    	String strContent = sp.getString("content" + intent.getIntExtra("notificationtag", 0), appName);
    	m_NotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	m_Builder = new NotificationCompat.Builder(context);
    	
        Intent _intent = new Intent(context, FruitWarrior.class);//点击后重新进入该Activity，你可以设置其他要跳转的Activity  
        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, _intent, Intent.FILL_IN_PACKAGE);
		
        m_Builder.setContentIntent(pIntent)//点击消失
			.setWhen(System.currentTimeMillis())
			.setDefaults(Notification.DEFAULT_ALL)
			.setSmallIcon(R.drawable.icon)
    		.setContentTitle(appName)
    		.setContentText(strContent)
    		.setTicker("\u033d\u63a2\u5b50\u6765\u62a5!");
        Notification notify = m_Builder.build();
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        // The id is always 0, so each new alarm notification replaces the one still on screen
        // instead of stacking, whatever its tag.
        m_NotificationManager.notify(0, notify);
    }
}
