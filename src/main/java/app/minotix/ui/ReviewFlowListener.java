package app.minotix.ui;

import a6.yz0;

import android.content.Intent;
import android.content.SharedPreferences;

import app.dralanor.minotix.MainActivity;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

/**
 * Runs once the review-info request completes. It updates the rating flags in the "preloadedData"
 * preferences.
 */
public final class ReviewFlowListener implements l6.c_2 {

    public final v7.f_2 manager;
    public final MainActivity activity;

    public ReviewFlowListener(v7.f_2 reviewManager, MainActivity mainActivity) {
        this.manager = reviewManager;
        this.activity = mainActivity;
    }

    @Override
    public final void h(l6.g_2 request) {
        v7.f_2 reviewManager = this.manager;
        MainActivity mainActivity = this.activity;
        int i = MainActivity.DEFAULT_INDEX;
        h9.g_2.e("$manager", reviewManager);
        h9.g_2.e("this$0", mainActivity);
        h9.g_2.e("request", request);
        // A failed request resets the "rate_app" count to 0 and starts no review UI.
        if (request.k()) {
            v7.b_2 reviewInfo = (v7.b_2) request.h();
            l6.t_2 task;
            // Launch the in-app review flow
            if (reviewInfo.c()) {
                task = new l6.t_2<>();
                task.n(null);
            } else {
                Intent intent = new Intent(mainActivity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.a());
                intent.putExtra("window_flags", mainActivity.getWindow().getDecorView().getWindowSystemUiVisibility());
                l6.h_2 taskSource = new l6.h_2<>();
                // The result receiver completes taskSource's task when the wrapper activity
                // reports back.
                intent.putExtra("result_receiver", new v7.e_2(reviewManager.b, taskSource));
                mainActivity.startActivity(intent);
                task = taskSource.a;
            }
            h9.g_2.d("manager.launchReviewFlow(this, reviewInfo)", task);
            task.l(new yz0());
            // not_rated_app is cleared as soon as the flow is launched, whether or not the user
            // rates.
            SharedPreferences.Editor edit = mainActivity.getSharedPreferences("preloadedData", 0).edit();
            edit.putBoolean("not_rated_app", false);
            edit.apply();
        } else {
            SharedPreferences.Editor edit2 = mainActivity.getSharedPreferences("preloadedData", 0).edit();
            edit2.putInt("rate_app", 0);
            edit2.apply();
        }
    }
}
