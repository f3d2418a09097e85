package app.screen.callbacks;

import a3.z0_2;

import com.lanlabex.musicessentials.Splash;

// Keep the loaded consent form and show it when consent is required
public final class SplashConnectCallback implements i3.e_2.b_2 {
    public final Splash splash;

    public SplashConnectCallback(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void a(i3.a_2 consentForm) {
        // Kept for every status; shown, with Music opened afterwards, only when a() returns 2.
        splash.consentForm = consentForm;
        if (((z0_2) splash.consentInformation).a() == 2) {
            OpenMusicCallback callback = new OpenMusicCallback(splash);
            ((a3.n_2) consentForm).a(splash, callback);
        }
    }
}
