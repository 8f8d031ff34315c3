package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos engine's Java-to-script bridge (the engine is not rebuilt here): the
 * script it would evaluate is written to the log under the tag "CocosScript".
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "CocosScript";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
