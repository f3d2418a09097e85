package app.screen.callbacks;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import sun.misc.Unsafe;

// Ignore consent form load errors
public final class LogFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public static final LogFailureListener instance = new LogFailureListener();

    // Retry the swap while the field still holds the expected value
    public static boolean compareAndSetLoop(Unsafe unsafe, Object target, long offset, Object expected, Object update) {
        do {
            if (unsafe.compareAndSwapObject(target, offset, expected, update)) {
                return true;
            }
        } while (unsafe.getObject(target, offset) == expected);

        return false;
    }

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
    }
}
