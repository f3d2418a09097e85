package app.screen.callbacks;

import a3.z0_2;

import com.lanlabex.musicessentials.Splash;

// Start consent or launch ad following consent status
public final class SplashStateListener implements i3.b_2.b_3 {
    public final Splash splash;

    public SplashStateListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void a() {
        if (((z0_2) splash.consentInformation).b()) {
            // Form loading starts before the checks below and does not stop them; the ad may load
            // too.
            i3.e_2.a(splash, new SplashConnectCallback(splash), SplashNoOpFailureListener.instance);
        }
        // Ads load only when a() returns 1 or 3.
        if (((z0_2) splash.consentInformation).a() != 1 && ((z0_2) splash.consentInformation).a() != 3) {
            return;
        }
        s1.m_2.a(splash, SplashNoOpCallback.instance);
        s1.e_2.a_2 builder = new s1.e_2.a_2();
        a2.a_2.a(splash, "APP_OPEN_AD_UNIT_ID", new s1.e_2(builder), new SplashAppOpenLoader(splash));
    }
}
