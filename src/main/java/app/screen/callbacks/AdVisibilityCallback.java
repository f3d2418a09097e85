package app.screen.callbacks;

import a3.z0_2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.lanlabex.musicessentials.Music;

// Set up the ad banner and show/hide the consent button based on consent status
public final class AdVisibilityCallback implements i3.b_2.b_3 {
    public final Music music;

    public AdVisibilityCallback(Music music) {
        this.music = music;
    }

    @Override
    public final void a() {
        // The banner is created only when a() returns 1 or 3; for 2 the consent button shows
        // without a banner.
        if (((z0_2) music.consentInformation).a() == 3 || ((z0_2) music.consentInformation).a() == 1) {
            s1.m_2.a(music.getApplicationContext(), NoOpCallback.instance);
            s1.g_2 adView = new s1.g_2(music.getApplicationContext());
            music.adView = adView;
            FrameLayout container = music.adViewContainer;
            container.addView(adView);
            FrameLayout layoutContainer = music.adViewContainer;
            // Sizing waits for layout so the container width can be read; AdLayoutListener uses
            // screen width if it is 0.
            layoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(new AdLayoutListener(music));
        }
        if (((z0_2) music.consentInformation).a() == 3 || ((z0_2) music.consentInformation).a() == 2) {
            ImageButton button = music.consentButton;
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
