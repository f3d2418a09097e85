/*
 * An activity screen that turns ten sliders, several buttons and two switches into stored audio
 * settings. onCreate finds the views, registers this activity as the shared seek-bar and click
 * listener, matches the media slider to the system music volume, requests consent info and
 * restores the switch states. Each move of an effect slider is written to prefs under its own key
 * and then Essentials.applyEffects is called, while the media slider sets the system volume
 * directly. onResume starts and binds the Essentials service and replays the saved slider values,
 * and onPause unbinds it. onStart counts launches and may show a rating dialog.
 */
package com.lanlabex.musicessentials

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.SeekBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat

import com.google.android.gms.ads.AdView

import app.screen.callbacks.AdVisibilityCallback
import app.screen.callbacks.BassSwitchListener
import app.screen.callbacks.CancelDialogClickListener
import app.screen.callbacks.CancelDialogListener
import app.screen.callbacks.ClearReferenceOnDismissListener
import app.screen.callbacks.ContextCancelListener
import app.screen.callbacks.ContextClickListener
import app.screen.callbacks.EqSwitchListener
import app.screen.callbacks.IgnoreFailureListener
import app.screen.callbacks.PurchaseClickListener
import callbacks.RateOkClickListener
import callbacks.RateThisAppState

import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

import java.lang.ref.WeakReference
import java.util.Date

import preferences.PreferenceStore

/**
 * One instance serves as listener for every slider and button, so both callbacks find the source
 * by comparing it by identity with the stored view fields.
 */
