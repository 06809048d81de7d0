// Stand-in for the PDF library's vertical PDF view (com.tejpratapsingh.pdfcreator, called as f8.g_2).
package f8;

import android.content.Context;
import android.widget.LinearLayout;

/** A column: its parts are laid out one under the other. */
public class g_2 extends a_2 {

    public g_2(Context context) {
        super(new LinearLayout(context));
        ((LinearLayout) j).setOrientation(LinearLayout.VERTICAL);
    }

    /** Adds a part at the bottom of the column. */
    public void c(a_2 part) {
        ((LinearLayout) j).addView(part.j);
    }
}
