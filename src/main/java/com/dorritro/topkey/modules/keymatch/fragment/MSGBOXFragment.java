/*
 * Shows the text of an MSGBOX message and, when the message has no buttons, reveals a progress bar
 * if the wait lasts. refreshOther sets the scrollable text, with a placeholder when it is empty.
 * It then starts a three-second timer, or, when buttons are present, hides the progress bar and
 * cancels any timer. The timer and progress bar are fields shared with onDestroyView, which
 * cancels the timer so it cannot fire against a destroyed layout.
 */
package com.dorritro.topkey.modules.keymatch.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorritro.lib.obd.bean.BASEMsg;
import com.dorritro.lib.obd.bean.MSGBOX;
import com.dorritro.lib.obd.bean.OBDMsg;
import com.dorritro.topkey.R;

public class MSGBOXFragment extends UIFragment {
    private static final String TAG = "MSGBOXFragment";
    private MSGBOX mOBDMsg;
    private Button ok_button;

    @Override
    public BASEMsg getObdMsg() {
        return mOBDMsg;
    }

    @Override
    protected void setObdMsg(OBDMsg obdMsg) {
        this.mOBDMsg = new MSGBOX(obdMsg);
    }

    @Override
    public int getAction() {
        return OBDMsg.ACTION_MSGBOX;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onClickC(View v) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateViewC(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_key_match_msgbox, container, false);
    }

    ProgressBar progressBar2;
    CountDownTimer countDownTimer = null;
    @Override
    public void refreshOther(View v, OBDMsg obdMsg) {
        if(obdMsg == null) return;
        ok_button = v.findViewById(R.id.ok_button);
        progressBar2 = v.findViewById(R.id.progressBar2);
        TextView text = v.findViewById(R.id.text);
        text.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (getMsgText().equals("")){
            text.setText("Please wait patiently...");
        }else {
            // Backslash n sequences in the text become real line breaks.
            text.setText(getMsgText().replace("\\n","\n"));
        }
        // A ui_btns of zero means the box has no buttons, so the screen is waiting; each such
        // refresh restarts the timer.
        if(obdMsg.ui_btns == '\0') {
            CountDown();
        }else{
            progressBar2.setVisibility(View.GONE);
            if(countDownTimer != null){
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }


    /**
     * Cancels any running timer before starting a new one, so at most one is pending. After 3000
     * ms the progress bar appears, but only while the OK button is GONE; the 1000 ms ticks do
     * nothing.
     */
    private void CountDown() {
        try{
            if(countDownTimer != null){
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if(ok_button.getVisibility() == View.GONE){
                        progressBar2.setVisibility(View.VISIBLE);
                    }
                }
            }.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getMsgText() {
        return mOBDMsg.getText();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops onFinish from touching views of a destroyed layout; the bar is
        // also hidden when a refresh has found it.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if(progressBar2 == null){
            return;
        }
        progressBar2.setVisibility(View.GONE);
    }
}
