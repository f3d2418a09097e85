/*
 * Tests the rate prompt that Music's start may show, through the "RateThisApp" preferences and
 * RateThisAppState's weak reference. shownPrompt counts a prompt only while it is showing.
 * startAtLaunchCount and shows() prepare the preferences, then start Music, whose start counts the
 * launch and decides whether to show.
 */
package com.lanlabex.musicessentials

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import callbacks.RateThisAppState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RatePromptTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val rate get() = app.getSharedPreferences("RateThisApp", 0)
    private val dayMs = 24 * 60 * 60 * 1000L

    private fun shownPrompt() = RateThisAppState.dialogRef?.get()?.takeIf { it.isShowing }

    // Starts Music with the launch count one below the config's, so this start reaches it.
    private fun startAtLaunchCount() = rate.edit()
        .putInt("rta_launch_times", RateThisAppState.config.criteriaLaunchTimes - 1).commit()
        .let { startMusic() }

    @Before
    fun noPromptHeldFromAnotherTest() {
        RateThisAppState.dialogRef = null
    }

    @Test
    fun everyStartCountsALaunchAndTheInstallDateIsRecordedOnce() {
        val controller = startMusic()
        val installed = rate.getLong("rta_install_date", 0L)
        assertNotEquals(0L, installed)
        // Changing the package's install time before the restart shows that the stored install
        // date is not read again.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime = 1L
        controller.stop().start()
        assertEquals(2, rate.getInt("rta_launch_times", 0))
        assertEquals(installed, rate.getLong("rta_install_date", 0L))
        assertNull(shownPrompt())
    }

    @Test
    fun atTheLaunchCountOnePromptAsksToRate() {
        val controller = startAtLaunchCount()
        val prompt = shownPrompt()!!
        assertEquals(app.getString(R.string.app_name),
            prompt.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals(app.getString(R.string.rate_message), prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(app.getString(R.string.rate_ok), prompt.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals(app.getString(R.string.rate_later), prompt.getButton(DialogInterface.BUTTON_NEUTRAL).text.toString())
        // The held prompt is still showing, so the restart builds no other one.
        controller.stop().start()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun rateOpensTheStorePageAndOptsOut() {
        val controller = startAtLaunchCount()
        shownPrompt()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.data.toString().endsWith("=" + app.packageName))
        assertTrue(rate.getBoolean("rta_opt_out", false))
        // With rta_opt_out set, the next start shows nothing even with the launch count at the
        // limit.
        controller.stop().start()
        assertNull(shownPrompt())
    }

    @Test
    fun laterOrCancelRestartsCountingAndWaitsFromNow() {
        val controller = startAtLaunchCount()
        for (close in listOf<(DialogInterface) -> Unit>(
            { (it as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick() },
            { it.cancel() })) {
            // Zeroed each pass, so the check below proves this close wrote a fresh time.
            rate.edit().putLong("rta_ask_later_date", 0L).commit()
            close(shownPrompt()!!)
            idle()
            assertFalse(rate.contains("rta_install_date"))
            assertFalse(rate.contains("rta_launch_times"))
            // The close removed both counting keys and stamped the ask-later date with the current
            // time.
            assertTrue(System.currentTimeMillis() - rate.getLong("rta_ask_later_date", 0L) < 60_000)
            rate.edit().putInt("rta_launch_times", RateThisAppState.config.criteriaLaunchTimes).commit()
            controller.stop().start()
        }
    }

    @Test
    fun dismissingClearsTheHeldPromptSoALaterStartShowsANewOne() {
        val controller = startAtLaunchCount()
        val first = shownPrompt()!!
        first.dismiss()
        idle()
        // The dismissal cleared the reference's target, while dialogRef itself stays set.
        assertNull(RateThisAppState.dialogRef!!.get())
        controller.stop().start()
        assertNotSame(first, shownPrompt()!!)
    }

    @Test
    fun theShowRuleWeighsOptOutCountAndBothDates() {
        // One day past the config's wait; with 10 days that is 11 × 86,400,000 ms before now.
        val old = System.currentTimeMillis() - (RateThisAppState.config.criteriaInstallDays + 1) * dayMs
        fun shows(setup: SharedPreferences.Editor.() -> SharedPreferences.Editor): Boolean {
            // Each case clears the held prompt and every RateThisApp key, so nothing carries over
            // from the previous case.
            RateThisAppState.dialogRef = null
            rate.edit().clear().setup().commit()
            startMusic()
            return shownPrompt() != null
        }
        // Opt-out outweighs even a launch count of 100.
        assertFalse(shows { putBoolean("rta_opt_out", true).putInt("rta_launch_times", 100) })
        // Empty preferences: this start records launch 1 and an install date of now, too soon to
        // show.
        assertFalse(shows { this })
        // An old install date with an ask-later date of now holds the prompt back.
        assertFalse(shows { putLong("rta_install_date", old).putLong("rta_ask_later_date", System.currentTimeMillis()) })
        // The old install date alone is enough, even at launch count 1.
        assertTrue(shows { putLong("rta_install_date", old) })
    }
}
