/*
 * The launcher activity: it asks the User Messaging Platform for a consent update, then after
 * SPLASH_WAIT_MS hands over to Music through the app open ad, through the consent form or
 * directly. consentInformation, consentForm and appOpenAd are shared with the callback listeners,
 * which fill in the form and the ad while the wait runs. The delayed check then reads them on the
 * main thread to choose one path.
 */
package com.lanlabex.musicessentials

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity

import app.screen.callbacks.SplashIgnoreFailureListener
import app.screen.callbacks.SplashStateListener

import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

class Splash : AppCompatActivity() {

    @JvmField var consentInformation: ConsentInformation? = null
    @JvmField var consentForm: ConsentForm? = null
    @JvmField var appOpenAd: AppOpenAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Consent information update, with the same parameters as Music. SplashStateListener then
        // loads the consent form and the app open ad as the status allows.
        val requestConfiguration = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation!!.requestConsentInfoUpdate(
            this, requestConfiguration,
            SplashStateListener(this),
            SplashIgnoreFailureListener.instance
        )

        // After a short wait, show the app open ad if one has loaded; its dismissal opens Music.
        // Otherwise open Music, unless the consent form is on screen (SplashConnectCallback shows
        // it when consent is required, and its dismissal opens Music) or Splash is already finishing.
        Handler(Looper.getMainLooper()).postDelayed({
            if (appOpenAd != null) {
                appOpenAd!!.show(this)
            } else if (!isFinishing && !(consentForm != null && consentInformation!!.consentStatus == ConsentInformation.ConsentStatus.REQUIRED)) {
                startActivity(Intent(applicationContext, Music::class.java))
                // Only this branch finishes Splash. After the ad is shown, AppStartTest finds
                // Splash still unfinished.
                finish()
            }
        }, SPLASH_WAIT_MS)
    }

    companion object {
        /**
         * 3000 ms. AppStartTest idles the main looper for exactly this long to reach the delayed
         * check.
         */
        const val SPLASH_WAIT_MS = 3000L
    }
}
