package com.m2.m2frame.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.m2.m2frame.WechatUtil;

/** WeChat's answer to a login or share: handed to the SDK with WechatUtil as its handler. */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatUtil.getInstance().handleIntent(getIntent());
        finish();
    }
}
