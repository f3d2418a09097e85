package app.screen.callbacks;

import android.content.Intent;

import com.lanlabex.musicessentials.Music;
import com.lanlabex.musicessentials.Splash;

// Open music screen once the consent form is dismissed
public final class OpenMusicCallback implements i3.a_2.a_3 {
    public final Splash splash;

    public OpenMusicCallback(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void a(i3.d_2 formError) {
        // Runs for any formError, null or not; finish() only schedules closing, so the start below
        // still works.
        splash.finish();
        splash.startActivity(new Intent(splash.getApplicationContext(), Music.class));
    }
}
