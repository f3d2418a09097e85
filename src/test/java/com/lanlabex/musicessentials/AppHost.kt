/*
 * Setup shared by the Robolectric tests. startMusic hosts the app, drives Music through create,
 * start and resume with setup(), then idles the main looper so work posted during start has run
 * before a test looks.
 */
package com.lanlabex.musicessentials

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController

// What Android does around the app, which Robolectric leaves to the test: give the package an
// install time, create the Essentials service that Music starts, and hand its binder to Music's
// bindService.
fun hostApp(): ServiceController<Essentials> {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).firstInstallTime =
        System.currentTimeMillis()
    val intent = Intent(app, Essentials::class.java)
    val controller = Robolectric.buildService(Essentials::class.java, intent).create()
    // The binder comes from the created service's own onBind, so Music's connection receives the
    // same object the service returns.
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, Essentials::class.java), controller.get().onBind(intent))
    return controller
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun startMusic(): ActivityController<Music> {
    hostApp()
    return Robolectric.buildActivity(Music::class.java).setup().also { idle() }
}
