package app.screen.callbacks;

import a3.z0_2;

import android.content.DialogInterface;

import com.lanlabex.musicessentials.Music;

// Load the consent form when one is available
public final class PurchaseClickListener implements DialogInterface.OnClickListener {
    public final Music music;

    public PurchaseClickListener(Music music) {
        this.music = music;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The form is requested only when b() on consentInformation returns true; otherwise the
        // click does nothing.
        if (((z0_2) music.consentInformation).b()) {
            i3.e_2.a(music, new MusicStateCallback(music), LogFailureListener.instance);
        }
    }
}
