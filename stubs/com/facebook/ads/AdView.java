// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: it serves no ad.
// An empty container: no ad is shown in it.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
