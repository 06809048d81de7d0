/*
 * Button handler that stores 0 under "rate_app" in the "preloadedData" preferences, which the main
 * screen must host.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.dralanor.minotix.MainActivity;


public final class ResetRateCountListener implements DialogInterface.OnClickListener {
        public final FragmentActivity activity;

        public ResetRateCountListener(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            FragmentActivity activity1 = this.activity;
            int defaultValue = RateAppDialogFragment.DEFAULT_VALUE;
            // Mode 0 makes the preferences private to the app; apply writes in the background
            // without blocking the click.
            SharedPreferences.Editor edit = ((MainActivity) activity1).getSharedPreferences("preloadedData", 0).edit();
            edit.putInt("rate_app", 0);
            edit.apply();
        }
    }
