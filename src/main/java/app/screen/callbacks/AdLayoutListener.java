/*
 * On the first global layout of the ad container, this listener sets the banner's unit id, works
 * out an anchored adaptive banner size and loads an ad. Global layout fires many times, so Music's
 * initialLayoutComplete flag makes the body run once. It reads music.adView and
 * music.adViewContainer, so both must be set before it is registered, as AdVisibilityCallback
 * does.
 */
package app.screen.callbacks;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;
import com.lanlabex.musicessentials.Music;

// Initialize ad banner in container
public final class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Music music;

    public AdLayoutListener(Music music) {
        this.music = music;
    }

    @Override
    public final void onGlobalLayout() {
        // Setting the flag first means a later layout pass returns at once, even if a step below
        // throws.
        if (!music.initialLayoutComplete) {
            music.initialLayoutComplete = true;
            music.adView.setAdUnitId("BANNER_AD_UNIT_ID");
            BaseAdView adView = music.adView;
            Display defaultDisplay = music.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay.getMetrics(metrics);
            float density = metrics.density;
            FrameLayout container = music.adViewContainer;
            // The container width is in pixels and is divided by density to get dp. Example: 1080
            // px at density 2.75 gives adWidth 392.
            float adWidthPixels = container.getWidth();
            // Fall back to the screen width before the container has been measured
            int adWidth = (int) ((adWidthPixels == 0.0F ? metrics.widthPixels : adWidthPixels) / density);
            // The application context is used when there is one, otherwise the activity.
            Resources resources = (music.getApplicationContext() != null ? music.getApplicationContext() : music).getResources();
            DisplayMetrics displayMetrics;
            int screenHeight;
            if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                    && resources.getConfiguration() != null) {
                // The height is converted to dp and rounded. Example: 2200 px / 2.75 = 800 dp.
                screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
            } else {
                // -1 marks an unreadable screen height and selects AdSize.INVALID below.
                screenHeight = -1;
            }
            // Anchored adaptive banner size for the current orientation
            AdSize adSize;
            if (screenHeight == -1) {
                adSize = AdSize.INVALID;
            } else {
                // The cap is 15% of the screen height and never more than 90. Example: 800 dp
                // gives min(90, 120) = 90.
                int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
                int height;
                // Each width band either scales a base banner shape (728x90, 468x60, 320x50) or
                // uses a fixed height. Example: 392 dp falls in the last band, giving
                // round(392/320*50) = 61.
                if (adWidth > 655) {
                    height = Math.round(adWidth / 728.0F * 90.0F);
                } else if (adWidth > 632) {
                    height = 81;
                } else if (adWidth > 526) {
                    height = Math.round(adWidth / 468.0F * 60.0F);
                } else if (adWidth > 432) {
                    height = 68;
                } else {
                    height = Math.round(adWidth / 320.0F * 50.0F);
                }
                // The 50 floor is applied after the cap, so it wins when the screen is very short.
                // Example: a 300 dp screen gives maxHeight 45, but the result is still 50. For the
                // 392 dp example the result is 61.
                int finalHeight = Math.max(Math.min(height, maxHeight), 50);
                adSize = new AdSize(adWidth, finalHeight);
            }
            adSize.d_4 = true;
            adView.setAdSize(adSize);
            // The ad is loaded only after the size has been set on the view.
            music.adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
