// Stand-in for the maker's ad provider, served nowhere: it only stands where an AdView wants one.
package com.brinedor.adprovider;

import android.content.Context;

public class AdProvider {
    public AdProvider(Context context) {
    }
}
