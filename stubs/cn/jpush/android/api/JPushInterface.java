// Stand-in for the JPush push service, whose Android SDK is not served: it logs, tag "JPush".
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
        Log.i("JPush", "setDebugMode " + debug);
    }

    /**
     * Only logs; JPush's own init starts its push service.
     */
    public static void init(Context context) {
        Log.i("JPush", "init");
    }
}
