/*
 * Shows software package records as a scrollable list of cards and drives their download, install
 * and launch. Each card compares the version stored in SP with the record's latest version and,
 * through hasDownload, checks whether the lib folder exists and the SKU flag is set, and from that
 * picks the download and match buttons. A download runs downloadUpdate (fetches the URL), then
 * downloadUpdateNewWork (checks the network), then startDownload (saves the zip, unzips it under
 * getResPath and records the install). Matching hands the lib path and a per-download key to
 * SoDataTool, and KeyMatchActivity.selectListPosition remembers the tapped card.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.topkey.Interface.PhotoAlbumSelection;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.base.model.ObjectResponse;
import com.dorritro.topkey.modules.keymatch.data.MatchPersenter;
import com.dorritro.topkey.modules.keymatch.model.DeviceSoftOutFileUrlBean;
import com.dorritro.topkey.modules.keymatch.model.SoftwarePackageBean;
import com.dorritro.topkey.modules.keymatch.model.StateViewModel;
import com.dorritro.topkey.modules.keymatch.tool.DensityUtils;
import com.dorritro.topkey.modules.keymatch.tool.SP;
import com.dorritro.topkey.modules.keymatch.tool.SoDataTool;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.dorritro.topkey.utils.NetworkStateUtil;

/**
 * Must be created through newCardFragment so the record list is set before onCreateView reads it;
 * with the plain constructor the list stays null, and the adapter turns that into an empty list.
 */
public class CardNewFragment extends Fragment {
    /**
     * SKU of the card whose match button was tapped last; it is used to read that SKU's download
     * count.
     */
    String fileId = "";
    public static AlertDialog mkAlertbt_stDialog;
    /**
     * Resource root set on a match tap; startDownload declares a local of the same name for the
     * zip path, so this field never holds the archive path.
     */
    String outPathString = "";
    private static final String TAG = "CardFragment";
    /**
     * Lib path relative to the resource root, derived from the tapped card's soft code; when a
     * code splits into neither 4 nor 6 parts it keeps whatever the previous tap left in it.
     */
    String filePath = "";
    /**
     * Records shown as cards, set once by newCardFragment and handed to the adapter without
     * copying.
     */
    private List<SoftwarePackageBean.RecordsListBean> recordsListBeans;
    Unbinder unbinder;
    /**
     * Download count read for the tapped SKU and appended to the key given to SoDataTool.
     */
    long fileIdDownloadSum = 0;

    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;

    /**
     * Only forwards to startDownload; the URL must already have been resolved by downloadUpdate.
     */
    private void download(SoftwarePackageBean.RecordsListBean cartypeBean, int updataType, String url) {
        startDownload(cartypeBean, updataType,url);
    }

