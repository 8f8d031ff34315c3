package com.java.game;

import android.util.Log;

/**
 * Debug log that writes only when Config.IS_LOG is true.
 */
class Logs {
    static void d(String tag, String msg) {
        if (Config.IS_LOG) {
            Log.d(tag, msg);
        }
    }
}
