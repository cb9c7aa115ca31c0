/*
 * Looks up the title text and PDF view of UsingTutorialsActivity by id, stores them in its fields,
 * and routes back-button clicks to onViewClicked through a debouncing listener; unbind clears the
 * fields and detaches that listener once.
 */
package com.dorritro.topkey.modules.main.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.dorritro.topkey.R;

public class UsingTutorialsActivity_ViewBinding implements Unbinder {
    private UsingTutorialsActivity target;

    private View backView;

    /**
     * Searches ids from the window's decor view, so the whole activity layout is covered.
     */
    public UsingTutorialsActivity_ViewBinding(UsingTutorialsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UsingTutorialsActivity_ViewBinding(final UsingTutorialsActivity target, View source) {
        this.target = target;

        View view;
        target.tvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tvMessageTitle'", TextView.class);
        target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
        // v_back has no field; the view is kept only so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.v_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UsingTutorialsActivity target = this.target;
        // target is cleared before the fields, so a second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMessageTitle = null;
        target.pdfView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
