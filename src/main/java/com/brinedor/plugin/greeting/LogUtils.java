/*
 * Forwards a tag and message to Android's debug log.
 */
package com.brinedor.plugin.greeting;

import android.util.Log;

public class LogUtils {
    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }
}
