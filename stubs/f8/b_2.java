// Stand-in for the PDF library's horizontal PDF view (com.tejpratapsingh.pdfcreator, called as f8.b_2).
package f8;

import android.content.Context;
import android.widget.LinearLayout;

/** A row: its parts are laid out side by side. */
public class b_2 extends a_2 {

    public b_2(Context context) {
        super(new LinearLayout(context));
        ((LinearLayout) j).setOrientation(LinearLayout.HORIZONTAL);
    }

    /** Adds a part at the end of the row. */
    public void c(a_2 part) {
        ((LinearLayout) j).addView(part.j);
    }
}
