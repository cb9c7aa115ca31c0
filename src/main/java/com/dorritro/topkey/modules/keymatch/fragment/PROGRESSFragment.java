/*
 * Shows a progress screen for ACTION_PROGRESS messages. UIFragment.refresh wraps each matching
 * OBDMsg in a PROGRESS bean through setObdMsg and then calls refreshOther, which reads the rate
 * and text from that bean. The rate field caches the last rate drawn, so the bar, the percent
 * label and the message text are redrawn only when the rate changes. On tablets, dp margins
 * converted to pixels widen the space around the bar and the text.
 */
package com.dorritro.topkey.modules.keymatch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorritro.lib.obd.bean.BASEMsg;
import com.dorritro.lib.obd.bean.OBDMsg;
import com.dorritro.lib.obd.bean.PROGRESS;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.tool.DensityUtils;

import com.dorritro.topkey.utils.PadUtils;

public class PROGRESSFragment extends UIFragment {

    private final static String TAG = "PROGRESSFragment";
    TextView text;
    ProgressBar progressBar3;
    TextView tv_progress;
    /**
     * Bean for the latest progress message. It is null until setObdMsg runs, so getMsgText and
     * getRate must not be called before the first matching refresh.
     */
    private PROGRESS mOBDMsg;
    /**
     * Last rate drawn. The starting value -1 makes the first comparison in refreshOther differ
     * unless getRate itself returns -1.
     */
    private int rate = -1;

    public String getMsgText() {
        return mOBDMsg.getText();
    }

    @Override
    public BASEMsg getObdMsg() {
        return mOBDMsg;
    }

    public int getRate() {
        return mOBDMsg.getRate();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateViewC(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                              Bundle data) {
        View view = inflater.inflate(R.layout.fragment_key_match_progress, container, false);
        progressBar3 = view.findViewById(R.id.progressBar3);
        text = view.findViewById(R.id.text);
        tv_progress = view.findViewById(R.id.tv_progress);
        // The widgets here are new, so the cache is reset. With the old cached value still in
        // place, an unchanged rate would leave the new bar and labels undrawn.
        rate = -1;
        // DensityUtils converts the dp values to pixels, so the tablet margins scale with screen
        // density.
        if (PadUtils.isPad(getActivity())) {
            LinearLayout.LayoutParams linearParams =
                    (LinearLayout.LayoutParams) progressBar3.getLayoutParams();//获取当前控件的布局对象
            linearParams.leftMargin = DensityUtils.dp2px(getActivity(), 100);//设置左边距
            linearParams.rightMargin = DensityUtils.dp2px(getActivity(), 100);//设置右边距
            linearParams.topMargin = DensityUtils.dp2px(getActivity(), 100);//设置上边距
            progressBar3.setLayoutParams(linearParams);

            LinearLayout.LayoutParams linearParams2 =
                    (LinearLayout.LayoutParams) text.getLayoutParams();//获取当前控件的布局对象
            linearParams2.leftMargin = DensityUtils.dp2px(getActivity(), 200);//设置左边距
            linearParams2.rightMargin = DensityUtils.dp2px(getActivity(), 200);//设置右边距
            text.setLayoutParams(linearParams2);
        }
        return view;
    }

    @Override
    public void refreshOther(@NonNull View view, @Nullable OBDMsg data) {
        if (data == null) return;
        // Redraws only when the rate changes. For example, two messages both at rate 40 update the
        // widgets once, and a new text arriving at the same rate is not shown.
        if (getRate() != this.rate) {
            this.rate = getRate();
            progressBar3.setProgress(getRate());
            tv_progress.setText(getString(R.string.current_progress) + getRate() + " %");
            // An empty text falls back to a fixed wait message. Otherwise each two-character
            // backslash-n sequence becomes a real line break.
            if (getMsgText().equals("")) {
                this.text.setText("Please wait patiently...");
            } else {
                this.text.setText(getMsgText().replace("\\n", "\n"));
            }
        }
        // An ui_act of 1 zeroes the bar after the update above. It leaves the cached rate and the
        // percent label as they were.
        if (data.ui_act == 1) {
            progressBar3.setProgress(0);
        }
    }

    @Override
    public void onClickC(View v) {

    }

    @Override
    protected void setObdMsg(OBDMsg obdMsg) {
        // Each accepted message replaces the bean, so getRate and getMsgText always read the
        // newest one.
        mOBDMsg = new PROGRESS(obdMsg);
    }

    @Override
    public int getAction() {
        return OBDMsg.ACTION_PROGRESS;
    }

    @Override
    public String getTAG() {
        return TAG;
    }
}
