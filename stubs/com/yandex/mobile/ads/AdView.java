// Stand-in for the Yandex Mobile Ads banner: no ad service here, a loaded banner shows its block id and size.
package com.yandex.mobile.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
    private String blockId;
    private AdSize adSize;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        // The real banner requests an ad instead.
        setText("Ad " + blockId + " " + adSize);
    }
}
