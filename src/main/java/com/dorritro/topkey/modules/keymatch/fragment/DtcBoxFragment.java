/*
 * Shows a list of diagnostic code rows built from the DtcCodeBox wrapper that setObdMsg creates.
 * Each row has a name, a value, an optional state label and an optional freeze button.
 * refreshOther rebuilds the rows and enables the OK button with the first button text from the
 * incoming message. It also attaches a scroll listener that sends that message again each time the
 * scroll state changes. A freeze button press writes its row index and KEY_OK into the wrapper and
 * sends the wrapper's message through SoDataTool.
 */
package com.dorritro.topkey.modules.keymatch.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.lib.obd.bean.BASEMsg;
import com.dorritro.lib.obd.bean.DtcCodeBox;
import com.dorritro.lib.obd.bean.OBDMsg;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.tool.SoDataTool;
import com.dorritro.topkey.utils.DtcBoxBean;

import java.util.ArrayList;

public class DtcBoxFragment extends UIFragment {
    private static final String TAG = "DtcBoxFragment";
    private DtcCodeBox mOBDMsg;
    /**
     * Kept for the fragment's lifetime, so refreshOther replaces its rows instead of creating a
     * new adapter.
     */
    RecyclerAdapter recyclerAdapter = new RecyclerAdapter();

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
        return OBDMsg.ACTION_DTCBOX;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerAdapter.setOnClickListener(this);
    }

    @Override
    public View onCreateViewC(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_key_match_dtcbox, container, false);
    }

    @Override
    public void refreshOther(View view, OBDMsg obdMsg) {
        if (obdMsg == null)
            return;
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        final TextView textTitle = view.findViewById(R.id.tv_title);
        Button okButton = view.findViewById(R.id.ok_button);

        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        String[] menu = getMenu();
        String[] value = getValue();
        String[] freeze = getFreeze();
        String[] state = getState();
        recyclerAdapter.setData(menu, value, freeze, state);
        recyclerAdapter.notifyDataSetChanged();
        // Enabled here without any condition; onClickC later sets it from hasChecked.
        setOkButton(view, true);
        // Takes the label from the incoming message, not from the wrapper, and needs at least one
        // entry there.
        okButton.setText(obdMsg.ui_btntext[0]);

        // setOnScrollListener holds a single listener, so each refresh replaces the previous one
        // on this view.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int firstItemPosition;
                int lastItemPosition;
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    // The visible range is only logged; the send below does not depend on it.
                    firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    lastItemPosition = linearManager.findLastVisibleItemPosition();
                    Log.e("位置111", lastItemPosition + "---" + firstItemPosition);
                    // Sends the message passed to refreshOther, so every scroll state change, such
                    // as dragging, settling or going idle, triggers a send.
                    SoDataTool.getInstance(getContext()).sendMsg(obdMsg);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    private String[] getMenu() {
        return mOBDMsg.getMenu();
    }

    private String[] getValue() {
        return mOBDMsg.getValue();
    }

    private String[] getFreeze() {
        // Freeze labels come from the wrapper's freeze-button array; an empty label hides that
        // row's button.
        return mOBDMsg.getFreezeButton();
    }

    private String[] getState() {
        return mOBDMsg.getState();
    }

    @Override
    public void onClickC(View v) {
        setOkButton(getView(), recyclerAdapter.hasChecked());
    }

    @Override
    protected void setObdMsg(OBDMsg obdMsg) {
        mOBDMsg = new DtcCodeBox(obdMsg);
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private View.OnClickListener onClickListener;
        private int positionChecked = 0;
        private ArrayList<DtcBoxBean> mDatas = new ArrayList<>();

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        /**
         * True only when positionChecked is nonzero; nothing in this adapter sets it other than
         * its initial value.
         */
        public boolean hasChecked() {
            return positionChecked != 0;
        }

        /**
         * Gives "" when the array is null, empty or too short, e.g. a state array with 3 elements
         * yields "" for row 5.
         */
        private String getValue(String[] datas, int position) {
            String value = "";
            if (null != datas && datas.length > 0 && position < datas.length) {
                value = datas[position];
            }
            return value;
        }

        /**
         * Rows follow menu's length, and the other arrays are matched to them by index.
         */
        public void setData(String[] menu, String[] name, String[] freeze, String[] state) {
            mDatas.clear();
            if (null != menu) {
                for (int i = 0; i < menu.length; i++) {
                    DtcBoxBean dtcBoxBean = new DtcBoxBean();
                    dtcBoxBean.setName(getValue(menu, i));
                    dtcBoxBean.setValue(getValue(name, i));
                    dtcBoxBean.setFreeze(getValue(freeze, i));
                    dtcBoxBean.setState(getValue(state, i));
                    mDatas.add(dtcBoxBean);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dtcbox, viewGroup, false);
            return new DtcBoxHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, @SuppressLint("RecyclerView") final int position) {
            DtcBoxHolder holder = (DtcBoxHolder) holder1;
            holder.textTitle.setText(mDatas.get(position).getName());
            String value = mDatas.get(position).getValue();
            // A null array element arrives here as null. In other values, each literal backslash-n
            // pair becomes a line break.
            if (value == null) {
                holder.textValue.setText("");
            } else {
                holder.textValue.setText(value.replace("\\n", "\n"));
            }
            if (!TextUtils.isEmpty(mDatas.get(position).getState())) {
                holder.textState.setText(mDatas.get(position).getState());
                holder.textState.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE instead of GONE keeps the label's space, so rows stay aligned whether
                // or not they have a state.
                holder.textState.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(mDatas.get(position).getFreeze())) {
                holder.btnFreeze.setVisibility(View.VISIBLE);
                holder.btnFreeze.setText(mDatas.get(position).getFreeze());
                holder.btnFreeze.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row index is sent as the user line, e.g. pressing the freeze button
                        // on row 3 sends userline 3 with KEY_OK.
                        mOBDMsg.setUserline(position);
                        mOBDMsg.setKey(OBDMsg.KEY_OK);
                        SoDataTool.getInstance(getContext()).sendMsg(mOBDMsg.getObdMsg());
                    }
                });
            } else {
                holder.btnFreeze.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Each position has its own view type, so a holder and the click listener bound to it
            // stay tied to one row.
            return position;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        public class DtcBoxHolder extends RecyclerView.ViewHolder {
            public TextView textTitle;
            public TextView textValue;
            public TextView textState;
            public Button btnFreeze;

            public DtcBoxHolder(View itemView) {
                super(itemView);
                textTitle = itemView.findViewById(R.id.tv_title);
                textValue = itemView.findViewById(R.id.tv_value);
                textState = itemView.findViewById(R.id.tv_state);
                btnFreeze = itemView.findViewById(R.id.btn_freeze);
            }
        }
    }


}
