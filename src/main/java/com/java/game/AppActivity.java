package com.java.game;

import android.os.Bundle;

import com.landabex.simplesdk.SimpleSDKBase;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The activity Android starts. It hands itself to the bridges the script calls, then starts
 * Umeng and the ad id lookup.
 */
public class AppActivity extends Cocos2dxActivity {
    static final String CHANNEL = "googleplay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.App = this;
        SimpleSDKBase.setMainContext(this);
        Global.initUmeng(this, CHANNEL);
        Global.getIDFA();
    }
}
