/*
 * Holds a PDF document's handles and metadata in package-private fields that other code in this
 * package fills. Page handles are kept in a map from Integer keys to long values, which starts
 * empty.
 */
package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PdfDocument {

    ParcelFileDescriptor parcelFileDescriptor;
    long mNativeDocPtr;
    final Map<Integer, Long> mNativePagesPtr;

    PdfDocument()
    {
        // ArrayMap is used because it is compact for the few pages open at once.
        mNativePagesPtr = new androidx.collection.ArrayMap<Integer, Long>();
    }

    public static class Bookmark
    {
        String title;
        long pageIdx;
        long mNativePtr;

        /**
         * Starts empty and is never null, so callers can loop over children without a check.
         */
        private List<Bookmark> children = new ArrayList<>();

        public List<Bookmark> getChildren() {
            return children;
        }
    }

    public static class Meta
    {
        String title;
        String author;
        String subject;
        String keywords;
        String creator;
        String producer;
        String creationDate;
        String modDate;
    }
}