    /**
     * First step of every download: asks MatchPersenter for the file URL of the record's newest
     * software id, then continues in downloadUpdateNewWork. A missing body or null data ends the
     * flow with no message, and a transport failure shows the throwable's message. updataType and
     * selectPosition are only passed along.
     */
    private void downloadUpdate(SoftwarePackageBean.RecordsListBean cartypeBean, int updataType, int selectPosition) {
        Callback<ObjectResponse<DeviceSoftOutFileUrlBean>> callback = new Callback<ObjectResponse<DeviceSoftOutFileUrlBean>>() {
            @Override
            public void onResponse(Call<ObjectResponse<DeviceSoftOutFileUrlBean>> call, Response<ObjectResponse<DeviceSoftOutFileUrlBean>> response) {
                ObjectResponse<DeviceSoftOutFileUrlBean> objectResponse = response.body();
                if (objectResponse == null){
                    return;
                }
                int code = objectResponse.code;
                // Only code 2000 continues; any other code is turned into a localized message
                // through StringUtils.getResString.
                if (code == 2000) {

                    DeviceSoftOutFileUrlBean data = objectResponse.data;
                    if (data != null) {
                        String url = data.getUrl();
                        downloadUpdateNewWork(cartypeBean,updataType,selectPosition,url);
                    }

                } else {
                    AppToastUtils.showToast(StringUtils.getResString(ActivityUtils.getTopActivity(), code));
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<DeviceSoftOutFileUrlBean>> call, Throwable t) {
                toastError(t.getMessage());
            }
        };
        MatchPersenter.getDeviceSoftOutFileUrl(cartypeBean.getMaxVersionSoftId(), callback);
    }

    /**
     * Without a network nothing happens and no message is shown. On mobile data the user must
     * confirm in the Wi-Fi dialog, and only a selection of type 1 starts the download; on any
     * other connection it starts at once. Both paths store selectPosition so that onCreateView can
     * scroll back to this card when the list is rebuilt.
     */
    private void downloadUpdateNewWork(SoftwarePackageBean.RecordsListBean cartypeBean, int updataType, int selectPosition,String url) {
        if (NetworkStateUtil.isNetworkConnected()) {
            if (NetworkStateUtil.isMobileConnected(getContext())) {
                DialogUtils.ShowUpdateWifiDialog(getActivity(), new PhotoAlbumSelection() {
                    @Override
                    public void selectType(int type) {
                        if (type == 1) {
                            KeyMatchActivity.selectListPosition = selectPosition;
                            download(cartypeBean, updataType,url);
                        }
                    }
                });
            } else {
                KeyMatchActivity.selectListPosition = selectPosition;
                download(cartypeBean, updataType,url);
            }
        }

    }

    /**
     * Root under the app's private files directory; every package is unzipped into it, and
     * SoSendData searches below it for lib folders.
     */
    public static String getResPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/obdtool";
    }
    /**
     * Location of the downloaded archive for one soft code; for example, name "ab_cd" gives
     * files/obdtoolzip/ab_cd.zip, so repeated downloads of one code reuse the same path.
     */
    public static String getResPathZip (Activity context, String name){
        return context.getFilesDir().getAbsolutePath() + "/obdtoolzip" + "/" + name + ".zip";
    }

    public static String getRootPathRes(Context context) {
        return getResPath(context);
    }
    /**
     * Uses a separate "rootreszip" folder, not the one getResPathZip writes to.
     */
    public static String getRootPathResZip(Context context, String name) {
        return context.getFilesDir().getAbsolutePath() + "/rootreszip/" + name + ".zip";
    }

    /**
     * True only when the lib folder exists on disk and the SKU's SP flag is set. The soft code is
     * lowercased and split on underscores: six parts such as "A_B_C_D1_E2_F" give
     * "obdtool/immo/ed1_e2/lib", four parts such as "A_B_C9_D" give "obdtool/diag/ec9/lib", and
     * any other count leaves the suffix empty. The flag is cleared when a download starts and set
     * only after a successful unzip, so an interrupted or cancelled download reads as not
     * installed. The soft code must not be null.
     */
    public static boolean hasDownload(Context context, SoftwarePackageBean.RecordsListBean recordsListBean) {
        String mSku = recordsListBean.getSku();
        String softCodeString = recordsListBean.getSoftCode();
        String resPath = getResPath(context);
        String endString = "";
        String[] softCode = softCodeString.toLowerCase().split("_");
        if (softCode.length == 6) {
            String subSeries = softCode[3] + "_" + softCode[4];
            endString = "obdtool/immo/e" + subSeries + "/lib";
        } else if (softCode.length == 4) {
            String subSeries = softCode[2];
            endString = "obdtool/diag/e" + subSeries + "/lib";
        }
        String soPath = SoSendData.getSoPath(resPath, endString);
        TextUtils.isEmpty(endString);
        boolean bolSo = false;
        // When getSoPath returns null the existence check is skipped and the result is false.
        if (soPath != null){
            File soFile = new File(soPath);
            bolSo = soFile.exists();
        }
        SP sp = SP.get(context);
        boolean fileIdBol = sp.getFileId(mSku, false);
        return bolSo && fileIdBol;
    }

