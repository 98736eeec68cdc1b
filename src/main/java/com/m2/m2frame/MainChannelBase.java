/*
 * Adapts the generic ChannelBase hooks to a set of singleton helper classes. The constructor
 * selects the platform id. init reports readiness once and sets the hasinit flag, which later
 * decides how the back key is handled. login, logout, pay and the share branch of extenInter
 * choose a helper by matching a string key or a JSON field, and unmatched values do nothing. The
 * activity lifecycle, activity-result and permission callbacks are forwarded to the helpers, and a
 * single progressDialog field links showLoading to hideLoading.
 */
package com.m2.m2frame;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.m2.m2frame.alipay.AlipayUtil;
import com.m2.m2frame.qq.QQUtil;
import com.m2.sdk.ChannelAndroid;
import com.m2.sdk.ChannelUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainChannelBase extends ChannelBase {
    private static final String TAG = "MainChannelBase";
    /**
     * Set only by init and read by init and keybackActivity, so it separates the first init call
     * from later ones and from back presses before init.
     */
    private boolean hasinit = false;
    private ProgressDialog progressDialog;

    public MainChannelBase()
    {
        System.out.println("MainChannelBase");
        String flavor = PlatformInfo.getInfoWithKey("PLATFORM_ID","");
        // A missing or empty PLATFORM_ID falls back to "2". Any other non-numeric value makes
        // Integer.parseInt throw a NumberFormatException from the constructor.
        if(flavor==null || flavor.isEmpty()) {
            flavor="2";
        }
        ChannelAndroid.setPlatform(Integer.parseInt(flavor));
        ChannelAndroid.backServerUrl = "http://config.example/fehero_cs.json";
    }

    @Override
    public void init(String extconfig) {
        // Repeated calls return early, so onInitedRespone fires at most once for each instance.
        if(hasinit)
        {
            return;
        }
        ChannelUtils.onInitedRespone("");
        hasinit = true;
    }

    @Override
    public void login(String ext) {
        // Only the exact values "weixin" and "qq" start a login; any other value sends no login
        // callback at all. A null ext throws a NullPointerException.
        if(ext.equals("weixin")){
            WechatUtil.getInstance().login();
        }else if(ext.equals("qq")){
            QQUtil.getInstance().login();
        }
    }

    @Override
    public void userCenter() {

    }

    @Override
    public void logout(String ext) {
        if(ext.equals("qq")){
            QQUtil.getInstance().logout();
        }
        // The logout callback is sent for every ext value, even though only "qq" also logs out
        // through a helper.
        ChannelUtils.onLogoutRespone("");
    }

    @Override
    public void pay(String ext) {
        Log.e(TAG, "pay ext =" + ext);
        String payType = "";
        try {
            // The whole ext string is passed on unchanged, so {"payType":"alipay", ...} reaches
            // AlipayUtil.pay with all of its fields.
            payType = new JSONObject(ext).getString("payType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If ext is not valid JSON or has no payType, payType stays "" and neither branch runs, so
        // no payment starts.
        if(payType.equals("wxpay")){
            WechatUtil.getInstance().pay(ext);
        }else if(payType.equals("alipay")){
            AlipayUtil.getInstance().pay(ext);
        }
    }

    @Override
    public void extenInter(String type, String ext) {
        Log.d(TAG, "extenInter type " + type);
        Log.d(TAG, "extenInter ext " + ext);
        if(type.equals("keyBackActivity"))
        {
            ChannelUtils.actionActivity.showTips();
        }
        else if(type.equals("showVideo"))
        {
            TTAdSdkUtil.getInstance().showVideo();
        }
        else if(type.equals("setUserUniqueId")){
            String accountId = "";
            try {
                accountId = new JSONObject(ext).getString("accountId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // When parsing fails, accountId is still "" and is passed on anyway, which has the
            // same effect as the reset in activityDestory.
            TeaAgentUtil.getInstance().setUserUniqueId(accountId);
        }else if(type.equals("share")){
            String sharePlatform = "";
            try {
                sharePlatform = new JSONObject(ext).getString("sharePlatform");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only "weixin", "qq" and "qzone" are matched, and each helper receives the full ext
            // JSON.
            if(sharePlatform.equals("weixin")){
                WechatUtil.getInstance().share(ext);
            }else if(sharePlatform.equals("qq")){
                QQUtil.getInstance().shareToQQ(ext);
            }else if(sharePlatform.equals("qzone")){
                QQUtil.getInstance().shareToQZone(ext);
            }
        }
    }

    @Override
    protected void showLoading() {
        // Each call replaces the field, so hideLoading cancels only the most recently shown
        // dialog.
        progressDialog = new ProgressDialog(ChannelUtils.getActivity());
        progressDialog.setMessage("正在加载...");
        progressDialog.setIndeterminate(true);
        // Because the dialog cannot be cancelled, it stays until hideLoading runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    @Override
    protected void showLoading(String msg) {
        progressDialog = new ProgressDialog(ChannelUtils.getActivity());
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void hideLoading() {
        // With no dialog showing, this method does nothing, and clearing the field means a second
        // call does nothing too.
        if(progressDialog!=null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    private void showTip(final String tips)
    {
        // Posted through runOnUiThread so the Toast is created on the UI thread whichever thread
        // calls showTip.
        AppActivity.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(AppActivity.getActivity(),tips,Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 显示消息对话框。
     *
     * @param title
     *            对话框标题
     * @param message
     *            对话框消息
     */
    @SuppressWarnings("unused")
    private void showMessage(String title, String message) {
        new AlertDialog.Builder(AppActivity.getActivity()).setTitle(title)
                .setMessage(message).setPositiveButton("確定", null).show();
    }

    @Override
    public boolean checkNetwork() {
        return false;
    }

    @Override
    public void keybackActivity() {
        // After init, the back key is reported to the callback as a "keyBack" event with an empty
        // JSON object "{}". Before init, it shows the activity's tips directly.
        if(hasinit) {
            ChannelUtils.onExtenInterRespone("keyBack", new JSONObject().toString());
        }else{
            ChannelUtils.actionActivity.showTips();
        }
    }

    public static void addObbSearchPath() {
    }

    public static void enterUncompObb() {
    }

    @Override
    public void activityCreate(Bundle savedInstanceState) {
        // TrackingIOUtil, WechatUtil, AlipayUtil and QQUtil receive
        // MainAppBaseData.getApplication(), while TeaAgentUtil receives AppActivity.richApp. The
        // same objects are used again in the later lifecycle and permission callbacks.
        TrackingIOUtil.getInstance().onCreate(MainAppBaseData.getApplication());
        TeaAgentUtil.getInstance().onCreate(AppActivity.richApp);
        WechatUtil.getInstance().onCreate(MainAppBaseData.getApplication());
        AlipayUtil.getInstance().onCreate(MainAppBaseData.getApplication());
        QQUtil.getInstance().onCreate(MainAppBaseData.getApplication());
        TTAdSdkUtil.getInstance().init();
    }

    @Override
    public void activityOnReStart(){

    }

    @Override
    public void activityOnStart(){

    }
    @Override
    public void activityResume(){
        TeaAgentUtil.getInstance().onResume(AppActivity.richApp);
    }
    @Override
    public void activityPause(){
        TeaAgentUtil.getInstance().onPause(AppActivity.richApp);
    }
    @Override
    public void activityStop(){

    }
    @Override
    public void activityDestory(){
        // Clears the user id set through extenInter's setUserUniqueId.
        TeaAgentUtil.getInstance().setUserUniqueId("");
        TrackingIOUtil.getInstance().onDestroy(MainAppBaseData.getApplication());
    }
    @Override
    public void onNewIntent(Intent intent) {

    }
    @Override
    public void platformExit(){

    }

    @Override
    public void saveInstanceState(Bundle outState){

    }
    public void activityConfigurationChanged(Configuration newConfig){

    }
    @Override
    public void activityWindowFocusChanged(boolean hasFocus){

    }
    @Override
    public boolean activityExist(){
        return false;
    }
    @Override
    public boolean activityResult(int requestCode, int resultCode, Intent data){
        // Every result is forwarded to QQUtil whatever its requestCode, and the method then
        // returns true.
        QQUtil.getInstance().onActivityResult(requestCode, resultCode, data);
        return true;
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults){
        // Permission results go to both tracking helpers, each with the same context object it was
        // given in activityCreate.
        TrackingIOUtil.getInstance().onRequestPermissionsResult(MainAppBaseData.getApplication(),requestCode,permissions,grantResults);
        TeaAgentUtil.getInstance().onRequestPermissionsResult(AppActivity.richApp,requestCode,permissions,grantResults);
    }
}
