/*
 * Shows a flat list of strings, one row per string, in the shared info layout, with a back button
 * that finishes the screen. The static launcher puts the list into the "datas" extra. initData
 * reads that extra and binds it to the ListView that initView looks up, so initView must run first
 * or mListView is still null.
 */
package com.dorritro.lms.sdk.activity.info;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorritro.lms.sdk.R;
import com.dorritro.lms.sdk.activity.LmsBaseActivity;
import com.dorritro.lms.sdk.activity.info.adpter.InfoAdapter;

import java.util.ArrayList;
import java.util.List;

public class LmsChildInfoActivity extends LmsBaseActivity {

    private ListView mListView;
    private List<String> arrays = new ArrayList<>();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context. The cast means the list
     * must really be an ArrayList, or it throws ClassCastException.
     */
    public static void startActivity(Context context, List<String> arrays) {
        Intent intent = new Intent(context, LmsChildInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putStringArrayListExtra("datas", (ArrayList<String>) arrays);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        arrays.addAll(getIntent().getStringArrayListExtra("datas"));
        final InfoAdapter adapter = new InfoAdapter(this, arrays, 1);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public int setLayoutResID() {
        return R.layout.lms_activity_base_info;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        mListView = findViewById(R.id.list_view);
    }
}
