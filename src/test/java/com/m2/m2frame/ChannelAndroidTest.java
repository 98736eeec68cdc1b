/*
 * Starts AppActivity under Robolectric and drives it only through ChannelAndroid's static calls
 * and the SDK callbacks. The script listener records each answer as "kind value", and each test
 * checks that sequence. setUp clears the static SDK state that would otherwise carry over between
 * tests. The helpers edit manifest meta-data, grant the phone permission, drain the main looper
 * and play back QQ's activity result. SDK answers that need a real WeChat or QQ app are given by
 * calling onResp or by answering the started activity.
 */
package com.m2.m2frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.AppLog;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.m2.sdk.ChannelAndroid;
import com.m2.sdk.ChannelUtils;
import com.reyun.tracking.sdk.Tracking;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelAndroidTest {
    /**
     * Holds one entry per answer, in arrival order; for example, an empty login answer is recorded
     * as "login ".
     */
    private final List<String> responses = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The SDK singletons outlive a test; each test starts the app afresh.
        for (Class<?> c : new Class<?>[]{TTAdSdkUtil.class, TeaAgentUtil.class, TrackingIOUtil.class}) {
            // Each class keeps its instance in a static field named m plus its simple name, for
            // example mTTAdSdkUtil. Clearing it makes the next start build a new one.
            Field f = c.getDeclaredField("m" + c.getSimpleName());
            f.setAccessible(true);
            f.set(null, null);
        }
        // The OAID and the tracking session are static as well, and the analytics tests expect
        // them to start empty and stopped.
        PlatformInfo.oaid = "";
        Tracking.exitSdk();
        ChannelUtils.setScriptListener((kind, value) -> responses.add(kind + " " + value));
    }

    private static void setting(String key, String value) {
        // Changes the meta-data the package manager returns for this app, which
        // PlatformInfo.getInfoWithKey reads. It takes effect only if called before start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.m2.m2frame").applicationInfo.metaData.putString(key, value);
    }

    private static AppActivity start() {
        // setup runs create, start, postCreate, resume and visible, so onCreate and every
        // forwarded lifecycle call have run before this returns.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private static void idle() {
        // Runs every queued main-looper task, including delayed ones, so posted and delayed work
        // finishes before the next assert.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    private static Intent qqAnswers(Activity activity, int resultCode, String response) {
        // Takes the activity QQ started for a result and answers it with the given code. A null
        // response sends no data Intent, and the tests expect that to count as a failure. The
        // request is returned so its extras can be checked.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, resultCode, response == null ? null : new Intent().putExtra("response", response));
        return request;
    }

    @Test
    public void startCreatesChannelWithPlatformIdOrTwoAndSetsUpSdks() {
        AppActivity activity = start();
        // Platform 1 comes from the manifest's PLATFORM_ID. With that value set empty, the next
        // start falls back to 2.
        assertEquals(1, ChannelAndroid.getCurrentPlatform());
        assertNotNull(TTAdSdk.getAdManager());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        setting("PLATFORM_ID", "");
        start();
        assertEquals(2, ChannelAndroid.getCurrentPlatform());
    }

    @Test
    public void initRespondsOncePerChannel() {
        start();
        ChannelAndroid.init("");
        ChannelAndroid.init("");
        // A second init on the same channel gives no second answer.
        assertEquals(List.of("init "), responses);
    }

    @Test
    public void weixinLoginFailsAtOnceWithoutWechatAndAnswersWithCode() {
        start();
        // The test expects send to fail because no WeChat app is present, so the empty login
        // answer comes at once. onResp is then called as WeChat would call it; a new Resp keeps
        // errCode 0, which is ERR_OK.
        ChannelAndroid.login("weixin");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        WechatUtil.getInstance().onResp(resp);
        assertEquals(List.of("login ", "login {\"code\":\"auth-code\"}"), responses);
    }

    @Test
    public void qqLoginAnswersThroughActivityResult() {
        AppActivity activity = start();
        ChannelAndroid.login("qq");
        qqAnswers(activity, Activity.RESULT_OK, "{\"openid\":\"o1\"}");
        ChannelAndroid.login("qq");
        // The cancelled second login carries no data, so it answers "".
        qqAnswers(activity, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("login {\"openid\":\"o1\"}", "login "), responses);
    }

    @Test
    public void logoutEndsQqSessionAndAlwaysResponds() {
        AppActivity activity = start();
        ChannelAndroid.login("qq");
        qqAnswers(activity, Activity.RESULT_OK, "{\"openid\":\"o1\"}");
        Tencent qq = Tencent.createInstance("", activity);
        assertTrue(qq.isSessionValid());
        ChannelAndroid.logout("qq");
        assertFalse(qq.isSessionValid());
        // Logout answers on every call, even for weixin, which has no QQ session to end.
        ChannelAndroid.logout("weixin");
        assertEquals(List.of("login {\"openid\":\"o1\"}", "logout ", "logout "), responses);
    }

    @Test
    public void wxpayFailsAtOnceWithoutWechatAndAnswersPayResult() {
        start();
        // Without WeChat the payment answers false at once. The empty PayResp that follows has
        // errCode 0 and answers true.
        ChannelAndroid.pay("{\"payType\":\"wxpay\",\"prepayId\":\"p1\"}");
        WechatUtil.getInstance().onResp(new PayResp());
        assertEquals(List.of("pay false", "pay true"), responses);
    }

    @Test
    public void alipayPaysOffUiThreadAndOnlyStatus9000IsPaid() throws Exception {
        start();
        // The first order keeps the default status, which is not 9000, so it answers false. The
        // status is then 9000 for the second order. It is set back to 6001 afterwards so later
        // tests start unpaid.
        ChannelAndroid.pay("{\"payType\":\"alipay\",\"orderInfo\":\"order=1\"}");
        // AlipayUtil pays on a new thread and answers through runOnUiThread, so the answer has to
        // be waited for.
        awaitResponses(1);
        PayTask.setResultStatusForTest("9000");
        ChannelAndroid.pay("{\"payType\":\"alipay\",\"orderInfo\":\"order=2\"}");
        awaitResponses(2);
        PayTask.setResultStatusForTest("6001");
        assertEquals(List.of("pay false", "pay true"), responses);
    }

    private void awaitResponses(int count) throws InterruptedException {
        // Polls up to 250 times at 20 ms each, about 5 seconds, and drains the looper every time
        // so the posted answer is delivered. A timeout does not fail here; the final assert
        // catches it.
        for (int i = 0; i < 250 && responses.size() < count; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void shareAnswersForEachPlatform() {
        AppActivity activity = start();
        String ext = "{\"sharePlatform\":\"%s\",\"title\":\"t\",\"description\":\"d\",\"url\":\"http://share.example\"}";
        ChannelAndroid.extenInter("share", String.format(ext, "weixin"));
        // The WeChat share fails at once without the app, and then a success Resp answers true.
        WechatUtil.getInstance().onResp(new SendMessageToWX.Resp());
        ChannelAndroid.extenInter("share", String.format(ext, "qq"));
        // The QQ share's Intent carries ext's url as targetUrl, as shareParams maps it.
        assertEquals("http://share.example", qqAnswers(activity, Activity.RESULT_OK, "{}").getStringExtra("targetUrl"));
        ChannelAndroid.extenInter("share", String.format(ext, "qzone"));
        // The Qzone share is cancelled with no data, so it answers false.
        qqAnswers(activity, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("share false", "share true", "share true", "share false"), responses);
    }

    @Test
    public void setUserUniqueIdReachesAppLog() {
        start();
        ChannelAndroid.extenInter("setUserUniqueId", "{\"accountId\":\"42\"}");
        assertEquals("42", AppLog.getUserUniqueID());
    }

    @Test
    public void showVideoWaitsForLoadingAdThenShowsAndPreloadsNext() {
        start();
        // The first call only shows loading while it waits. After the looper runs, loading is
        // hidden and the video is shown. A second call answers showLoading false at once, and one
        // more looper pass brings the fifth answer.
        ChannelAndroid.extenInter("showVideo", "");
        assertEquals(List.of("showLoading true"), responses);
        idle();
        assertEquals(List.of("showLoading true", "showLoading false", "showVideo true"), responses);
        idle();
        ChannelAndroid.extenInter("showVideo", "");
        assertEquals("showLoading false", responses.get(3));
        idle();
        assertEquals(5, responses.size());
    }

    @Test
    public void showVideoWithoutAdAnswersFalse() {
        // An empty TTAD_CODE_ID gives no ad, so both calls answer showVideo false, and only the
        // first shows loading first.
        setting("TTAD_CODE_ID", "");
        start();
        ChannelAndroid.extenInter("showVideo", "");
        idle();
        ChannelAndroid.extenInter("showVideo", "");
        assertEquals(List.of("showLoading true", "showLoading false", "showVideo false", "showVideo false"), responses);
    }

    @Test
    public void backKeyShowsTipsBeforeInitAndRespondsAfter() {
        AppActivity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Before init the back key shows the exit tips. After init it answers keyBack {} instead,
        // and the keyBackActivity extension shows a new tips dialog.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tips.isShowing());
        tips.dismiss();
        ChannelAndroid.init("");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(List.of("init ", "keyBack {}"), responses);
        ChannelAndroid.extenInter("keyBackActivity", "");
        assertNotSame(tips, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void nativeLoadingShowsDefaultOrGivenTextAndHides() {
        start();
        ChannelAndroid.showLoading("");
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // An empty message takes the default loading text; a given message is shown as is.
        assertEquals("正在加载...", shadowOf(dialog).getMessage().toString());
        ChannelAndroid.hideLoading();
        assertFalse(dialog.isShowing());
        ChannelAndroid.showLoading("更新中");
        assertEquals("更新中", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void analyticsStartAtCreateWhenGrantedAndStopOnDestroy() {
        // With the permission granted before start, analytics start during create and fill the
        // OAID. Destroy then clears the user id and stops tracking.
        grantPhoneState();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(Tracking.isRunning());
        assertFalse(PlatformInfo.oaid.isEmpty());
        ChannelAndroid.extenInter("setUserUniqueId", "{\"accountId\":\"42\"}");
        controller.pause().stop().destroy();
        assertEquals("", AppLog.getUserUniqueID());
        assertFalse(Tracking.isRunning());
    }

    @Test
    public void analyticsWaitForPermissionAnswer() {
        AppActivity activity = start();
        assertFalse(Tracking.isRunning() || !PlatformInfo.oaid.isEmpty());
        grantPhoneState();
        // Grant result 0 is PERMISSION_GRANTED, and request code 1 matches the one AppActivity
        // asks with.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        assertTrue(Tracking.isRunning());
        assertFalse(PlatformInfo.oaid.isEmpty());
    }
}
