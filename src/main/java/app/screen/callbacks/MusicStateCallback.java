package app.screen.callbacks;

import a3.z0_2;

import com.lanlabex.musicessentials.Music;

// Show the loaded consent form on the music screen when the consent status allows it
public final class MusicStateCallback implements i3.e_2.b_2 {
    public final Music music;

    public MusicStateCallback(Music music) {
        this.music = music;
    }

    @Override
    public final void a(i3.a_2 consentForm) {
        // The loaded form is shown only when a() returns 2 or 3; any other value drops it unshown.
        if (((z0_2) music.consentInformation).a() != 3 && ((z0_2) music.consentInformation).a() != 2) {
            return;
        }
        ((a3.n_2) consentForm).a(music, IgnoreFailureCallback.instance);
    }
}
