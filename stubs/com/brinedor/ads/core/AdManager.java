// Stand-in for the maker's ad SDK, served nowhere: it remembers which placements have loaded an ad.
package com.brinedor.ads.core;

import java.util.HashSet;
import java.util.Set;

public class AdManager {
    private static final AdManager instance = new AdManager();
    final Set<String> loadedPlacements = new HashSet<>();

    public static AdManager getInstance() {
        return instance;
    }

    public boolean hasCachedAd(String placement) {
        return loadedPlacements.contains(placement);
    }
}
