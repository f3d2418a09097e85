/*
 * When consent info on the splash screen is updated, two independent steps run, and both can run
 * in the same call. If a form is available, it is loaded, and SplashConnectCallback keeps it and
 * shows it when consent is required. If consent is not required or already obtained, Mobile Ads is
 * initialized and an app-open ad is requested, which SplashAppOpenLoader stores on
 * splash.appOpenAd.
 */
package app.screen.callbacks;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentInformation.ConsentStatus;
import com.google.android.ump.UserMessagingPlatform;

import com.lanlabex.musicessentials.Splash;

// Start consent or launch ad following consent status
public final class SplashStateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Splash splash;

    public SplashStateListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        if (splash.consentInformation.isConsentFormAvailable()) {
            // Loading is asynchronous, so the status check below runs before the form arrives.
            UserMessagingPlatform.loadConsentForm(splash, new SplashConnectCallback(splash), SplashNoOpFailureListener.instance);
        }
        // Ads load only when consent is not required or obtained.
        if (splash.consentInformation.getConsentStatus() != ConsentStatus.NOT_REQUIRED && splash.consentInformation.getConsentStatus() != ConsentStatus.OBTAINED) {
            return;
        }
        MobileAds.initialize(splash, SplashNoOpCallback.instance);
        // The load is started right after initialize, without waiting for its callback.
        AppOpenAd.load(splash, "APP_OPEN_AD_UNIT_ID", new AdRequest.Builder().build(), new SplashAppOpenLoader(splash));
    }
}
