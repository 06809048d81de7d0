// Stand-in for the PDF library's PDF utility (com.tejpratapsingh.pdfcreator, called as d8.b_2): its listener
// b_3, the pages the stand-in lays views out into, the standard PDF font its text views are measured with,
// and the writer. android.graphics.pdf.PdfDocument has no native side under Robolectric, so the PDF file
// itself is written by Apache PDFBox.
package d8;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.color.PDColorSpace;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceGray;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

public final class b_2 {

    /** A page in view pixels; each pixel is written as 595.28 / 595 points, so that a page is A4. */
    public static final int PAGE_WIDTH = 595;
    public static final int PAGE_HEIGHT = 842;
    public static final int MARGIN = 30;

    private static PDType1Font regular;
    private static PDType1Font bold;

    private b_2() {
    }

    /** Told on the main thread whether the PDF file was written. */
    public interface b_3 {
        void a(File savedPDFFile);

        void b();
    }

    /** One thing drawn on a page: a line of text, an image or a filled box, in page pixels from the top left. */
    public static final class Op {
        public static final int TEXT = 0;
        public static final int IMAGE = 1;
        public static final int BOX = 2;

        public final int kind;
        public final float x;
        public final float y;
        public final float w;
        public final float h;
        public final float alpha;
        public int color;
        public String text;
        public float size;
        public float baseline;
        public boolean bold;
        public Bitmap bitmap;

        public Op(int kind, float x, float y, float w, float h, float alpha) {
            this.kind = kind;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.alpha = alpha;
        }

        /** This op moved by (dx, dy). */
        public Op moved(float dx, float dy) {
            Op op = new Op(kind, x + dx, y + dy, w, h, alpha);
            op.color = color;
            op.text = text;
            op.size = size;
            op.baseline = baseline;
            op.bold = bold;
            op.bitmap = bitmap;
            return op;
        }
    }

    /** The ops of one page, drawn in order. */
    public static final class Page {
        public final List<Op> ops = new ArrayList<>();
    }

    public static synchronized PDType1Font font(boolean isBold) {
        if (regular == null) {
            regular = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
        }
        return isBold ? bold : regular;
    }

    public static float lineHeight(float size) {
        return size * 1.2f;
    }

    /** Distance from the top of a line to its baseline. */
    public static float baseline(float size) {
        return size * 0.86f;
    }

    public static boolean isBold(TextView view) {
        return view instanceof f8.f_2.PdfText ? ((f8.f_2.PdfText) view).bold
                : view.getPaint().isFakeBoldText() || (view.getTypeface() != null && (view.getTypeface().getStyle() & Typeface.BOLD) != 0);
    }

    /** The text colour of a view: that of a colour span over its text, else its own. */
    public static int textColor(TextView view) {
        CharSequence text = view.getText();
        if (text instanceof Spanned) {
            ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
            if (spans.length > 0) {
                return spans[0].getForegroundColor();
            }
        }
        return view.getCurrentTextColor();
    }

