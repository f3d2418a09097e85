/*
 * AdVisibilityCallback passes this shared instance to MobileAds.initialize. The status is
 * discarded, and banner setup continues without waiting for it.
 */
package app.screen.callbacks;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

// Ignore the mobile ads initialization result
public final class NoOpCallback implements OnInitializationCompleteListener {
    public static final NoOpCallback instance = new NoOpCallback();

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
