package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a_2 {

    ParcelFileDescriptor b;
    long a;
    final Map<Integer, Long> c;

    a_2()
    {
        c = new androidx.collection.ArrayMap<Integer, Long>();
    }

    public static class a_3
    {
        String b;
        long c;
        long d;

        private List<a_3> a = new ArrayList<>();

        public List<a_3> a() {
            return a;
        }
    }

    public static class b_2
    {
        String a;
        String b;
        String c;
        String d;
        String e;
        String f;
        String g;
        String h;
    }
}
