// Stand-in for the PDF library's body (com.tejpratapsingh.pdfcreator, called as e8.a_2): the parts of the
// PDF between header and footer, in order.
package e8;

import java.util.ArrayList;

/** The list {@code h} of the body's parts; the library splits them into pages. */
public class a_2 {

    public final ArrayList<f8.a_2> h = new ArrayList<>();

    /** Adds a part at the end of the body. */
    public void a(f8.a_2 part) {
        h.add(part);
    }
}
