// Stand-in for the PDF library's Runnable (com.tejpratapsingh.pdfcreator, called as b8.b_2) that the activity
// posts once its views are in the page container: it measures the views, splits them into A4 pages with the
// header at the top and a footer at the bottom of every page, and writes them as a PDF file (d8.b_2).
package b8;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tejpratapsingh.pdfcreator.activity.PDFCreatorActivity;

import d8.b_2.Op;
import d8.b_2.Page;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class b_2 implements Runnable {

    /** Room between the header, the body and the footer. */
    private static final int GAP = 10;
    private static final int CONTENT_WIDTH = d8.b_2.PAGE_WIDTH - 2 * d8.b_2.MARGIN;

    private final PDFCreatorActivity activity;
    private final View header;
    private final View footer;
    private final List<View> views;
    private final String fileName;
    private final d8.b_2.b_3 listener;

    private final List<Page> pages = new ArrayList<>();
    private final List<Op> headerOps = new ArrayList<>();
    private final List<Op> watermarkOps = new ArrayList<>();

    /**
     * @param header the header, drawn at the top of every page
     * @param footer the first page's footer, or null for none; page n gets activity.S(n)
     * @param views  the header and the body's views, in order; a view tagged "e_2" starts a new page
     * @param fileName the PDF file's name, without ".pdf"
     */
    public b_2(PDFCreatorActivity activity, View header, View footer, List<View> views, String fileName,
            d8.b_2.b_3 listener) {
        this.activity = activity;
        this.header = header;
        this.footer = footer;
        this.views = views;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    public void run() {
        File file = new File(new File(activity.getCacheDir(), "tmp"),
                (fileName.isEmpty() ? "document" : fileName.replaceAll("[\\\\/:*?\"<>|\\x00]", "_")) + ".pdf");
        try {
            paginate();
            d8.b_2.write(pages, file);
        } catch (IOException | RuntimeException e) {
            Log.e("PDFCreatorActivity", "the PDF could not be written", e);
            listener.b();
            return;
        }
        activity.pdfPages.clear();
        activity.pdfPages.addAll(pages);
        listener.a(file);
    }

    private void paginate() {
        float headerHeight = header == null ? 0 : measure(header);
        if (header != null) {
            collect(header, d8.b_2.MARGIN, d8.b_2.MARGIN, 1f, headerOps);
        }
        f8.c_2 watermark = activity.U();
        if (watermark != null) {
            View view = watermark.a();
            measure(view);
            collect(view, d8.b_2.MARGIN + (CONTENT_WIDTH - view.getWidth()) / 2f,
                    (d8.b_2.PAGE_HEIGHT - view.getHeight()) / 2f, 1f, watermarkOps);
        }
        float footerHeight = footer == null ? 0 : measure(footer);
        float bodyTop = d8.b_2.MARGIN + headerHeight + (header == null ? 0 : GAP);
        float bodyBottom = d8.b_2.PAGE_HEIGHT - d8.b_2.MARGIN - footerHeight - (footer == null ? 0 : GAP);

        Page page = newPage();
        float y = bodyTop;
        for (View view : views) {
            if (view == header || view == footer) {
                continue;
            }
            if (f8.e_2.class.getSimpleName().equals(view.getTag())) {
                if (y > bodyTop) {
                    page = newPage();
                    y = bodyTop;
                }
                continue;
            }
            float height = measure(view);
            if (y + height > bodyBottom && y > bodyTop && height <= bodyBottom - bodyTop) {
                page = newPage();
                y = bodyTop;
            }
            List<Op> ops = new ArrayList<>();
            collect(view, d8.b_2.MARGIN, 0f, 1f, ops);
            // a view taller than a page starts here, and what would cross the bottom goes on to the next page
            boolean split = y + height > bodyBottom;
            if (split) {
                Collections.sort(ops, (first, second) -> Float.compare(first.y, second.y));
            }
            float shift = y;
            for (Op op : ops) {
                if (split && shift + op.y + op.h > bodyBottom && shift + op.y > bodyTop) {
                    page = newPage();
                    shift = bodyTop - op.y;
                }
                page.ops.add(op.moved(0f, shift));
            }
            y = shift + height;
        }

        for (int i = 0; footer != null && i < pages.size(); i++) {
            View pageFooter = i == 0 ? footer : activity.S(i).a();
            float height = i == 0 ? footerHeight : measure(pageFooter);
            collect(pageFooter, d8.b_2.MARGIN, d8.b_2.PAGE_HEIGHT - d8.b_2.MARGIN - height, 1f, pages.get(i).ops);
        }
    }

    private Page newPage() {
        Page page = new Page();
        page.ops.addAll(watermarkOps);
        page.ops.addAll(headerOps);
        pages.add(page);
        return page;
    }

    /** Measures and lays out the view at the page's content width (or its own fixed size); returns its height. */
    private static int measure(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = params != null && params.width >= 0 ? params.width : CONTENT_WIDTH;
        int height = params != null && params.height >= 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), height);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view.getMeasuredHeight();
    }

    /** Adds the ops that draw the laid-out view and its children, the view's top left at (x, y). */
    private static void collect(View view, float x, float y, float alpha, List<Op> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        alpha *= view.getAlpha();
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable && view.getWidth() > 0 && view.getHeight() > 0) {
            Op box = new Op(Op.BOX, x, y, view.getWidth(), view.getHeight(), alpha);
            box.color = ((ColorDrawable) background).getColor();
            out.add(box);
        }
        if (view instanceof TextView) {
            text((TextView) view, x, y, alpha, out);
        } else if (view instanceof ImageView) {
            image((ImageView) view, x, y, alpha, out);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                collect(child, x + child.getLeft(), y + child.getTop(), alpha, out);
            }
        }
    }

    /** One text op a line, placed by the view's gravity. */
    private static void text(TextView view, float x, float y, float alpha, List<Op> out) {
        float size = view.getTextSize();
        float lineHeight = d8.b_2.lineHeight(size);
        float left = view.getPaddingLeft();
        float right = view.getWidth() - view.getPaddingRight();
        List<String> lines = d8.b_2.lines(view, right - left);
        int gravity = view.getGravity();
        float top = view.getPaddingTop();
        float room = view.getHeight() - view.getPaddingBottom() - top - lines.size() * lineHeight;
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
            top += Math.max(0f, room / 2f);
        } else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            top += Math.max(0f, room);
        }
        int horizontal = Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        boolean isBold = d8.b_2.isBold(view);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.trim().isEmpty()) {
                continue;
            }
            float width = d8.b_2.width(line, size, isBold);
            float start = left;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                start += (right - left - width) / 2f;
            } else if (horizontal == Gravity.RIGHT) {
                start = right - width;
            }
            Op op = new Op(Op.TEXT, x + start, y + top + i * lineHeight, width, lineHeight, alpha);
            op.text = line;
            op.size = size;
            op.baseline = d8.b_2.baseline(size);
            op.bold = isBold;
            op.color = d8.b_2.textColor(view);
            out.add(op);
        }
    }

    /** An image op for a bitmap the view shows, placed by its scale type (fit and centre by default). */
    private static void image(ImageView view, float x, float y, float alpha, List<Op> out) {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null
                || ((BitmapDrawable) drawable).getBitmap().isRecycled()) {
            return;
        }
        float boxWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float boxHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        float width = Math.max(1, drawable.getIntrinsicWidth());
        float height = Math.max(1, drawable.getIntrinsicHeight());
        if (boxWidth <= 0 || boxHeight <= 0) {
            return;
        }
        if (view.getScaleType() == ImageView.ScaleType.FIT_XY) {
            width = boxWidth;
            height = boxHeight;
        } else {
            float scale = Math.min(boxWidth / width, boxHeight / height);
            if (view.getScaleType() == ImageView.ScaleType.CENTER_INSIDE) {
                scale = Math.min(1f, scale);
            }
            width *= scale;
            height *= scale;
        }
        Op op = new Op(Op.IMAGE, x + view.getPaddingLeft() + (boxWidth - width) / 2f,
                y + view.getPaddingTop() + (boxHeight - height) / 2f, width, height, alpha);
        op.bitmap = ((BitmapDrawable) drawable).getBitmap();
        out.add(op);
    }
}
