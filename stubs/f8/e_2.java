// Stand-in for the PDF library's page break view (com.tejpratapsingh.pdfcreator, called as f8.e_2).
package f8;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** Starts a new page; the activity tags its view with this class's simple name. */
public class e_2 extends a_2 {

    public e_2(Context context) {
        super(new View(context));
        b(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
    }
}
