package app.screen.callbacks;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import com.lanlabex.musicessentials.Music;

// Show the loaded consent form on the music screen when the consent status allows it
public final class MusicStateCallback implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final Music music;

    public MusicStateCallback(Music music) {
        this.music = music;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        // The loaded form is shown only when getConsentStatus() returns 2 or 3; any other value drops it unshown.
        if (((ConsentInformation) music.consentInformation).getConsentStatus() != 3 && ((ConsentInformation) music.consentInformation).getConsentStatus() != 2) {
            return;
        }
        ((ConsentForm) consentForm).show(music, IgnoreFailureCallback.instance);
    }
}
