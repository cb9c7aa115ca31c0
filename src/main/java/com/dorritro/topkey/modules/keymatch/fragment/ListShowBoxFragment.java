/*
 * Shows a list message as rows of name, value, unit and reference value, and reports the visible
 * row range back through SoDataTool. setObdMsg wraps each incoming message in a ListShowBox, and
 * refreshOther then applies it to the layout. ui_act 0x01 rebuilds every row from the message
 * arrays, while ui_act 2 only rewrites one row's value. Rows live in the fragment's mDatas, which
 * the inner adapter reads and rebuilds directly. After the first layout and after every scroll
 * state change, the first and last visible positions are written into the message and sent. The
 * report button renders the whole layout to a one-page PDF on a worker thread.
 */
package com.dorritro.topkey.modules.keymatch.fragment;

import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dorritro.lib.obd.bean.BASEMsg;
import com.dorritro.lib.obd.bean.ListShowBox;
import com.dorritro.lib.obd.bean.OBDMsg;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.tool.SoDataTool;
import com.dorritro.topkey.utils.ListShowBoxBean;
import com.dorritro.topkey.utils.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import com.dorritro.topkey.utils.PadUtils;

public class ListShowBoxFragment extends UIFragment {
    private static final String TAG = "ListShowBoxFragment";
    private ListShowBox mOBDMsg;
    RecyclerView        recyclerView;
    RecyclerAdapter     recyclerAdapter = new RecyclerAdapter();
    /**
     * Row model for the list; the inner adapter reads it for its count and binding and rebuilds or
     * replaces it in its setData methods.
     */
    private ArrayList<ListShowBoxBean> mDatas = new ArrayList<>();
    Button       mBtnReport;
    /**
     * Root layout from the last refreshOther, assigned just before the report button gets its
     * listener; savePdf renders this view.
     */
    View         mMainView;

    @Override
    public BASEMsg getObdMsg() {
        return mOBDMsg;
    }

    @Override
    protected void setObdMsg(OBDMsg obdMsg) {
        // A new ListShowBox is built for each message, so the getters used in refreshOther read
        // the latest message.
        this.mOBDMsg = new ListShowBox(obdMsg);
    }

