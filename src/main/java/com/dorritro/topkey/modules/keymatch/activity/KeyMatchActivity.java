/*
 * onCreateAfter wires a StateViewModel and requests getEasyKeyList for the stored "sn". Each reply
 * replaces the fragment in fl_key_match, so a re-request after TYPE_DOWNLOADED rebuilds the whole
 * list rather than updating it.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.keymatch.data.MatchPersenter;
import com.dorritro.topkey.modules.keymatch.model.StateViewModel;
import com.dorritro.topkey.modules.main.model.CardDataBean;
import com.dorritro.topkey.modules.main.model.CardTypeBean;
import com.briberel.comm.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Key matching list of the earlier card format: the device's cards from getEasyKeyList, each a
 * list of its files read into a CardTypeBean, in a CardFragment. The list is loaded again when
 * setStateViewModel(StateViewModel.TYPE_DOWNLOADED) reports a finished download.
 */
public class KeyMatchActivity extends BaseActivity<MatchPersenter> {

    /**
     * Row of the list that was last acted on; the card fragments scroll back to it when rebuilt.
     */
    public static int selectListPosition = 0;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Static, so that setStateViewModel() can reach the live screen from the download handlers.
     * It is null until onCreateAfter runs; until then setStateViewModel() does nothing.
     */
    static StateViewModel stateViewModel;

    /**
     * Callable from anywhere; it does nothing before the first onCreateAfter, and otherwise pushes
     * the state into the model of the most recently created screen.
     */
    public static void setStateViewModel(int state) {
        if (stateViewModel != null) {
            stateViewModel.setValue(state);
        }
    }

    @Override
    protected MatchPersenter getPresenter() {
        return new MatchPersenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_key_match;
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        setStatusBar();
        tvTitle.setText(R.string.key_match_title);
        // Scoped to this activity, so a rotation gets the same instance back; the static field is
        // what setStateViewModel() reaches.
        stateViewModel = ViewModelProviders.of(this).get(StateViewModel.class);
        // States are delivered only while this activity is started; anything but TYPE_DOWNLOADED
        // is ignored.
        stateViewModel.getLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                if (state != null && state == StateViewModel.TYPE_DOWNLOADED) {
                    mPresenter.getEasyKeyList(UserManager.get().getData("sn"));
                }
            }
        });
        mPresenter.getEasyKeyList(UserManager.get().getData("sn"));
    }

    @Override
    public void doParseData(int requestCode, Object data) {
        super.doParseData(requestCode, data);
        if (MatchPersenter.getEasyKeyList == requestCode) {
            List<CardTypeBean> cardTypeBeans = new ArrayList<>();
            String value = (String) data;
            // A null or empty reply skips parsing and leaves cardTypeBeans empty, so an empty
            // CardFragment still replaces the old one.
            if (!TextUtils.isEmpty(value)) {
                // The reply is a JSON array of arrays, and each inner array becomes one
                // CardTypeBean, so [[a,b],[c]] yields two cards of two and one file. A JSON null
                // gives cards == null, which is handled below.
                List<List<CardDataBean>> cards = new Gson().fromJson(value, new TypeToken<List<List<CardDataBean>>>() {
                }.getType());
                if (cards != null) {
                    for (List<CardDataBean> card : cards) {
                        cardTypeBeans.add(new CardTypeBean(card));
                    }
                }
            }
            // commitAllowingStateLoss does not throw when the reply arrives after the state was
            // saved; the replacement may then be lost on restore.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_key_match, CardFragment.newCardFragment(cardTypeBeans))
                    .commitAllowingStateLoss();
        }
    }

    @OnClick(R.id.v_back)
    public void onViewClicked(View view) {
        finish();
    }
}