    /**
     * A weaker check, used by the match button: it only asks whether SoSendData resolves a
     * non-empty lib path for the same suffix hasDownload builds, and it ignores both the SKU flag
     * and whether that path exists.
     */
    public static boolean hasSoFolder(Context context, SoftwarePackageBean.RecordsListBean recordsListBean) {
        String softCodeString = recordsListBean.getSoftCode();
        String resPath = getResPath(context);
        String endString = "";
        String[] softCode = softCodeString.toLowerCase().split("_");
        if (softCode.length == 6) {
            String subSeries = softCode[3] + "_" + softCode[4];
            endString = "obdtool/immo/e" + subSeries + "/lib";
        } else if (softCode.length == 4) {
            String subSeries = softCode[2];
            endString = "obdtool/diag/e" + subSeries + "/lib";
        }
        String soPath = SoSendData.getSoPath(resPath, endString);
        if (TextUtils.isEmpty(soPath)) {
            return false;
        } else {
            return true;
        }
    }


    public static CardNewFragment newCardFragment(List<SoftwarePackageBean.RecordsListBean> recordsListBean) {
        CardNewFragment fragment = new CardNewFragment();
        // A null list becomes an empty one, so the adapter always gets a list to count.
        if (recordsListBean == null) {
            recordsListBean = new ArrayList<>();
        }
        fragment.recordsListBeans = recordsListBean;
        return fragment;
    }

    /**
     * Opens the detail screen for one record, passed under the extra key "cardType".
     */
    private void startMore(SoftwarePackageBean.RecordsListBean recordsListBean) {
        Intent intent = new Intent(getContext(), KeyMatchSoMoreActivity.class);
        intent.putExtra("cardType", recordsListBean);
        startActivity(intent);
    }

