// Stand-in for the PDF library's text view (com.tejpratapsingh.pdfcreator, called as f8.f_2).
package f8;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * A text in one of the library's sizes: 1 and 2 titles, 3 a sub-title, 4 a heading (these bold), 5 a
 * paragraph, 6 small print. Sizes are in page pixels, one point each in the PDF.
 */
public class f_2 extends a_2 {

    private static final float[] SIZES = {12f, 28f, 24f, 20f, 16f, 12f, 9f};

    public f_2(Context context, int textType) {
        super(new PdfText(context));
        TextView text = (TextView) j;
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZES[textType > 0 && textType < SIZES.length ? textType : 0]);
        text.setTextColor(Color.BLACK);
        ((PdfText) text).bold = textType > 0 && textType <= 4;
    }

    /**
     * A TextView measured with the PDF's standard font (d8.b_2), so that the page layout holds the
     * text as it is written into the PDF, whatever the device's (or Robolectric's) text metrics are.
     */
    public static final class PdfText extends TextView {

        /** Written in the bold font: a heading, or a text given a bold style. */
        public boolean bold;

        PdfText(Context context) {
            super(context);
        }

        @Override
        public void setTypeface(Typeface typeface, int style) {
            bold = (style & Typeface.BOLD) != 0;
            super.setTypeface(typeface, style);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int padding = getPaddingLeft() + getPaddingRight();
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            if (widthMode != View.MeasureSpec.EXACTLY) {
                int natural = (int) Math.ceil(d8.b_2.naturalWidth(this)) + padding;
                width = widthMode == View.MeasureSpec.AT_MOST ? Math.min(natural, width) : natural;
            }
            List<String> lines = d8.b_2.lines(this, width - padding);
            int height = (int) Math.ceil(lines.size() * d8.b_2.lineHeight(getTextSize()))
                    + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(width, View.resolveSize(height, heightMeasureSpec));
        }
    }
}
