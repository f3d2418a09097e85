/*
 * A process-wide singleton, so its values outlive any one activity and carry over between tests in
 * one process; that is why RatePromptTest clears dialogRef first. Until preferences are read,
 * fields hold now, zero launches, no opt-out and Config(10, 10).
 */
package callbacks

import androidx.appcompat.app.AlertDialog
import java.lang.ref.WeakReference
import java.util.Date

/**
 * The rate prompt's state, read by Music.onStart from the "RateThisApp" preferences.
 */
object RateThisAppState {
    class Config(val criteriaInstallDays: Int, val criteriaLaunchTimes: Int)

    @JvmField var installDate: Date = Date()
    @JvmField var askLaterDate: Date = Date()
    @JvmField var launchTimes: Int = 0
    @JvmField var optOut: Boolean = false
    @JvmField var config: Config = Config(10, 10)

    /** The shown prompt, held weakly; ClearReferenceOnDismissListener clears it on dismiss. */
    @JvmField var dialogRef: WeakReference<AlertDialog>? = null
}
