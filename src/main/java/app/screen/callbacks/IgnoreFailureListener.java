package app.screen.callbacks;

// Ignore consent info errors
public final class IgnoreFailureListener implements i3.b_2.a_2 {
    public static final IgnoreFailureListener instance = new IgnoreFailureListener();

    /**
     * Any formError, null or not, is dropped without action.
     */
    @Override
    public final void a(i3.d_2 formError) {
    }
}
