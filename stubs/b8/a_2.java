// Stand-in for the PDF library's create-PDF listener (com.tejpratapsingh.pdfcreator, called as b8.a_2): shows
// the written PDF in the activity's preview, then tells the app's own listener.
package b8;

import com.tejpratapsingh.pdfcreator.activity.PDFCreatorActivity;

import java.io.File;

public final class a_2 implements d8.b_2.b_3 {

    private final PDFCreatorActivity activity;
    private final d8.b_2.b_3 callback;

    public a_2(PDFCreatorActivity activity, d8.b_2.b_3 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void a(File savedPDFFile) {
        activity.showPdf(savedPDFFile);
        callback.a(savedPDFFile);
    }

    @Override
    public void b() {
        callback.b();
    }
}
