package app.screen.callbacks;

// Ignore consent form load errors
public final class SplashNoOpFailureListener implements i3.e_2.a_2 {
    public static final SplashNoOpFailureListener instance = new SplashNoOpFailureListener();

    /**
     * Any formError, null or not, is dropped without action.
     */
    @Override
    public final void b(i3.d_2 formError) {
    }
}
