/*
 * Stand-in for the ad network's interstitial ad. The real network is not rebuilt: this one fetches
 * and shows no ad, it only logs that an interstitial was loaded and shown, so that the app's own
 * code runs as it would with the network.
 */
package adnetwork;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private final Context context;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void load() {
        loaded = true;
        Log.i(TAG, "interstitial loaded for " + context.getPackageName());
    }

    /** Shows a loaded ad once; an ad that is not loaded shows nothing. */
    public void show() {
        if (loaded) {
            loaded = false;
            Log.i(TAG, "interstitial shown");
        }
    }
}
