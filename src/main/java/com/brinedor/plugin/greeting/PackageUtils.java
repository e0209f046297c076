/*
 * Package queries through PackageManager. Presence and versionCode both come from getPackageInfo,
 * where NameNotFoundException means the package is absent, and openStore delegates to
 * EventUtils.openStoreListing.
 */
package com.brinedor.plugin.greeting;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra data; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The installed versionCode, or -1 when it can't be read. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static void openStore(Context context, String packageName) {
        EventUtils.openStoreListing(context, packageName);
    }
}
