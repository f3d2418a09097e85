package app.screen.callbacks;

// Ignore the consent form result
public final class IgnoreFailureCallback implements i3.a_2.a_3 {
    public static final IgnoreFailureCallback instance = new IgnoreFailureCallback();

    /**
     * Any formError, null or not, is dropped without action.
     */
    @Override
    public final void a(i3.d_2 formError) {
    }
}
