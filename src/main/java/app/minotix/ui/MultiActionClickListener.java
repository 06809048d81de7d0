/*
 * Handles three kinds of clicks by mode, casting the Object target for each mode. Mode 0 opens
 * AboutActivity from the advice screen with the nutritional-value title. Mode 1 opens the full
 * version's store page from the pro-version screen. Any other mode switches the TextView in a
 * w_2's field f between hidden and plain text, keeps the cursor where it was, and then calls its
 * q.
 */
package app.minotix.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import app.dralanor.minotix.AboutActivity;
import app.dralanor.minotix.AdviceActivity;
import app.dralanor.minotix.GetProVersion;
import app.dralanor.minotix.R;

import r7.w_2;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public MultiActionClickListener(int mode, Object obj) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AdviceActivity adviceActivity = (AdviceActivity) this.target;
                int requestCode = AdviceActivity.REQUEST_CODE;
                Intent intent = new Intent(adviceActivity, AboutActivity.class);
                intent.putExtra("title", adviceActivity.getString(R.string.the_nutritional_value));
                adviceActivity.startActivity(intent);
                return;
            case 1:
                GetProVersion proActivity = (GetProVersion) this.target;
                int initialState = GetProVersion.INITIAL_STATE;
                try {
                    // The market scheme needs an app that handles it. When none exists,
                    // startActivity throws ActivityNotFoundException and the same details page is
                    // opened over https instead.
                    proActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.recipebook.full")));
                    return;
                } catch (ActivityNotFoundException e) {
                    proActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.recipebook.full")));
                    return;
                }
            default:
                w_2 passwordToggle = (w_2) this.target;
                TextView textView = passwordToggle.f;
                if (textView != null) {
                    // The cursor position is read before the swap and put back after it, so a
                    // toggle does not move it. getSelectionEnd returns -1 when there is no
                    // selection, and then nothing is restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView currentView = passwordToggle.f;
                    boolean passwordHidden = false;
                    // The text counts as hidden only when the current method is a
                    // PasswordTransformationMethod. A null method shows plain text, so each tap
                    // flips between the two.
                    if (currentView != null && currentView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        passwordHidden = true;
                    }
                    if (passwordHidden) {
                        passwordToggle.f.setTransformationMethod(null);
                    } else {
                        passwordToggle.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordToggle.f.setSelection(selectionEnd);
                    }
                    passwordToggle.q();
                    return;
                }
                return;
        }
    }
}