    /**
     * Shows a progress dialog, downloads the zip to getResPathZip(soft code), unzips it into
     * getResPath and marks the record as installed. The dialog's cancel button, the handler below
     * and PackageDownloadUtil all read the same OnDownloadState, so a single tap stops progress
     * updates and prevents the success step. updataType 0 shows the plain progress dialog; any
     * other value shows the update dialog with the record's text description, or an empty one when
     * there is none.
     */
    private void startDownload(SoftwarePackageBean.RecordsListBean cartypeBean,int updataType,String url) {

        try {
            PackageDownloadUtil.OnDownloadState onDownloadState = new PackageDownloadUtil.OnDownloadState() {
                boolean cancel = false;
                @Override
                public boolean cancel() {
                    return cancel;
                }

                @Override
                public void setCancel(boolean cancel) {
                    this.cancel = cancel;
                }
            };
            View inflater;
            if (updataType == 0) {
                inflater = DialogUtils.ShowDownloadInProgressDialog(getActivity(), new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onDownloadState.setCancel(true);
                        DialogUtils.mkAlertbt_stDialog.dismiss();
                    }
                });
            } else {
                String textDescription = "";
                if (cartypeBean.getOtherExplain() != null) {
                    textDescription = cartypeBean.getOtherExplain().getTextDescription();
                }
            inflater = DialogUtils.ShowDownloadtoUpdateDialog(getActivity(), textDescription, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDownloadState.setCancel(true);
                    DialogUtils.mkAlertbt_stDialog.dismiss();

                }
            });
            }
            // Both views must exist in whichever dialog layout was inflated, because the handler
            // writes progress into them.
            TextFollowingProgressBar dp_game_progress = inflater.findViewById(R.id.dp_game_progress1);
            TextView tv_progress = inflater.findViewById(R.id.tv_progress);
            String outPathString = getResPathZip(getActivity(),cartypeBean.getSoftCode());
            String resPath = getResPath(getActivity());
            File outPathFile = new File(outPathString);
            try {
                String mSku = cartypeBean.getSku();
                String latestVersion = cartypeBean.getMaxUpdateVersion();
                String softcode = cartypeBean.getSoftCode();
                SP sp = SP.get(getActivity());
                // Clears the installed flag and raises the SKU's download count before anything is
                // fetched, so hasDownload reports false until this attempt succeeds and each
                // attempt gets its own count; for example, a stored count of 2 becomes 3, and a
                // later match on SKU "S1" uses the key "S1_3".
                sp.setFileId(mSku,false);
                sp.setFileIdDownloadSum(mSku,sp.getFileIdDownloadSum(mSku)+1);

                MLog.e("下载",url);

                // The archive folder does not exist before the first download.
                outPathFile.getParentFile().mkdirs();
                PackageDownloadUtil.OnDownloadListener onDownloadListener = new PackageDownloadUtil.OnDownloadListener() {
                    final int whatProgress = 1;
                    final int whatSuccess = 2;
                    final int whatFailed = 3;
                    final int whatDelayedProgress = 4;
                    // Download callbacks post messages here so that the dialog and progress views
                    // are only touched on the main thread.
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                // Plain download progress is dropped after a cancel; the cancel
                                // button has already closed the dialog.
                                case whatProgress:
                                    if (onDownloadState.cancel()) {
                                        return;
                                    }
                                    tv_progress.setText(getProgress(msg.arg1) + "%");
                                    dp_game_progress.setProgress(getProgress(msg.arg1));
                                    break;
                                // Stops the unzip ticker and closes the dialog; the SKU flag stays
                                // false.
                                case whatFailed:
                                    handler.removeMessages(whatDelayedProgress);
                                    DialogUtils.mkAlertbt_stDialog.dismiss();
                                    break;
                                // Unzip ticker: it redraws, then reschedules itself every 100 ms,
                                // with arg2 counting ticks and arg1 raised by arg2 tenths,
                                // truncated. Starting from arg1 100 and arg2 0, arg1 stays 100
                                // (shown as 89%) for ten ticks, then rises by one per tick from
                                // the eleventh tick and by two from the twenty-first; it stops
                                // only on success, failure or cancel.
                                case whatDelayedProgress:
                                    // After a cancel the ticker closes the dialog itself and stops
                                    // rescheduling.
                                    if (onDownloadState.cancel()) {
                                        DialogUtils.mkAlertbt_stDialog.dismiss();
                                        return;
                                    }
                                    tv_progress.setText(getProgress(msg.arg1) + "%");
                                    dp_game_progress.setProgress(getProgress(msg.arg1));
                                    // keep advancing the progress slowly while the archive is being unzipped
                                    Message msgDelayed = Message.obtain();
                                    msgDelayed.what = whatDelayedProgress;
                                    msgDelayed.arg2 = msg.arg2 + 1;
                                    msgDelayed.arg1 = (int) (msg.arg1 + msg.arg2 * 0.1);
                                    handler.sendMessageDelayed(msgDelayed, 100);
                                    break;
                                // Removes any tick scheduled after onDownloadSuccess did its own
                                // removal, then records the install: the SKU flag becomes true and
                                // the version is stored under the soft code, where
                                // onBindViewHolder compares it with getMaxUpdateVersion.
                                case whatSuccess:
                                    handler.removeMessages(whatDelayedProgress);
                                    DialogUtils.mkAlertbt_stDialog.dismiss();
                                    sp.setFileId(mSku, true);
                                    sp.setVersionNum(softcode, latestVersion);
                                    KeyMatchNewActivity.setStateViewModel(StateViewModel.TYPE_DOWNLOADED);
                                    break;
                            }
                        }

                        // Scales raw progress down by about a ninth so the download phase ends
                        // near 89% rather than 100%: 100 shows as 89 and 45 as 40.
                        private int getProgress(int arg1) {
                            return arg1 - arg1 / 9;
                        }
                    };

                    @Override
                    public void onDownloadSuccess(final File file) {
                        try {
                            String filePath = resPath;
                            Message msg = Message.obtain();
                            msg.what = whatDelayedProgress;
                            msg.arg1 = 100;
                            handler.sendMessageDelayed(msg, 100);
                            ZipUtils.UnZipFolder(file.getAbsolutePath(), filePath);
                            handler.removeMessages(whatDelayedProgress);
                            // A cancel during the unzip skips the success step, so the SKU flag
                            // stays false even though the files were extracted.
                            if (onDownloadState.cancel()) {
                                return;
                            }
                            msg = Message.obtain();
                            msg.what = whatSuccess;
                            handler.sendMessage(msg);
                        } catch (Throwable e) {
                            Message msg = Message.obtain();
                            msg.what = whatFailed;
                            handler.sendMessage(msg);
                            toastError(e.getMessage());
                            e.printStackTrace();
                            file.delete();
                        }
                    }

                    @Override
                    public void onDownloading(int progress) {
                        Message msg = Message.obtain();
                        msg.what = whatProgress;
                        msg.arg1 = progress;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onDownloadFailed(int msgId,Throwable e) {
                        Message msg = Message.obtain();
                        msg.what = whatFailed;
                        handler.sendMessage(msg);
                        if (e != null) {
                            toastError(e.getMessage());
                            e.printStackTrace();
                        }

                        outPathFile.delete();
                    }
                };
                // These static settings are assigned just before the call; the file name repeats
                // the soft code plus ".zip" used for outPathFile.
                PackageDownloadUtil.isResD = false;
                PackageDownloadUtil.mContext = getContext();
                PackageDownloadUtil.mFileName = cartypeBean.getSoftCode()+".zip";
                PackageDownloadUtil.get().download(url, outPathFile, onDownloadListener,onDownloadState);
            } catch (Throwable e) {
                e.printStackTrace();
                DialogUtils.mkAlertbt_stDialog.dismiss();
                toastError(e.getMessage());
                outPathFile.delete();
            }
        }catch (Exception ex){}
    }
    /**
     * Runs the toast on the top activity's UI thread, so download and unzip callbacks can call
     * this from any thread.
     */
    public static void toastError(final String errorInfo){
        ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppToastUtils.showToast(errorInfo);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the list from recordsListBeans and scrolls back to the card last tapped for a
     * download; position 0 needs no scroll because a new list starts there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_key_match_card, container, false);
        unbinder = ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        CardAdapter cardAdapter = new CardAdapter();
        cardAdapter.setCardTypeBeanList(recordsListBeans);
        mRecyclerView.setAdapter(cardAdapter);
        int selectPosition = KeyMatchActivity.selectListPosition;
        if (selectPosition != 0) {
            mRecyclerView.scrollToPosition( selectPosition);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // After this the RecyclerView field is null, so nothing may use it once the view is
        // destroyed.
        unbinder.unbind();

    }

    /**
     * Does nothing with the event; it exists so the fragment has a subscriber method, which
     * EventBus requires before register accepts it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setDevListCancel(MessageEvent itemClickEvent) {
    }

    /**
     * An inner class because binding a card calls the fragment's download, match and navigation
     * methods.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardHolder> {
        List<SoftwarePackageBean.RecordsListBean> cardTypeBeanList = new ArrayList<>();

        @Override
        public int getItemCount() {
            return cardTypeBeanList.size();
        }

        public void setCardTypeBeanList(List<SoftwarePackageBean.RecordsListBean> cardTypeBeanList) {
            // A null list becomes an empty one, so getItemCount never fails.
            if (cardTypeBeanList == null) {
                cardTypeBeanList = new ArrayList<>();
            }
            this.cardTypeBeanList = cardTypeBeanList;
        }

        @Override
        public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_key_match_card_item, parent, false);
            return new CardHolder(v);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(CardHolder holder, int position) {
            SoftwarePackageBean.RecordsListBean cardTypeBean = cardTypeBeanList.get(position);
            holder.text_view_name.setText(cardTypeBean.getSoftName());
            holder.text_view_name_end_2.setText(R.string.the_latest_version);
            holder.text_view_version_end_2.setText(cardTypeBean.getMaxUpdateVersion());
            holder.text_view_name_end.setText(R.string.installed_version);
            // This fixed label survives only on the forced upgrade path; every other path
            // overwrites it with a version below.
            holder.text_view_version_end.setText("默认版本");
            // Records with neither explanation nor config get the compact card, with the
            // instruction views hidden but still taking space.
            if (cardTypeBean.getOtherExplain() == null && cardTypeBean.getSoftConfig() == null) {
                holder.text_view_instructions.setVisibility(View.INVISIBLE);
                holder.text_view_instructions_content.setVisibility(View.INVISIBLE);
                holder.text_view_more.setVisibility(View.GONE);
                holder.lt_button.setVisibility(View.VISIBLE);
                holder.text_view_version_end.setText(cardTypeBean.getMaxVersion());
                SP sp = SP.get(getActivity());
                String versionNum = sp.getVersionNum("" + cardTypeBean.getSoftCode() + "");
                if (hasDownload(getContext(),cardTypeBean)) {
                    holder.button_download.setVisibility(View.GONE);
                    holder.button_match.setVisibility(View.VISIBLE);
                    holder.text_view_version_end.setText(versionNum);
                    // For example, a stored "1.2" against a latest "1.3" keeps match and brings
                    // download back for the upgrade.
                    if (!versionNum.equals(cardTypeBean.getMaxUpdateVersion())) {
                        holder.button_download.setVisibility(View.VISIBLE);
                        holder.button_match.setVisibility(View.VISIBLE);
                    }

                } else {
                    holder.button_download.setVisibility(View.VISIBLE);
                    holder.button_match.setVisibility(View.GONE);
                    holder.text_view_instructions.setText(R.string.updated_instructions);
                    holder.text_view_version_end.setText(cardTypeBean.getMaxUpdateVersion());


                }
            } else {

                // Records with an explanation or config show its text and the More link.
                holder.text_view_instructions.setVisibility(View.VISIBLE);
                holder.text_view_instructions_content.setVisibility(View.VISIBLE);
                holder.text_view_more.setVisibility(View.VISIBLE);
                holder.lt_button.setVisibility(View.VISIBLE);
                holder.text_view_instructions_content.setText(cardTypeBean.getOtherExplain() == null ? "" : cardTypeBean.getOtherExplain().getTextDescription());
                // While this flag is set an installed package is not offered for matching.
                if (cardTypeBean.getSoftConfig() != null && cardTypeBean.getSoftConfig().isForcedUpgradeFlag()) {//强制升级
                    holder.button_download.setVisibility(View.VISIBLE);
                    holder.button_match.setVisibility(View.GONE);
                    holder.text_view_instructions.setText(R.string.updated_instructions);
                } else {
                    holder.button_download.setVisibility(View.GONE);
                    holder.button_match.setVisibility(View.VISIBLE);
                    SP sp = SP.get(getActivity());
                    String versionNum = sp.getVersionNum("" + cardTypeBean.getSoftCode() + "");
                    if (hasDownload(getContext(),cardTypeBean)) {
                        holder.text_view_version_end.setText(versionNum);
                        if (!versionNum.equals(cardTypeBean.getMaxUpdateVersion())) {
                            holder.button_download.setVisibility(View.VISIBLE);
                            holder.button_match.setVisibility(View.VISIBLE);
                        }

                } else {
                        holder.button_download.setVisibility(View.VISIBLE);
                        holder.button_match.setVisibility(View.GONE);
                        holder.text_view_instructions.setText(R.string.updated_instructions);
                        holder.text_view_version_end.setText(cardTypeBean.getMaxUpdateVersion());
                        // Uninstalled cards on this path also hide LinearLayout_1.
                        holder.LinearLayout_1.setVisibility(View.GONE);


                    }
                }
            }

            // On tablets a single button is widened to 450 dp: match when download is hidden,
            // otherwise download, but only while its label is the plain download string.
            if (PadUtils.isPad(getActivity())) {
                if (holder.button_download.getVisibility() != View.VISIBLE) {
                    LinearLayout.LayoutParams matchParams = (LinearLayout.LayoutParams) holder.button_match.getLayoutParams();
                    matchParams.width = DensityUtils.dp2px(getActivity(), 450);
                    holder.button_match.setLayoutParams(matchParams);
                } else {
                    if (holder.button_download.getText().toString().equals(getString(R.string.download))) {
                        LinearLayout.LayoutParams downloadParams = (LinearLayout.LayoutParams) holder.button_download.getLayoutParams();
                        downloadParams.width = DensityUtils.dp2px(getActivity(), 450);
                        holder.button_download.setLayoutParams(downloadParams);
                    }

                }
            }

            holder.button_download.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    // The type is read back from visibility: both buttons visible, as for an
                    // installed but older package, gives 0 and the plain progress dialog; download
                    // alone, as for a package never installed, gives 1 and the update dialog with
                    // its description.
                    int downLoadType = 1;
                    if (holder.button_download.getVisibility() == View.VISIBLE) {
                        if (holder.button_match.getVisibility() == View.VISIBLE) {

                            //非强制升级
                            downLoadType = 0;// 0 非强制升级 1 强制
                        }
                    }
                    // getAdapterPosition is read at click time, so it gives the card's current
                    // position rather than the one it had at bind.
                    KeyMatchActivity.selectListPosition = holder.getAdapterPosition();
                    downloadUpdate(cardTypeBean, downLoadType, holder.getAdapterPosition());
                }
            });

            holder.button_match.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fileId = cardTypeBean.getSku();
                    outPathString = getResPath(getActivity());
                    // Continues only when a lib path resolves: it shows the loading dialog, saves
                    // the soft code as the alias, rebuilds the same lib suffix as hasDownload into
                    // filePath, and binds SoDataTool with the resource root, that suffix and the
                    // key "SKU_count", for example "S1_3".
                    if (hasSoFolder(getContext(),cardTypeBean)) {
                        DialogUtils.ShowLoadSo(getActivity(),1);
                        String carType = cardTypeBean.getSoftCode();
                        UserManager.get().saveAliasName(carType);
                        String[] softCode = carType.toLowerCase().split("_");
                        if (softCode.length == 6) {
                            String subSeries = softCode[3] + "_" + softCode[4];
                            filePath = "obdtool/immo/e" + subSeries + "/lib";
                        } else if (softCode.length == 4) {
                            String subSeries = softCode[2];
                            filePath = "obdtool/diag/e" + subSeries + "/lib";
                        }
                        fileIdDownloadSum = SP.get(getContext()).getFileIdDownloadSum(fileId);
                        SoDataTool.getInstance(getContext()).bindService(outPathString, filePath, fileId+"_"+fileIdDownloadSum);
                    } else {
                        // Without a lib path the user is offered a download, always with type 0.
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
     * Holds the views of one card; the fields are package-private because
     * CardNewFragment$CardHolder_ViewBinding assigns them directly, once, from the constructor's
     * bind call.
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
        @BindView(R.id.lt_button)
        LinearLayout lt_button;
        @BindView(R.id.text_view_more)
        TextView text_view_more;
        @BindView(R.id.button_download)
        Button button_download;
        @BindView(R.id.button_match)
        Button button_match;
        @BindView(R.id.tv_fill)
        TextView tv_fill;

        public CardHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
