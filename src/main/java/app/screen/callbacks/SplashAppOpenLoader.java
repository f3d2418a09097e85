package app.screen.callbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import com.lanlabex.musicessentials.Splash;

// Keep the loaded app open ad and attach its full screen callback
public final class SplashAppOpenLoader extends AppOpenAd.AppOpenAdLoadCallback {
    public final Splash splash;

    public SplashAppOpenLoader(Splash splash) {
        super();
        this.splash = splash;
    }

    // Set application open ad
    @Override
    public void onAdLoaded(AppOpenAd ad) {
        splash.appOpenAd = ad;
        ad.setFullScreenContentCallback(new MusicLaunchAdListener(this.splash));
    }

    // Nullify app open ad
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // appOpenAd is null after a failed load, so readers must check it.
        splash.appOpenAd = null;
    }
}
