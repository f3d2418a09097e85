/*
 * Runs a foreground service that holds system-wide audio effects and sets them from stored
 * preferences. onCreate shows an ongoing notification, goes foreground, loads the preferences and
 * builds bass boost, equalizer, loudness and virtualizer effects on audio session 0. Each
 * onStartCommand calls applyEffects. onDestroy releases the effects. The effects and preferences
 * live in the companion object, so applyEffects relies on onCreate having set them first. An
 * effect that failed to construct stays uninitialized, and the try blocks absorb the exception
 * that reading it throws.
 */
package com.lanlabex.musicessentials

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.Virtualizer
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import preferences.PreferenceStore

class Essentials: Service() {
    companion object EffectsController{
        /**
         * Placeholders until the equalizer reports its range; each successful equalizer pass
         * overwrites them.
         */
        var bandLevelMin : Int = 0
        var bandLevelMax : Int = 100
        /**
         * Set only in onCreate; if the constructor threw, reading the field throws and the
         * enclosing try skips the rest of its block.
         */
        lateinit var bassBoost : BassBoost
        lateinit var loudnessEnhancer : LoudnessEnhancer
        lateinit var virtualizer : Virtualizer
        lateinit var equalizer : Equalizer
        lateinit var preferences: SharedPreferences

        /**
         * The lock is the companion object, so concurrent calls apply their settings one after
         * another.
         */
        @Synchronized
        fun applyEffects(){
            // Try to apply bass boost effects to the music
            try
            {
                // All three effects are enabled whatever the switch says; turning the switch off
                // applies zero strength instead.
                bassBoost.enabled = true
                loudnessEnhancer.enabled = true
                virtualizer.enabled = true
                // bassSwitch defaults to on, and bass1 defaults to 999, narrowed to Short for
                // BassBoost, whose strength scale runs 0..1000.
                if (preferences.getBoolean("bassSwitch", true)) {
                    bassBoost.setStrength(
                        preferences.getInt(
                            "bass1",
                            999
                        ).toShort()
                    )
                    // LoudnessEnhancer gain is in millibels, so the default 1800 is +18 dB.
                    loudnessEnhancer.setTargetGain(preferences.getInt("bass3", 1800))
                    virtualizer.setStrength(preferences.getInt("bass4",0).toShort())
                } else {
                    if (!preferences.getBoolean("bassSwitch", true)) {
                        bassBoost.setStrength(0)
                        loudnessEnhancer.setTargetGain(0)
                        virtualizer.setStrength(0)
                    }
                }
            } catch (_: Exception) {}
            // A separate try keeps the equalizer pass running even if the block above threw
            // partway.
            try {
                equalizer.enabled = true
                // The first element is the minimum band level and the second the maximum, both in
                // millibels.
                val bandLevelRange: ShortArray = equalizer.bandLevelRange
                bandLevelMin = bandLevelRange[0].toInt()
                bandLevelMax = bandLevelRange[1].toInt()

                // bass2
                val bass2 = bandLevelMin + (bandLevelMax - bandLevelMin) * preferences.getInt("bass2",100) / 100
                //EQ
                val b0 = bandLevelMin + (bandLevelMax - bandLevelMin) * preferences.getInt("bassBand0",50) / 100
                // Each stored value is a percent mapped onto the range as min + (max - min) * p /
                // 100; with a range of -1500..1500, p = 50 gives 0 and p = 100 gives 1500, with
                // integer division truncating.
                val b1 = bandLevelMin + (bandLevelMax - bandLevelMin) * preferences.getInt("bassBand1",50) / 100
                val b2 = bandLevelMin + (bandLevelMax - bandLevelMin) * preferences.getInt("bassBand2",50) / 100
                val b3 = bandLevelMin + (bandLevelMax - bandLevelMin) * preferences.getInt("bassBand3",50) / 100
                val b4 = bandLevelMin + (bandLevelMax - bandLevelMin) * preferences.getInt("bassBand4",50) / 100

                // The bass preset sets band 0 from bass2, bands 1 and 4 to 60% of the range, and
                // bands 2 and 3 to 50%; 60% of -1500..1500 is 300.
                if (preferences.getBoolean("bassSwitch", true)) {
                    equalizer.setBandLevel(
                        0,
                        bass2.toShort()
                    )
                    equalizer.setBandLevel(
                        1,
                        (bandLevelMin + (bandLevelMax - bandLevelMin) * 60 / 100).toShort()
                    )
                    equalizer.setBandLevel(
                        2,
                        (bandLevelMin + (bandLevelMax - bandLevelMin) * 50 / 100).toShort()
                    )
                    equalizer.setBandLevel(
                        3,
                        (bandLevelMin + (bandLevelMax - bandLevelMin) * 50 / 100).toShort()
                    )
                    equalizer.setBandLevel(
                        4,
                        (bandLevelMin + (bandLevelMax - bandLevelMin) * 60 / 100).toShort()
                    )
                }
                // This runs after the preset, so when both switches are on the custom values
                // overwrite all five bands, including band 0.
                if (preferences.getBoolean("eqSwitch",false)){
                    // Bands 0..4 are set in order; if a call throws, the catch below skips the
                    // remaining bands.
                    equalizer.setBandLevel(
                        0,
                        b0.toShort()
                    )
                    equalizer.setBandLevel(
                        1,
                        b1.toShort()
                    )
                    equalizer.setBandLevel(
                        2,
                        b2.toShort()
                    )
                    equalizer.setBandLevel(
                        3,
                        b3.toShort()
                    )
                    equalizer.setBandLevel(
                        4,
                        b4.toShort()
                    )
                }
            } catch (_: Exception) {}
        }
    }
    /**
     * The binder exposes no methods; binding only keeps the service connected.
     */
    inner class LocalBinder: Binder()
    val binder = LocalBinder()
    override fun onCreate() {
        // This method is called when the service is created.
        super.onCreate()
        val context: Context = this.applicationContext
        /**
         * The builder and the O+ channel share this id, so the notification lands in that channel.
         */
        val channelId = "my_example_musicEssentials"

        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("Open Music Essentials")
        builder.setSmallIcon(R.drawable.notif_icon_small)
        builder.setOngoing(true)
        /**
         * From Android S a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is set
         * there; older versions get no flags.
         */
        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            0
        }
        val pendingIntent = PendingIntent.getActivities(
            context, 0,
            arrayOf(Intent(context, Music::class.java)),
            pendingFlags
        )
        builder.setContentIntent(pendingIntent)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        /**
         * Channels exist only from Android O; this one uses low importance with lights and
         * vibration off.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = "Music Essentials"
            val channel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_LOW
            )
            channel.enableLights(false)
            channel.enableVibration(false)
            notificationManager.createNotificationChannel(channel)
            builder.setChannelId(channelId)
        }
        val notification = builder.build()
        /**
         * Notification id 1 keeps the service in the foreground while the ongoing notification is
         * shown.
         */
        startForeground(1, notification)
        /**
         * Preferences are loaded before the effects, and onCreate finishes before onStartCommand
         * calls applyEffects.
         */
        preferences = PreferenceStore.getSharedPreferences(this)
        try {
            // The arguments are priority 10 and audio session 0, which attaches the effect to the
            // global output mix.
            bassBoost = BassBoost(10,0)
        } catch (_: Exception) {}
        try {
            equalizer = Equalizer(10,0)
        } catch (_: Exception) {}
        try {
            // LoudnessEnhancer takes only the session id, here 0 as for the other effects.
            loudnessEnhancer = LoudnessEnhancer(0)
        } catch (_: Exception){}
        try {
            virtualizer = Virtualizer(10,0)
        } catch (_:Exception){}
    }

    override fun onBind(intent: Intent): IBinder {
        // This method is called when a component binds to the service.
        return binder
    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int { // on start
        // Every start command reapplies the current preferences. START_STICKY asks the system to
        // recreate the service after it is killed.
        // A recreated service is started with a null intent.
        applyEffects()
        return Service.START_STICKY
    }
    override fun onDestroy() {
        // Free the native effects; the next onCreate makes new ones.
        try { bassBoost.release() } catch (_: Exception) {}
        // Each release has its own try, so a missing or failing effect does not stop the others
        // from being released.
        try { equalizer.release() } catch (_: Exception) {}
        try { loudnessEnhancer.release() } catch (_: Exception) {}
        try { virtualizer.release() } catch (_: Exception) {}
        super.onDestroy()
    }
}
