// Stand-in for the PDF library's image view (com.tejpratapsingh.pdfcreator, called as f8.c_2).
package f8;

import android.content.Context;
import android.widget.ImageView;

/** An image; a bitmap it shows is put into the PDF from its pixels. */
public class c_2 extends a_2 {

    public c_2(Context context) {
        super(new ImageView(context));
    }
}
