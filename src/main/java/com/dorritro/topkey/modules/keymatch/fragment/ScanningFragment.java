/*
 * Lists scan rows for ACTION_SCANNING messages in a RecyclerView. Each refresh wraps the message
 * in a Scanning bean and copies its menu and detail arrays into the adapter as name and status
 * pairs. It then scrolls to the row given by ui_setline and has the adapter rebind every row. The
 * adapter lasts as long as the fragment object. The RecyclerView is looked up again on every
 * refresh, and the adapter and a new layout manager are set on it each time.
 */
package com.dorritro.topkey.modules.keymatch.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.lib.obd.bean.BASEMsg;
import com.dorritro.lib.obd.bean.OBDMsg;
import com.dorritro.lib.obd.bean.Scanning;
import com.dorritro.topkey.R;
import com.dorritro.topkey.utils.ScanningBean;

import java.util.ArrayList;

import com.dorritro.topkey.utils.PadUtils;

public class ScanningFragment extends UIFragment {
    private final static String TAG = "ScanningFragment";
    /**
     * Created together with the fragment, so onCreate can attach the click listener, and kept
     * through refreshes and view re-creation.
     */
    RecyclerAdapter recyclerAdapter = new RecyclerAdapter();
    private Scanning mOBDMsg;

    /**
     * Adds a 10-pixel gap below each row, in raw pixels rather than dp. The left, top and right
     * offsets stay zero.
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = 10;
            }
        };
    }

    @Override
    public BASEMsg getObdMsg() {
        return mOBDMsg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the fragment itself to the adapter as its click listener.
        recyclerAdapter.setOnClickListener(this);
    }


    @Override
    public View onCreateViewC(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                              Bundle data) {
        return inflater.inflate(R.layout.fragment_key_match_scanning, container, false);
    }

    @Override
    public void refreshOther(@NonNull View view, @Nullable OBDMsg data) {
        if (data == null) return;
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        recyclerView.setAdapter(recyclerAdapter);
        // A new LinearLayoutManager is set on each refresh and replaces the previous one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The decoration count check keeps repeated refreshes from stacking gaps. Without it,
        // every message would add another 10 pixels under each row.
        if (PadUtils.isPad(getActivity()) && recyclerView.getItemDecorationCount() == 0) {

            recyclerView.addItemDecoration(getItemDecoration());

        }
        // Rows come from the bean's arrays, while the scroll position is read from the raw
        // message.
        String[] menu = mOBDMsg.getMenu();
        String[] detail = mOBDMsg.getDetail();
        int ui_setline = data.ui_setline;
        recyclerAdapter.setData(menu, detail, ui_setline);
        // Runs after setData, so the position refers to the newly built rows.
        recyclerView.scrollToPosition(ui_setline);
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickC(View v) {

    }


    @Override
    protected void setObdMsg(OBDMsg obdMsg) {
        mOBDMsg = new Scanning(obdMsg);
    }

    @Override
    public int getAction() {
        return OBDMsg.ACTION_SCANNING;
    }


    @Override
    public String getTAG() {
        return TAG;
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Cleared and rebuilt on every setData call. Adapter positions map straight onto this
         * list.
         */
        private ArrayList<ScanningBean> mDatas;
        private View.OnClickListener onClickListener;

        public RecyclerAdapter() {
            mDatas = new ArrayList<>();
        }

        /**
         * Returns an empty string when the array is null, empty or too short. For example, 8 menu
         * names with 3 details give 5 rows with a blank status.
         */
        private String getValue(String[] strings, int index) {
            if (strings != null && strings.length > 0 && index < strings.length) {
                return strings[index];
            }
            return "";
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // This cast holds because onCreateViewHolder only ever creates a ScanningHolder.
            ScanningHolder holder = (ScanningHolder) viewHolder;
            holder.tvTitle.setText(mDatas.get(i).getName());
            holder.tvStatus.setText(mDatas.get(i).getStatus());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scanning,
                    parent, false);
            return new ScanningHolder(v);
        }

        /**
         * The row count follows ui_cbmenu alone, so a null menu leaves the list empty whatever the
         * detail array holds.
         */
        public void setData(String[] ui_cbmenu, String[] ui_cbdetail, int line) {
            mDatas.clear();
            if (ui_cbmenu != null) {
                for (int i = 0; i < ui_cbmenu.length; i++) {
                    ScanningBean bean = new ScanningBean();
                    bean.setName(getValue(ui_cbmenu, i));
                    bean.setStatus(getValue(ui_cbdetail, i));
                    mDatas.add(bean);
                }
            }


        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }


        /**
         * Keeps the two text views from item_scanning, so binding does not search the row layout
         * again.
         */
        public class ScanningHolder extends RecyclerView.ViewHolder {

            public TextView tvTitle;
            public TextView tvStatus;

            public ScanningHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvStatus = itemView.findViewById(R.id.tv_status);
            }
        }
    }

}
