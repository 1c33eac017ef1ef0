// Stand-in for the Yandex Mobile Ads interstitial: loaded once loadAd was called; show displays nothing.
package com.yandex.mobile.ads;

import android.content.Context;

public class InterstitialAd {
    private String blockId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
    }
}
