// Stand-in for Facebook Audience Network (com.facebook.ads), not served by any registry: no ad server, so every load answers "no fill".
package com.facebook.ads;

import android.content.Context;
import android.view.View;

// A plain view where the ad's choices icon would go.
public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