    @Override
    public int getAction() {
        return OBDMsg.ACTION_LISTSHOWBOX;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onClickC(View v) {
        int id = v.getId();
        if (id == R.id.btn_report){
            // PDF drawing and file writing run on a new thread so the click does not block the UI
            // thread; nothing reports completion back to the screen.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    savePdf(mMainView);
                }
            }).start();

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerAdapter.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateViewC(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_key_match_listshowbox, container, false);
    }

    @Override
    public void refreshOther(View v, OBDMsg obdMsg) {
        // A null message leaves the screen untouched, including the report button binding.
        if (obdMsg == null) return;
        mMainView = v;
        mBtnReport = mMainView.findViewById(R.id.btn_report);
        mBtnReport.setOnClickListener(this);
        TextView tv_title = v.findViewById(R.id.tv_title);
        // ui_act picks the refresh kind: 0x01 rebuilds the whole list and 2 updates one value; any
        // other value only rebinds the report button and the scroll listener.
        switch (obdMsg.ui_act) {
            case 0x01:
                recyclerView = v.findViewById(R.id.recycler_view);
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                recyclerView.setAdapter(recyclerAdapter);
                // Tablets get two columns; GridLayoutManager extends LinearLayoutManager, so
                // getScrollStateChanged still reports the visible range for both layouts.
                if (PadUtils.isPad(getActivity())) {
                    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                    recyclerView.setLayoutManager(layoutManager);
                }else{
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                    recyclerView.setLayoutManager(linearLayoutManager);
                }
                recyclerAdapter.setData(mOBDMsg.getMenu(), mOBDMsg.getValue(), mOBDMsg.getUnit(),mOBDMsg.getRefValue());
                recyclerAdapter.notifyDataSetChanged();
                // The visible range is only known once rows are laid out, so it is reported on the
                // first global layout and the listener then removes itself to avoid a report on
                // every later layout pass.
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getScrollStateChanged(recyclerView,obdMsg);
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                break;
            case 2:
                // The value-update path needs a built list: if no rows exist yet or recyclerView
                // was never assigned, initDataView builds it first; when both hold it runs twice
                // in one call.
                if(mDatas.size() == 0){
                    initDataView(v);
                }
                if(recyclerView == null)
                {
                    initDataView(v);
                }
                // Writes the value for row setline; refreshValue ignores rows at or past the
                // current row count.
                recyclerAdapter.refreshValue(mOBDMsg.getValueSet(), mOBDMsg.getSetline());
                break;
        }
        // Each refresh installs a new scroll listener, replacing the previous one, so scroll
        // reports carry the obdMsg of the latest refresh.
        if (recyclerView != null) {
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    getScrollStateChanged(recyclerView,obdMsg);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    /**
     * Writes the first and last visible adapter positions into ui_linestart and ui_lineend of the
     * given message and sends it through SoDataTool. Example: with rows 3 to 9 on screen the
     * message carries 3 and 9; with no rows laid out RecyclerView reports NO_POSITION, -1, for
     * both. Other layout managers send nothing.
     */
    private void getScrollStateChanged(RecyclerView recyclerView,OBDMsg obdMsg){
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager l_layoutManager = (LinearLayoutManager) layoutManager;
            int lastItemPosition = l_layoutManager.findLastVisibleItemPosition();
            int firstItemPosition = l_layoutManager.findFirstVisibleItemPosition();
            MLog.e("位置",firstItemPosition+"---"+lastItemPosition);
            obdMsg.ui_linestart = firstItemPosition;
            obdMsg.ui_lineend = lastItemPosition;
            SoDataTool.getInstance(getContext()).sendMsg(obdMsg);
        }
    }

    /**
     * Builds the list for the value-update path; unlike the 0x01 path it uses a single column on
     * every device and adds no first-layout range report.
     */
    private void initDataView(View v){
        recyclerView = v.findViewById(R.id.recycler_view);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(recyclerAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerAdapter.setData(mOBDMsg.getMenu(), mOBDMsg.getValue(), mOBDMsg.getUnit(), mOBDMsg.getRefValue());
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter over the fragment's mDatas; it keeps no list of its own, so its setData methods
     * change what the fragment's other code sees.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private View.OnClickListener onClickListener;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listshowbox, parent, false);
            return new ListShowHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ListShowHolder listShowHolder = (ListShowHolder) holder;
            listShowHolder.textTitle.setText(mDatas.get(position).getName());
            String value = mDatas.get(position).getValue();
            if (value == null) {
                listShowHolder.textValue.setText("");
            } else {
                // The two-character sequence backslash n in a value becomes a real line break; a
                // null value shows as empty text.
                listShowHolder.textValue.setText(value.replace("\\n", "\n"));
            }
            listShowHolder.textUnit.setText(mDatas.get(position).getUnit());
            listShowHolder.textReferenceValue.setText(mDatas.get(position).getRefValue());
            // The arrow indicator is hidden on every row.
            listShowHolder.ivArrow.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * RecyclerView only reuses holders of the same view type, so with one type per position a
         * holder is recycled only for its own row and each distinct row inflates its own item
         * view.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Rebuilds mDatas in place with one row per entry of val; the other arrays may be null or
         * shorter and are padded through getValue. Example: three names with unit {"km"} give
         * units km, empty, empty. A null val leaves the list empty. No change notification is sent
         * here; both callers follow with notifyDataSetChanged.
         */
        public void setData(String[] val,String[] value,String[] unit,String[] reference){
            mDatas.clear();
            if(val != null){
                for (int i = 0; i < val.length; i++) {
                    ListShowBoxBean listShowBoxBean = new ListShowBoxBean();
                    listShowBoxBean.setName(getValue(val,i));
                    listShowBoxBean.setValue(getValue(value,i));
                    listShowBoxBean.setUnit(getValue(unit,i));
                    listShowBoxBean.setRefValue(getValue(reference,i));
                    mDatas.add(listShowBoxBean);
                }
            }
        }

        /**
         * Returns val[index] when the array is non-null and long enough, otherwise an empty
         * string; an element that is itself null comes back as null.
         */
        private String getValue(String[] val,int index){
            if(val != null && val.length > 0){
                if(index < val.length){
                    return val[index];
                }
            }
            return "";
        }

        /**
         * Adopts the caller's list as mDatas, so later edits through either reference change the
         * shown rows, then redraws every row.
         */
        public void setData(ArrayList<ListShowBoxBean> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        /**
         * Updates one row's value and redraws only that row; an index at or past the row count is
         * ignored.
         */
        public void refreshValue(String val, int index) {
            if (index < mDatas.size()) {
                mDatas.get(index).setValue(val);
                notifyItemChanged(index);
            }
        }

        /**
         * Matches rows by name: for each name in val, every row with that name takes values[i], so
         * duplicate names all change. values needs at least as many entries as val. No
         * notification is sent, so changes show only after a later rebind.
         */
        public void refreshData(String[] val, String[] values) {
            if (val != null) {
                for (int i = 0; i < val.length; i++) {
                    for (ListShowBoxBean listShowBoxBean : mDatas) {
                        if (listShowBoxBean.getName().equals(val[i])) {
                            listShowBoxBean.setValue(values[i]);
                        }
                    }
                }
            }
        }

        public class ListShowHolder extends RecyclerView.ViewHolder {
            public TextView  textTitle;
            public TextView  textValue;
            public TextView  textUnit,textReferenceValue;
            public ImageView ivArrow;

            public ListShowHolder(@NonNull View itemView) {
                super(itemView);
                textTitle = itemView.findViewById(R.id.tv_title);
                textValue = itemView.findViewById(R.id.tv_value);
                textUnit = itemView.findViewById(R.id.tv_unit);
                textReferenceValue = itemView.findViewById(R.id.tv_reference_value);
                ivArrow = itemView.findViewById(R.id.iv_flag);
            }
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }

    /**
     * Draws the view onto one PDF page of its measured size and writes it to table.pdf in the
     * external storage root, deleting any earlier file first; IO errors are only printed.
     */
    private void savePdf(View view) {
        //生成pdfDocument并写入指定路径
        PdfDocument pdfDocument = new PdfDocument();
        PdfDocument.Page page = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(view.getMeasuredWidth(), view.getMeasuredHeight(), 1).create());
        // draw paints the view and its children as currently laid out onto the page canvas, so it
        // has to happen between startPage and finishPage.
        view.draw(page.getCanvas());
        pdfDocument.finishPage(page);
        try {
            String path = Environment.getExternalStorageDirectory() + File.separator + "table.pdf";
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            pdfDocument.writeTo(out);
            out.close();
            pdfDocument.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
