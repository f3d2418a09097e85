package app.screen.callbacks;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation.ConsentStatus;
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
        // The loaded form is shown only when consent is required or obtained; any other status drops it unshown.
        if (music.consentInformation.getConsentStatus() != ConsentStatus.OBTAINED && music.consentInformation.getConsentStatus() != ConsentStatus.REQUIRED) {
            return;
        }
        consentForm.show(music, IgnoreFailureCallback.instance);
    }
}
