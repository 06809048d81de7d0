// Stand-in for the PDF library's activity (com.tejpratapsingh.pdfcreator.activity.PDFCreatorActivity): the
// app adds its header, body and footer views to the page container E and posts the library's Runnable
// (b8.b_2), which lays them out in A4 pages and writes the PDF file; this screen then previews the pages
// (a tap on the preview shows the next one) and its send button hands the file to V(File).
package com.tejpratapsingh.pdfcreator.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dralanor.minotix.R;

import d8.b_2.Op;
import d8.b_2.Page;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class PDFCreatorActivity extends AppCompatActivity implements View.OnClickListener {

    /** The page container: views are laid out here before they are split into pages. */
    protected LinearLayout E;
    /** The PDF file once written, else null. */
    public File savedPDFFile;
    /** The pages of the PDF file, for the preview. */
    public final List<Page> pdfPages = new ArrayList<>();
    private int shownPage;

    /** The header of every page. */
    public abstract e8.c_2 T();

    /** The footer of the page with this index (0 for the first page). */
    public abstract e8.b_2 S(int pageIndex);

    /** A watermark drawn under the content, in the middle of every page, or null. */
    public abstract f8.c_2 U();

    /** Called with the PDF file when the send button is pressed. */
    public abstract void V(File savedPDFFile);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_creator_activity);
        E = findViewById(R.id.layoutPageParent);
        findViewById(R.id.imageViewPdfPreview).setOnClickListener(this);
        findViewById(R.id.buttonSendEmail).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonSendEmail && savedPDFFile != null) {
            V(savedPDFFile);
        } else if (v.getId() == R.id.imageViewPdfPreview && !pdfPages.isEmpty()) {
            showPage((shownPage + 1) % pdfPages.size());
        }
    }

    /** Takes the written PDF file: shows its first page and enables the send button. */
    public void showPdf(File file) {
        savedPDFFile = file;
        findViewById(R.id.buttonSendEmail).setEnabled(true);
        showPage(0);
    }

    /** Shows the page with this index in the preview, and "n of count" under it. */
    public void showPage(int index) {
        shownPage = index;
        ((ImageView) findViewById(R.id.imageViewPdfPreview)).setImageBitmap(render(pdfPages.get(index)));
        ((TextView) findViewById(R.id.textViewPreviewPageNumber)).setText(
                String.format(Locale.getDefault(), "%d of %d", index + 1, pdfPages.size()));
    }

    /** Draws the page's ops on a white page-sized bitmap. */
    private static Bitmap render(Page page) {
        Bitmap bitmap = Bitmap.createBitmap(d8.b_2.PAGE_WIDTH, d8.b_2.PAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (Op op : page.ops) {
            paint.setColor(op.kind == Op.IMAGE ? Color.BLACK : op.color);
            paint.setAlpha(Math.round(paint.getAlpha() * op.alpha));
            if (op.kind == Op.TEXT) {
                paint.setTextSize(op.size);
                paint.setTypeface(op.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                canvas.drawText(op.text, op.x, op.y + op.baseline, paint);
            } else if (op.kind == Op.IMAGE) {
                canvas.drawBitmap(op.bitmap, null, new RectF(op.x, op.y, op.x + op.w, op.y + op.h), paint);
            } else {
                canvas.drawRect(op.x, op.y, op.x + op.w, op.y + op.h, paint);
            }
        }
        return bitmap;
    }
}
