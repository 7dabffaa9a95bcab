/*
 * Each listed call is resolved among the activity's public methods whose parameters are all
 * String, invoked, its return printed, and the main looper drained before the next one.
 */
package com.tordarex.luna;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric creates APP and UnityPlayerActivity, then each call of the system property
 * "calls" (calls split by ';', a method's name and its String arguments split by ',') is made by name
 * on the activity, as Unity's scripts do. At the end the activity closes as when the game does.
 */
@RunWith(RobolectricTestRunner.class)
public class LunaLauncher {
    @Test
    public void run() throws Exception {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        // An unset property yields one empty entry, which is skipped, so the activity just opens
        // and closes.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isEmpty()) {
                continue;
            }
            String[] parts = call.split(",");
            // The argument count picks the method: "doPay,p1,100 Gems,1,0.99,3,extra" gives six
            // String arguments. split drops trailing empties, so "doLogin," gives none, and a
            // count no method takes makes getMethod throw.
            Object[] args = Arrays.copyOfRange(parts, 1, parts.length);
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            Method method = UnityPlayerActivity.class.getMethod(parts[0], types);
            System.out.println(parts[0] + " returned: " + method.invoke(activity, args));
            // Runs whatever the call posted, so its results land before the next call.
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop().destroy();
    }
}
