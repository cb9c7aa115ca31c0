/*
 * Shows a scrollable list of cards, one per CardTypeBean, each offering download or update, match
 * and more actions for a package identified by its type1 alias name. onBindViewHolder picks labels
 * and button visibility from getType0, getType1 and getType2 and from whether the package's lib
 * path resolves on disk. Download clicks go through downloadUpdate (network check, optional
 * mobile-data prompt) to startDownload, which fetches a zip, unzips it under the app's files
 * directory and records the outcome through SP. The match click hands the unpacked lib path to
 * SoDataTool. KeyMatchActivity.selectListPosition is shared static state: clicks write it and
 * onCreateView scrolls back to it.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.SoSendData;
import com.dorritro.ZipUtils;
import com.dorritro.topkey.Interface.PhotoAlbumSelection;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.keymatch.tool.BTM;
import com.dorritro.topkey.modules.keymatch.tool.DensityUtils;
import com.dorritro.topkey.modules.keymatch.model.StateViewModel;
import com.dorritro.topkey.modules.keymatch.tool.SP;
import com.dorritro.topkey.modules.keymatch.tool.SoDataTool;
import com.dorritro.topkey.modules.main.model.CardTypeBean;
import com.dorritro.topkey.utils.DialogUtils;
import com.dorritro.topkey.utils.PackageDownloadUtil;
import com.dorritro.topkey.utils.MLog;
import com.dorritro.topkey.utils.MessageEvent;
import com.dorritro.topkey.utils.TextFollowingProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.dorritro.topkey.utils.PadUtils;
import com.dorritro.topkey.utils.AppToastUtils;
import com.dorritro.topkey.utils.NetworkStateUtil;

public class CardFragment extends Fragment {
    private static final String TAG = "CardFragment";


    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;

    Unbinder unbinder;

    private List<CardTypeBean> cardTypeBeanList;

    /**
     * Never stores null: a null list becomes an empty one, so getItemCount always has a list to
     * count.
     */
    public static CardFragment newCardFragment(List<CardTypeBean> cardTypeBeanList) {
        CardFragment cardFragment = new CardFragment();
        if (cardTypeBeanList == null) {
            cardTypeBeanList = new ArrayList<>();
        }
        cardFragment.cardTypeBeanList = cardTypeBeanList;
        return cardFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_key_match_card, container, false);
        // Binds mRecyclerView here; the returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is built for each view creation and receives the same list reference the
        // fragment got in newCardFragment.
        CardAdapter cardAdapter = new CardAdapter();
        cardAdapter.setCardTypeBeanList(cardTypeBeanList);
        mRecyclerView.setAdapter(cardAdapter);
        // Restores the row last acted on, because the download and match click paths write this
        // static position. Position 0 needs no scroll since the list starts there.
        if (KeyMatchActivity.selectListPosition != 0) {
            mRecyclerView.scrollToPosition(KeyMatchActivity.selectListPosition);
        }
        return view;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Clears mRecyclerView, so the view must not be used after this.
        unbinder.unbind();
    }


    public class CardAdapter extends RecyclerView.Adapter<CardHolder> {
        /**
         * Starts empty so getItemCount returns 0 before the setter runs. The setter does not
         * notify the adapter, so it is called before setAdapter.
         */
        List<CardTypeBean> cardTypeBeanList = new ArrayList<>();

        @Override
        public int getItemCount() {
            return cardTypeBeanList.size();
        }

        /**
         * Swaps a null argument for an empty list, keeping cardTypeBeanList non-null.
         */
        public void setCardTypeBeanList(List<CardTypeBean> cardTypeBeanList) {
            if (cardTypeBeanList == null) {
                cardTypeBeanList = new ArrayList<>();
            }
            this.cardTypeBeanList = cardTypeBeanList;
        }

        @NonNull
        @Override
        public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_key_match_card_item, parent, false);
            return new CardHolder(view);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(@NonNull CardHolder holder, int position) {
            // Later blocks override the text and visibility set by earlier ones, so the final
            // button state comes from the last block that touches each button. getType1 is
            // dereferenced below without a null test, both for the version lookup and inside
            // hasDownload, so every bean needs a type1.
            CardTypeBean cardTypeBean = cardTypeBeanList.get(position);
            //设置版本型号
            if (cardTypeBean.getType1() != null) {
                holder.text_view_name.setText(cardTypeBean.getType1().getName());
                holder.text_view_instructions_content.setText(cardTypeBean.getType1().getInformation());

            }
            boolean isUpdate = false;
            // With both type0 and type2, the first row shows the version stored for the type1
            // alias or not_installed, and the second row shows type2's version name.
            if (cardTypeBean.getType0() != null && cardTypeBean.getType2() != null) {
                //设置升级说明
                holder.text_view_instructions.setText(R.string.updated_instructions);

                //设置安装版本
                holder.text_view_name_end.setText(R.string.installed_version);

                //升级之后才会更新版本
                String verString = SP.get(getActivity()).getVersionNum(cardTypeBean.getType1().getAliasName());
                // An empty stored version shows not_installed. Otherwise a stored "1.2" is shown
                // as "V1.2".
                if(verString.equals("")){
                    holder.text_view_version_end.setVisibility(View.VISIBLE);
                    holder.LinearLayout_1.setVisibility(View.VISIBLE);
                    holder.text_view_version_end.setText("");
                    holder.text_view_name_end.setText("");
                    holder.text_view_version_end.setText(R.string.not_installed);
                }else{
                    String version = SP.get(getActivity()).getVersionNum(cardTypeBean.getType1().getAliasName());
                    holder.LinearLayout_1.setVisibility(View.VISIBLE);
                    holder.text_view_version_end.setText("V"+version);
                }

                //设置最新版本显示
                holder.LinearLayout_2.setVisibility(View.VISIBLE);
                holder.text_view_name_end_2.setText(R.string.the_latest_version);
                holder.text_view_version_end_2.setText(cardTypeBean.getType2().getVersionName());

                // Compares numerically: type2 "2.1" against type0 "2.0" sets isUpdate, while equal
                // or lower leaves it false. Both strings must parse as doubles.
                if (Double.valueOf(cardTypeBean.getType2().getVersionNum()) > Double.valueOf(cardTypeBean.getType0().getVersionNum())) {
                    isUpdate = true;
                }
            } else {
                // With only type2, the card shows the latest version name and not_installed in the
                // installed row.
                if (cardTypeBean.getType2() != null) {
                    //设定升级说明
                    holder.text_view_instructions.setText(R.string.updated_instructions);
                    holder.LinearLayout_1.setVisibility(View.VISIBLE);
                    holder.text_view_name_end_2.setText(R.string.the_latest_version);
                    holder.text_view_version_end_2.setText(cardTypeBean.getType2().getVersionName());

                    holder.LinearLayout_2.setVisibility(View.VISIBLE);
                    holder.text_view_name_end.setText("");
                    holder.text_view_version_end.setText(R.string.not_installed);
                }
            }

            // Initial button state. With type0 and type2, match shows and download (labelled
            // update) shows only when isUpdate is true. With only type2, download shows without
            // match. With neither, every action and tv_fill are hidden.
            if (cardTypeBean.getType0() != null && cardTypeBean.getType2() != null) {
                //有升级版本
                holder.button_download.setBackgroundResource(R.drawable.bg_login_click_clickable);
                holder.button_download.setTextColor(Color.parseColor("#FFFFFF"));
                holder.button_download.setText(R.string.update);
                holder.button_download.setVisibility(View.VISIBLE);
                holder.button_match.setVisibility(View.VISIBLE);

                if(isUpdate){
                    holder.button_download.setVisibility(View.VISIBLE);
                    holder.button_match.setVisibility(View.VISIBLE);
                }else{
                    holder.button_download.setVisibility(View.GONE);
                }

                holder.text_view_more.setVisibility(View.VISIBLE);

            } else if (cardTypeBean.getType2() != null) {
                //不升级匹配  只有下载
                holder.button_download.setBackgroundResource(R.drawable.bg_login_click_clickable);
                holder.button_download.setTextColor(Color.parseColor("#FFFFFF"));
                holder.button_download.setText(R.string.download);
                holder.button_download.setVisibility(View.VISIBLE);
                holder.button_match.setVisibility(View.GONE);
                holder.text_view_more.setVisibility(View.VISIBLE);
            } else {
                holder.button_download.setVisibility(View.GONE);
                holder.button_match.setVisibility(View.GONE);
                holder.tv_fill.setVisibility(View.GONE);
                holder.text_view_more.setVisibility(View.GONE);
            }

            // Overrides the block above when hasDownload is false: download is forced on and match
            // is hidden. If hasSoFolder still resolves a path, the button is relabelled update and
            // match is shown again, so an earlier unpack can still be matched.
            if (!hasDownload(getContext(), cardTypeBean)) {
                holder.button_download.setBackgroundResource(R.drawable.bg_login_click_clickable);
                holder.button_download.setTextColor(Color.parseColor("#FFFFFF"));
                holder.button_download.setText(R.string.download);
                holder.button_download.setVisibility(View.VISIBLE);
                holder.button_match.setVisibility(View.GONE);
                if (hasSoFolder(getContext(), cardTypeBean)) {
                    holder.button_download.setText(R.string.update);
                    holder.button_download.setVisibility(View.VISIBLE);
                    holder.button_match.setVisibility(View.VISIBLE);
                }
            }

            // Final override when nothing is stored for the alias: only download is offered. For
            // example, type0 and type2 present, isUpdate false and hasDownload true, but no stored
            // version, ends with download visible and match hidden.
            if(SP.get(getActivity()).getVersionNum(cardTypeBean.getType1().getAliasName()).equals("")){
                holder.button_download.setText(R.string.download);
                holder.button_download.setVisibility(View.VISIBLE);
                holder.button_match.setVisibility(View.GONE);
            }

            // On tablets a single action is widened to 450dp: download when it is visible with the
            // download label, otherwise match when download is hidden. The cast requires the
            // buttons' parent to be a LinearLayout.
            if (PadUtils.isPad(getActivity())) {
                if(holder.button_download.getVisibility() == View.VISIBLE){
                    if(holder.button_download.getText().toString().equals(getString(R.string.download))){
                        LinearLayout.LayoutParams downloadParams = (LinearLayout.LayoutParams)
                                holder.button_download.getLayoutParams();
                        downloadParams.width = DensityUtils.dp2px(getActivity(), 450);
                        holder.button_download.setLayoutParams(downloadParams);

                    }
                }else{
                    LinearLayout.LayoutParams matchParams = (LinearLayout.LayoutParams)
                            holder.button_match.getLayoutParams();
                    matchParams.width = DensityUtils.dp2px(getActivity(), 450);
                    holder.button_match.setLayoutParams(matchParams);
                }
            }

            // The listener captures this bind's cardTypeBean but reads the position through
            // getAdapterPosition when clicked.
            holder.button_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardTypeBean == null) {
                        return;
                    }
                    // The value 1 selects the update dialog, which shows type1's information. It
                    // is used only when type0 and type2 have different version names; otherwise 0
                    // gives the plain progress dialog.
                    int updataType;
                    //已安装版本与最新版本不同时显示升级说明
                    if (cardTypeBean.getType0() != null && cardTypeBean.getType2() != null && !cardTypeBean.getType0().getVersionName().equals(cardTypeBean.getType2().getVersionName())) {
                        updataType = 1;
                    } else {
                        updataType = 0;
                    }
                    KeyMatchActivity.selectListPosition = holder.getAdapterPosition();
                    downloadUpdate(cardTypeBean, updataType, holder.getAdapterPosition());
                }
            });

            //按钮监听 升级匹配功能
            holder.button_match.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cards whose type1 name contains this literal have no match action, so the
                    // click does nothing.
                    if (cardTypeBean.getType1().getName().contains("ObdTool公共包")) {
                        return;
                    }

                    // Without a connection, the click posts MessageEvent(35) on the default bus
                    // and stops before any fragment field is written.
                    if (!BTM.isConnected()) {
                        EventBus.getDefault().post(new MessageEvent(35));
                        return;
                    }

                    // These fragment fields are set right before bindService consumes them below.
                    fileId = cardTypeBean.getType1().getFileId();
                    outPathString = getResPath(getActivity());

                    if (hasSoFolder(getContext(), cardTypeBean)) {

                        DialogUtils.ShowLoadSo(getActivity(),1);

                        String aliasName = cardTypeBean.getType1().getAliasName();

                        UserManager.get().saveAliasName(aliasName);
                        // Uses the same path rule as hasDownload. The lower-cased alias
                        // "a_b_c_d_e_f_g_h_i" (9 parts) gives obdtool/immo/ec_d/lib. An 8-part
                        // alias gives obdtool/diag/e plus its third part plus /lib.
                        String[] split = aliasName.toLowerCase().split("_");
                        if (split.length == 9) {
                            String filePathStr = split[2] + "_" + split[3];
                            filePath = "obdtool/immo/e" + filePathStr + "/lib";
                        } else if (split.length == 8) {
                            String filePathStr = split[2];
                            filePath = "obdtool/diag/e" + filePathStr + "/lib";
                        }
                        // The key passed on is fileId plus the count that startDownload
                        // increments, for example "id_3" after the third download. It therefore
                        // changes with each new download of that fileId.
                        fileIdDownloadSum = SP.get(getContext()).getFileIdDownloadSum(fileId);
                        SoDataTool.getInstance(getContext()).bindService(outPathString, filePath, fileId + "_" + fileIdDownloadSum);
                    } else {
                        // When no lib path resolves, a dialog offers a plain download (updataType
                        // 0) instead.
                        DialogUtils.ShowFileNoDialog(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                downloadUpdate(cardTypeBean, 0, holder.getAdapterPosition());
                            }
                        });
                    }

                }
            });

            holder.text_view_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardTypeBean == null) {
                        return;
                    }
                    startMore(cardTypeBean);
                }
            });
        }


    }

    /**
     * Written only by the match click; they hold the values of the card last matched.
     */
    String fileId = "";
    String outPathString = "";
    String filePath = "";
    long fileIdDownloadSum = 0;

    /**
     * Does nothing when isNetworkConnected is false. On mobile data, the download starts only if
     * the Wi-Fi dialog reports type 1; on other connections it starts at once. Both paths save
     * Position for onCreateView first.
     */
    private void downloadUpdate(CardTypeBean cardTypeBean, int updataType, int Position) {
        if (NetworkStateUtil.isNetworkConnected()) {
            if (NetworkStateUtil.isMobileConnected(getContext())) {
                DialogUtils.ShowUpdateWifiDialog(getActivity(), new PhotoAlbumSelection() {
                    @Override
                    public void selectType(int type) {
                        if (type == 1) {
                            KeyMatchActivity.selectListPosition = Position;
                            download(cardTypeBean, updataType);
                        }
                    }
                });
            } else {
                KeyMatchActivity.selectListPosition = Position;
                download(cardTypeBean, updataType);
            }
        }

    }


    private void download(CardTypeBean cardTypeBean, int updataType) {
        startDownload(cardTypeBean, updataType);
    }

    private void startMore(CardTypeBean cardTypeBean) {
        Intent intent = new Intent(getContext(), KeyMatchSoMoreActivity.class);
        intent.putExtra("cardType", cardTypeBean);
        startActivity(intent);
    }

    /**
     * Root that downloaded zips are unpacked into and that hasDownload and hasSoFolder search:
     * <filesDir>/obdtool.
     */
    public static String getResPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/obdtool";
    }

    /**
     * Download target for a card's zip, for example <filesDir>/obdtoolzip/<alias>.zip.
     * startDownload creates its parent directory.
     */
    public static String getResPathZip(Activity context, String aliasName) {
        return context.getFilesDir().getAbsolutePath() + "/obdtoolzip/" + aliasName + ".zip";
    }


    /**
     * 获取已下载的资源文件
     */
    public static String getRootPathRes(Context context) {
        return getResPath(context);
    }

    public static String getRootPathResZip(Context context, String aliasName) {
        return context.getFilesDir().getAbsolutePath() + "/rootreszip/" + aliasName + ".zip";
    }


    /**
     * Returns true only when the resolved lib path is non-null, exists on disk, and
     * getFileId(fileId, false) returns true. startDownload calls setFileId(fileId, false) before
     * fetching and setFileId(fileId, true) only on success.
     */
    public static boolean hasDownload(Context context, CardTypeBean cardTypeBean) {
        String fileId = cardTypeBean.getType1().getFileId();
        String resPath = getResPath(context);
        String filePath = "";
        String rootPath = resPath;
        // An alias with a part count other than 8 or 9 leaves filePath empty, so the outcome then
        // rests on what getSoPath returns for an empty path.
        String[] split = cardTypeBean.getType1().getAliasName().toLowerCase().split("_");
        if (split.length == 9) {
            String filePathStr = split[2] + "_" + split[3];
            filePath = "obdtool/immo/e" + filePathStr + "/lib";
        } else if (split.length == 8) {
            String filePathStr = split[2];
            filePath = "obdtool/diag/e" + filePathStr + "/lib";
        }
        String soPath = SoSendData.getSoPath(rootPath, filePath);
        TextUtils.isEmpty(filePath);
        boolean exists = soPath != null ? new File(soPath).exists() : false;
        return exists && SP.get(context).getFileId(fileId, false);
    }

    /**
     * A looser test than hasDownload: it returns true whenever getSoPath gives a non-empty path,
     * without checking that the file exists or the fileId record.
     */
    public static boolean hasSoFolder(Context context, CardTypeBean cardTypeBean) {
        String fileId = cardTypeBean.getType1().getFileId();
        String resPath = getResPath(context);
        String filePath = "";
        String rootPath = resPath;
        String[] split = cardTypeBean.getType1().getAliasName().toLowerCase().split("_");
        if (split.length == 9) {
            String filePathStr = split[2] + "_" + split[3];
            filePath = "obdtool/immo/e" + filePathStr + "/lib";
        } else if (split.length == 8) {
            String filePathStr = split[2];
            filePath = "obdtool/diag/e" + filePathStr + "/lib";
        }
        String soPath = SoSendData.getSoPath(rootPath, filePath);
        return !TextUtils.isEmpty(soPath);
    }

    /**
     * The dialog's cancel button and the downloader share onDownloadState. Progress and success
     * messages travel through a main-looper handler, so dialog views are only touched on the UI
     * thread.
     */
    private void startDownload(CardTypeBean cardTypeBean, int updataType) {

        // Cancel flag shared by both dialogs' buttons, the handler, onDownloadSuccess and
        // PackageDownloadUtil's download call.
        PackageDownloadUtil.OnDownloadState onDownloadState = new PackageDownloadUtil.OnDownloadState() {
            boolean cancel = false;

            @Override
            public boolean cancel() {
                return cancel;
            }

            @Override
            public void setCancel(boolean b) {
                cancel = b;
            }
        };

        View dialog;
        if (updataType == 0) {

            dialog = DialogUtils.ShowDownloadInProgressDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDownloadState.setCancel(true);
                    DialogUtils.mkAlertbt_stDialog.dismiss();
                }
            });
        } else {
            dialog = DialogUtils.ShowDownloadtoUpdateDialog(getActivity(), cardTypeBean.getType1().getInformation(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDownloadState.setCancel(true);
                    DialogUtils.mkAlertbt_stDialog.dismiss();
                }
            });
        }

        // Both dialog layouts must contain these two views, because either dialog can be shown.
        TextFollowingProgressBar dp_game_progress = dialog.findViewById(R.id.dp_game_progress1);
        TextView tvProgress = dialog.findViewById(R.id.tv_progress);

        String result = getResPathZip(getActivity(), cardTypeBean.getType1().getAliasName());
        String resPath = getRootPathRes(getActivity());
        File targetFile = new File(result);
        try {
            String fileId = cardTypeBean.getType1().getFileId();
            String num = cardTypeBean.getType1().getVersionNum();
            String name = cardTypeBean.getType1().getAliasName();
            SP sp = SP.get(getActivity());
            // Resets the record before fetching. Only the whatSuccess message sets it back to
            // true, together with the version number for the alias.
            sp.setFileId(fileId, false);

            // Increments the per-fileId download count, for example from 2 to 3. The match click
            // folds this count into the key it passes to bindService.
            long fileIdDownloadSum = sp.getFileIdDownloadSum(fileId);
            sp.setFileIdDownloadSum(fileId, fileIdDownloadSum + 1);

            String downloadUrl = PackageDownloadUtil.getDownloadUrlModels(fileId);
            MLog.e("下载", downloadUrl);
            targetFile.getParentFile().mkdirs();
            PackageDownloadUtil.OnDownloadListener onDownloadListener = new PackageDownloadUtil.OnDownloadListener() {
                final int whatProgress = 1;
                final int whatSuccess = 2;
                final int whatFailed = 3;
                final int whatSuccessProgress = 4;
                // Bound to the main looper, so handleMessage runs on the UI thread whichever
                // thread the listener callbacks arrive on.
                Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            // Ignored after cancel, so the dismissed dialog's views are no longer
                            // updated.
                            case whatProgress:
                                if (onDownloadState.cancel()) {
                                    return;
                                }
                                //更新下载进度
                                tvProgress.setText(getProgress(msg.arg1) + "%");
                                dp_game_progress.setProgress(getProgress(msg.arg1));

                                break;
                            case whatSuccess:
                                // Stops the unzip progress loop before closing the dialog and
                                // recording the fileId and version.
                                handler.removeMessages(whatSuccessProgress);
                                DialogUtils.mkAlertbt_stDialog.dismiss();
                                
                                sp.setFileId(fileId, true);
                                sp.setVersionNum(name, num);
                                KeyMatchActivity.setStateViewModel(StateViewModel.TYPE_DOWNLOADED);
                                break;
                            case whatFailed:
                                handler.removeMessages(whatSuccessProgress);
                                DialogUtils.mkAlertbt_stDialog.dismiss();
                                break;
                            // Reschedules itself every 100 ms while the zip is unpacked. arg2
                            // counts ticks and arg1 becomes (int)(arg1 + arg2*0.1). Starting from
                            // arg1=100 and arg2=0, it stays 100 until arg2 reaches 10, then goes
                            // 101, 102 and so on, rising faster each tick. A cancel ends the loop
                            // and closes the dialog.
                            case whatSuccessProgress:
                                if (onDownloadState.cancel()) {
                                    DialogUtils.mkAlertbt_stDialog.dismiss();
                                    return;
                                }
                                tvProgress.setText(getProgress(msg.arg1) + "%");
                                dp_game_progress.setProgress(getProgress(msg.arg1));
                                Message obtain1 = Message.obtain();
                                obtain1.what = whatSuccessProgress;
                                obtain1.arg2 = msg.arg2 + 1;
                                obtain1.arg1 = (int) (msg.arg1 + msg.arg2 * 0.1);
                                handler.sendMessageDelayed(obtain1, 100);
                                break;
                        }
                    }

                    // Scales the raw value for display as arg - arg/9 with integer division, so 90
                    // shows 80, 100 shows 89 and 101 shows 90.
                    private int getProgress(int arg) {
                        return arg - (arg / 9);
                    }
                };

                // UnZipFolder runs synchronously here, so the first progress tick is queued before
                // it and removed after it. A cancel during unzip returns without sending
                // whatSuccess. Any throwable sends whatFailed, shows a toast and deletes the
                // downloaded zip.
                @Override
                public void onDownloadSuccess(File file) {
                    try {
                        String unZipPath = resPath;
                        Message obtain1 = Message.obtain();
                        obtain1.what = whatSuccessProgress;
                        obtain1.arg1 = 100;
                        handler.sendMessageDelayed(obtain1, 100);
                        ZipUtils.UnZipFolder(file.getAbsolutePath(), unZipPath);
                        handler.removeMessages(whatSuccessProgress);
                        if (onDownloadState.cancel()) {
                            return;
                        }
                        Message obtain = Message.obtain();
                        obtain.what = whatSuccess;
                        handler.sendMessage(obtain);
                    } catch (Throwable throwable) {
                        Message obtain = Message.obtain();
                        obtain.what = whatFailed;
                        handler.sendMessage(obtain);
                        toastError(throwable.getMessage());
                        throwable.printStackTrace();
                        file.delete();
                    }

                }

                @Override
                public void onDownloading(int progress) {
                    //下载进度
                    Message obtain = Message.obtain();
                    obtain.what = whatProgress;
                    obtain.arg1 = progress;
                    handler.sendMessage(obtain);
                }

                // Reports failure through the handler, shows a toast with the cause when there is
                // one, and deletes the target file.
                @Override
                public void onDownloadFailed(int errorCode, Throwable e) {
                    Message obtain = Message.obtain();
                    obtain.what = whatFailed;
                    handler.sendMessage(obtain);
                    if (e != null) {
                        toastError(e.getMessage());
                        e.printStackTrace();
                    }
                    targetFile.delete();
                }
            };
            // These PackageDownloadUtil statics are shared, so they are written immediately before
            // this download call.
            PackageDownloadUtil.isResD = false;
            PackageDownloadUtil.mContext = getContext();
            PackageDownloadUtil.mFileName = cardTypeBean.getType1().getAliasName() + ".zip";
            PackageDownloadUtil.get().download(downloadUrl, targetFile, onDownloadListener, onDownloadState);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            DialogUtils.mkAlertbt_stDialog.dismiss();
            toastError(throwable.getMessage());
            targetFile.delete();
        }

    }

    /**
     * Runs on the current top activity's UI thread, so the download callbacks can call it from any
     * thread.
     */
    public static void toastError(final String s) {
       ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
           @Override
           public void run() {
               AppToastUtils.showShort(s);
           }
       });
    }

    public static AlertDialog mkAlertbt_stDialog;

    /**
     * The fields are package-private so the generated CardFragment$CardHolder_ViewBinding can
     * assign them when the constructor calls ButterKnife.bind.
     */
    public class CardHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_view_name)
        TextView text_view_name;
        @BindView(R.id.text_view_version)
        TextView text_view_version;
        @BindView(R.id.LinearLayout_1)
        LinearLayout LinearLayout_1;
        @BindView(R.id.text_view_name_end)
        TextView text_view_name_end;

        @BindView(R.id.text_view_version_end)
        TextView text_view_version_end;
        @BindView(R.id.LinearLayout_2)
        LinearLayout LinearLayout_2;
        @BindView(R.id.text_view_name_end_2)
        TextView text_view_name_end_2;

        @BindView(R.id.text_view_version_end_2)
        TextView text_view_version_end_2;

        @BindView(R.id.text_view_instructions)
        TextView text_view_instructions;

        @BindView(R.id.text_view_instructions_content)
        TextView text_view_instructions_content;

        @BindView(R.id.text_view_more)
        TextView text_view_more;

        @BindView(R.id.button_download)
        Button button_download;
        @BindView(R.id.button_match)
        Button button_match;
        @BindView(R.id.tv_fill)
        TextView tv_fill;

        public CardHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setDevListCancel(MessageEvent messageEvent) {
    }
}
