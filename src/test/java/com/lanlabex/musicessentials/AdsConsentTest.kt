/*
 * Tests how Music ties the banner and the consent button to the consent status. setForTest chooses
 * a status, and whether a form is available, before Music starts. Statuses are the User Messaging
 * Platform's ConsentStatus values: 1 not required, 2 required, 3 obtained. answerConsentDialog
 * opens the "Manage Consent" dialog from the consent button and idles the main looper so the
 * answer's effects land before the asserts.
 */
package com.lanlabex.musicessentials

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.screen.callbacks.AdLayoutListener
import com.google.android.ump.UserMessagingPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdsConsentTest {
    private val consent get() = UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication())

    private fun music(status: Int, formAvailable: Boolean = true): Music {
        consent.setForTest(status, formAvailable)
        return startMusic().get()
    }

    // Opens "Manage Consent" from the consent button and answers it.
    private fun Music.answerConsentDialog(button: Int): AlertDialog {
        consentButton!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Manage Consent", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(button).performClick()
        idle()
        return dialog
    }

    @Test
    fun firstRunUpdateRequiresConsentAndShowsTheButtonWithoutABanner() {
        val music = startMusic().get()
        assertEquals(2, consent.consentStatus)
        assertEquals(View.VISIBLE, music.consentButton!!.visibility)
        assertNull(music.adView)
        assertEquals(0, music.adViewContainer!!.childCount)
    }

    @Test
    fun bannerLoadsWhenConsentIsObtainedOrNotRequired() {
        // Status 3 keeps the button visible so consent can be changed later, while status 1 hides
        // it; both load a banner.
        for ((status, button) in listOf(3 to View.VISIBLE, 1 to View.GONE)) {
            val music = music(status)
            val adView = music.adView!!
            assertSame(adView, music.adViewContainer!!.getChildAt(0))
            assertEquals("BANNER_AD_UNIT_ID", adView.adUnitId)
            // 320 by 50 dp is the ad SDK's standard BANNER size.
            assertEquals(320, adView.adSize.width)
            assertEquals(50, adView.adSize.height)
            assertTrue(adView.isLoading)
            assertEquals(button, music.consentButton!!.visibility)
        }
    }

    @Test
    fun manageConsentYesShowsTheFormAndNoCancels() {
        val music = music(2)
        // Yes, with status 2 and a form, shows the form, which leaves status 3. The second
        // opening's No only closes the dialog.
        music.answerConsentDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals(3, consent.consentStatus)
        assertFalse(music.answerConsentDialog(DialogInterface.BUTTON_NEGATIVE).isShowing)
    }

    @Test
    fun manageConsentNeedsAFormAndARequiredOrObtainedStatus() {
        music(2, formAvailable = false).answerConsentDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals(2, consent.consentStatus)
        music(1).answerConsentDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals(1, consent.consentStatus)
    }

    @Test
    @Config(qualifiers = "w800dp-h1000dp")
    fun anchoredAdaptiveSizeFollowsTheWidthBandsTheCapAndTheFloor() {
        val music = music(3)
        fun heightFor(containerWidth: Int): Int {
            // Reset before each pass so the listener sizes the ad again; the block at the end
            // shows what happens without the reset.
            music.initialLayoutComplete = false
            // Under Robolectric's default mdpi density these pixels are also dp, so 700 here is a
            // 700 dp container.
            music.adViewContainer!!.layout(0, 0, containerWidth, 0)
            AdLayoutListener(music).onGlobalLayout()
            return music.adView!!.adSize.height
        }
        // Each width band gives its own height, from 87 at 700 dp down to the floor of 50 at 200
        // dp.
        assertEquals(listOf(87, 81, 77, 68, 60, 50), listOf(700, 640, 600, 500, 384, 200).map(::heightFor))
        // An unmeasured container takes the screen width, 800 dp: 99, capped at 90.
        assertEquals(90, heightFor(0))
        // A 400 dp tall screen lowers the limit, so the 700 dp container that gave 87 now gets 60;
        // at 200 dp tall it drops to the floor of 50.
        RuntimeEnvironment.setQualifiers("h400dp")
        assertEquals(60, heightFor(700))
        RuntimeEnvironment.setQualifiers("h200dp")
        assertEquals(50, heightFor(700))

        // initialLayoutComplete stays true from the last heightFor, so this pass at a new width
        // must keep the very same AdSize object.
        val size = music.adView!!.adSize
        music.adViewContainer!!.layout(0, 0, 500, 0)
        AdLayoutListener(music).onGlobalLayout()
        assertSame(size, music.adView!!.adSize)
    }
}
