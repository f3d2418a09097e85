// Stand-in for the consent SDK (com.google.android.ump), which no registry here serves: not the real service.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/** Holds the consent status (0 unknown, 1 not required, 2 required, 3 obtained) and whether a form is available. */
public class ConsentInformation {
    final SharedPreferences store;

    ConsentInformation(Context context) {
        store = context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    public int getConsentStatus() {
        return store.getInt("status", 0);
    }

    public boolean isConsentFormAvailable() {
        return store.getBoolean("formAvailable", true);
    }

    /** For tests only: reaches the branches that a first run does not. */
    public void setForTest(int status, boolean formAvailable) {
        store.edit().putInt("status", status).putBoolean("formAvailable", formAvailable).apply();
    }

    /** A first run finds consent required. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        if (getConsentStatus() == 0) store.edit().putInt("status", 2).apply();
        new Handler(Looper.getMainLooper()).post(success::onConsentInfoUpdateSuccess);
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
