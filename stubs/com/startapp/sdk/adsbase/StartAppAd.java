// Stand-in for the ad network's SDK, which is not rebuilt here: it shows no ad and reaches no network.
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

/**
 * An interstitial ad that is never shown: every attempt goes on as "not displayed".
 */
public class StartAppAd {
    public StartAppAd(Context context) {
    }

    /**
     * Always reports not displayed with a null ad, unlike the SDK.
     */
    public boolean showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(null);
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }
}
