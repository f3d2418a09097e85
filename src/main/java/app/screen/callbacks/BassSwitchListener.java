/*
 * This handler stores the new state of the "bassSwitch" preference, updates switchView's checked
 * state, and then calls Essentials.EffectsController.applyEffects(). Both branches differ only in
 * the stored boolean and the value passed to setChecked. applyEffects runs after every toggle.
 */
package app.screen.callbacks;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.lanlabex.musicessentials.Essentials;

// Enable/disable bass booster effect
public final class BassSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SwitchCompat switchView;
    public final SharedPreferences prefs;

    public BassSwitchListener(SharedPreferences prefs, SwitchCompat switchView) {
        this.prefs = prefs;
        this.switchView = switchView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // With null prefs or a null editor nothing is stored, yet applyEffects still runs.
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    SharedPreferences.Editor result = editor.putBoolean("bassSwitch", true);
                    if (result != null) {
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so a read made right after sees the new value.
                        result.apply();
                    }
                }
            }
            switchView.setChecked(false);
        } else {
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    SharedPreferences.Editor result = editor.putBoolean("bassSwitch", false);
                    if (result != null) {
                        result.apply();
                    }
                }
            }
            switchView.setChecked(true);
        }
        // This runs after the preference write in either branch.
        Essentials.EffectsController.applyEffects();
    }
}
