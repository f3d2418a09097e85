package app.screen.callbacks;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import com.lanlabex.musicessentials.Splash;

// Keep the loaded consent form and show it when consent is required
public final class SplashConnectCallback implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final Splash splash;

    public SplashConnectCallback(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        // Kept for every status; shown, with Music opened afterwards, only when getConsentStatus() returns 2.
        splash.consentForm = consentForm;
        if (((ConsentInformation) splash.consentInformation).getConsentStatus() == 2) {
            OpenMusicCallback callback = new OpenMusicCallback(splash);
            ((ConsentForm) consentForm).show(splash, callback);
        }
    }
}
