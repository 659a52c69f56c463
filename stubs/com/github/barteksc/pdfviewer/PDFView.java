// Stand-in for the PDF viewer view (2.x API; not served here, and a renderer): it draws nothing.
// load() opens the asset with pdfbox for the page count and the first page's size, then calls the
// render listener; a failure calls the page-error listener. Both steps are logged under "PDFView".
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import java.io.InputStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class PDFView extends RelativeLayout {
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    /**
     * Only logs; the real fitToWidth scales the pages to the view's width and redraws.
     */
    public void fitToWidth() {
        Log.i("PDFView", "fitToWidth over " + pageCount + " pages");
    }

    public class Configurator {
        private final String assetName;
        private String password;
        private int defaultPage;
        private OnPageErrorListener onPageErrorListener;
        private OnRenderListener onRenderListener;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * This and the other setters here that just return this ignore their argument, which the
         * real library applies to swiping, taps, drawing and annotations.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            return this;
        }

        public Configurator onDrawAll(OnDrawListener listener) {
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            this.onPageErrorListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            return this;
        }

        public Configurator onTap(OnTapListener listener) {
            return this;
        }

        public Configurator onRender(OnRenderListener listener) {
            this.onRenderListener = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator invalidPageColor(int color) {
            return this;
        }

        /**
         * Runs synchronously on the calling thread, whereas the real load decodes in the
         * background before rendering.
         */
        public void load() {
            try (InputStream in = getContext().getAssets().open(assetName);
                 PDDocument document = PDDocument.load(in, password == null ? "" : password)) {
                pageCount = document.getNumberOfPages();
                PDRectangle size = document.getPage(defaultPage).getMediaBox();
                Log.i("PDFView", "loaded " + assetName + ": " + pageCount + " pages");
                if (onRenderListener != null) {
                    onRenderListener.onInitiallyRendered(pageCount, size.getWidth(), size.getHeight());
                }
            } catch (Exception e) {
                Log.i("PDFView", "page " + defaultPage + " of " + assetName + " failed: " + e);
                if (onPageErrorListener != null) {
                    onPageErrorListener.onPageError(defaultPage, e);
                }
            }
        }
    }
}
