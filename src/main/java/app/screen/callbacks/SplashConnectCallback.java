package app.screen.callbacks;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation.ConsentStatus;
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
        // Kept for every status; shown, with Music opened afterwards, only when consent is required.
        splash.consentForm = consentForm;
        if (splash.consentInformation.getConsentStatus() == ConsentStatus.REQUIRED) {
            OpenMusicCallback callback = new OpenMusicCallback(splash);
            consentForm.show(splash, callback);
        }
    }
}
