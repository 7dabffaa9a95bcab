/*
 * Runs the app under Robolectric with logging stubs in place of the engine and each outside SDK,
 * so every check reads from the log what reached them. Tag "Unity" holds what the player and
 * SDKManager received, and tags "MFSdk", "Facebook", "JPush" and "AppsFlyer" hold what each SDK
 * was told. Each test gets a newly set-up activity from start(). Bridge calls that post their work
 * need idle() before their effects show, and failure paths are driven by calling the engine's
 * listener directly.
 */
package com.tordarex.luna;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONObject;
import com.unity3d.api.AndroidApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** App start, lifecycle, input and each bridge method end to end, then the branches they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LunaTest {
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;
    private SdkEngine engine;

    @Before
    public void start() {
        engine = SdkEngine.getInstance();
        engine.isInitSuccess = false; // the singleton outlives each test's application
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What Unity's SDKManager received through the given method, oldest first. */
    private static List<String> unity(String method) {
        // The trailing space keeps a longer method name from matching. For the log
        // "SDKManager.onPayFail {"msg":"unpaid: p1"}", only the JSON after the prefix is kept.
        String prefix = "SDKManager." + method + " ";
        List<String> received = new ArrayList<>();
        for (String message : logs("Unity")) {
            if (message.startsWith(prefix)) {
                received.add(message.substring(prefix.length()));
            }
        }
        return received;
    }

    private static JSONObject lastJson(String method) {
        List<String> received = unity(method);
        // Checked first so a missing callback fails with its name rather than an index error on
        // get.
        assertFalse(method + " not received", received.isEmpty());
        return JSONObject.parseObject(received.get(received.size() - 1));
    }

    /**
     * Bridge calls return before their work runs: doLogin answers "ok" while nothing has reached
     * Unity until this drains the posted tasks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartLogsSettingsWithKeyHiddenAndInitsSdks() {
        APP app = (APP) RuntimeEnvironment.getApplication();
        assertEquals("Rowan", app.getValue());
        // The key is logged only as "***", and the next assertion checks that its real resource
        // value appears in no "luna" message.
        assertTrue(logs("luna").containsAll(Arrays.asList("channel:official", "iclock_appid:1000001",
                "iclock_appkey:***", "facebook_app_id:100000000000001")));
        assertFalse(logs("luna").toString().contains(app.getString(com.gamemorefun.luna.R.string.iclock_appkey)));
        // Only the first six MFSdk entries are compared, so later entries such as MFInit and
        // onResume don't affect this check.
        assertEquals(Arrays.asList("setChessClass false", "setStatistics true", "setDebug false",
                "setIsNeedHideNav false", "AppInit USD", "ActiveApp 1100"), logs("MFSdk").subList(0, 6));
        // An exact list: the push SDK is set up once, with debug mode on.
        assertEquals(Arrays.asList("setDebugMode true", "init"), logs("JPush"));
    }

    @Test
    public void initSuccessReachesUnityOnceAndFailureSendsNothing() {
        assertTrue(logs("MFSdk").contains("MFInit 1000001"));
        assertEquals(1, unity("onInitSuccess").size());
        // Neither a second initEngine call nor an init failure from the listener may add a second
        // onInitSuccess.
        engine.initEngine(activity);
        engine.imfListenter.onFaild(1, -1, "init fail");
        assertEquals(1, unity("onInitSuccess").size());
    }

    @Test
    public void lifecycleReachesPlayerSdkAndAppEvents() {
        assertTrue(logs("Unity").contains("resume"));
        assertTrue(logs("MFSdk").contains("onResume"));
        assertEquals(Arrays.asList("100000000000001 activateApp", "100000000000001 logEvent fb_mobile_activate_app"),
                logs("Facebook"));
        // Cleared so the list below holds only what teardown logged.
        ShadowLog.clear();
        controller.pause().stop().destroy();
        List<String> all = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (!item.tag.equals("LifecycleMonitor")) {
                all.add(item.tag + ":" + item.msg);
            }
        }
        // Order matters: the player pauses before the SDK, Facebook deactivation follows, and the
        // player quits before the SDK's onDestory.
        assertEquals(Arrays.asList("Unity:pause", "MFSdk:onPause", "Facebook:100000000000001 deactivateApp",
                "Unity:quit", "MFSdk:onDestory"), all.subList(0, 5));
    }

    @Test
    public void inputAndWindowChangesReachPlayer() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        // This constructor builds a multi-character key event. With key down, key up, touch and
        // hover that makes five events, and the count below expects each one to be injected
        // exactly once.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, down));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0)));
        int injected = 0;
        for (String message : logs("Unity")) {
            injected += message.startsWith("injectEvent") ? 1 : 0;
        }
        assertEquals(5, injected);
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(false);
        assertTrue(logs("Unity").contains("windowFocusChanged false"));
        // Only the prefix is checked, because the log holds the whole toString of the
        // Configuration.
        assertTrue(logs("Unity").stream().anyMatch(m -> m.startsWith("configurationChanged")));
    }

    @Test
    public void showDialogShowsTitleMessageAndDown() {
        // The fixed return comes back before the dialog exists; the dialog only shows after
        // idle().
        assertEquals("This is Return value", activity.ShowDialog("Hello", "Welcome back"));
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hello", shadowOf(dialog).getTitle().toString());
        assertEquals("Welcome back", shadowOf(dialog).getMessage().toString());
        assertEquals("Down", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void doGetChannelReturnsChannel() {
        assertEquals("official", activity.doGetChannel());
    }

    @Test
    public void loginIsQueuedThenSendsGuestAccountAndReportsUser() {
        assertEquals("ok", activity.doLogin());
        assertTrue(unity("onLoginSuccess").isEmpty());
        idle();
        JSONObject login = lastJson("onLoginSuccess");
        assertEquals("login success", login.getString("msg"));
        assertEquals("success", login.getString("status"));
        // get keeps the JSON type: login sends MFCBType as the number 0, while logout sends it as
        // the string "1".
        assertEquals(0, login.get("MFCBType"));
        assertFalse(login.getString("token").isEmpty());
        // After a login the SDK is told about the user as server "1", "Server1", the guest
        // username, and not a new role.
        assertTrue(logs("MFSdk").contains("updateUserInfo 1 Server1 " + login.getString("username") + " false"));
    }

    @Test
    public void loginFailureSendsFailWithEmptyFields() {
        // Driving the listener with what 2 shows that a failed login still goes to onLoginSuccess,
        // with status "fail" and every account field present but empty.
        engine.imfListenter.onFaild(2, 7, "denied");
        JSONObject fail = lastJson("onLoginSuccess");
        assertEquals("login fail", fail.getString("msg"));
        assertEquals("fail", fail.getString("status"));
        for (String field : new String[] {"from", "signature", "uuid", "username", "token"}) {
            assertEquals("", fail.getString(field));
        }
    }

    @Test
    public void logoutSuccessSendsMessageAndFailureNothing() {
        assertEquals("ok", activity.doLogout());
        idle();
        JSONObject logout = lastJson("onLogoutSuccess");
        assertEquals("logout success", logout.getString("message"));
        assertEquals("1", logout.get("MFCBType"));
        // A logout failure (what 4) sends nothing, so the count stays at the one success.
        engine.imfListenter.onFaild(4, 1, "no session");
        assertEquals(1, unity("onLogoutSuccess").size());
    }

    @Test
    public void payIsUnpaidAndPaySuccessSendsEmptyOrderId() {
        // Only the id, price, level and extra reach OpenPayCenter, the level as int 3. The unpaid
        // answer comes back to Unity as onPayFail.
        assertEquals("ok", activity.doPay("p1", "100 Gems", "1", "0.99", "3", "extra"));
        idle();
        assertTrue(logs("MFSdk").contains("OpenPayCenter p1 0.99 3 extra"));
        assertEquals("{\"msg\":\"unpaid: p1\"}", unity("onPayFail").get(0));
        assertTrue(unity("onPaySuccess").isEmpty());

        // A pay success (what 3) carries the listener's message and an empty orderId.
        engine.imfListenter.onSuccess(3, "paid");
        JSONObject paid = lastJson("onPaySuccess");
        assertEquals("paid", paid.getString("msg"));
        assertEquals("", paid.getString("orderId"));
    }

    @Test
    public void doLogEventReachesSdk() {
        assertEquals("ok", activity.doLogEvent("level_up"));
        idle();
        assertTrue(logs("MFSdk").contains("LogEvent level_up"));
    }

    @Test
    public void doUpdateUserInfoIsNewRoleOnlyForExactTrue() {
        // "true" gives true but "True" gives false, so the flag is a case-sensitive match.
        assertEquals("ok", activity.doUpdateUserInfo("s1", "Rowan", "mage", "true"));
        activity.doUpdateUserInfo("s1", "Rowan", "mage", "True");
        idle();
        assertTrue(logs("MFSdk").containsAll(Arrays.asList("updateUserInfo s1 Rowan mage true",
                "updateUserInfo s1 Rowan mage false")));
    }

    @Test
    public void doNewUserEventReachesFacebookAndAppsFlyer() {
        assertEquals("ok", activity.doNewUserEvent());
        idle();
        assertTrue(logs("Facebook").contains("100000000000001 logEvent fb_mobile_tutorial_completion"));
        // A whole-list check: this is the only AppsFlyer event the run has sent.
        assertEquals(Arrays.asList("trackEvent af_tutorial_completion"), logs("AppsFlyer"));
    }

    @Test
    public void isFringeScreenByOppoFeatureElseFtFeatureMissingThrows() throws Exception {
        AndroidApi api = new AndroidApi();
        // Without the oppo feature the check throws. Once the feature is declared it returns true,
        // so the oppo test runs before the call that throws.
        assertThrows(ClassNotFoundException.class, api::isFringeScreen);
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(api.isFringeScreen());
    }
}
