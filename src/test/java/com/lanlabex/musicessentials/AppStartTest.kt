/*
 * Follows the app's start from the launcher intent, then covers Splash's outcomes by consent
 * status and form availability. startSplash hosts the app, sets the consent state, starts Splash
 * and idles. waitOnSplash lets the delayed check run, and nextStarted pops the next started
 * activity's class name.
 */
package com.lanlabex.musicessentials

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import app.screen.callbacks.SplashAppOpenLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.ump.UserMessagingPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

// The app's start, as a device does it: the manifest's launcher activity, then each activity that
// it starts, until Music is on screen. Run alone (see README) it prints where it got and saves
// target/music.png.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun firstStartShowsConsentFormThenMusic() {
        val app = RuntimeEnvironment.getApplication()
        hostApp()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val started = mutableListOf<Activity>()
        // idleFor covers SPLASH_WAIT_MS, so Splash's delayed check runs inside each pass. With no
        // further intent the loop stops wherever it got, and the asserts below report that.
        while (started.lastOrNull() !is Music) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            started += Robolectric.buildActivity(type, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.SPLASH_WAIT_MS))
            intent = shadowOf(app).nextStartedActivity ?: break
        }
        val music = started.last()
        println("Reached " + music.javaClass.name + " via " + started.map { it.javaClass.simpleName })

        val view = music.window.decorView
        // Sized from the decor view's laid-out bounds. NATIVE graphics mode makes the drawing real
        // pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // A relative path, so the image lands in the target folder under the working directory.
        File("target/music.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        assertEquals(listOf(Splash::class.java, Music::class.java), started.map { it.javaClass })
        // The consent form was shown (consent recorded) and its dismissal finished Splash.
        assertEquals(3, UserMessagingPlatform.getConsentInformation(app).consentStatus)
        assertTrue(started[0].isFinishing)
    }

    private fun startSplash(status: Int, formAvailable: Boolean): Splash {
        hostApp()
        UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication()).setForTest(status, formAvailable)
        return Robolectric.buildActivity(Splash::class.java).setup().get().also { idle() }
    }

    private fun waitOnSplash() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.SPLASH_WAIT_MS))

    private fun nextStarted() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    @Test
    fun obtainedConsentShowsTheAppOpenAdWhoseDismissalOpensMusic() {
        // With status 3 both the form and the ad have loaded, yet nothing is started before the
        // wait.
        val splash = startSplash(3, true)
        assertNotNull(splash.appOpenAd)
        assertNotNull(splash.consentForm)
        assertNull(nextStarted())
        waitOnSplash()
        // After the wait the ad was shown and its field cleared, and Music was started, while
        // Splash stays unfinished on this path.
        assertNull(splash.appOpenAd)
        assertEquals(Music::class.java.name, nextStarted())
        assertFalse(splash.isFinishing)
    }

    @Test
    fun withNoFormAndNoAdSplashOpensMusicAfterTheWait() {
        // With no form and no ad, the delayed check itself starts Music and finishes Splash.
        val splash = startSplash(2, false)
        assertNull(splash.consentForm)
        assertNull(splash.appOpenAd)
        assertNull(nextStarted())
        waitOnSplash()
        assertEquals(Music::class.java.name, nextStarted())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun notRequiredConsentLoadsTheAdAndKeepsTheFormUnshown() {
        val splash = startSplash(1, true)
        assertNotNull(splash.consentForm)
        assertEquals(1, splash.consentInformation!!.consentStatus)
        assertNotNull(splash.appOpenAd)
        // A failed load clears appOpenAd, so with status 1 the delayed check would then start
        // Music directly.
        SplashAppOpenLoader(splash).onAdFailedToLoad(LoadAdError())
        assertNull(splash.appOpenAd)
    }
}
