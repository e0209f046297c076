package com.brinedor.plugin.theme;

import android.content.Context;
import android.content.Intent;

/**
 * ThemeBroadcaster
 * Sends a broadcast whose extras contain 3 items:
 *       1. themePackageName
 *       2. themeName
 *       3. themeType
 */
public class ThemeBroadcaster extends ThemePlugin {
    private static final String TAG = ThemeBroadcaster.class.getSimpleName();

    public ThemeBroadcaster(String packageName) {
        super(packageName);
    }

    public void notifyTheme(Context pContext) {
        sendThemeBroadcast(pContext);
    }

    /**
     * Send theme package name, name and type
     *
     * @param pContext theme package context
     */
    private void sendThemeBroadcast(Context pContext) {
        Intent intent = new Intent();
        intent.putExtra("themePackageName", pContext.getPackageName());
        // Name and type are read from pContext's resources, so it must be the theme package's
        // context.
        intent.putExtra("themeName", pContext.getString(R.string.theme_name));
        intent.putExtra("themeType", pContext.getString(R.string.theme_type));
        // Action comes from the constructor's package name, not pContext's, so receivers must
        // listen for "<packageName>.theme.action".
        intent.setAction(this.packageName + ".theme.action");
        pContext.sendBroadcast(intent);
    }

}
