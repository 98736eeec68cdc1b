package com.m2.m2frame.wxapi;

/** WeChat's answer to a payment. */
public class WXPayEntryActivity extends WXEntryActivity {
}
