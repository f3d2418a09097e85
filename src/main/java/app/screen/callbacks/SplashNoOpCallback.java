/*
 * SplashStateListener passes this shared instance to MobileAds.initialize. The result is ignored,
 * and the app-open ad load starts right after the call without waiting.
 */
package app.screen.callbacks;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

// Ignore the mobile ads initialization result
public final class SplashNoOpCallback implements OnInitializationCompleteListener {
    public static final SplashNoOpCallback instance = new SplashNoOpCallback();

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
