package app.screen.callbacks;

import com.lanlabex.musicessentials.Splash;

// Keep the loaded app open ad and attach its full screen callback
public final class SplashAppOpenLoader extends a2.b_2 {
    public final Splash splash;

    public SplashAppOpenLoader(Splash splash) {
        super();
        this.splash = splash;
    }

    // Set application open ad
    @Override
    public void b(Object ad) {
        // Throws ClassCastException if ad is not an a2.a_2.
        splash.appOpenAd = (a2.a_2) ad;
        a2.a_2 appOpenAd = splash.appOpenAd;
        appOpenAd.b(new MusicLaunchAdListener(this.splash));
    }

    // Nullify app open ad
    @Override
    public void a(s1.k_2 loadAdError) {
        // appOpenAd is null after a failed load, so readers must check it.
        splash.appOpenAd = null;
    }
}
