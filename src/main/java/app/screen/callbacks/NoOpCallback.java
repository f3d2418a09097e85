package app.screen.callbacks;

// Ignore the mobile ads initialization result
public final class NoOpCallback implements w1.b_2 {
    /**
     * One shared stateless instance serves every call.
     */
    public static final NoOpCallback instance = new NoOpCallback();

    /**
     * The initialization status is discarded; nothing follows from it.
     */
    @Override
    public final void a(w1.a_2 initializationStatus) {
    }
}
