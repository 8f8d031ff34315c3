package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos engine's activity (the engine is not rebuilt here): a plain Activity
 * whose GL thread is the main thread.
 */
public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
