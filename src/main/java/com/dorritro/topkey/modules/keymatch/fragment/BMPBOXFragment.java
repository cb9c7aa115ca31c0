/*
 * Shows a progress screen built from a BMPBOX wrapper: a message text, an image loaded from a file
 * path and an optional percentage bar. Each refreshOther call reads the wrapper again and redraws
 * all three.
 */
package com.dorritro.topkey.modules.keymatch.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorritro.lib.obd.bean.BASEMsg;
import com.dorritro.lib.obd.bean.BMPBOX;
import com.dorritro.lib.obd.bean.OBDMsg;
import com.dorritro.topkey.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class BMPBOXFragment extends UIFragment {
    private static final String TAG = "BMPBOXFragment";
    private BMPBOX mOBDMsg;

    @Override
    public BASEMsg getObdMsg() {
        return mOBDMsg;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public int getAction() {
        return OBDMsg.ACTION_BMPBOX;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateViewC(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_key_match_bmpbox, container, false);
    }

    @Override
    public void refreshOther(View view, OBDMsg msg) {
        if (msg == null) {
            return;
        }
        TextView textView = view.findViewById(R.id.text);
        final TextView textProgress = view.findViewById(R.id.tv_progress);
        // An empty text falls back to a fixed waiting message; otherwise each literal backslash-n
        // pair in the text becomes a real line break.
        if (getMsgText().equals("")) {
            textView.setText("Please wait patiently...");
        } else {
            textView.setText(getMsgText().replace("\\n", "\n"));
        }
        ImageView imageView = view.findViewById(R.id.image_view);
        // A missing file yields null, which leaves the image view without a bitmap.
        imageView.setImageBitmap(getLoacalBitmap(getBmp()));
        final ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        // A rate of 0xff means no progress is reported
        if (getRate() == 0xff) {
            progressBar.setVisibility(View.GONE);
            textProgress.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // Any other rate is shown as a percentage, e.g. 40 sets the bar to 40 and the label to
            // "40%".
            progressBar.setProgress(getRate());
            textProgress.setVisibility(View.VISIBLE);
            textProgress.setText(getRate() + "%");
        }
    }

    @Override
    public void onClickC(View v) {

    }

    @Override
    protected void setObdMsg(OBDMsg obdMsg) {
        mOBDMsg = new BMPBOX(obdMsg);
    }

    /**
     * Opens the path as a file and decodes it with BitmapFactory. A file that cannot be found is
     * logged and gives null instead of throwing.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * These getters read straight from the wrapper, so setObdMsg must have run before refreshOther
     * calls them.
     */
    public int getRate() {
        return mOBDMsg.getRate();
    }

    private String getBmp() {
        return mOBDMsg.getBmp();
    }

    public String getMsgText() {
        return mOBDMsg.getText();
    }

}
