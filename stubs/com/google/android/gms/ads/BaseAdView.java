// Stand-in for the mobile ads SDK (com.google.android.gms.ads), which no registry here serves: not the real service.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain empty view, as large as its ad size, that keeps the unit id, size and request that it was given. */
public class BaseAdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdRequest request;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * Unlike the SDK, this only keeps the request and fetches nothing, so isLoading stays true
     * from then on.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public boolean isLoading() {
        return request != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(adSize == null ? 0 : Math.round(adSize.getWidth() * density),
                adSize == null ? 0 : Math.round(adSize.getHeight() * density));
    }
}
