/*
 * Button handler that stops the rate prompt from returning by storing false under "not_rated_app"
 * in the "preloadedData" preferences, which the main screen must host.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.dralanor.minotix.MainActivity;


public final class DisableRatePromptListener implements DialogInterface.OnClickListener {
        public final FragmentActivity activity;

        public DisableRatePromptListener(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            FragmentActivity activity1 = this.activity;
            int defaultValue = RateAppDialogFragment.DEFAULT_VALUE;
            // Mode 0 makes the preferences private to the app; apply writes to disk in the
            // background and does not block the click.
            SharedPreferences.Editor edit = ((MainActivity) activity1).getSharedPreferences("preloadedData", 0).edit();
            edit.putBoolean("not_rated_app", false);
            edit.apply();
        }
    }
