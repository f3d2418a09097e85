/*
 * Restarts the rate prompt's schedule in the "RateThisApp" preferences. handleClose removes the
 * install-date and launch-count keys, and completeClose stores the current time as the ask-later
 * date. Both edits are written with apply(), so they reach disk asynchronously.
 */
package app.screen.callbacks

import android.content.Context
import java.util.Date

// Close the rate prompt with "later": counting starts again and the prompt waits the config's days
object DialogManager {
    /** Clears the stored install date and launch count. */
    fun handleClose(context: Context) {
        context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit()
            .remove("rta_install_date")
            .remove("rta_launch_times")
            .apply()
    }

    /** The ask-later date becomes now. */
    fun completeClose(context: Context) {
        context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit()
            .putLong("rta_ask_later_date", Date().time)
            .apply()
    }
}
