package app.screen.callbacks;

import sun.misc.Unsafe;

// Ignore consent form load errors
public final class LogFailureListener implements i3.e_2.a_2 {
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
    public void b(i3.d_2 formError) {
    }
}
