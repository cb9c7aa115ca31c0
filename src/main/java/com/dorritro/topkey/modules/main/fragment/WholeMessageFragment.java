/*
 * Sets up a vertical list and its adapter once the view exists, then asks the presenter for
 * messages with the read filter from getIsRead. The reply comes back through doParseData under
 * request code -1 and is handed to the adapter.
 */
package com.dorritro.topkey.modules.main.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.main.adapter.MessageAdapter;
import com.dorritro.topkey.modules.main.model.RecordsListBean;
import com.dorritro.topkey.modules.main.presenter.MainPersenter;
import com.briberel.comm.base.BaseFragment;

import java.util.List;

/**
 * Message list of the "whole" tab: every message, read or not. The unread and read tabs are
 * subclasses that only change the read-state filter.
 */
public class WholeMessageFragment extends BaseFragment<MainPersenter> {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Created in onCreateViewAfter; doParseData relies on that having run first.
     */
    MessageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    protected MainPersenter getPresenter() {
        return new MainPersenter();
    }

    @Override
    protected void onCreateViewAfter(View view, Bundle savedInstanceState) {
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is set on the list before any request is made, so a reply always has a list
        // to fill.
        adapter = new MessageAdapter(getActivity());
        recyclerview.setAdapter(adapter);
        // Reloaded on every start (tab switch, return from a message), so read states follow.
        isRefreshAlways = true;
    }

    /**
     * The isRead value sent to getNewList. -1 sends no filter, so every message is listed.
     */
    protected int getIsRead() {
        return -1;
    }

    @Override
    protected void requestData() {
        // First page of up to 100 messages; request code -1 is read back in doParseData.
        mPresenter.getNewList(1, 100, getIsRead(), -1);
    }

    @Override
    public void doParseData(int requestCode, Object data) {
        super.doParseData(requestCode, data);
        // Only code -1, the one requestData sends, fills the list; other codes stop at the
        // superclass.
        if (requestCode == -1) {
            adapter.setNewData((List<RecordsListBean>) data);
        }
    }
}
