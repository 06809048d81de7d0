// Stand-in for the PDF library's header view (com.tejpratapsingh.pdfcreator, called as e8.c_2).
package e8;

import android.content.Context;

/** The column drawn at the top of every page. */
public class c_2 extends f8.g_2 {

    public c_2(Context context) {
        super(context);
    }

    /** Adds a part at the bottom of the header. */
    public void e(f8.a_2 part) {
        c(part);
    }
}
