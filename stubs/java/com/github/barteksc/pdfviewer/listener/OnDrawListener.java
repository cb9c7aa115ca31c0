// Stand-in for the PDF viewer (com.github.barteksc.pdfviewer, not served by Maven Central).
package com.github.barteksc.pdfviewer.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
