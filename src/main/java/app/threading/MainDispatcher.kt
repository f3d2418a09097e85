package app.threading

import android.os.Handler

/** The main-thread dispatcher: runs work through its handler, named for debugging. */
class MainDispatcher(val handler: Handler, val name: String?, val invokeImmediately: Boolean)
