/*
 * Stand-in for Flurry's FlurryAgent: the analytics service is not here, so sessions and events
 * are logged instead of sent.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
		Log.d("FlurryAgent", "onStartSession");
	}

	public static void onEndSession(Context context) {
		Log.d("FlurryAgent", "onEndSession");
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.d("FlurryAgent", "logEvent " + eventId + parameters);
	}
}
