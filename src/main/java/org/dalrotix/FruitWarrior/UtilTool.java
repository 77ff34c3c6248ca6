/*
 * Reads the screen density factor from the context's resources, e.g. 2.0 on xhdpi.
 */
package org.dalrotix.FruitWarrior;

import android.content.Context;

public class UtilTool {
	/**
	 * 屏幕密度倍数 (160dpi = 1)
	 */
	public static float getDPIMult(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
