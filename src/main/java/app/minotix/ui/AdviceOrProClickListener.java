/*
 * Handles a click on one of two screens by mode: mode 0 opens AboutActivity from the advice screen
 * with the unit-table title, and any other mode hides the main layout and shows the detail layout
 * on the pro-version screen. The target must be the activity its mode expects, or the cast throws.
 */
package app.minotix.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.dralanor.minotix.AboutActivity;
import app.dralanor.minotix.AdviceActivity;
import app.dralanor.minotix.GetProVersion;
import app.dralanor.minotix.R;

public final class AdviceOrProClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity target;

    public AdviceOrProClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AdviceActivity adviceActivity = (AdviceActivity) this.target;
                int requestCode = AdviceActivity.REQUEST_CODE;
                Intent intent = new Intent(adviceActivity, AboutActivity.class);
                // AboutActivity gets its title through the "title" extra; here it is the localized
                // unit-table string.
                intent.putExtra("title", adviceActivity.getString(R.string.unit_table));
                adviceActivity.startActivity(intent);
                return;
            default:
                GetProVersion proActivity = (GetProVersion) this.target;
                int initialState = GetProVersion.INITIAL_STATE;
                // GONE rather than INVISIBLE, so the main layout takes no space while the detail
                // layout is shown.
                proActivity.getBinding().mainLayout.setVisibility(View.GONE);
                proActivity.getBinding().detailLayout.setVisibility(View.VISIBLE);
                return;
        }
    }
}
