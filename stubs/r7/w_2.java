/*
 * Stand-in for the text field's password-toggle end-icon delegate whose click is handled in
 * MultiActionClickListener's last branch: only the members that branch touches. No screen
 * constructs it.
 */
package r7;

import android.widget.EditText;

public class w_2 {
    public EditText f;

    /** Refreshes the end icon after the transformation changed. */
    public void q() {
    }
}
