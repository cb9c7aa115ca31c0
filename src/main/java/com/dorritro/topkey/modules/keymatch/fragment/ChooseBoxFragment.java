/*
 * Shows a multi-select list built from the ChooseBox wrapper that setObdMsg creates, with a
 * select-all checkbox and a confirm button labelled from the first two button strings. Row state
 * lives in the fragment's mDatas list, which the adapter reads and writes directly; a select value
 * of 1 marks a checked row and 2 an unchecked one. Confirm gathers the checked indices and stores
 * them with KEY_OK on the wrapper, then sends its message through SoDataTool. If nothing is
 * checked it shows a toast instead.
 */
package com.dorritro.topkey.modules.keymatch.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.lib.obd.bean.BASEMsg;
import com.dorritro.lib.obd.bean.ChooseBox;
import com.dorritro.lib.obd.bean.OBDMsg;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.tool.SoDataTool;
import com.dorritro.topkey.utils.ChooseBoxBean;

import java.util.ArrayList;
import java.util.List;

import com.dorritro.topkey.utils.PadUtils;
import com.dorritro.topkey.utils.AppToastUtils;

public class ChooseBoxFragment extends UIFragment {
    private static final String TAG = "ChooseBoxFragment";
    private ChooseBox mOBDMsg;
    /**
     * Shared with the inner adapter, which fills, reads and toggles it; it is rebuilt on every
     * refreshOther.
     */
    private ArrayList<ChooseBoxBean> mDatas = new ArrayList<>();
    RecyclerAdapter recyclerAdapter = new RecyclerAdapter();
    Button mBtnConfirm;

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
        return OBDMsg.ACTION_CHOOSEBOX;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerAdapter.setOnClickListener(this);
    }

    @Override
    public View onCreateViewC(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_key_match_choosebox, container, false);
    }

    @Override
    public void refreshOther(View view, OBDMsg msg) {
        if (msg == null) {
            return;
        }
        mBtnConfirm = view.findViewById(R.id.btn_confirm);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        final TextView textTitle = view.findViewById(R.id.tv_title);
        CheckBox chkAll = view.findViewById(R.id.cb_check);
        recyclerView.setAdapter(recyclerAdapter);
        // Tablets get a grid of two columns; other devices get one row per line.
        if (PadUtils.isPad(getActivity())) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        }else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerAdapter.setData(getMenu(), msg.ui_userline);
        // After the rows are reset, ui_userline scrolls that row into view.
        recyclerView.scrollToPosition(msg.ui_userline);
        recyclerAdapter.notifyDataSetChanged();

        // Needs at least two button strings: index 0 labels select-all and index 1 labels confirm.
        chkAll.setText(getButton()[0]);
        chkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Toggling select-all overwrites every row, including rows the user set by hand.
                recyclerAdapter.selectAll(b);
            }
        });

        mBtnConfirm.setText(getButton()[1]);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indices come in list order, e.g. rows 0 and 2 checked out of 4 gives [0, 2].
                int[] checked = recyclerAdapter.getSelects();
                if (checked != null && checked.length > 0) {
                    mOBDMsg.setKey(OBDMsg.KEY_OK);
                    mOBDMsg.setCbSels(checked);
                    SoDataTool.getInstance(getContext()).sendMsg(mOBDMsg.getObdMsg());
                } else {
                    AppToastUtils.showToast(getString(R.string.please_select));
                }
            }
        });
    }

    private String[] getMenu() {
        return mOBDMsg.getMenu();
    }

    private String[] getButton() {
        return mOBDMsg.getButton();
    }

    @Override
    public void onClickC(View v) {
        // Sets the OK button's state from the adapter's hasChecked result.
        setOkButton(getView(), recyclerAdapter.hasChecked());
    }

    @Override
    protected void setObdMsg(OBDMsg obdMsg) {
        mOBDMsg = new ChooseBox(obdMsg);
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private View.OnClickListener onClickListener;
        private int positionChecked = 0;

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public boolean hasChecked() {
            // True only when positionChecked is nonzero; setData resets it to 0.
            return positionChecked != 0;
        }

        public int[] getSelects() {
            // Works in two passes: it collects the matching indices, then copies them into an int
            // array sized to the count. With no checked rows the array is empty.
            List<Integer> list = new ArrayList<>();
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getSelect() == 1) {
                    list.add(i);
                }
            }
            int[] selects = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                selects[i] = list.get(i);
            }
            return selects;
        }

        /**
         * Rows get only a name; their select value is whatever a new ChooseBoxBean starts with.
         */
        public void setData(String[] menu, int userLine) {
            mDatas.clear();
            positionChecked = 0;
            if (null != menu) {
                for (int i = 0; i < menu.length; i++) {
                    ChooseBoxBean chooseBoxBean = new ChooseBoxBean();
                    chooseBoxBean.setName(menu[i]);
                    mDatas.add(chooseBoxBean);
                }
            }
        }

        public void selectAll(boolean isChecked) {
            for (ChooseBoxBean chooseBoxBean : mDatas) {
                chooseBoxBean.setSelect(isChecked ? 1 : 2);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_choosebox, viewGroup, false);
            return new ChooseBoxHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, @SuppressLint("RecyclerView") final int position) {
            ChooseBoxHolder holder = (ChooseBoxHolder) holder1;
            // The checkbox state is set before this bind's listener is attached, so this call does
            // not go through the new listener.
            if (mDatas.get(position).getSelect() == 1) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setText(mDatas.get(position).getName());
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Writes the row's choice back into mDatas, which getSelects reads when
                    // confirm is pressed.
                    mDatas.get(position).setSelect(b ? 1 : 2);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a holder is only reused for the same row
            // and its listener keeps pointing at that row.
            return position;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        public class ChooseBoxHolder extends RecyclerView.ViewHolder {
            public CheckBox checkBox;

            public ChooseBoxHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.cb_check);
            }
        }
    }
}
