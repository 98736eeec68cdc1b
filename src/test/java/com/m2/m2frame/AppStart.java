package com.m2.m2frame;

import com.m2.sdk.ChannelAndroid;
import com.m2.sdk.ChannelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android does and prints what reaches the script: mvn -q test -Dtest=AppStart */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        ChannelUtils.setScriptListener((kind, value) -> System.out.println("script <- " + kind + " " + value));
        Robolectric.buildActivity(AppActivity.class).setup();
        ChannelAndroid.init("");
    }
}
