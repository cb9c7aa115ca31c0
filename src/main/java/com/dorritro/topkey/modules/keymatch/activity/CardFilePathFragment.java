/*
 * Shows one card per CardTypeBean, with buttons chosen from which of type0 and type2 are present
 * and from local state. That state is the path SoSendData.getSoPath gives under files/obdtool, the
 * fileId flag kept through SP and the version stored through SP per alias. Download goes through
 * downloadUpdate, which checks the network, to startDownload: it fetches the zip into
 * files/obdtoolzip, unzips it into files/obdtool, then records flag and version and sets
 * KeyMatchActivity's state to TYPE_DOWNLOADED. Match, when BTM reports a connection and a path
 * exists, calls SoDataTool.bindService. The last tapped card's position lives in
 * KeyMatchActivity.selectListPosition.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.dorritro.topkey.modules.keymatch.model.StateViewModel;
import com.dorritro.topkey.modules.keymatch.tool.SP;
import com.dorritro.topkey.modules.keymatch.tool.SoDataTool;
import com.dorritro.topkey.modules.main.model.CardTypeBean;
import com.dorritro.topkey.utils.DialogUtils;
import com.dorritro.topkey.utils.PackageDownloadUtil;
import com.dorritro.topkey.utils.KillProcess;
import com.dorritro.topkey.utils.MessageEvent;
import com.dorritro.topkey.utils.TextFollowingProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.dorritro.topkey.utils.NetworkStateUtil;
import com.dorritro.topkey.utils.AppToastUtils;

public class CardFilePathFragment extends Fragment {

    private static final String TAG = "CardFragment";
    public static AlertDialog mkAlertbt_stDialog;
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    Unbinder unbinder;
    /**
     * Set only by newCardFragment; a fragment made otherwise hands null to the adapter, which
     * substitutes an empty list.
     */
    private List<CardTypeBean> cardTypeBeanList;
    /**
     * fileId, outPathString, filePath and fileIdDownloadSum hold the arguments of the last Match,
     * so CountDown can bind again with the same values.
     */
    String fileId = "";

    String outPathString = "";

    String filePath = "";
    long fileIdDownloadSum = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets setDevListCancel receive event 25.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_key_match_card, container, false);
        unbinder= ButterKnife.bind(this, view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CardAdapter cardAdapter = new CardAdapter();
        // The adapter gets this list reference, not a copy.
        cardAdapter.setCardTypeBeanList(cardTypeBeanList);
        mRecyclerView.setAdapter(cardAdapter);

        // Scrolls back to the card last acted on; 0 is the default and needs no scroll.
        if(KeyMatchActivity.selectListPosition != 0){
            mRecyclerView.scrollToPosition(KeyMatchActivity.selectListPosition);
        }

        return view;
    }
    @Override
    public void onDestroy() {
           super.onDestroy();
    }

    CountDownTimer countDownTimer;
    private void CountDown(){

        // The timer runs 5000 ms with 1000 ms ticks that do nothing. At the end it ends the
        // process named com.dorritro.topkey:remote and binds again with the key fileId_count;
        // fileId "42" after three started downloads gives "42_3".
        countDownTimer=new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                KillProcess.killProcess(getActivity(),"com.dorritro.topkey:remote");

                SoDataTool.getInstance(getContext()).bindService(outPathString, filePath, fileId+"_"+ fileIdDownloadSum);


            }
        }.start();

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * A null list becomes empty so the adapter always has a list.
     */
    public static CardFilePathFragment newCardFragment(List<CardTypeBean> cardTypeBeanList) {
        CardFilePathFragment f = new CardFilePathFragment();
        if (cardTypeBeanList == null) {
            cardTypeBeanList = new ArrayList<CardTypeBean>();
        }
        f.cardTypeBeanList = cardTypeBeanList;
        return f;
    }

    /**
     * 打开更多页面
     */
    private void startMore(CardTypeBean cardTypeBean) {
        Intent intent = new Intent(getContext(), KeyMatchSoMoreActivity.class);
        intent.putExtra("cardType", cardTypeBean);
        startActivity(intent);
    }

    /**
     * true已经下载，false未下载
     */
    public static boolean hasDownload(Context context, CardTypeBean cardTypeBean) {
        // True only when getSoPath returns a path that exists on disk and the fileId flag read
        // through SP (default false) is set. startDownload clears that flag at the start of every
        // download and sets it on success. An interrupted download therefore reads as not
        // downloaded even if its files exist.
        String fileID = cardTypeBean.getType1().getFileId();
        String outPath = getResPath(context);
        String filePath = cardTypeBean.getType1().getFilePath();
        String soPath = SoSendData.getSoPath(outPath, filePath);
        TextUtils.isEmpty(filePath);
        boolean ok = false;
        if (soPath != null) {
            File file = new File(soPath);
            ok = file.exists();
        }

        ok = ok && SP.get(context).getFileId(fileID, false);

        return ok;
    }

    /**
     * true已经下载，false未下载
     */
    public static boolean hasSoFolder(Context context, CardTypeBean cardTypeBean) {
        // Decided only by whether getSoPath returns a non-empty path, without hasDownload's file
        // check or flag.
        String fileID = cardTypeBean.getType1().getFileId();
        String outPath = getResPath(context);
        String soPath = SoSendData.getSoPath(outPath, cardTypeBean.getType1().getFilePath());
        boolean ok = false;
        if (TextUtils.isEmpty(soPath)) {
            ok = false;
        } else {
            ok = true;
        }

        return ok;
    }

    /**
     * 获得 so资源的解压路径
     */
    public static String getResPath(Context context) {
        // One unzip root for all packages; getRootPathRes returns this same path.
        return context.getFilesDir().getAbsolutePath() + File.separator + "obdtool";
    }

    public static String getResPathZip(Activity activity,String AliasName) {
        // One zip per alias: alias "abc" gives files/obdtoolzip/abc.zip, so downloading that alias
        // again writes to the same file.
        return activity.getFilesDir().getAbsolutePath() + File.separator + "obdtoolzip" + File.separator + AliasName + ".zip";
    }

    /**
     * 只使用一个根目录存放资源
     */
    public static String getRootPathRes(Context context) {
        return getResPath(context);
    }

    /**
     * 获得每个 型号 的 zip存储路径
     */
    public static String getRootPathResZip(Context context, String aliasName) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "rootreszip" + File.separator + aliasName + ".zip";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setDevListCancel(MessageEvent messageEvent) {
        // Event 25 cancels a pending CountDown so its rebind never runs; other event types are
        // ignored.
        if (messageEvent.getType() == 25) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }


    /**
     * Binds each card by rebuilding all of its texts, visibilities and listeners, because holders
     * are recycled between cards.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardHolder> {
        List<CardTypeBean> cardTypeBeanList = new ArrayList<CardTypeBean>();

        @Override
        public int getItemCount() {
            return cardTypeBeanList.size();
        }

        public void setCardTypeBeanList(List<CardTypeBean> cardTypeBeanList) {
            if (cardTypeBeanList == null) {
                cardTypeBeanList = new ArrayList<CardTypeBean>();
            }
            this.cardTypeBeanList = cardTypeBeanList;
        }

        @Override
        public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_key_match_card_item, parent, false);
            return new CardHolder(view);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(final CardHolder holder, final int position) {
            // Name, version and information come from type1.
            final CardTypeBean cardTypeBean = cardTypeBeanList.get(position);
            if (cardTypeBean.getType1() != null) {
                holder.text_view_name.setText(cardTypeBean.getType1().getName());
                holder.text_view_version.setText(cardTypeBean.getType1().getVersionName());
                holder.text_view_instructions_content.setText((cardTypeBean.getType1().getInformation()));
            }

            boolean ok = false;
            // With both types, the first row shows the version stored for type1's alias and is
            // hidden when getVersionNum returns an empty string. The second row shows type2's
            // version name. ok compares type2's and type0's versionNum as doubles: "2.1" against
            // "2.0" gives true, and text that is not a number throws NumberFormatException.
            if (cardTypeBean.getType0() != null && cardTypeBean.getType2() != null) {
                holder.text_view_instructions.setText(R.string.updated_instructions);

                holder.text_view_name_end.setText(R.string.installed_version);
                if(SP.get(CardFilePathFragment.this.getActivity()).getVersionNum(cardTypeBean.getType1().getAliasName()).equals("")){
                    holder.text_view_version_end.setVisibility(View.GONE);
                    holder.LinearLayout_1.setVisibility(View.GONE);
                }else {

                    String versionNumStr = SP.get(CardFilePathFragment.this.getActivity()).getVersionNum(cardTypeBean.getType1().getAliasName());
                    holder.LinearLayout_1.setVisibility(View.VISIBLE);
                    holder.text_view_version_end.setText("V"+versionNumStr);
                }
                holder.LinearLayout_2.setVisibility(View.VISIBLE);


                holder.text_view_name_end_2.setText(R.string.the_latest_version);
                holder.text_view_version_end_2.setText(cardTypeBean.getType2().getVersionName());
                double tag2 = Double.valueOf(cardTypeBean.getType2().getVersionNum());
                double tag0 = Double.valueOf(cardTypeBean.getType0().getVersionNum());
                ok = tag2 > tag0;
            } else if (cardTypeBean.getType2() != null) {
                holder.text_view_instructions.setText(R.string.release_notes);

                holder.LinearLayout_1.setVisibility(View.VISIBLE);
                holder.text_view_name_end.setText(R.string.the_latest_version);
                holder.text_view_version_end.setText(cardTypeBean.getType2().getVersionName());
                holder.LinearLayout_2.setVisibility(View.GONE);
            }

            // The button blocks run in order and a later one overrides an earlier one. The first
            // is chosen by which types exist, the second by local state, the third by the stored
            // version. Example: with both types present but no stored version, the card ends with
            // Download shown and Match hidden.
            if (cardTypeBean.getType0() != null &&

                    cardTypeBean.getType2() != null) {
                holder.button_download.setBackgroundResource(R.drawable.bg_login_click_clickable);
                holder.button_download.setTextColor(Color.parseColor("#FFFFFF"));
                holder.button_download.setText(R.string.update);
                holder.button_download.setVisibility(View.VISIBLE);
                holder.button_match.setVisibility(View.VISIBLE);
                if (ok) {
                    holder.button_download.setVisibility(View.VISIBLE);
                    holder.button_match.setVisibility(View.VISIBLE);
                } else {
                    holder.button_download.setVisibility(View.VISIBLE);
                }
                holder.text_view_more.setVisibility(View.VISIBLE);
            } else if (cardTypeBean.getType2() != null) {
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


            // A package that isn't downloaded but has a path from getSoPath gets Update plus
            // Match, since there is something to match with.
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



            // An empty stored version for the alias forces plain Download and hides Match,
            // whatever the earlier blocks chose.
            if(SP.get(CardFilePathFragment.this.getActivity()).getVersionNum(cardTypeBean.getType1().getAliasName()).equals("")){
                holder.button_download.setText(R.string.download);
                holder.button_download.setVisibility(View.VISIBLE);
                holder.button_match.setVisibility(View.GONE);
            }

            holder.button_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardTypeBean == null) {
                        return;
                    }
                    int downloadType = 0;
                    // Type 1 opens the update dialog with type1's information, and only when type0
                    // and type2 both exist with different version names. Every other case uses the
                    // plain progress dialog.
                    if (cardTypeBean.getType0() != null && cardTypeBean.getType2() != null && !cardTypeBean.getType0().getVersionName().equals(cardTypeBean.getType2().getVersionName())) {
                        downloadType = 1;
                    }

                    // Saved so the list returns to this card when its view is rebuilt.
                    KeyMatchActivity.selectListPosition=holder.getAdapterPosition();

                    downloadUpdate(cardTypeBean, downloadType,holder.getAdapterPosition());
                }
            });

            holder.button_match.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cards whose type1 name contains this literal cannot be matched.
                    if(cardTypeBean.getType1().getName().contains("ObdTool公共包")){
                        return;
                    }

                    // Without a connection, posts event 35 and does nothing else.
                    if (!BTM.isConnected()) {
                        EventBus.getDefault().post(new MessageEvent(35));
                        return;
                    }

                    // Stored before the path check, so CountDown has them too.
                    fileId = cardTypeBean.getType1().getFileId();
                    outPathString = getResPath(getActivity());

                    // With a path, shows the load dialog and saves the alias through UserManager.
                    // It then binds with the key fileId_count, where count is how many downloads
                    // were started for this fileId, so every new download gives a new key.
                    if (hasSoFolder(getContext(), cardTypeBean)) {
                        DialogUtils.ShowLoadSo(getActivity(),1);
                        String AliasName=cardTypeBean.getType1().getAliasName();

                        UserManager.get().saveAliasName(AliasName);

                        filePath = cardTypeBean.getType1().getFilePath();

                        fileIdDownloadSum= SP.get(CardFilePathFragment.this.getContext()).getFileIdDownloadSum(fileId);

                        SoDataTool.getInstance(getContext()).bindService(outPathString, filePath, fileId+"_"+ fileIdDownloadSum);


                        return;
                    }

                    // Without a path, the dialog's confirm starts a plain download (type 0).
                    DialogUtils.ShowFileNoDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                       downloadUpdate(cardTypeBean,0,holder.getAdapterPosition());
                        }
                    });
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


        public CardHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void downloadUpdate(CardTypeBean cardTypeBean, int downloadType,int position) {
        // Offline does nothing. On mobile data the download waits for the dialog and goes ahead
        // only on choice 1; the position is saved only when it really starts.
        if (NetworkStateUtil.isConnected()) {

            if (NetworkStateUtil.isMobileData(getContext())) {
                DialogUtils.ShowUpdateWifiDialog(getActivity(), new PhotoAlbumSelection() {
                    @Override
                    public void selectType(int type) {
                        if (type == 1) {
                            KeyMatchActivity.selectListPosition=position;
                            download(cardTypeBean, downloadType);
                        }
                    }
                });
            } else {
                KeyMatchActivity.selectListPosition=position;
                download(cardTypeBean, downloadType);
            }

        }
    }

    public static void toastError(final String error) {
        // The toast runs on the top activity's UI thread, so it can be called from download
        // callbacks on any thread.
        ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppToastUtils.show(error);
            }
        });
    }

    private void download(CardTypeBean cardTypeBean, int downloadType) {
        startDownload(cardTypeBean,downloadType);

    }

    private void startDownload(CardTypeBean cardTypeBean, final int downloadType) {



        // One cancel flag is shared by the dialog's cancel button, the listener, the handler and
        // PackageDownloadUtil.download, which gets it too. Once set, progress stops updating and
        // the success message is never sent.
        final PackageDownloadUtil.OnDownloadState onDownloadState = new PackageDownloadUtil.OnDownloadState() {
            public boolean cancel = false;
            @Override
            public boolean cancel() {
                return cancel;
            }

            @Override
            public void setCancel(boolean flag) {
                this.cancel = flag;
            }
        };

        View contentLayout = null;
        if (downloadType == 0) {
            contentLayout = DialogUtils.ShowDownloadInProgressDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDownloadState.setCancel(true);
                }
            });
        } else {
            contentLayout = DialogUtils.ShowDownloadtoUpdateDialog(getActivity(), cardTypeBean.getType1().getInformation(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDownloadState.setCancel(true);
                }
            });
        }

        // Both dialog layouts must contain dp_game_progress1 and tv_progress, or the progress
        // updates fail.
        final TextFollowingProgressBar dp_game_progress = contentLayout.findViewById(R.id.dp_game_progress1);
        final TextView tv_progress = contentLayout.findViewById(R.id.tv_progress);


        // zip 存储路径
        final String outPath = getResPathZip(getActivity(),cardTypeBean.getType1().getAliasName());
        final String resPath = getRootPathRes(getActivity());
        final File file = new File(outPath);
        try {
            String fileId = cardTypeBean.getType1().getFileId();
            String realFileId = cardTypeBean.getType1().getVersionNum();

            final String AliasName = cardTypeBean.getType1().getAliasName();
            SP spHelper = SP.get(getActivity());

            // The flag is cleared before the download, so a failed or cancelled run reads as not
            // downloaded. The download count rises even when the download later fails.
            spHelper.setFileId(fileId, false);

            spHelper.setFileIdDownloadSum(fileId, spHelper.getFileIdDownloadSum(fileId) + 1);


            String downloadUrl = PackageDownloadUtil.getDownloadUrlModels(fileId);
            Log.e("下载",downloadUrl);
            // Creates the obdtoolzip folder before the download writes into it.
            file.getParentFile().mkdirs();

            PackageDownloadUtil.OnDownloadListener onDownloadListener = new PackageDownloadUtil.OnDownloadListener() {
                final int what_p = 1;
                final int what_s = 2;
                final int what_f = 3;

                final int what_s_p = 4;

                private int getProgress(int progress) {
                    // Maps raw progress to about nine tenths with integer division: 100 gives 100
                    // - 11 = 89 and 50 gives 50 - 5 = 45. The download therefore never shows above
                    // 89%, leaving the rest for the unzip.
                    return progress - progress / 9;
                }

                @Override
                public void onDownloading(int progress) {
                    Message msg = Message.obtain();
                    msg.what = what_p;
                    msg.arg1 = progress;
                    handler.sendMessage(msg);
                }

                @Override
                public void onDownloadSuccess(File targetFile) {
                    try {


                        // 解压目录
                        String outPath = resPath;
                        // Starts the unzip progress loop at arg1 100 and arg2 0, so the bar first
                        // shows 89%.
                        Message msg = Message.obtain();
                        msg.what = what_s_p;
                        msg.arg1=100;
                        handler.sendMessageDelayed(msg, 100);

                        // The unzip runs on the calling thread while the looping messages animate
                        // on the main looper; removeMessages then stops that loop.
                        ZipUtils.UnZipFolder(targetFile.getAbsolutePath(), outPath);

                        handler.removeMessages(what_s_p);

                        // After a cancel during unzip no success message is sent, so neither the
                        // flag nor the version is recorded.
                        if (onDownloadState.cancel()) {
                            return;
                        }
                        Message msg2 = Message.obtain();
                        msg2.what = what_s;
                        handler.sendMessage(msg2);


                    } catch (final Throwable e) {
                        // A failed unzip closes the dialog, shows the error and deletes the zip.
                        Message msg = Message.obtain();
                        msg.what = what_f;
                        handler.sendMessage(msg);

                        toastError(e.getMessage());
                        e.printStackTrace();
                        targetFile.delete();
                    }
                }

                @Override
                public void onDownloadFailed(final int error, final Throwable e) {
                    Message msg = Message.obtain();
                    msg.what = what_f;
                    handler.sendMessage(msg);


                    if (e != null) {
                        toastError(e.getMessage());
                        e.printStackTrace();
                    }
                    // A failed download deletes the partial zip so the next attempt starts fresh.
                    file.delete();

                }

                // The handler uses the main looper, so every dialog and view update runs on the UI
                // thread whichever thread calls the listener.
                private final Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case what_p:
                                if (!onDownloadState.cancel()) {
                                    tv_progress.setText(getProgress(msg.arg1) + "%");
                                    dp_game_progress.setProgress(getProgress(msg.arg1));
                                }
                                break;
                            case what_s:
                                handler.removeMessages(what_s_p);
                                DialogUtils.mkAlertbt_stDialog.dismiss();
                                // Only here are the flag and version written, so hasDownload and
                                // the stored-version checks change only after a complete,
                                // uncancelled unzip.
                                spHelper.setFileId(fileId, true);//下载成功，设置 标识
                                spHelper.setVersionNum(AliasName, realFileId);
                                KeyMatchActivity.setStateViewModel(StateViewModel.TYPE_DOWNLOADED);

                                break;
                            case what_f:
                                handler.removeMessages(what_s_p);
                                DialogUtils.mkAlertbt_stDialog.dismiss();
                                break;
                            case what_s_p:


                                // On cancel the loop ends by closing the dialog and not posting
                                // again.
                                if (onDownloadState.cancel()) {
                                    DialogUtils.mkAlertbt_stDialog.dismiss();

                                    return;
                                }

                                tv_progress.setText(getProgress(msg.arg1) +"%");
                                dp_game_progress.setProgress(getProgress(msg.arg1));

                                Message msg2 = Message.obtain();

                                msg2.what = what_s_p;
                                // Each tick adds arg2 * 0.1 and then raises arg2. Truncation keeps
                                // arg1 at 100 for the first ten ticks, about one second, then it
                                // grows by one, two and more per tick. The shown value climbs
                                // slowly from 89% while the unzip runs.
                                msg2.arg2=msg.arg2+1;  //每次+1

                                msg2.arg1= (int) (msg.arg1+msg.arg2*0.1d);

                                handler.sendMessageDelayed(msg2,100);

                                break;
                        }
                    }

                };
            };


            // These static settings are shared by every user of PackageDownloadUtil and are set
            // just before each download.
            PackageDownloadUtil.isResD = false;
            PackageDownloadUtil.mContext = getContext();

            PackageDownloadUtil.mFileName = cardTypeBean.getType1().getAliasName()+".zip";

            PackageDownloadUtil.get().download(downloadUrl, file, onDownloadListener, onDownloadState);

        } catch (final Throwable e) {
            e.printStackTrace();
            DialogUtils.mkAlertbt_stDialog.dismiss();

            toastError(e.getMessage());
            file.delete();
        }

    }
}
