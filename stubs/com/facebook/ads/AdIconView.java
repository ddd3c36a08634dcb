// Stand-in for Facebook Audience Network (com.facebook.ads), not served by any registry: no ad server, so every load answers "no fill".
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// A plain view where the ad's icon would go.
public class AdIconView extends View {

    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
