// Stand-in for Facebook's app events, an ad service: it logs, tag "Facebook", with the app id.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "Facebook";
    private final String appId;

    private AppEventsLogger(String appId) {
        this.appId = appId;
    }

    public static AppEventsLogger newLogger(Context context, String appId) {
        return new AppEventsLogger(appId);
    }

    /**
     * Only logs; Facebook's own logger queues the event to send to Facebook.
     */
    public void logEvent(String eventName) {
        Log.i(TAG, appId + " logEvent " + eventName);
    }

    public static void activateApp(Context context, String appId) {
        Log.i(TAG, appId + " activateApp");
    }

    public static void deactivateApp(Context context, String appId) {
        Log.i(TAG, appId + " deactivateApp");
    }
}
