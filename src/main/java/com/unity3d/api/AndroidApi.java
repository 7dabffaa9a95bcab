/*
 * Reports whether the device screen has a cutout, checking a package manager system feature first
 * and only then calling a platform feature check through reflection.
 */
package com.unity3d.api;

import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndroidApi {
    public boolean isFringeScreen() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // A null current activity makes this throw NullPointerException before any check runs.
        Context appContext = UnityPlayer.currentActivity.getApplicationContext();
        // 判断是否为oppo
        boolean ret = appContext.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        if (ret) {
            return ret;
        }
        // 判断是否为vivo
        try {
            // A missing class raises ClassNotFoundException, which the catch below does not
            // handle, so callers receive it.
            Class<?> ftFeature = Class.forName("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) method.invoke(ftFeature, 0x00000020);
        } catch (IllegalArgumentException e) {
            // Argument errors from the reflective call are logged and treated as no cutout.
            Log.d("getFringeScreen", e.toString());
            ret = false;
        }
        return ret;
    }
}
