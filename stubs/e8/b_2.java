// Stand-in for the PDF library's footer view (com.tejpratapsingh.pdfcreator, called as e8.b_2).
package e8;

import android.content.Context;

/** The column drawn at the bottom of a page. */
public class b_2 extends f8.g_2 {

    public b_2(Context context) {
        super(context);
    }

    /** Adds a part at the bottom of the footer. */
    public void e(f8.a_2 part) {
        c(part);
    }
}
