// Stand-in for ShareSDK's ShareSDKUtils: the share and sign-in service is not rebuilt.
package cn.sharesdk;

public class ShareSDKUtils {
	public static void prepare() {
	}
}
