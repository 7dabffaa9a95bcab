/*
 * Application subclass that runs once per process before any activity starts. It reads the channel
 * and third-party IDs from string resources and logs them. It then sets MFSdk flags, initialises
 * MFSdk with a currency and an activation code, and starts JPush. attachBaseContext installs
 * MultiDex before onCreate runs.
 */
package com.tordarex.luna;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dropbox.mfsdk.MFSdk;
import com.gamemorefun.luna.R;
import com.qk.game.GameApplication;

public class APP extends GameApplication {
    /**
     * Copied into value at the start of onCreate; getValue returns it after that.
     */
    private static final String VALUE = "Rowan";
    private String value;

    @Override
    public void onCreate() {
        super.onCreate();

        setValue(VALUE);

        String channel              = getString(R.string.channel);
        String iclock_appid         = getString(R.string.iclock_appid);
        String iclock_appkey        = getString(R.string.iclock_appkey);
        String facebook_app_id      = getString(R.string.facebook_app_id);
        String google_app_id        = getString(R.string.google_app_id);

        Log.i("luna","channel:" + channel );
        Log.i("luna","iclock_appid:" + iclock_appid );
        // the app key is a secret, so only whether it is set gets logged
        Log.i("luna","iclock_appkey:" + (iclock_appkey.isEmpty() ? "" : "***") );
        Log.i("luna","facebook_app_id:" + facebook_app_id );
        Log.i("luna","google_app_id:" + google_app_id );

        // These four flags are set before AppInit, so they are already in place when AppInit runs.
        MFSdk.getInstance().setChessClass(false);
        MFSdk.getInstance().setStatistics(true);
        MFSdk.getInstance().setDebug(false);
        MFSdk.getInstance().setIsNeedHideNav(false);

        MFSdk.getInstance().AppInit(this,"USD");

        MFSdk.getInstance().ActiveApp(this,"1100");


        JPushInterface.setDebugMode(true); 	//设置开启日志

        JPushInterface.init(this);     		// 初始化 JPush



    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext because MultiDex needs the attached base context, and
        // before onCreate so that classes in secondary dex files can load.
        MultiDex.install(this);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
