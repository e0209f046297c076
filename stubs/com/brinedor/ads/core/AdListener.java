// Stand-in for the maker's ad SDK, served nowhere: the listener that an AdView calls.
package com.brinedor.ads.core;

import com.brinedor.ads.core.model.AdInfo;

public interface AdListener {
    void onAdLoaded(AdInfo ad);

    void onAdClosed(AdInfo ad);

    void onAdClicked(AdInfo ad);
}
