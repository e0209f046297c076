// Stand-in for the maker's ad SDK, served nowhere: ads are always enabled.
package com.brinedor.ads.core.config;

import android.content.Context;

public class AdConfig {
    public static boolean isEnabled(Context context) {
        return true;
    }
}
