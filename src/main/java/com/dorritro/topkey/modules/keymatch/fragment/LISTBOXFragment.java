/*
 * Shows a LISTBOX message as a table in a RecyclerView. The table has an optional header row
 * (listRowName) and then one row per entry of mDatas, and each row draws its cells as a horizontal
 * list through ListBoxDataAdapter. The selection is held in three linked values: the public select
 * field (adapter position, -1 for none), the adapter's positionChecked, and the message's
 * userline, which is always the adapter position minus one. Tapping a row records the selection
 * and sends the message through SoDataTool with KEY_OK. Tapping a cell selects its row through
 * DataSelect and posts a MessageSoEvent, which EvenMsg receives to turn on OK. The fragment
 * registers on the EventBus in onCreate and unregisters in onDestroyView.
 */
package com.dorritro.topkey.modules.keymatch.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.lib.obd.bean.BASEMsg;
import com.dorritro.lib.obd.bean.LISTBOX;
import com.dorritro.lib.obd.bean.OBDMsg;
import com.dorritro.topkey.Interface.DataSelect;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.model.ListBoxDataBean;
import com.dorritro.topkey.modules.keymatch.tool.SoDataTool;
import com.dorritro.topkey.utils.MessageSoEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LISTBOXFragment extends UIFragment {

    private final static String TAG = "LISTBOXFragment";
    RecyclerAdapter recyclerAdapter = new RecyclerAdapter();
    /**
     * Table rows read by the adapter; setData replaces this array, and the act 4 branch changes
     * one cell of it.
     */
    private String[][] mDatas = new String[][]{

    };
    private LISTBOX mOBDMsg;
    /**
     * Adapter position of the selected row, or -1 when none is selected; row highlighting in
     * LISTBOXHolder.setData compares against mDatas[select - 1].
     */
    public int select = -1;

    /**
     * Last nonzero position received in EvenMsg.
     */
    int selectData = 0;

    @Override
    protected void setObdMsg(OBDMsg obdMsg) {
        mOBDMsg = new LISTBOX(obdMsg);
    }


    @Override
    public BASEMsg getObdMsg() {
        return mOBDMsg;
    }

    /**
     * Turns OK on only after the adapter has recorded a row tap in positionChecked.
     */
    @Override
    public void onClickC(View view) {
        setOkButton(getView(), recyclerAdapter.hasChecked());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter passes row taps on to this fragment.
        recyclerAdapter.setOnClickListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public View onCreateViewC(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_key_match_listbox, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void refreshOther(final View view, OBDMsg t) {
        if (t == null) {
            return;
        }
        // This local copy of the message's userline hides the select field. The value 0xff is
        // treated as 0, so setSelect(select + 1) below picks adapter position 1; for example,
        // userline 2 gives setSelect(3).
        int select = t.ui_userline;
        if (select == 0xff) {
            select = 0;
        }
        // An act 4 message changes one cell and returns before any view setup. The message's first
        // text cell is written into mDatas at [lines][row] of the table kept from the earlier
        // refresh, and OK is turned on.
        if (t.ui_act == 4) { // 更新
            setOkButton(getView(), true);
            int row = mOBDMsg.getRows();
            int lines = mOBDMsg.getLines();
            String data = mOBDMsg.getListTxt()[0][0];
            mDatas[lines][row] = data;
            recyclerAdapter.notifyDataSetChanged();
            return;
        }
        final RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        ViewTreeObserver treeObserver = recyclerView.getViewTreeObserver();
        // Runs once after the list's first layout, since the listener removes itself, and then
        // redraws every row. The two remove calls are for newer and older platform versions.
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int w = recyclerView.getWidth();
                int h = recyclerView.getHeight();
                recyclerAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Header, rows and column widths come from the message; setSelect then stores the restored
        // selection in the message and refreshes again.
        recyclerAdapter.setData(mOBDMsg.getListRowName(), mOBDMsg.getListTxt(), mOBDMsg.getColumnW());
        recyclerAdapter.notifyDataSetChanged();
        recyclerAdapter.setSelect(select + 1);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = recyclerView.getMeasuredWidth();
        width = View.MeasureSpec.getSize(width);

        // positionChecked is kept across refreshes because the adapter is created once per
        // fragment, so an earlier row tap keeps OK on.
        setOkButton(view, recyclerAdapter.hasChecked());
    }


    @Override
    public int getAction() {
        return OBDMsg.ACTION_LISTBOX;
    }


    @Override
    public String getTAG() {
        return TAG;
    }


    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private String[] listRowName = new String[0];
        private int[] columnW = new int[0];
        private View.OnClickListener onClickListener;

        private int columnWAll;

        /**
         * Converts an adapter position into row data. With a header, position 0 is the header and
         * position 3 reads mDatas[2]; without a header, the position indexes mDatas directly.
         */
        public String[] getData(int position) {
            if (listRowName.length > 0) {
                if (position == 0) {
                    return listRowName;
                } else {
                    position--;
                }
            }
            return mDatas[position];
        }


        public boolean hasChecked() {
            return -1 != positionChecked;
        }

        private int positionChecked = -1;

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        /**
         * Null arguments become empty arrays, so getItemCount and getData never see null.
         * columnWAll is the sum of the widths, e.g. {2,1,1} gives 4.
         */
        public void setData(String[] listRowName, String[][] mDatas, int[] columnW) {
            if (listRowName != null) {
                this.listRowName = listRowName;
            } else {
                this.listRowName = new String[0];
            }

            if (mDatas != null) {
                LISTBOXFragment.this.mDatas = mDatas;
            } else {
                LISTBOXFragment.this.mDatas = new String[0][];
            }
            if (columnW == null) {
                this.columnW = new int[0];
                columnWAll = 0;
            } else {
                this.columnW = columnW;
                columnWAll = 0;
                for (int i = 0; i < columnW.length; i++) {
                    columnWAll += columnW[i];
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_key_match_listbox_item, parent, false);

            return new LISTBOXHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            LISTBOXHolder listboxHolder = (LISTBOXHolder) viewHolder;
            // One listener is shared by the row's layout, select area, checkbox and item view. A
            // tap does nothing when the message's lines value is 65535 or the position is 0.
            // Otherwise it stores the position and the matching userline (position - 1), notifies
            // the fragment, sets KEY_OK and sends the message.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOBDMsg.getLines() == 65535) {
                        return;
                    }
                    if (position == 0) {
                        return;
                    }
                    positionChecked = position;
                    mOBDMsg.setUserline(positionChecked-1);
                    if (RecyclerAdapter.this.onClickListener != null) {
                        RecyclerAdapter.this.onClickListener.onClick(v);
                    }
                    RecyclerAdapter.this.notifyDataSetChanged();

                    mOBDMsg.setKey(OBDMsg.KEY_OK);

                    SoDataTool.getInstance(getContext()).sendMsg(mOBDMsg.getObdMsg());

                    // Redraws this holder, then sets select to the tapped position last, so the
                    // next setData call highlights the cells that match the tapped row.
                    for (int i = 0; i < mDatas.length; i++) {
                        String[] data = getData(i);
                        select = -1;
                        listboxHolder.setData(data, positionChecked == i, false, positionChecked);
                    }
                    select = positionChecked;
                    String[] data = getData(positionChecked);
                    listboxHolder.setData(data, positionChecked == positionChecked, true, positionChecked);
                }
            };
            listboxHolder.lt1.setOnClickListener(onClickListener); // 列表项点击
            listboxHolder.lt_recyclerview_select.setOnClickListener(onClickListener); // 列表组件项点击
            listboxHolder.checkbox.setOnClickListener(onClickListener); // 选择项 点击
            listboxHolder.itemView.setOnClickListener(onClickListener);
            String[] data = getData(position);

            if (position == 0) {
                listboxHolder.checkbox.setVisibility(View.GONE);
            } else {
                listboxHolder.checkbox.setVisibility(View.GONE);
            }

            // Whole-row checked state follows whether any row is selected; which cells are
            // highlighted is decided inside setData by comparing row contents.
            if (select != -1) {
                listboxHolder.setData(data, true, true, position);
            } else {
                select = -1;
                listboxHolder.setData(data, false, false, position);
            }
        }


        @Override
        public int getItemCount() {
            int count = mDatas.length;
            if (listRowName.length > 0) {
                count++;
            }
            return count;
        }


        /**
         * Takes an adapter position, stores it in select and stores position - 1 as the message's
         * userline with KEY_OK. A position of 4 therefore selects data row 3.
         */
        public void setSelect(int select) {
            LISTBOXFragment.this.select = select;
            mOBDMsg.setUserline(select-1);
            mOBDMsg.setKey(OBDMsg.KEY_OK);
            notifyDataSetChanged();
        }

        public class LISTBOXHolder extends RecyclerView.ViewHolder {


            public TextView tv_content;

            public RecyclerView recycler_view;

            public LinearLayout linearLayout;

            public CheckBox checkbox;
            public LinearLayout lt1;
            public RelativeLayout lt_recyclerview_select;

            public LISTBOXHolder(View itemView) {
                super(itemView);

                lt1 = itemView.findViewById(R.id.lt1);
                tv_content = itemView.findViewById(R.id.tv_content);
                recycler_view = itemView.findViewById(R.id.recycler_view);
                linearLayout = itemView.findViewById(R.id.LinearLayout_content);
                lt_recyclerview_select = itemView.findViewById(R.id.lt_recyclerview_select);
                checkbox = itemView.findViewById(R.id.checkbox);

            }

            /**
             * Rebuilds the row's cells from scratch; null items leave the row empty.
             */
            public void setData(String[] items, boolean checked, boolean type, int position) {
                linearLayout.removeAllViews();
                if (items == null) {
                    return;
                }

                // When no widths were given, each column gets weight 1, so three columns give a
                // total of 3; this writes into the array held by the adapter.
                if (columnWAll == 0) { // 没有设置 则均分
                    for (int i = 0; i < columnW.length; i++) {
                        columnW[i] = 1;
                        columnWAll++;
                    }
                }

                List<ListBoxDataBean> data = new ArrayList<>();
                for (int i = 0; i < items.length; i++) {
                    ListBoxDataBean listBoxDataBean = new ListBoxDataBean();
                    listBoxDataBean.setName(items[i]);
                    listBoxDataBean.setPosition(position);
                    // When a row is selected, each cell is marked type 1 if this row's text,
                    // joined over the selected row's length, equals the selected row joined. For
                    // example, selected {"A","1"} and row {"A","1"} both give "A1", so the row is
                    // highlighted. If mDatas is empty the method returns and the row stays
                    // cleared.
                    if (select == -1) {
                        listBoxDataBean.setType(0);
                    } else {
                        if (mDatas.length == 0) {
                            return;
                        }
                        String[] select = mDatas[LISTBOXFragment.this.select - 1];
                        String selectValue = "";
                        String itemValue = "";
                        for (int j = 0; j < select.length; j++) {
                            selectValue = selectValue + select[j];
                            itemValue = itemValue + items[j];
                        }
                        if (selectValue.equals(itemValue)) {
                            listBoxDataBean.setType(1);
                        } else {
                            listBoxDataBean.setType(0);
                        }
                    }
                    data.add(listBoxDataBean);
                }

                tv_content.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                recycler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                // A tap on a cell reports its row position; position 0 is ignored. Otherwise
                // setSelect(-1) and then setSelect(p) leave select at p and the userline at p - 1.
                ListBoxDataAdapter listBoxDataAdapter = new ListBoxDataAdapter(getActivity(), new DataSelect() {
                    @Override
                    public void select(int p) {
                        if (p == 0) {
                            return;
                        }
                        recyclerAdapter.setSelect(-1);
                        recyclerAdapter.setSelect(p);
                    }
                });
                recycler_view.setAdapter(listBoxDataAdapter);
                listBoxDataAdapter.setNewData(data);
                recycler_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                checkbox.setChecked(checked);
            }
        }
    }

    /**
     * Receives, on the main thread, the cell position posted by ListBoxDataAdapter. Type 0 is
     * ignored; otherwise the userline becomes position - 1 (position 3 gives 2) and OK is turned
     * on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EvenMsg(MessageSoEvent message) {

        if (message.getType() == 0) {
            return;
        }
        selectData = message.getType();
        mOBDMsg.setUserline(message.getType()-1);
        setOkButton(getView(), true);
    }
}
