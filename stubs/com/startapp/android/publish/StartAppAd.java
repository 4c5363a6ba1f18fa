// Stand-in for the StartApp SDK, which is not rebuilt here: it serves no ad.
// loadAd finds nothing, and showAd shows nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void loadAd() {
    }

    public boolean showAd() {
        return false;
    }
}
