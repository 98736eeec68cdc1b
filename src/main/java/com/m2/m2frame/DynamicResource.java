package com.m2.m2frame;

/** Resource values that the SDKs read, set by AppActivity. */
public class DynamicResource {
    public static String app_name = "";
}
