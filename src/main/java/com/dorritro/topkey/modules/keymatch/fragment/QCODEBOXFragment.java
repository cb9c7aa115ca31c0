/*
 * Shows a text message and a URL string for ACTION_QCODEBOX messages. UIFragment.refresh stores
 * each matching message as a QCODEBOX bean before it calls refreshOther. refreshOther looks up
 * both TextViews on every call and rewrites them, with nothing cached.
 */
package com.dorritro.topkey.modules.keymatch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorritro.lib.obd.bean.BASEMsg;
import com.dorritro.lib.obd.bean.OBDMsg;
import com.dorritro.lib.obd.bean.QCODEBOX;
import com.dorritro.topkey.R;

public class QCODEBOXFragment extends UIFragment {
    private final static String TAG = "QCODEBOXFragment";
    private QCODEBOX mOBDMsg;

    public String getMsgText() {
        return mOBDMsg.getText();
    }
    @Override
    public BASEMsg getObdMsg() {
        return mOBDMsg;
    }

    public String getUrl() {
        return mOBDMsg.getUrl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateViewC(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                              Bundle data) {
        // Only inflates the layout. The texts are filled in by refreshOther, which
        // UIFragment.onCreateView triggers right afterwards with the last stored message.
        return inflater.inflate(R.layout.fragment_key_match_qcodebox, container, false);
    }

    @Override
    public void refreshOther(@NonNull View view, @Nullable OBDMsg data) {
        if (data == null) return;
        TextView text = view.findViewById(R.id.text);
        // An empty text shows a fixed wait message. Otherwise each literal backslash-n becomes a
        // line break.
        if (getMsgText().equals("")) {
            text.setText("Please wait patiently...");
        } else {
            text.setText(getMsgText().replace("\\n", "\n"));
        }
        TextView text_url = view.findViewById(R.id.text_url);
        // The URL is shown as plain text, exactly as the bean returns it.
        text_url.setText(getUrl());
    }

    @Override
    public void onClickC(View v) {
    }


    @Override
    protected void setObdMsg(OBDMsg obdMsg) {
        mOBDMsg = new QCODEBOX(obdMsg);
    }

    @Override
    public int getAction() {
        return OBDMsg.ACTION_QCODEBOX;
    }


    @Override
    public String getTAG() {
        return TAG;
    }
}
