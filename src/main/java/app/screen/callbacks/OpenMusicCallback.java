/*
 * Once the consent form shown from Splash is dismissed, Splash is closed and the Music screen is
 * started. SplashConnectCallback attaches this only when consent is required. Any FormError is
 * ignored, so Music opens on error too.
 */
package app.screen.callbacks;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import android.content.Intent;

import com.lanlabex.musicessentials.Music;
import com.lanlabex.musicessentials.Splash;

// Open music screen once the consent form is dismissed
public final class OpenMusicCallback implements ConsentForm.OnConsentFormDismissedListener {
    public final Splash splash;

    public OpenMusicCallback(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        // finish() only marks Splash to close and does not end this method, so the next line still
        // starts Music from it.
        splash.finish();
        splash.startActivity(new Intent(splash.getApplicationContext(), Music.class));
    }
}
