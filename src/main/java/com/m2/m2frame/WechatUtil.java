/*
 * Sends WeChat login, payment and share requests and turns WeChat's answers into script answers.
 * The single instance needs onCreate first, because onCreate builds api from WX_APP_ID and every
 * other method uses it. Each request goes out through send. When send fails, the caller answers
 * the script with failure at once. Otherwise WeChat later opens a wxapi activity, whose intent
 * reaches handleIntent, and the SDK calls onResp. onResp chooses the script answer by the response
 * type.
 */
package com.m2.m2frame;

import android.app.Application;
import android.content.Intent;

import com.m2.sdk.ChannelUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/** WeChat login, pay and share; WeChat answers through the wxapi activities. */
public class WechatUtil implements IWXAPIEventHandler {
    private static WechatUtil mWechatUtil;
    private IWXAPI api;

    public static WechatUtil getInstance() {
        if (mWechatUtil == null) {
            mWechatUtil = new WechatUtil();
        }
        return mWechatUtil;
    }

    public void onCreate(Application application) {
        String appId = PlatformInfo.getInfoWithKey("WX_APP_ID", "");
        // The true argument asks the SDK to check the WeChat app's signature.
        api = WXAPIFactory.createWXAPI(application, appId, true);
        api.registerApp(appId);
    }

    public void handleIntent(Intent intent) {
        api.handleIntent(intent, this);
    }

    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "m2frame";
        // An unsent login answers "", the same value onResp gives for a failed login.
        if (!send(req)) {
            ChannelUtils.onLoginRespone("");
        }
    }

    public void pay(String ext) {
        PayReq req = new PayReq();
        try {
            // optString turns missing keys into empty strings. If ext is not JSON, the error is
            // only logged and the request still goes out with its fields unset.
            JSONObject json = new JSONObject(ext);
            req.appId = json.optString("appId");
            req.partnerId = json.optString("partnerId");
            req.prepayId = json.optString("prepayId");
            req.nonceStr = json.optString("nonceStr");
            req.timeStamp = json.optString("timeStamp");
            req.packageValue = json.optString("packageValue");
            req.sign = json.optString("sign");
            req.extData = json.optString("extData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!send(req)) {
            ChannelUtils.onPayRespone("false");
        }
    }

    public void share(String ext) {
        WXWebpageObject webpage = new WXWebpageObject();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        try {
            JSONObject json = new JSONObject(ext);
            webpage.webpageUrl = json.optString("url");
            msg.title = json.optString("title");
            msg.description = json.optString("description");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // WXSceneSession sends the link to a chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (!send(req)) {
            ChannelUtils.onExtenInterRespone("share", "false");
        }
    }

    private boolean send(BaseReq req) {
        // Because of the &&, sendReq is never tried without the app installed. A false from either
        // check makes all three callers answer failure at once.
        return api.isWXAppInstalled() && api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK is success; a cancel or any other code is failure.
        boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // A successful login answers JSON that holds only the auth code, quoted and escaped by
            // JSONObject.quote. For example, code auth-code gives {"code":"auth-code"}; a failure
            // gives "".
            ChannelUtils.onLoginRespone(ok ? "{\"code\":" + JSONObject.quote(((SendAuth.Resp) resp).code) + "}" : "");
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            ChannelUtils.onPayRespone(String.valueOf(ok));
        } else {
            // Every type other than auth and pay is reported as a share answer.
            ChannelUtils.onExtenInterRespone("share", String.valueOf(ok));
        }
    }
}
