// Stand-in for Google Mobile Ads (not served here): an interstitial that loads at once and, when shown,
// closes at once; both events reach the listener on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Always loads and needs no unit ID. The real one fetches over the network, may fail, and
     * throws without a unit ID.
     */
    public void loadAd(AdRequest request) {
        mainHandler.post(new Runnable() {
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Reports a close even when nothing is loaded, whereas the real show() then does nothing.
     */
    public void show() {
        loaded = false;
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
