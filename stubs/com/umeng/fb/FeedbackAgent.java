// Stand-in for Umeng's FeedbackAgent: the feedback screen and Umeng's server are not rebuilt;
// startFeedbackActivity starts the screen's intent from the given context.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
	public static final String FEEDBACK_ACTIVITY = "com.umeng.fb.FeedbackActivity";
	private final Context mContext;

	public FeedbackAgent(Context context) {
		mContext = context;
	}
	public void startFeedbackActivity() {
		Intent intent = new Intent().setClassName(mContext, FEEDBACK_ACTIVITY);
		mContext.startActivity(intent);
	}
}
