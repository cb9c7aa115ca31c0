/*
 * Shows an action-test screen: a list of rows (name, value, unit, reference value) and a row of
 * buttons, both built from the ActionTestBox wrapper that setObdMsg creates around each incoming
 * message. refreshOther reads ui_act from the message. A value of 1 builds the list and the
 * buttons, and a value of 2 replaces one row's value in place. A button press writes KEY_OK and
 * that button's index into the same wrapper and sends its message back through SoDataTool. The
 * button container is looked up only on the ui_act 1 path, so that path must run before any button
 * exists.
 */
package com.dorritro.topkey.modules.keymatch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.lib.obd.bean.ActionTestBox;
import com.dorritro.lib.obd.bean.BASEMsg;
import com.dorritro.lib.obd.bean.OBDMsg;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.tool.SoDataTool;
import com.dorritro.topkey.utils.ActionTestBean;
import com.blankj.utilcode.util.ColorUtils;

import java.util.ArrayList;

public class ActionTestFragment extends UIFragment {
    private static final String TAG = "ActionTestFragment";
    /**
     * Built by setObdMsg and then read and written by refreshOther and the button listeners, so
     * setObdMsg must run before either of them.
     */
    private ActionTestBox mOBDMsg;
    /**
     * Created with the fragment, so the same adapter and its rows carry over between ui_act 1 and
     * ui_act 2 refreshes.
     */
    RecyclerAdapter recyclerAdapter = new RecyclerAdapter();
    /**
     * Assigned in refreshOther's ui_act 1 branch; createTestButtons depends on it being set first.
     */
    private LinearLayout mLlActionTestButtons;

    private void createTestButtons(String[] buttons) {
        // Cleared first so that a repeated ui_act 1 refresh replaces the buttons instead of adding
        // a second set.
        mLlActionTestButtons.removeAllViews();
        for (int j = 0; j < buttons.length; j++) {
            Button button = new Button(getActivity());
            button.setText(buttons[j]);
            button.setBackgroundResource(R.drawable.bg_login_click_clickable);
            button.setTextColor(ColorUtils.getColor(R.color.white));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // A right margin of 5 pixels only, which spaces the buttons along the row.
            layoutParams.setMargins(0, 0, 5, 0);
            button.setLayoutParams(layoutParams);
            // Copy of the loop index for the listener; the button's position in the array is the
            // index that gets sent, e.g. the third label sends 2.
            final int finalJ = j;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Key and index are set on the shared wrapper just before sending, so the
                    // outgoing message carries the button pressed last.
                    mOBDMsg.setKey(OBDMsg.KEY_OK);
                    mOBDMsg.setFrezeeIndex(finalJ);
                    SoDataTool.getInstance(getContext()).sendMsg(mOBDMsg.getObdMsg());
                }
            });
            mLlActionTestButtons.addView(button);
        }
    }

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
        return OBDMsg.ACTION_ACTIONTESTBOX;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerAdapter.setOnClickListener(this);
    }

    @Override
    public View onCreateViewC(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_key_match_actiontest, container, false);
    }

    @Override
    public void refreshOther(View view, OBDMsg msg) {
        if (msg == null) {
            return;
        }
        // The row data comes from mOBDMsg, not from msg; msg only decides which kind of refresh
        // this is.
        if (msg.ui_act == 1) {
            mLlActionTestButtons = view.findViewById(R.id.ll_actiontest_button);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            final TextView textTitle = view.findViewById(R.id.tv_title);
            recyclerView.setAdapter(recyclerAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The four arrays are paired by index into rows; see setData.
            recyclerAdapter.setData(mOBDMsg.getMenu(), mOBDMsg.getValue(), mOBDMsg.getUnit(), mOBDMsg.getRefValue());
            recyclerAdapter.notifyDataSetChanged();
            createTestButtons(mOBDMsg.getButton());
        } else if (msg.ui_act == 2) {
            // Only one row changes: getSetline picks the row and getValueSet gives its new text.
            recyclerAdapter.refreshValue(mOBDMsg.getValueSet(), mOBDMsg.getSetline());
        }
    }

    @Override
    public void onClickC(View v) {

    }

    @Override
    protected void setObdMsg(OBDMsg obdMsg) {
        mOBDMsg = new ActionTestBox(obdMsg);
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private View.OnClickListener onClickListener;
        private ArrayList<ActionTestBean> mDatas = new ArrayList<>();

        /**
         * Returns "" instead of failing when the array is null, empty or shorter than position;
         * e.g. a unit array with 2 elements gives "" for row 2.
         */
        private String getValue(String[] datas, int position) {
            String value = "";
            if (null != datas && datas.length > 0 && position < datas.length) {
                value = datas[position];
            }
            return value;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        /**
         * The row count follows menu only. A null menu leaves the list empty, and any missing
         * entry in the other arrays becomes "".
         */
        public void setData(String[] menu, String[] name, String[] unit, String[] refValue) {
            mDatas.clear();
            if (null != menu) {
                for (int i = 0; i < menu.length; i++) {
                    ActionTestBean actionTestBean = new ActionTestBean();
                    actionTestBean.setName(getValue(menu, i));
                    actionTestBean.setValue(getValue(name, i));
                    actionTestBean.setUnit(getValue(unit, i));
                    actionTestBean.setRefValue(getValue(refValue, i));
                    mDatas.add(actionTestBean);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_listshowbox, viewGroup, false);
            return new ActionTestFragment.RecyclerAdapter.ListShowHolder(view);
        }

        /**
         * Rows out of range are ignored; otherwise only that row is redrawn, e.g. position 1 of 4
         * rows updates row 1 alone.
         */
        public void refreshValue(String values, int position) {
            if (position < mDatas.size()) {
                mDatas.get(position).setValue(values);
                notifyItemChanged(position);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
            ActionTestFragment.RecyclerAdapter.ListShowHolder holder = (ActionTestFragment.RecyclerAdapter.ListShowHolder) holder1;
            holder.textTitle.setText(mDatas.get(position).getName());
            holder.textValue.setText(mDatas.get(position).getValue());
            holder.textUnit.setText(mDatas.get(position).getUnit());
            holder.textReferenceValue.setText(mDatas.get(position).getRefValue());
            // The flag image is hidden on every row this adapter binds.
            holder.ivArrow.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        public class ListShowHolder extends RecyclerView.ViewHolder {
            public TextView textTitle;
            public TextView textValue;
            public ImageView ivArrow;
            public TextView textUnit;
            public TextView textReferenceValue;

            public ListShowHolder(View itemView) {
                super(itemView);
                textTitle = itemView.findViewById(R.id.tv_title);
                textValue = itemView.findViewById(R.id.tv_value);
                textUnit = itemView.findViewById(R.id.tv_unit);
                textReferenceValue = itemView.findViewById(R.id.tv_reference_value);
                ivArrow = itemView.findViewById(R.id.iv_flag);
            }
        }
    }
}
