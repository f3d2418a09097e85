package app.screen.callbacks;

// Ignore the mobile ads initialization result
public final class SplashNoOpCallback implements w1.b_2 {
    public static final SplashNoOpCallback instance = new SplashNoOpCallback();

    /**
     * The initialization status is discarded; nothing follows from it.
     */
    @Override
    public final void a(w1.a_2 initializationStatus) {
    }
}
