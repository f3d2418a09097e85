/*
 * Tests Music's controls against the Essentials service. Saved switches and sliders are restored
 * on start, and each control writes its preference key and applies the effects. Essentials runs in
 * the foreground with its effects on the global output mix. Effects are read back from Essentials'
 * static instances, the same objects Music drives.
 */
package com.lanlabex.musicessentials

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioManager
import android.media.audiofx.AudioEffect
import android.media.audiofx.Equalizer
import android.widget.Button
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioEffect
import org.robolectric.shadows.ShadowDialog
import preferences.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceStore.getSharedPreferences(app)
    private val audio get() = app.getSystemService(AudioManager::class.java)

    // The device's band range, which Robolectric's equalizer leaves at 0..0.
    private fun deviceBandRange() = Essentials.equalizer.setParameter(Equalizer.PARAM_LEVEL_RANGE,
        AudioEffect.concatArrays(AudioEffect.shortToByteArray(-1500), AudioEffect.shortToByteArray(1500)))

    /**
     * Reads bands 0 to 4, one for each equalizer slider.
     */
    private fun bands() = (0..4).map { Essentials.equalizer.getBandLevel(it.toShort()).toInt() }

    /**
     * -1 marks a key that was never saved.
     */
    private fun saved(vararg keys: String) = keys.map { prefs.getInt(it, -1) }

    private fun Music.seek(id: Int) = findViewById<SeekBar>(id)

    @Test
    fun musicRestoresSavedStateAndBindsEssentialsUntilPaused() {
        prefs.edit().putBoolean("eqSwitch", true).putBoolean("bassSwitch", false)
            .putInt("bassBand2", 70).putInt("bass3", 1200).commit()
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0)
        val controller = startMusic()
        val music = controller.get()
        assertTrue(music.findViewById<SwitchCompat>(R.id.eqSwitch).isChecked)
        assertFalse(music.findViewById<SwitchCompat>(R.id.bassSwitch).isChecked)
        assertEquals(70, music.seek(R.id.EqBand2SeekBar).progress)
        assertEquals(1200, music.seek(R.id.bassVolume1).progress)
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), music.seek(R.id.mediaVolume).max)
        assertEquals(4, music.seek(R.id.mediaVolume).progress)
        // Music both starts and binds Essentials; pause() then unbinds the one connection.
        assertEquals(Essentials::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
        controller.pause()
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
    }

    @Test
    fun equalizerSlidersSaveAndSetTheirBandsWithTheEqSwitchOn() {
        prefs.edit().putBoolean("eqSwitch", true).putBoolean("bassSwitch", false).commit()
        val music = startMusic().get()
        // Called after start and before any slider moves, so the levels below are taken within
        // -1500..1500.
        deviceBandRange()
        // 80 percent of that range: -1500 + 0.8 × 3000 = 900 for band 3, while the untouched bands
        // read 0.
        music.seek(R.id.EqBand3SeekBar).progress = 80
        assertEquals(80, prefs.getInt("bassBand3", -1))
        assertEquals(listOf(0, 0, 0, 900, 0), bands())
    }

    @Test
    fun bassSlidersSaveAndSetStrengthsGainAndThePresetBands() {
        val music = startMusic().get()
        deviceBandRange()
        music.seek(R.id.bassControl1).progress = 500
        music.seek(R.id.bassControl2).progress = 40
        music.seek(R.id.bassVolume1).progress = 1000
        music.seek(R.id.bassVolume2).progress = 300
        assertEquals(listOf(500, 40, 1000, 300), saved("bass1", "bass2", "bass3", "bass4"))
        // bassControl1 drives BassBoost strength, bassVolume1 the LoudnessEnhancer target gain in
        // millibels, and bassVolume2 the Virtualizer strength.
        assertEquals(500, Essentials.bassBoost.roundedStrength.toInt())
        assertEquals(1000f, Essentials.loudnessEnhancer.targetGain, 0f)
        assertEquals(300, Essentials.virtualizer.roundedStrength.toInt())
        // Band 0 from bass2, then the preset's fixed 60, 50, 50 and 60 percent.
        assertEquals(listOf(-300, 300, 0, 0, 300), bands())
    }

    @Test
    fun eachSwitchSavesFlipsTheOtherAndReapplies() {
        val music = startMusic().get()
        val eq = music.findViewById<SwitchCompat>(R.id.eqSwitch)
        val bass = music.findViewById<SwitchCompat>(R.id.bassSwitch)
        eq.isChecked = true
        assertFalse(bass.isChecked)
        assertTrue(prefs.getBoolean("eqSwitch", false))
        assertFalse(prefs.getBoolean("bassSwitch", true))
        // The bass switch off leaves the effects at zero strength and gain.
        assertEquals(0, Essentials.bassBoost.roundedStrength.toInt())
        assertEquals(0f, Essentials.loudnessEnhancer.targetGain, 0f)
        assertEquals(0, Essentials.virtualizer.roundedStrength.toInt())
        bass.isChecked = true
        assertFalse(eq.isChecked)
        assertFalse(prefs.getBoolean("eqSwitch", true))
        assertEquals(999, Essentials.bassBoost.roundedStrength.toInt())
    }

    @Test
    fun presetsMoveTheSlidersWhoseValuesAreSavedUnclamped() {
        val music = startMusic().get()
        music.seek(R.id.bassVolume2).progress = 300
        // Reset puts bass2 at 50 and the rest at 0, replacing the 300 just set on bassVolume2.
        music.findViewById<Button>(R.id.resetBass).performClick()
        assertEquals(listOf(0, 50, 0, 0), saved("bass1", "bass2", "bass3", "bass4"))
        music.findViewById<Button>(R.id.boostButton).performClick()
        assertEquals(listOf(999, 100, 1800, 0), saved("bass1", "bass2", "bass3", "bass4"))
        music.seek(R.id.EqBand0SeekBar).progress = 80
        music.findViewById<Button>(R.id.resetButton).performClick()
        // The eq reset returns all five band sliders to 50, which is level 0 in a -1500..1500
        // range.
        assertEquals(List(5) { 50 }, saved("bassBand0", "bassBand1", "bassBand2", "bassBand3", "bassBand4"))
    }

    @Test
    fun mediaVolumeSliderSetsTheMusicStream() {
        val music = startMusic().get()
        // The slider position is used as the stream volume index with no scaling.
        music.seek(R.id.mediaVolume).progress = 2
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun notWorkingHelpClosesOnlyWithOk() {
        val music = startMusic().get()
        music.findViewById<Button>(R.id.buttonNotWorking).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Back leaves the dialog showing; only OK's click closes it, once the looper is idled.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun essentialsRunsInTheForegroundWithItsEffectsOnTheOutputMix() {
        prefs.edit().putInt("bass1", 700).commit()
        val controller = hostApp()
        val service = controller.get()
        val notification = shadowOf(service).lastForegroundNotification
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals("my_example_musicEssentials", notification.channelId)
        assertEquals("Music Essentials",
            app.getSystemService(NotificationManager::class.java).getNotificationChannel(notification.channelId).name)
        assertEquals(Music::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        for (effect in listOf(Essentials.bassBoost, Essentials.equalizer, Essentials.loudnessEnhancer, Essentials.virtualizer)) {
            // Session 0 attaches each effect to the global output mix rather than to one player's
            // session.
            assertEquals(0, Shadow.extract<ShadowAudioEffect>(effect).audioSession)
        }
        // The start command applies the 700 saved before the service was created.
        controller.startCommand(0, 1)
        assertEquals(700, Essentials.bassBoost.roundedStrength.toInt())
        // A sticky service that the system recreates gets a null intent.
        prefs.edit().putInt("bass1", 600).commit()
        (service as Service).onStartCommand(null, 0, 2)
        // The null-intent start still re-read the preferences and applied the 600 saved just
        // before it.
        assertEquals(600, Essentials.bassBoost.roundedStrength.toInt())
        assertTrue(service.onBind(Intent()) is Essentials.LocalBinder)
    }

    @Test
    fun applyEffectsLetsTheEqWinAndSurvivesAFailedBassEffect() {
        hostApp()
        deviceBandRange()
        prefs.edit().putBoolean("eqSwitch", true).putInt("bassBand0", 10).putInt("bassBand4", 100).commit()
        Essentials.applyEffects()
        // Eq on: bassBand0 at 10 gives -1500 + 0.1 × 3000 = -1200, and bassBand4 at 100 gives
        // 1500.
        assertEquals(listOf(-1200, 0, 0, 0, 1500), bands())
        assertEquals(1800f, Essentials.loudnessEnhancer.targetGain, 0f)
        // A failing bass effect skips the rest of the bass block, not the equalizer block.
        Essentials.bassBoost.release()
        prefs.edit().putInt("bass3", 500).putInt("bassBand0", 90).commit()
        Essentials.applyEffects()
        assertEquals(1800f, Essentials.loudnessEnhancer.targetGain, 0f)
        // bassBand0 at 90 gives -1500 + 0.9 × 3000 = 1200, so the eq block ran after the released
        // BassBoost failed. The gain stayed 1800 and did not take bass3's 500.
        assertEquals(1200, bands()[0])
    }
}
