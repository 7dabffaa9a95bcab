// Stand-in for AppsFlyer's attribution, an ad service: it logs, tag "AppsFlyer", each event's name.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static AppsFlyerLib instance;

    public static AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /**
     * The values are ignored; AppsFlyer's own trackEvent sends them with the event.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> values) {
        Log.i("AppsFlyer", "trackEvent " + eventName);
    }
}
