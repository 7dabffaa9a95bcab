/*
 * Hosts the Unity player view and exposes string-returning methods that Unity's C# code can call.
 * Each of those methods only packs its arguments into a Message and sends it through MyHandler.
 * MyHandler is created in onCreate on the main thread, so the matching SdkEngine call runs later
 * on that thread's Looper rather than on the caller's thread. Lifecycle, configuration, focus and
 * input events are forwarded to the UnityPlayer, and pause and resume also go to MFSdk and
 * Facebook activation tracking. onCreate must finish before any bridge call, because it creates
 * the handler and gives SdkEngine its context.
 */
package com.tordarex.luna;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.dropbox.mfsdk.MFSdk;
import com.facebook.appevents.AppEventsLogger;
import com.gamemorefun.luna.R;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class UnityPlayerActivity extends Activity
{
    private MyHandler handler = null;
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Has to come before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Sets the window surface to 32-bit RGBX before the Unity view is created and attached.
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Built here on the main thread, so it is bound to the main Looper and every bridge call
        // below is handled there. It must exist before any bridge method runs, or handler is null.
        handler = new MyHandler(this);
        // Gives SdkEngine this activity as the context for its later MFSdk calls and starts MFSdk
        // initialisation.
        SdkEngine.getInstance().initEngine(this);
    }

    @Override
    protected void onDestroy ()
    {
        System.out.println("onDestroy");
        // The Unity player is shut down before the activity's own teardown, and MFSdk is told
        // last.
        mUnityPlayer.quit();
        super.onDestroy();

        MFSdk.getInstance().onDestory(this);
    }

    // Pause Unity
    @Override
    protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        // MFSdk and Facebook activation tracking get the pause after Unity does, using the same
        // Facebook app ID as onResume.
        MFSdk.getInstance().onPause(this);
        String FB_ID      = getString(R.string.facebook_app_id);
        AppEventsLogger.deactivateApp(this, FB_ID);
    }

    // Resume Unity
    @Override
    protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        MFSdk.getInstance().onResume(this);

        String FB_ID      = getString(R.string.facebook_app_id);
        // Each resume marks the app active for Facebook and also logs an explicit activate-app
        // event with a logger for the same app ID.
        AppEventsLogger.activateApp(this, FB_ID);
        AppEventsLogger logger =  AppEventsLogger.newLogger(this, FB_ID);
        logger.logEvent ("fb_mobile_activate_app");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)     { if (event.getAction() == KeyEvent.ACTION_MULTIPLE) return mUnityPlayer.injectEvent(event); return super.dispatchKeyEvent(event); }
    /**
     * Key up and down, touch and generic motion events go straight to Unity, and whatever
     * injectEvent returns decides whether the event counts as handled.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override
    public boolean onTouchEvent(MotionEvent event)      { return mUnityPlayer.injectEvent(event); }
    @Override
    public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }
    /**
     *   以下方法可以注册到C#中
     */

    public String ShowDialog(final String _title,final String _content) {
        // AlertDialog.Builder 需要在UI线程中调用
        runOnUiThread(new Runnable() {
            // Runs on the UI thread because a dialog can only be built and shown there; the Down
            // button has no listener and just dismisses the dialog.
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayerActivity.this);
                builder.setTitle(_title).setMessage(_content).setPositiveButton("Down", null);
                builder.show();
            }
        });
        // Returned at once, before the dialog appears, so the string says nothing about what the
        // user did.
        return "This is Return value";
    }
    // 获得渠道
    public String doGetChannel (){
        return getString(R.string.channel);
    }
    /**
     * Returns "ok" as soon as the message is queued; the real outcome arrives later through
     * SdkEngine's Unity callbacks.
     */
    public String doLogin(){
        handler.sendDoLoginMessage();
        return "ok";
    }
    public String doLogout(){
        System.out.println("doLogout");
        handler.sendDoLogoutMessage();
        return "ok";
    }
    /**
     * Every argument arrives as text. user_level must be a decimal integer string because
     * handleMessage converts it with Integer.parseInt: "12" becomes 12, while "12.5" throws
     * NumberFormatException on the main thread.
     */
    public String doPay(String product_id,String product_name,String product_count,String product_price,String user_level,String ex_infor){
        System.out.println("UnityPlayerActivity doPay");
        handler.sendDoPayMessage(product_id,product_name,product_count,product_price,user_level,ex_infor);
        return "ok";
    }
    public String  doLogEvent(String event_name){
        handler.sendDoLogEvent(event_name);
        return "ok";
    }
    /**
     * isNewRole stays text until handleMessage turns it into a boolean.
     */
    public String doUpdateUserInfo (String server_name,String nick_name,String role,String isNewRole){

        handler.sendDoUpdateUserInfo(server_name,nick_name,role,isNewRole);
        return "ok";
    }
    public String doNewUserEvent ()
    {
        handler.sendDoNewUserEvent();
        return "ok";
    }
    /**
     * Static, so it holds no implicit reference to the enclosing activity.
     */
    static class MyHandler extends Handler
    {
        /**
         * These codes go into Message.what; they are constant variables, which lets the switch in
         * handleMessage use them as case labels.
         */
        public final int EventLogin = 1;
        public final int EventLogout = 2;
        public final int EventPay = 3;
        public final int EventLogEvent = 4;
        public final int EventUpdateUserInfo = 5;
        public final int EventNewUserEvent = 6;

        public Context context = null;
        public  MyHandler(Context context){
            this.context = context;
        }
        public void sendDoLoginMessage(){
            // Message.obtain reuses a pooled Message; login needs no payload, so obj stays null.
            Message msg = Message.obtain();
            msg.obj = null;
            msg.what = EventLogin;
            this.sendMessage(msg);
        }

        public void sendDoLogoutMessage(){
            System.out.println("sendDoLogoutMessage");
            Message msg = Message.obtain();
            msg.obj = null;
            msg.what = EventLogout;
            this.sendMessage(msg);
        }
        public void sendDoPayMessage(String product_id,String product_name,String product_count,String product_price,String user_level,String ex_infor){
            // Parameters travel in a String map in msg.obj under their own names, and
            // handleMessage reads them back with the same keys.
            Map<String, String> map = new HashMap<String, String>();

            map.put("product_id", product_id);
            map.put("product_name", product_name);
            map.put("product_count", product_count);
            map.put("product_price", product_price);
            map.put("user_level", user_level);
            map.put("ex_infor", ex_infor);

            Message msg = Message.obtain();
            msg.obj = map;
            msg.what = EventPay;
            this.sendMessage(msg);
        }
        public void sendDoLogEvent(String event_name){
            System.out.println("sendDoLogEvent");
            Map<String, String> map = new HashMap<String, String>();
            map.put("event_name", event_name);
            Message msg = Message.obtain();
            msg.obj = map;
            msg.what = EventLogEvent;
            this.sendMessage(msg);
        }
        public void sendDoUpdateUserInfo(String server_name,String nick_name,String role,String isNewRole){
            Map<String, String> map = new HashMap<String, String>();
            map.put("server_name", server_name);
            map.put("nick_name", nick_name);
            map.put("role", role);
            map.put("isNewRole", isNewRole);
            Message msg = Message.obtain();
            msg.obj = map;
            msg.what = EventUpdateUserInfo;
            this.sendMessage(msg);
        }

        public void sendDoNewUserEvent()
        {
            Message msg = Message.obtain();
            msg.obj = null;
            msg.what = EventNewUserEvent;
            this.sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A what value outside 1 to 6 matches no case and is dropped silently.
            switch(msg.what)
            {
                case EventLogin:
                {
                    SdkEngine.getInstance().doLogin();
                }break;
                case EventLogout:
                {
                    System.out.println("handleMessageEventLogout ");
                    SdkEngine.getInstance().doLogout();
                }break;
                case  EventPay: {
                    // The cast depends on sendDoPayMessage having stored a Map<String, String> for
                    // EventPay.
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String product_id = map.get("product_id");
                    String product_name = map.get("product_name");
                    String product_count = map.get("product_count");
                    String product_price = map.get("product_price");
                    String user_level = map.get("user_level");
                    String ex_infor = map.get("ex_infor");
                    System.out.println("handleMessage EventPay " +product_name);
                    SdkEngine.getInstance().doPay(product_id,product_name,product_count,product_price,Integer.parseInt(user_level),ex_infor);

                }
                    break;
                case EventLogEvent:{

                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String event_name = map.get("event_name");
                    SdkEngine.getInstance().doLogEvent(event_name);
                }
                    break;
                case EventUpdateUserInfo:{
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String server_name = map.get("server_name");
                    String nick_name = map.get("nick_name");
                    String role = map.get("role");
                    String isNewRoleText = map.get("isNewRole");
                    boolean isNewRole = false;
                    // Only the exact string "true" sets the flag; "True", "1" or a null value all
                    // leave it false, and comparing from the literal keeps null from throwing.
                    if("true".equals(isNewRoleText))
                        isNewRole = true;
                    SdkEngine.getInstance().doUpdateUserInfo(server_name,nick_name,role,isNewRole);
                }
                    break;
                case EventNewUserEvent:{
                    // Takes no payload; SdkEngine reads the Facebook ID through its own stored
                    // context.
                    SdkEngine.getInstance().doNewUserEvent();
                }
                    break;
            }
        }
    }
}
