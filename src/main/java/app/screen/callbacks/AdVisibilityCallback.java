/*
 * When the consent info update succeeds, the ad banner is set up if consent is obtained or not
 * required, and the consent button is shown or hidden. OBTAINED gives both the banner and the
 * button. Sizing and loading are left to AdLayoutListener, which runs on the container's next
 * layout.
 */
package app.screen.callbacks;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentInformation.ConsentStatus;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.lanlabex.musicessentials.Music;

// Set up the ad banner and show/hide the consent button based on consent status
public final class AdVisibilityCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Music music;

    public AdVisibilityCallback(Music music) {
        this.music = music;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        // The banner shows only when consent is obtained or not required; when required, the consent button shows
        // without a banner.
        if (music.consentInformation.getConsentStatus() == ConsentStatus.OBTAINED || music.consentInformation.getConsentStatus() == ConsentStatus.NOT_REQUIRED) {
            // The initialization result is ignored, so the banner is created and queued for
            // loading without waiting for it.
            MobileAds.initialize(music.getApplicationContext(), NoOpCallback.instance);
            AdView adView = new AdView(music.getApplicationContext());
            // The view is stored on Music before the layout listener is registered, because
            // AdLayoutListener reads music.adView.
            music.adView = adView;
            FrameLayout container = music.adViewContainer;
            container.addView(adView);
            FrameLayout layoutContainer = music.adViewContainer;
            // The listener stays registered and relies on Music's initialLayoutComplete flag to
            // run only once.
            layoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(new AdLayoutListener(music));
        }
        if (music.consentInformation.getConsentStatus() == ConsentStatus.OBTAINED || music.consentInformation.getConsentStatus() == ConsentStatus.REQUIRED) {
            ImageButton button = music.consentButton;
            // The button may be null, and then nothing is changed.
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }
        } else {
            ImageButton button = music.consentButton;
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
    }
}
