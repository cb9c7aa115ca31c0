/*
 * Shows a selectable menu from a MENU message and sends the chosen line back through SoDataTool.
 * setObdMsg wraps each message, and refreshOther rebuilds the rows from getMenu, pre-selects the
 * row at ui_userline and scrolls it into view. Tapping a row or its checkbox makes it the only
 * selected row, stores it as the user line and updates the OK button through onClickC. Unless the
 * message's buttons equal KEY_RETURN, the tap also sends KEY_OK at once. The adapter's
 * positionChecked holds the selection that hasChecked tests.
 */
package com.dorritro.topkey.modules.keymatch.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.lib.obd.bean.BASEMsg;
import com.dorritro.lib.obd.bean.MENU;
import com.dorritro.lib.obd.bean.OBDMsg;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.tool.DensityUtils;
import com.dorritro.topkey.modules.keymatch.tool.SoDataTool;
import com.dorritro.topkey.utils.MENUListBean;

import java.util.ArrayList;

import com.dorritro.topkey.utils.PadUtils;

public class MENUFragment extends UIFragment {
    private static final String TAG = "MENUFragment";

    private MENU mOBDMsg;
    RecyclerAdapter recyclerAdapter = new RecyclerAdapter();

    @Override
    public BASEMsg getObdMsg() {
        return mOBDMsg;
    }

    @Override
    protected void setObdMsg(OBDMsg obdMsg) {
        this.mOBDMsg = new MENU(obdMsg);
    }

    @Override
    public int getAction() {
        return OBDMsg.ACTION_MENU;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onClickC(View v) {
         // Called back by the adapter after a row click; setOkButton gets whether the stored
         // selection lies inside the list.
         setOkButton(getView(), recyclerAdapter.hasChecked());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerAdapter.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateViewC(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_key_match_menu, container, false);
    }

    @Override
    public void refreshOther(View v, OBDMsg obdMsg) {
        if (obdMsg == null) return;
        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        TextView text = v.findViewById(R.id.text);
        RelativeLayout rl_rw = v.findViewById(R.id.rl_rw);
        recyclerView.setAdapter(recyclerAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        String[] menus = getMenu();
        int userline = obdMsg.ui_userline;
        // userline sets both the flagged row and positionChecked; a value outside the menu flags
        // no row and makes hasChecked false.
        recyclerAdapter.setData(menus, userline);
        recyclerView.scrollToPosition(userline);
        recyclerAdapter.notifyDataSetChanged();
        setOkButton(v, recyclerAdapter.hasChecked());
        text.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
        // On tablets the list container gets a 65dp top margin; its layout params have to be
        // FrameLayout params for the cast to work.
        if (PadUtils.isPad(getActivity())) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_rw.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(getActivity(), 65);
            rl_rw.setLayoutParams(layoutParams);
        }
    }

    private String[] getMenu() {
        return mOBDMsg.getMenu();
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Each row's select flag is 1 for the chosen row and 2 for every other row.
         */
        private ArrayList<MENUListBean> mDatas = new ArrayList<>();
        private View.OnClickListener    onClickListener;
        /**
         * Index of the checked row; starts at 0 and is overwritten by setData and by each click.
         */
        private int positionChecked = 0;
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_key_match_menu_item, parent, false);
            return new MENUHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MENUHolder menuHolder = (MENUHolder) holder;
            // The listener captures the position of this bind; each click ends with
            // notifyDataSetChanged, so every row is rebound with a listener for its current
            // position.
            View.OnClickListener checkListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every row is reset to 2 before the tapped one is set to 1, so at most one
                    // row carries 1.
                    for (int i = 0; i < mDatas.size(); i++) {
                        mDatas.get(i).setSelect(2);
                    }
                    mDatas.get(position).setSelect(1);
                    menuHolder.checkBox.setChecked(true);
                    positionChecked = position;
                    mOBDMsg.setUserline(positionChecked);
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                    }
                    notifyDataSetChanged();
                    // When the message's buttons equal KEY_RETURN the tap only selects; otherwise
                    // the selection is confirmed right away by setting KEY_OK and sending the
                    // message.
                    if(mOBDMsg.getObdMsg().ui_btns != OBDMsg.KEY_RETURN)
                    {
                        mOBDMsg.setKey(OBDMsg.KEY_OK);
                        SoDataTool.getInstance(MENUFragment.this.getContext()).sendMsg(mOBDMsg.getObdMsg());
                    }
                }
            };
            // Binding a selected row also enables the OK button and stores its position as the
            // user line again, so a rebind keeps the message in step with the highlighted row.
            if (mDatas.get(position).getSelect() == 1) {
                setOkButton(getView(), true);
                mOBDMsg.setUserline(position);
                menuHolder.textView.setTextColor(Color.parseColor("#00c7b1"));
                menuHolder.img_select.setVisibility(View.VISIBLE);
            } else {
                menuHolder.textView.setTextColor(Color.parseColor("#121212"));
                menuHolder.img_select.setVisibility(View.GONE);
            }
            menuHolder.checkBox.setOnClickListener(checkListener);
            menuHolder.itemView.setOnClickListener(checkListener);
            menuHolder.textView.setText(mDatas.get(position).getName());
            // The checkbox follows positionChecked rather than the select flag; setData and the
            // click handler set both together.
            menuHolder.checkBox.setChecked(positionChecked == position);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        public boolean hasChecked() {
            // Example: with 4 rows, positionChecked 3 gives true, while 4 or -1 gives false.
            return positionChecked >= 0 && positionChecked < mDatas.size();
        }

        /**
         * Rebuilds the rows from menus, flagging index userline with 1 and the rest with 2; a null
         * array leaves the list empty while positionChecked still takes userline.
         */
        public void setData(String[] menus, int userline) {
            mDatas.clear();
            positionChecked = userline;
            if (menus != null) {
                for (int i = 0; i < menus.length; i++) {
                    MENUListBean menuListBean = new MENUListBean();
                    if (i == userline) {
                        menuListBean.setSelect(1);
                    } else {
                        menuListBean.setSelect(2);
                    }
                    menuListBean.setName(menus[i]);
                    mDatas.add(menuListBean);
                }
            }
        }

        public class MENUHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public CheckBox checkBox;
            public ImageView img_select;

            public MENUHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.text);
                checkBox = itemView.findViewById(R.id.checkbox);
                img_select = itemView.findViewById(R.id.img_select);
            }
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }
}
