// Part of the Google Play billing stand-in (see IabHelper): the result of a billing step.
package org.android.trivialdrivesample.util;

public class IabResult {
	private final boolean mSuccess;
	private final String mMessage;

	public IabResult(boolean success, String message) {
		mSuccess = success;
		mMessage = message;
	}
	public boolean isSuccess() {
		return mSuccess;
	}
	public boolean isFailure() {
		return !mSuccess;
	}
	public String getMessage() {
		return mMessage;
	}
}