    /** The text with what the standard font cannot write replaced: tabs by spaces, the rest by '?'. */
    public static String sanitize(CharSequence text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                out.append(c);
            } else if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
                out.append(' ');
            } else {
                try {
                    // A character outside the standard font's encoding turns into '?' in the file,
                    // where drawing the view itself onto a PDF canvas would keep it.
                    font(false).encode(String.valueOf(c));
                    out.append(c);
                } catch (IllegalArgumentException | IOException e) {
                    out.append('?');
                }
            }
        }
        return out.toString();
    }

    public static float width(String text, float size, boolean isBold) {
        try {
            return font(isBold).getStringWidth(text) / 1000f * size;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Width of the view's text with no wrapping: its longest line. */
    public static float naturalWidth(TextView view) {
        float widest = 0f;
        for (String line : sanitize(view.getText()).split("\n", -1)) {
            widest = Math.max(widest, width(line, view.getTextSize(), isBold(view)));
        }
        return widest;
    }

    /** The view's text broken into lines no wider than maxWidth: at spaces, or inside a word too long for a line. */
    public static List<String> lines(TextView view, float maxWidth) {
        float size = view.getTextSize();
        boolean isBold = isBold(view);
        List<String> lines = new ArrayList<>();
        // Wrapping is worked out again here with the PDF font's widths, so a line can break where
        // the TextView on screen would not.
        for (String paragraph : sanitize(view.getText()).split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (line.isEmpty() || width(joined, size, isBold) <= maxWidth) {
                    line = joined;
                    if (!line.contains(" ")) {
                        line = breakWord(line, size, isBold, maxWidth, lines);
                    }
                    continue;
                }
                lines.add(line);
                line = breakWord(word, size, isBold, maxWidth, lines);
            }
            lines.add(line);
        }
        return lines;
    }

    /** Adds whole lines cut from a word wider than maxWidth and returns the part that is left. */
    private static String breakWord(String word, float size, boolean isBold, float maxWidth, List<String> lines) {
        while (word.length() > 1 && width(word, size, isBold) > maxWidth) {
            int end = word.length() - 1;
            while (end > 1 && width(word.substring(0, end), size, isBold) > maxWidth) {
                end--;
            }
            lines.add(word.substring(0, end));
            word = word.substring(end);
        }
        return word;
    }

    /** Writes the pages as an A4 PDF file, replacing the file. */
    public static void write(List<Page> pages, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        float scale = PDRectangle.A4.getWidth() / PAGE_WIDTH;
        float top = PDRectangle.A4.getHeight();
        try (PDDocument document = new PDDocument()) {
            Map<Bitmap, PDImageXObject> images = new IdentityHashMap<>();
            for (Page page : pages) {
                PDPage pdfPage = new PDPage(PDRectangle.A4);
                document.addPage(pdfPage);
                try (PDPageContentStream content = new PDPageContentStream(document, pdfPage)) {
                    for (Op op : page.ops) {
                        content.saveGraphicsState();
                        float alpha = op.alpha * (op.kind == Op.IMAGE ? 1f : Color.alpha(op.color) / 255f);
                        if (alpha < 1f) {
                            PDExtendedGraphicsState state = new PDExtendedGraphicsState();
                            state.setNonStrokingAlphaConstant(alpha);
                            content.setGraphicsStateParameters(state);
                        }
                        content.setNonStrokingColor(Color.red(op.color) / 255f, Color.green(op.color) / 255f,
                                Color.blue(op.color) / 255f);
                        if (op.kind == Op.TEXT) {
                            content.beginText();
                            content.setFont(font(op.bold), op.size * scale);
                            content.newLineAtOffset(op.x * scale, top - (op.y + op.baseline) * scale);
                            content.showText(op.text);
                            content.endText();
                        } else if (op.kind == Op.IMAGE) {
                            PDImageXObject image = images.get(op.bitmap);
                            if (image == null) {
                                image = image(document, op.bitmap);
                                images.put(op.bitmap, image);
                            }
                            content.drawImage(image, op.x * scale, top - (op.y + op.h) * scale, op.w * scale, op.h * scale);
                        } else {
                            content.addRect(op.x * scale, top - (op.y + op.h) * scale, op.w * scale, op.h * scale);
                            content.fill();
                        }
                        content.restoreGraphicsState();
                    }
                }
            }
            document.save(file);
        }
    }

    /** The bitmap's pixels as a PDF image, its alpha as a soft mask. */
    private static PDImageXObject image(PDDocument document, Bitmap bitmap) throws IOException {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] rgb = new byte[w * h * 3];
        byte[] alpha = new byte[w * h];
        boolean opaque = true;
        for (int i = 0; i < pixels.length; i++) {
            rgb[3 * i] = (byte) Color.red(pixels[i]);
            rgb[3 * i + 1] = (byte) Color.green(pixels[i]);
            rgb[3 * i + 2] = (byte) Color.blue(pixels[i]);
            alpha[i] = (byte) Color.alpha(pixels[i]);
            opaque &= Color.alpha(pixels[i]) == 255;
        }
        PDImageXObject image = flate(document, rgb, w, h, PDDeviceRGB.INSTANCE);
        if (!opaque) {
            image.getCOSObject().setItem(COSName.SMASK, flate(document, alpha, w, h, PDDeviceGray.INSTANCE));
        }
        return image;
    }

    private static PDImageXObject flate(PDDocument document, byte[] data, int w, int h, PDColorSpace space)
            throws IOException {
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(packed)) {
            out.write(data);
        }
        return new PDImageXObject(document, new ByteArrayInputStream(packed.toByteArray()), COSName.FLATE_DECODE,
                w, h, 8, space);
    }
}
