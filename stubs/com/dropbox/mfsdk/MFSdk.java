// Stand-in for the publisher's SDK (sign-in, billing, events), which is not rebuilt here. It answers
// through the listener given to MFInit: logins are local guest accounts, and billing always answers
// unpaid. Everything it receives is logged, tag "MFSdk".
package com.dropbox.mfsdk;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

public class MFSdk {
    private static final String TAG = "MFSdk";
    private static MFSdk instance;
    private IMFListenter listener;

    public static MFSdk getInstance() {
        if (instance == null) {
            instance = new MFSdk();
        }
        return instance;
    }

    public void MFInit(Context context, String appId, String appKey, IMFListenter listener) {
        Log.i(TAG, "MFInit " + appId);
        this.listener = listener;
        if (appId.isEmpty() || appKey.isEmpty()) {
            listener.onFaild(1, -1, "init fail: app id or key missing");
        } else {
            listener.onSuccess(1, "init success");
        }
    }

    public void Login(Context context) {
        String uuid = UUID.randomUUID().toString();
        String token = UUID.randomUUID().toString();
        JSONObject account = new JSONObject();
        account.put("username", "guest_" + uuid.substring(0, 8));
        account.put("uuid", uuid);
        account.put("token", token);
        account.put("from", "guest");
        account.put("signature", Integer.toHexString((uuid + token).hashCode()));
        Log.i(TAG, "Login " + account);
        listener.onSuccess(2, account.toJSONString());
    }

    public void Logout(Context context) {
        Log.i(TAG, "Logout");
        listener.onSuccess(4, "logout success");
    }

    public void OpenPayCenter(Context context, String productId, String price, int userLevel, String exInfo) {
        Log.i(TAG, "OpenPayCenter " + productId + " " + price + " " + userLevel + " " + exInfo);
        listener.onFaild(3, -1, "unpaid: " + productId);
    }

    public void LogEvent(Context context, String eventName) {
        Log.i(TAG, "LogEvent " + eventName);
    }

    public void updateUserInfo(String serverName, String nickName, String role, boolean isNewRole) {
        Log.i(TAG, "updateUserInfo " + serverName + " " + nickName + " " + role + " " + isNewRole);
    }

    public void AppInit(Context context, String currency) {
        Log.i(TAG, "AppInit " + currency);
    }

    public void ActiveApp(Context context, String id) {
        Log.i(TAG, "ActiveApp " + id);
    }

    public void setChessClass(boolean on) {
        Log.i(TAG, "setChessClass " + on);
    }

    public void setStatistics(boolean on) {
        Log.i(TAG, "setStatistics " + on);
    }

    public void setDebug(boolean on) {
        Log.i(TAG, "setDebug " + on);
    }

    public void setIsNeedHideNav(boolean on) {
        Log.i(TAG, "setIsNeedHideNav " + on);
    }

    public void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public void onDestory(Context context) {
        Log.i(TAG, "onDestory");
    }
}
