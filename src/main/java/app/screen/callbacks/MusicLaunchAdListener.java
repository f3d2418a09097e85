package app.screen.callbacks;

import android.content.Intent;

import com.lanlabex.musicessentials.Music;
import com.lanlabex.musicessentials.Splash;

// Use full screen events of open app ad
public final class MusicLaunchAdListener extends s1.j_2 {
    public final Splash splash;

    public MusicLaunchAdListener(Splash splash) {
        super();
        this.splash = splash;
    }

    // Nullify app open ad
    @Override
    public void c() {
        splash.appOpenAd = null;
    }

    /**
     * Errors start nothing; Music opens only through a().
     */
    @Override
    public void b(s1.a_2 adError) {
    }

    // Launch music screen
    @Override
    public void a() {
        Intent intent = new Intent(splash.getApplicationContext(), Music.class);
        // Unlike OpenMusicCallback, Splash is not finished here, so it stays on the back stack.
        splash.startActivity(intent);
    }
}
