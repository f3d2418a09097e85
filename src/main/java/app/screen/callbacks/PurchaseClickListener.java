package app.screen.callbacks;

import com.google.android.ump.UserMessagingPlatform;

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
        // The form is requested only when isConsentFormAvailable() returns true; otherwise the
        // click does nothing.
        if (music.consentInformation.isConsentFormAvailable()) {
            UserMessagingPlatform.loadConsentForm(music, new MusicStateCallback(music), LogFailureListener.instance);
        }
    }
}
