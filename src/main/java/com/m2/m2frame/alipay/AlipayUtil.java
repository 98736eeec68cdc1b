package com.m2.m2frame.alipay;

import android.app.Application;

import com.alipay.sdk.app.PayTask;
import com.m2.m2frame.AppActivity;
import com.m2.sdk.ChannelUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Alipay: pays the ext's orderInfo off the UI thread and answers on it. */
public class AlipayUtil {
    private static AlipayUtil mAlipayUtil;

    public static AlipayUtil getInstance() {
        if (mAlipayUtil == null) {
            mAlipayUtil = new AlipayUtil();
        }
        return mAlipayUtil;
    }

    public void onCreate(Application application) {
        // Alipay needs no setup before its first payment.
    }

    public void pay(String ext) {
        String orderInfo = "";
        try {
            orderInfo = new JSONObject(ext).getString("orderInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String order = orderInfo;
        final AppActivity activity = AppActivity.getActivity();
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(order, true);
            // 9000 is Alipay's status for a paid order.
            final boolean paid = "9000".equals(result.get("resultStatus"));
            activity.runOnUiThread(() -> ChannelUtils.onPayRespone(String.valueOf(paid)));
        }).start();
    }
}
