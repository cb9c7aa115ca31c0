// Stand-in for the PDF viewer's PDFView (com.github.barteksc.pdfviewer, not served by Maven
// Central): opens a PDF from the assets with pdfbox-android (com.tom-roush:pdfbox-android) and
// shows its pages one under the other in a scroll view, starting at the default page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.InputStream;

public class PDFView extends FrameLayout {
    private final ScrollView scrollView;
    private final LinearLayout pages;
    private int pageCount;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public int getPageCount() {
        return pageCount;
    }

    private void load(Configurator c) {
        pages.removeAllViews();
        pageCount = 0;
        PDFBoxResourceLoader.init(getContext());
        try (InputStream in = getContext().getAssets().open(c.assetName); PDDocument doc = PDDocument.load(in)) {
            pageCount = doc.getNumberOfPages();
            PDFRenderer renderer = new PDFRenderer(doc);
            int width = Math.max(getResources().getDisplayMetrics().widthPixels, 1);
            for (int i = 0; i < pageCount; i++) {
                Bitmap bitmap = renderer.renderImage(i, width / doc.getPage(i).getMediaBox().getWidth());
                ImageView iv = new ImageView(getContext());
                iv.setAdjustViewBounds(true);
                iv.setImageBitmap(bitmap);
                pages.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        } catch (Exception e) {
            // an asset that is missing or not a PDF leaves the view empty
            return;
        }
        final int page = Math.max(0, Math.min(c.defaultPage, pageCount - 1));
        scrollView.post(() -> {
            if (page < pages.getChildCount()) scrollView.scrollTo(0, pages.getChildAt(page).getTop());
        });
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage;
        /**
         * These three options are stored but never read, so pages always stack vertically in a
         * plain scroll view, unlike the library, which honours swipe, horizontal layout and
         * double-tap zoom.
         */
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private boolean enableDoubletap = true;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
