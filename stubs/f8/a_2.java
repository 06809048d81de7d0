// Stand-in for the PDF library's base PDF view (com.tejpratapsingh.pdfcreator, called as f8.a_2): wraps the
// Android view that the stand-in measures and draws into a PDF page.
package f8;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A part of a PDF page: {@code j} (also {@link #a()}) is its Android view. */
public class a_2 {

    public final View j;

    protected a_2(View view) {
        j = view;
        j.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** The Android view of this part. */
    public View a() {
        return j;
    }

    /** Sets the layout of this part inside its parent. */
    public void b(ViewGroup.LayoutParams layoutParams) {
        j.setLayoutParams(layoutParams);
    }
}
