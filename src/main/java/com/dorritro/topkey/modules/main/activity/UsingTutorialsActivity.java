/*
 * Shows the bundled PDF tutorial from the app's assets in a PDFView under a fixed title, with a
 * back button that closes the screen. onCreateAfter sets the status bar and title, then starts
 * loading the document.
 */
package com.dorritro.topkey.modules.main.activity;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.main.presenter.MainPersenter;
import com.briberel.comm.base.BaseActivity;

//使用教程
public class UsingTutorialsActivity extends BaseActivity<MainPersenter> implements OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {
    @BindView(R.id.tv_message_title)
    TextView tvMessageTitle;
    @BindView(R.id.pdfView)
    PDFView pdfView;

    /**
     * Runs after the views are bound, so tvMessageTitle and pdfView are already set.
     */
    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        setStatusBar();
        tvMessageTitle.setText(R.string.product_use_tutorial);
        displayFromAssets("TOPKEY_说明书.pdf");
    }

    @Override
    protected MainPersenter getPresenter() {
        return new MainPersenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_using_tutorials;
    }

    /**
     * Only v_back is wired here; finish returns to the previous screen.
     */
    @OnClick({R.id.v_back})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.v_back) {
            finish();
        }
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    /**
     * The name is a path inside the assets folder. Loading opens the first page, scrolls pages
     * vertically because horizontal swipe is off, and lets a double tap zoom.
     */
    private void displayFromAssets(String assetFileName) {
        pdfView.fromAsset(assetFileName)
                .defaultPage(0)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .enableSwipe(true)
                .load();
    }
    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }
    @Override
    public void onPageChanged(int page, int pageCount) {
    }
}