class Music : AppCompatActivity(), SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * The five band sliders are stored under the keys "bassBand0" to "bassBand4", in the same
     * order as their numbers.
     */
    @JvmField var eqBand0SeekBar: SeekBar? = null
    @JvmField var eqBand1SeekBar: SeekBar? = null
    @JvmField var eqBand2SeekBar: SeekBar? = null
    @JvmField var eqBand3SeekBar: SeekBar? = null
    @JvmField var eqBand4SeekBar: SeekBar? = null
    /**
     * Keys as the code maps them: bassControl1 to "bass1", bassControl2 to "bass2", bassVolume1 to
     * "bass3", bassVolume2 to "bass4".
     */
    @JvmField var bassControl1SeekBar: SeekBar? = null
    @JvmField var bassControl2SeekBar: SeekBar? = null
    @JvmField var bassVolume1SeekBar: SeekBar? = null
    @JvmField var bassVolume2SeekBar: SeekBar? = null
    /**
     * This slider is never saved to prefs and only mirrors the system STREAM_MUSIC volume.
     */
    @JvmField var mediaVolumeSeekBar: SeekBar? = null
    @JvmField var resetButton: Button? = null
    @JvmField var boostButton: Button? = null
    @JvmField var resetBassButton: Button? = null
    @JvmField var notWorkingButton: Button? = null
    @JvmField var consentButton: ImageButton? = null
    @JvmField var adView: AdView? = null
    @JvmField var initialLayoutComplete: Boolean = false
    @JvmField var adViewContainer: FrameLayout? = null
    @JvmField var ratingPending: Boolean = false
    @JvmField var consentInformation: ConsentInformation? = null
    @JvmField var prefs: SharedPreferences? = null
    /**
     * Created once in onResume and reused afterwards, so unbindService in onPause gets the same
     * object that bindService received.
     */
    @JvmField var serviceConnection: ServiceConnection? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // prefs is set before anything else, so that all later code and slider callbacks can read
        // it.
        prefs = PreferenceStore.getSharedPreferences(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.musicessentials)
        eqBand0SeekBar = findViewById(R.id.EqBand0SeekBar)
        eqBand1SeekBar = findViewById(R.id.EqBand1SeekBar)
        eqBand2SeekBar = findViewById(R.id.EqBand2SeekBar)
        eqBand3SeekBar = findViewById(R.id.EqBand3SeekBar)
        eqBand4SeekBar = findViewById(R.id.EqBand4SeekBar)
        bassControl1SeekBar = findViewById(R.id.bassControl1)
        bassControl2SeekBar = findViewById(R.id.bassControl2)
        bassVolume1SeekBar = findViewById(R.id.bassVolume1)
        bassVolume2SeekBar = findViewById(R.id.bassVolume2)
        mediaVolumeSeekBar = findViewById(R.id.mediaVolume)
        // findViewById returns null when the id is missing from the layout, so each listener is
        // only attached to a view that was found.
        if (eqBand0SeekBar != null) eqBand0SeekBar!!.setOnSeekBarChangeListener(this)
        if (eqBand1SeekBar != null) eqBand1SeekBar!!.setOnSeekBarChangeListener(this)
        if (eqBand2SeekBar != null) eqBand2SeekBar!!.setOnSeekBarChangeListener(this)
        if (eqBand3SeekBar != null) eqBand3SeekBar!!.setOnSeekBarChangeListener(this)
        if (eqBand4SeekBar != null) eqBand4SeekBar!!.setOnSeekBarChangeListener(this)
        if (bassControl1SeekBar != null) bassControl1SeekBar!!.setOnSeekBarChangeListener(this)
        if (bassControl2SeekBar != null) bassControl2SeekBar!!.setOnSeekBarChangeListener(this)
        if (bassVolume1SeekBar != null) bassVolume1SeekBar!!.setOnSeekBarChangeListener(this)
        if (bassVolume2SeekBar != null) bassVolume2SeekBar!!.setOnSeekBarChangeListener(this)
        if (mediaVolumeSeekBar != null) mediaVolumeSeekBar!!.setOnSeekBarChangeListener(this)

        // Set media volume slider to the current stream volume
        val audio = getSystemService(AUDIO_SERVICE) as AudioManager
        val currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        // The max is set before the progress because SeekBar clamps progress into its current
        // range. If the max were 10 and the volume 12, setting progress first would store 10.
        // Because the listener is already attached, this assignment also goes through
        // onProgressChanged, which sets the same volume again.
        if (mediaVolumeSeekBar != null) mediaVolumeSeekBar!!.max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        if (mediaVolumeSeekBar != null) mediaVolumeSeekBar!!.progress = currentVolume

        // Set Ad container
        adViewContainer = findViewById(R.id.ad_view_container)
        resetButton = findViewById(R.id.resetButton)
        boostButton = findViewById(R.id.boostButton)
        resetBassButton = findViewById(R.id.resetBass)
        notWorkingButton = findViewById(R.id.buttonNotWorking)
        consentButton = findViewById(R.id.consentButton)
        if (resetButton != null) resetButton!!.setOnClickListener(this)
        if (boostButton != null) boostButton!!.setOnClickListener(this)
        if (resetBassButton != null) resetBassButton!!.setOnClickListener(this)
        if (notWorkingButton != null) notWorkingButton!!.setOnClickListener(this)
        if (consentButton != null) consentButton!!.setOnClickListener(this)

        // Consent information update
        val requestConfiguration = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // The `!!` cannot fail because the field was assigned on the line before. A success goes
        // to AdVisibilityCallback and a failure to IgnoreFailureListener.
        consentInformation!!.requestConsentInfoUpdate(
            this, requestConfiguration,
            AdVisibilityCallback(this),
            IgnoreFailureListener.instance
        )

        // Restore the saved switch states.
        val eqSwitch = findViewById<View>(R.id.eqSwitch) as SwitchCompat
        val bassSwitch = findViewById<View>(R.id.bassSwitch) as SwitchCompat

        // When a key is missing, the EQ switch starts off and the bass switch starts on.
        if (prefs != null) {
            eqSwitch.isChecked = prefs!!.getBoolean("eqSwitch", false)
            bassSwitch.isChecked = prefs!!.getBoolean("bassSwitch", true)
        }

        // The listeners are attached only after isChecked has been restored, so restoring the
        // states does not fire them. Each listener gets prefs and the other switch.
        eqSwitch.setOnCheckedChangeListener(EqSwitchListener(prefs, bassSwitch))
        bassSwitch.setOnCheckedChangeListener(BassSwitchListener(prefs, eqSwitch))
    }

    /**
     * Nothing happens when a drag starts or stops, because every change is handled in
     * onProgressChanged.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}


    /**
     * Called when the progress level has changed.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // fromUser is ignored, so values set in code (presets and replayed values) are saved and
        // applied just like drags. If prefs is null, the `!!` throws inside the try and nothing is
        // stored.
        try {
            if (eqBand0SeekBar === seekBar) {
                // apply() updates the in-memory prefs at once and writes them to disk in the
                // background, so applyEffects can read the new value straight away.
                prefs!!.edit().putInt("bassBand0", progress).apply()
                Essentials.applyEffects()
            }
            // Note the order: bassControl2 is saved as "bass2" and is checked before the other
            // bands, which makes no difference because each slider matches at most one branch.
            if (bassControl2SeekBar === seekBar) {
                prefs!!.edit().putInt("bass2", progress).apply()
                Essentials.applyEffects()
            }
            if (eqBand1SeekBar === seekBar) {
                prefs!!.edit().putInt("bassBand1", progress).apply()
                Essentials.applyEffects()
            }
            if (eqBand2SeekBar === seekBar) {
                prefs!!.edit().putInt("bassBand2", progress).apply()
                Essentials.applyEffects()
            }
            if (eqBand3SeekBar === seekBar) {
                prefs!!.edit().putInt("bassBand3", progress).apply()
                Essentials.applyEffects()
            }
            if (eqBand4SeekBar === seekBar) {
                prefs!!.edit().putInt("bassBand4", progress).apply()
                Essentials.applyEffects()
            }
            if (bassControl1SeekBar === seekBar) {
                prefs!!.edit().putInt("bass1", progress).apply()
                Essentials.applyEffects()
            }
            // The bass volume sliders are stored as "bass3" and "bass4", not under names that
            // match their fields.
            if (bassVolume1SeekBar === seekBar) {
                prefs!!.edit().putInt("bass3", progress).apply()
                Essentials.applyEffects()
            }
            if (bassVolume2SeekBar === seekBar) {
                prefs!!.edit().putInt("bass4", progress).apply()
                Essentials.applyEffects()
            }
            if (mediaVolumeSeekBar === seekBar) {
                val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
                // Flag 0 changes the volume without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }
        } catch (e: Exception) {
            // Errors while storing or applying values are ignored.
        }
    }

    override fun onStart() {
        super.onStart()
        // Record install date and launch count for the rating prompt.
        val sharedPreferences = getSharedPreferences("RateThisApp", 0)
        val editor = sharedPreferences.edit()
        // The install date is only recorded when none is stored yet (0). If the package lookup
        // fails, the current time is used instead.
        if (sharedPreferences.getLong("rta_install_date", 0L) == 0L) {
            var date = Date()
            try {
                val firstInstallTime = packageManager.getPackageInfo(packageName, 0).firstInstallTime
                date = Date(firstInstallTime)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            editor.putLong("rta_install_date", date.time)
        }
        // The count goes up on every onStart, which includes coming back from the background, not
        // just cold launches.
        val launchTimes = sharedPreferences.getInt("rta_launch_times", 0) + 1
        editor.putInt("rta_launch_times", launchTimes)
        // apply() updates the in-memory prefs at once, so the reads below already see the new date
        // and count.
        editor.apply()
        RateThisAppState.installDate = Date(sharedPreferences.getLong("rta_install_date", 0L))
        RateThisAppState.launchTimes = sharedPreferences.getInt("rta_launch_times", 0)
        RateThisAppState.optOut = sharedPreferences.getBoolean("rta_opt_out", false)
        // If "later" was never chosen, the ask-later date is epoch 0, so its elapsed time is
        // larger than any threshold.
        RateThisAppState.askLaterDate = Date(sharedPreferences.getLong("rta_ask_later_date", 0L))

        // Decide whether the rating dialog should be shown.
        val shouldShow: Boolean
        // If the user opted out, nothing is shown. If launches reached the limit, the dialog is
        // shown. Otherwise it is shown only when both the time since install and the time since
        // "later" are at least the threshold.
        if (!RateThisAppState.optOut) {
            val config = RateThisAppState.config
            if (RateThisAppState.launchTimes < config.criteriaLaunchTimes) {
                // Turns days into milliseconds. For example, 7 days gives 7*24*60*60*1000 =
                // 604,800,000 ms, so an install 3 days old keeps shouldShow false while below the
                // launch limit.
                val threshold = config.criteriaInstallDays * 24 * 60 * 60 * 1000L
                shouldShow = !(Date().time - RateThisAppState.installDate.time < threshold ||
                        Date().time - RateThisAppState.askLaterDate.time < threshold)
            } else {
                shouldShow = true
            }
        } else {
            shouldShow = false
        }
        if (shouldShow) {
            val dialogRef = RateThisAppState.dialogRef
            // A new dialog is built only when no live dialog is held, so a second onStart while
            // one is showing does not stack another.
            if (dialogRef == null || dialogRef.get() == null) {
                val dialogBuilder = AlertDialog.Builder(this)
                dialogBuilder.setTitle(R.string.app_name)
                dialogBuilder.setMessage(R.string.rate_message)
                dialogBuilder.setPositiveButton(R.string.rate_ok, RateOkClickListener(this))
                dialogBuilder.setNeutralButton(R.string.rate_later, ContextClickListener(this))
                dialogBuilder.setOnCancelListener(ContextCancelListener(this))
                dialogBuilder.setOnDismissListener(ClearReferenceOnDismissListener.instance)
                val dialog = dialogBuilder.create()
                dialog.show()
                // A WeakReference is used, so the shared state does not keep the dialog, or this
                // activity through it, from being garbage collected.
                RateThisAppState.dialogRef = WeakReference(dialog)
            }
        }
    }

    /**
     * Each assignment goes through onProgressChanged, which writes the value back and calls
     * Essentials.applyEffects. The bass defaults equal the boost preset, and the band defaults
     * equal the reset value of 50.
     */
    fun applySavedSliderValues() {
        (findViewById<View>(R.id.EqBand0SeekBar) as SeekBar).progress = prefs!!.getInt("bassBand0", 50)
        (findViewById<View>(R.id.EqBand1SeekBar) as SeekBar).progress = prefs!!.getInt("bassBand1", 50)
        (findViewById<View>(R.id.EqBand2SeekBar) as SeekBar).progress = prefs!!.getInt("bassBand2", 50)
        (findViewById<View>(R.id.EqBand3SeekBar) as SeekBar).progress = prefs!!.getInt("bassBand3", 50)
        (findViewById<View>(R.id.EqBand4SeekBar) as SeekBar).progress = prefs!!.getInt("bassBand4", 50)
        (findViewById<View>(R.id.bassControl1) as SeekBar).progress = prefs!!.getInt("bass1", 999)
        (findViewById<View>(R.id.bassControl2) as SeekBar).progress = prefs!!.getInt("bass2", 100)
        (findViewById<View>(R.id.bassVolume1) as SeekBar).progress = prefs!!.getInt("bass3", 1800)
        (findViewById<View>(R.id.bassVolume2) as SeekBar).progress = prefs!!.getInt("bass4", 0)
    }

    /**
     * onResume always runs before onPause, so serviceConnection is non-null here, and each bind is
     * matched by exactly one unbind.
     */
    override fun onPause() {
        unbindService(serviceConnection!!)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Start Services for Bass Effect
        startService(Intent(baseContext, Essentials::class.java))
        if (serviceConnection == null) {
            serviceConnection = object : ServiceConnection {
                // The cast throws a ClassCastException if the service returns another binder type.
                // The slider values are replayed once the binding completes.
                override fun onServiceConnected(className: ComponentName, service: IBinder) {
                    val binder = service as Essentials.LocalBinder
                    // Set bass levels on resuming the app from background mode.
                    applySavedSliderValues()
                }

                override fun onServiceDisconnected(arg0: ComponentName) {}
            }
        }
        // Flag 0 omits BIND_AUTO_CREATE, so the bind only attaches to a service that is already
        // running, which is why startService runs first. That also keeps the service alive after
        // onPause unbinds. The values are replayed right away and again in onServiceConnected.
        bindService(Intent(this, Essentials::class.java), serviceConnection!!, 0)
        // Set bass levels on resuming the app from background mode.
        applySavedSliderValues()
    }

    /**
     * Every preset sets progress, which goes through onProgressChanged, so the presets are saved
     * to prefs and applied just like user drags.
     */
    override fun onClick(view: View) {
        // Resets the bass sliders: controls to 0 and 50, volumes to 0.
        if (resetBassButton === view) {
            (findViewById<View>(R.id.bassControl1) as SeekBar).progress = 0
            (findViewById<View>(R.id.bassControl2) as SeekBar).progress = 50
            (findViewById<View>(R.id.bassVolume1) as SeekBar).progress = 0
            (findViewById<View>(R.id.bassVolume2) as SeekBar).progress = 0
        }

        // Sets every band back to the middle value of 50.
        if (resetButton === view) {
            (findViewById<View>(R.id.EqBand0SeekBar) as SeekBar).progress = 50
            (findViewById<View>(R.id.EqBand1SeekBar) as SeekBar).progress = 50
            (findViewById<View>(R.id.EqBand2SeekBar) as SeekBar).progress = 50
            (findViewById<View>(R.id.EqBand3SeekBar) as SeekBar).progress = 50
            (findViewById<View>(R.id.EqBand4SeekBar) as SeekBar).progress = 50
        }

        // These values match the defaults that applySavedSliderValues uses when no key is stored.
        if (boostButton === view) {
            (findViewById<View>(R.id.bassControl1) as SeekBar).progress = 999
            (findViewById<View>(R.id.bassControl2) as SeekBar).progress = 100
            (findViewById<View>(R.id.bassVolume1) as SeekBar).progress = 1800
            (findViewById<View>(R.id.bassVolume2) as SeekBar).progress = 0
        }

        // The dialog cannot be cancelled, so it only closes through the OK button.
        if (notWorkingButton === view) {
            val dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setMessage("1. STOP THE MUSIC OR VIDEO playing and Play Again. \nIf the above method fails then use the second method. \n2. REBOOT YOUR DEVICE and Open MusicEssentials before playing any MUSIC OR VIDEO. \nIf both the methods fail then use the third method. \n3. CLEAR ALL DATA of the MusicEssentials and Open MusicEssentials before playing any MUSIC OR VIDEO.")
            dialogBuilder.setCancelable(false)
            dialogBuilder.setPositiveButton("OK",
                CancelDialogListener.instance
            )
            val dialog = dialogBuilder.create()
            dialog.setTitle("Resolve The Issue")
            dialog.show()
        }

        // "Yes" goes to PurchaseClickListener and "No" to CancelDialogClickListener. Back or an
        // outside tap also closes it, because it is cancelable.
        if (consentButton === view) {
            val dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setMessage("Change or Manage Consent given by you")
            dialogBuilder.setCancelable(true)
            dialogBuilder.setPositiveButton("Yes", PurchaseClickListener(this))
            dialogBuilder.setNegativeButton("No",
                CancelDialogClickListener.instance
            )
            val dialog = dialogBuilder.create()
            dialog.setTitle("Manage Consent")
            dialog.show()
        }
    }

    companion object {
        const val DEFAULT_THEME = 0
    }
}
