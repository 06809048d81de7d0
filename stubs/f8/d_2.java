// Stand-in for the PDF library's line separator view (com.tejpratapsingh.pdfcreator, called as f8.d_2).
package f8;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/** A full-width line, 2 pixels high, in its background colour. */
public class d_2 extends a_2 {

    public d_2(Context context) {
        super(new View(context));
        j.setBackgroundColor(Color.BLACK);
        b(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
    }
}
