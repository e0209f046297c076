// Stand-in for the maker's ad SDK, served nowhere: a placeholder view with the word "Ad".
// The listener constructor loads for a second, then marks the placement loaded and calls onAdLoaded.
package com.brinedor.ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.brinedor.adprovider.AdProvider;
import com.brinedor.ads.core.model.AdInfo;

public class AdView extends TextView {
    private AdListener listener;

    /** Serves the ad already cached for this placement. */
    public AdView(Context context, AdProvider provider, String placement, boolean cached) {
        super(context);
        setText("Ad");
    }

    public AdView(Context context, AdProvider provider, final String placement, AdListener listener) {
        this(context, provider, placement, false);
        this.listener = listener;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().loadedPlacements.add(placement);
                if (AdView.this.listener != null) {
                    AdView.this.listener.onAdLoaded(new AdInfo());
                }
            }
        }, 1000);
    }

    /** The placeholder has nothing new to show. */
    public void refresh() {
    }

    public void setIAdViewCallBackListener(AdListener listener) {
        this.listener = listener;
    }
}
