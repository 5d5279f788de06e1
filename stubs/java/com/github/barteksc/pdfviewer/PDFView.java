// Stand-in for the PDF viewer library (com.github.barteksc.pdfviewer), which no registry serves here: a plain view that opens a PDF, learns its page count and draws a plain page frame.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a PDF document. This stand-in renders no page content: it reads the document, counts its
 * pages, and draws the current page as a plain frame with its number and the document's name.
 * The listeners are called as a caller expects: onLoad with the page count once the document is
 * read, onPageChange with the page shown, and onPageError when the document cannot be read.
 */
public class PDFView extends View {

    /** A page object in the PDF text: "/Type /Page", but not "/Type /Pages". */
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    /** Width over height of the drawn page frame (A4 portrait). */
    private static final float PAGE_RATIO = 210f / 297f;

    private String sourceName;
    private int pageCount = 0;
    private int currentPage = 0;
    private boolean loaded = false;
    private boolean nightMode = false;
    private int spacingPx = 0;
    private FitPolicy fitPolicy = FitPolicy.WIDTH;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pageRect = new RectF();

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16f * getResources().getDisplayMetrics().density);
    }

    /** Starts configuring the display of a PDF file from the app's assets. */
    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    /** The name of the document last given, or null. */
    public String getSourceName() {
        return sourceName;
    }

    /** The number of pages of the loaded document; 0 before loading or when it failed. */
    public int getPageCount() {
        return pageCount;
    }

    /** The shown page, 0-based. */
    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows another page (0-based, clamped to the document) and reports the change. */
    public void jumpTo(int page) {
        if (!loaded || pageCount == 0) {
            return;
        }
        int target = Math.max(0, Math.min(page, pageCount - 1));
        if (target != currentPage) {
            currentPage = target;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(currentPage, pageCount);
            }
            invalidate();
        }
    }

    private OnPageChangeListener pageChangeListener;

    /**
     * The document is read and every listener is called at once on the calling thread, before
     * load() returns, while the library decodes the document in a background task and calls back
     * later on the main thread.
     */
    private void load(Configurator c) {
        sourceName = c.assetName;
        nightMode = c.nightMode;
        fitPolicy = c.fitPolicy;
        spacingPx = Math.round(c.spacingDp * getResources().getDisplayMetrics().density);
        pageChangeListener = c.onPageChangeListener;
        loaded = false;
        pageCount = 0;
        currentPage = 0;
        try {
            // Pages are found by counting page objects in the raw file, so a PDF that keeps its
            // objects in compressed streams counts as having none and fails to load here, while
            // the library opens it through its PDF renderer.
            pageCount = countPages(readAsset(c.assetName));
            if (pageCount == 0) {
                throw new IOException("No page found in " + c.assetName);
            }
        } catch (IOException e) {
            pageCount = 0;
            invalidate();
            // A document that cannot be read is reported here to the page error listener with the
            // default page, while the library reports such a load failure to its separate error
            // listener.
            if (c.onPageErrorListener != null) {
                c.onPageErrorListener.onPageError(c.defaultPage, e);
            }
            return;
        }
        loaded = true;
        currentPage = Math.max(0, Math.min(c.defaultPage, pageCount - 1));
        if (c.onLoadCompleteListener != null) {
            c.onLoadCompleteListener.loadComplete(pageCount);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(currentPage, pageCount);
        }
        invalidate();
    }

    private byte[] readAsset(String name) throws IOException {
        if (name == null) {
            throw new IOException("No document given");
        }
        try (InputStream in = getContext().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Counts the page objects of an uncompressed PDF's text. */
    static int countPages(byte[] pdf) {
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            return 0;
        }
        Matcher m = PAGE_OBJECT.matcher(text);
        int count = 0;
        while (m.find()) {
            count++;
        }
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int background = nightMode ? Color.BLACK : Color.LTGRAY;
        canvas.drawColor(background);
        float left = getPaddingLeft() + spacingPx;
        float top = getPaddingTop() + spacingPx;
        float width = getWidth() - getPaddingRight() - spacingPx - left;
        float height = getHeight() - getPaddingBottom() - spacingPx - top;
        if (width <= 0 || height <= 0) {
            return;
        }
        float pageWidth = width;
        float pageHeight = width / PAGE_RATIO;
        if (fitPolicy == FitPolicy.HEIGHT || (fitPolicy == FitPolicy.BOTH && pageHeight > height)) {
            pageHeight = height;
            pageWidth = height * PAGE_RATIO;
        }
        float x = left + (width - pageWidth) / 2f;
        pageRect.set(x, top, x + pageWidth, top + pageHeight);
        framePaint.setColor(nightMode ? Color.DKGRAY : Color.WHITE);
        borderPaint.setColor(nightMode ? Color.LTGRAY : Color.GRAY);
        textPaint.setColor(nightMode ? Color.WHITE : Color.BLACK);
        canvas.drawRect(pageRect, framePaint);
        canvas.drawRect(pageRect, borderPaint);
        float cx = pageRect.centerX();
        float cy = pageRect.top + Math.min(pageRect.height(), height) / 2f;
        String line1 = loaded ? "Page " + (currentPage + 1) + " of " + pageCount : "Document not available";
        canvas.drawText(line1, cx, cy, textPaint);
        if (sourceName != null) {
            canvas.drawText(sourceName, cx, cy + textPaint.getTextSize() * 1.5f, textPaint);
        }
    }

    /** Collects the display options of one document; {@link #load()} opens it. */
    public class Configurator {
        private final String assetName;
        private int defaultPage = 0;
        private int spacingDp = 0;
        private boolean nightMode = false;
        private FitPolicy fitPolicy = FitPolicy.WIDTH;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnPageErrorListener onPageErrorListener;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        /** The page shown first, 0-based. */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            this.onPageErrorListener = listener;
            return this;
        }

        /** Annotations are never drawn by this stand-in; the option is accepted. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /** This stand-in draws no scroll handle; the option is accepted. */
        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            return this;
        }

        /** This stand-in changes pages only through jumpTo; the option is accepted. */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        /** Pages are shown one at a time here, so the direction is accepted and not used. */
        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        /** Space around the page, in dp. */
        public Configurator spacing(int spacingDp) {
            this.spacingDp = spacingDp;
            return this;
        }

        /** Draws the page dark with light text. */
        public Configurator nightMode(boolean nightMode) {
            this.nightMode = nightMode;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            this.fitPolicy = policy;
            return this;
        }

        /** Opens the document and calls the listeners. */
        public void load() {
            PDFView.this.load(this);
        }
    }
}
