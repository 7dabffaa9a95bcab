/*
 * Bridges the MFSdk account and payment SDK to Unity through one lazily created singleton.
 * initEngine stores the context and starts MFSdk with the app ID and key, registering
 * imfListenter. The do* methods then forward requests to MFSdk, so initEngine must run first.
 * MFSdk results come back through imfListenter, which turns them into JSON strings and sends them
 * to the SDKManager object in Unity.
 */
package com.tordarex.luna;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.dropbox.mfsdk.IMFListenter;
import com.dropbox.mfsdk.MFSdk;
import com.facebook.appevents.AppEventsLogger;
import com.gamemorefun.luna.R;
import com.unity3d.player.UnityPlayer;

public class SdkEngine {
    private static SdkEngine uniqueInstance =null;

    public final String UnityObject = "SDKManager";

    /**
     * Null until initEngine runs; the login, logout, pay and event calls and doNewUserEvent all
     * read it.
     */
    public Context context =null;
    public boolean isInitSuccess = false;
    private SdkEngine(){

    }
    public static SdkEngine getInstance(){
        if (uniqueInstance == null){
            uniqueInstance = new SdkEngine();
        }
        return uniqueInstance;
    }
    public void initEngine(Context context){
        this.context = context;

        String appId = context.getString(R.string.iclock_appid);
        String appKey = context.getString(R.string.iclock_appkey);

        MFSdk.getInstance().MFInit(this.context, appId, appKey, imfListenter);
    }

    // callback codes: 1 init, 2 login, 3 pay, 4 logout
    public IMFListenter imfListenter = new IMFListenter(){
        @Override
        public void onSuccess(int what, String msg) {
            // Only the first init success reaches Unity's onInitSuccess; a repeated init success
            // just leaves isInitSuccess true.
            if(what == 1){
                if (!isInitSuccess) {
                    onInitSuccess(msg);
                }
                isInitSuccess=true;


            }else if(what == 2){
                onLoginSuccess(msg, true);

            }else if(what == 3){
                onPaySuccess(msg);
            }else if(what == 4){
                System.out.println("IMFListenter IMFListenter.LOGOUT");
                // Wraps the SDK message, so msg "bye" reaches Unity as
                // {"message":"bye","MFCBType":"1"}; MFCBType is the string "1" here but the number
                // 0 in login results.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("message", msg);
                jsonObject.put("MFCBType", "1");
                String response = jsonObject.toJSONString();
                onLogoutSuccess(response, true);
            }

        }

        @Override
        public void onFaild(int what, int code, String msg) {
            // An init failure does nothing, so isInitSuccess stays false and Unity's onInitSuccess
            // is not called.
            if(what==1){

            }else if(what==2){
                onLoginSuccess(msg, false);

            }else if(what==3){
                 onPayFail(msg);                //  此处为自己调用的方法
            }else if(what==4){
                // Passes false, so onLogoutSuccess only prints and a failed logout sends nothing
                // to Unity.
                onLogoutSuccess(msg, false);
            }
        }
    };
    public void doLogin(){
        MFSdk.getInstance().Login(context);
    }
    public void doLogout(){
        System.out.println("doLogout");
        MFSdk.getInstance().Logout(context);
    }
    /**
     * Only id, price, level and extra info reach OpenPayCenter; product_name appears only in the
     * log line and product_count is not forwarded.
     */
    public void doPay(String product_id,String product_name,String product_count,String product_price,int user_level,String ex_infor){
        System.out.println("sdkEngine doPay"+product_name);
        MFSdk.getInstance().OpenPayCenter(context, product_id, product_price, user_level, ex_infor);


    }

    public void doLogEvent(String event_name){
        System.out.println("sdkEngine doLogEvent"+event_name);
        MFSdk.getInstance().LogEvent(context,event_name);

    }

    public void doUpdateUserInfo(String server_name, String nick_name, String role, boolean isNewRole)
    {
        MFSdk.getInstance().updateUserInfo(server_name, nick_name, role, isNewRole);
    }


    public void onInitSuccess(String result) {
        callUnityFunc(UnityObject,"onInitSuccess",result);
    }
     /**
      * Logs a tutorial-completion event both to a Facebook logger for the app's Facebook ID and to
      * AppsFlyer; initEngine must already have set context.
      */
     public void doNewUserEvent (){
        String FB_ID      = context.getString(R.string.facebook_app_id);
        AppEventsLogger logger =  AppEventsLogger.newLogger(context, FB_ID);
        logger.logEvent ("fb_mobile_tutorial_completion");
        AppsFlyerLib.getInstance().trackEvent (context, "af_tutorial_completion", null);
    }
    /**
     * Starts false and is passed as the new-role flag when a successful login reports the user to
     * MFSdk.
     */
    boolean bIsNewRole = false;
    public void onLoginSuccess(String result,boolean isSuccess) {
        if (isSuccess) {
            // result must be a JSON object string. The SDK's fields are kept, msg, status and
            // MFCBType 0 are added, the whole object goes to Unity, and then its username is
            // reported to MFSdk.
            JSONObject jsonObject = JSONObject.parseObject(result);

            jsonObject.put("msg", "login success");
            jsonObject.put("status", "success");
            System.out.println("onLoginSuccess jsonObject :" );
            System.out.println(jsonObject.getString("username"));
            jsonObject.put("MFCBType", 0);
            result = jsonObject.toJSONString();
            callUnityFunc(UnityObject, "onLoginSuccess", result);
            MFSdk.getInstance().updateUserInfo("1","Server1", jsonObject.getString("username") ,bIsNewRole);
        }else {
            // A failure is still delivered through Unity's onLoginSuccess, with status "fail" and
            // the identity fields present but empty.
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("msg", "login fail");
            jsonObject.put("status", "fail");
            jsonObject.put("from", "");
            jsonObject.put("signature", "");
            jsonObject.put("uuid", "");
            jsonObject.put("username", "");
            jsonObject.put("token", "");
            result = jsonObject.toJSONString();
            callUnityFunc(UnityObject, "onLoginSuccess", result);
        }
    }
    public void onLogoutSuccess(String result,boolean isSuccess) {

        System.out.println("onLogoutSuccess");

        if (isSuccess) {
            callUnityFunc(UnityObject, "onLogoutSuccess", result);
        }
    }
    public void onPaySuccess(String result) {
        // The SDK message becomes msg and orderId is always empty, so "done" becomes
        // {"msg":"done","orderId":""}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msg", result);
        jsonObject.put("orderId","");
        result = jsonObject.toJSONString();
        callUnityFunc(UnityObject,"onPaySuccess",result);
    }
    public void onPayFail(String result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msg", result);
        result = jsonObject.toJSONString();
        callUnityFunc(UnityObject,"onPayFail",result);
    }
    /**
     * Every result reaches Unity here: the engine calls method _funcStr on the GameObject named
     * _objName, with _content as its single string argument.
     */
    public void callUnityFunc(String _objName,String _funcStr,String _content){
        UnityPlayer.UnitySendMessage(_objName,_funcStr,_content);
    }
}
