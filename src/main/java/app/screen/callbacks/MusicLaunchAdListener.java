package app.screen.callbacks;

import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.lanlabex.musicessentials.Music;
import com.lanlabex.musicessentials.Splash;

// Use full screen events of open app ad
public final class MusicLaunchAdListener extends FullScreenContentCallback {
    public final Splash splash;

    public MusicLaunchAdListener(Splash splash) {
        super();
        this.splash = splash;
    }

    // Nullify app open ad
    @Override
    public void onAdShowedFullScreenContent() {
        splash.appOpenAd = null;
    }

    /**
     * Errors start nothing; Music opens only through onAdDismissedFullScreenContent().
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    // Launch music screen
    @Override
    public void onAdDismissedFullScreenContent() {
        Intent intent = new Intent(splash.getApplicationContext(), Music.class);
        // Unlike OpenMusicCallback, Splash is not finished here, so it stays on the back stack.
        splash.startActivity(intent);
    }
}
