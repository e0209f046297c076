/*
 * Static helpers over Android and Flurry. logEvent forwards an event name to Flurry, isReady looks
 * for a running process whose name equals the package, prepare starts a package's launcher
 * activity, and openStoreListing views a market details URI.
 */
package com.brinedor.plugin.greeting;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.flurry.android.FlurryAgent;

import java.util.List;

public class EventUtils {
    public static void logEvent(String event) {
        FlurryAgent.logEvent(event);
    }

    public static boolean isReady(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and that case counts as not running.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (packageName.equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void prepare(String packageName, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package without a launcher intent is skipped without any error.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /** A new task, as callers may pass the application context. */
    public static void openStoreListing(Context context, String idAndQuery) {
        // The argument is appended unescaped, so a caller can put a query such as &referrer=...
        // after the id.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + idAndQuery));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
