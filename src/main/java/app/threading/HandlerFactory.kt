/*
 * Creates Handlers for a Looper, optionally asynchronous, and the object initializer also builds a
 * MainDispatcher on the main looper. Asynchronous creation depends on the API level: newer systems
 * use a public factory and older ones a hidden constructor, falling back to a plain Handler.
 */
package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object HandlerFactory {

    init {
        // Builds the main-thread dispatcher; a failure is swallowed and the result is not kept
        runCatching {
            MainDispatcher(
                createHandler(Looper.getMainLooper(), isAsync = true),
                null,
                false
            )
        }.getOrNull()
    }

    @Volatile
    private var choreographer: Choreographer? = null

    @JvmStatic
    public fun createHandler(looper: Looper, isAsync: Boolean): Handler {
        if (isAsync) {
            // From API 28 the static Handler.createAsync is looked up and invoked by reflection
            // with a null receiver.
            if (Build.VERSION.SDK_INT >= 28) {
                val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                return method.invoke(null, looper) as Handler
            }

            // Below API 28, the (Looper, Callback, boolean) constructor is tried with async set to
            // true.
            return try {
                val constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType,
                )
                constructor.newInstance(looper, null, true)
            } catch (ignored: NoSuchMethodException) {
                // Hidden constructor absent: fall back to a regular Handler.
                Handler(looper)
            }
        }
        // Non-async requests always get an ordinary Handler.
        return Handler(looper)
    }
}
