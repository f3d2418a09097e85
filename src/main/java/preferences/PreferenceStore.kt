/*
 * Names the file as packageName plus "_preferences", the name PreferenceManager uses for its
 * default file, so both reach the same settings.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's default SharedPreferences: Music writes the switches and sliders here and Essentials
 * reads them.
 */
object PreferenceStore {
    fun getSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
