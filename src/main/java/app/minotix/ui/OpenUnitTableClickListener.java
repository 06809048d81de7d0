/*
 * Opens AboutActivity from the advice screen with the unit-table string as its title. This is the
 * same action as mode 0 of AdviceOrProClickListener, but the listener is bound to AdviceActivity
 * alone.
 */
package app.minotix.ui;

import android.content.Intent;
import android.view.View;

import app.dralanor.minotix.AboutActivity;
import app.dralanor.minotix.AdviceActivity;
import app.dralanor.minotix.R;

public final class OpenUnitTableClickListener implements View.OnClickListener {
    public final AdviceActivity activity;

    public OpenUnitTableClickListener(AdviceActivity adviceActivity) {
        this.activity = adviceActivity;
    }

    @Override
    public final void onClick(View view) {
        AdviceActivity adviceActivity = this.activity;
        int requestCode = AdviceActivity.REQUEST_CODE;
        Intent intent = new Intent(adviceActivity, AboutActivity.class);
        // The title reaches AboutActivity only through the "title" extra.
        intent.putExtra("title", adviceActivity.getString(R.string.unit_table));
        adviceActivity.startActivity(intent);
    }
}
