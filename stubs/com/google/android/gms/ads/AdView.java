// Stand-in for the mobile ads SDK (com.google.android.gms.ads), which no registry here serves: not the real service.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
