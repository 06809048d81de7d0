/*
 * Stand-in for the text field's clear-text end-icon delegate whose click is handled in
 * IngredientCalcClickListener's last branch: only the members that branch touches. No screen
 * constructs it.
 */
package r7;

import android.widget.EditText;

public class g_2 {
    public EditText i;

    /** Refreshes the end icon after the text changed. */
    public void q() {
    }
}
