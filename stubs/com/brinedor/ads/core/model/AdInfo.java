// Stand-in for the maker's ad SDK, served nowhere: the ad an AdListener is told of.
package com.brinedor.ads.core.model;

public class AdInfo {
}
