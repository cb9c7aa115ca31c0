/*
 * Shows the details of one software package passed in by intent, decides whether to offer a
 * download, and then fetches and unpacks it. The download button leads through downloadUpdate,
 * which asks MatchPersenter for the file URL, then to downloadUpdateNewWork, which checks the
 * network and may ask before using mobile data, and finally to startDownload. startDownload shares
 * one cancel flag between the progress dialog, PackageDownloadUtil and its listener. Every
 * listener callback goes through a main-looper Handler that drives the dialog. On success the
 * archive is unzipped into CardFragment's resource path, and the stored file state and version are
 * updated in SP.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorritro.ZipUtils;
import com.dorritro.topkey.Interface.PhotoAlbumSelection;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.base.model.ObjectResponse;
import com.dorritro.topkey.modules.keymatch.data.MatchPersenter;
import com.dorritro.topkey.modules.keymatch.model.DeviceSoftOutFileUrlBean;
import com.dorritro.topkey.modules.keymatch.model.SoftwarePackageBean;
import com.dorritro.topkey.modules.keymatch.model.StateViewModel;
import com.dorritro.topkey.modules.keymatch.tool.DensityUtils;
import com.dorritro.topkey.modules.keymatch.tool.SP;
import com.dorritro.topkey.utils.DialogUtils;
import com.dorritro.topkey.utils.PackageDownloadUtil;
import com.dorritro.topkey.utils.TextFollowingProgressBar;
import com.briberel.comm.base.BaseActivity;

import java.io.File;

import com.dorritro.topkey.utils.NetworkStateUtil;
import com.dorritro.topkey.utils.PadUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeyMatchSoMoreActivity extends BaseActivity<MatchPersenter> {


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

    @BindView(R.id.v_back)
    LinearLayout v_back;

    @BindView(R.id.text_view_download)
    TextView text_view_download;


    /**
     * Intent extra key; onCreateAfter reads a SoftwarePackageBean.RecordsListBean from it and
     * treats any other type as absent.
     */
    public static final String KEY_DATA = "cardType";

    private static final String TAG="KeyMatchSoActivity";

    @Override
    protected MatchPersenter getPresenter() {
        return new MatchPersenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_key_match_so_more;
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        setStatusBar();
        Intent intent = getIntent();
        if (intent != null) {
            Object extra = intent.getSerializableExtra(KEY_DATA);
            // A missing extra and an extra of another type both end up as null here.
            SoftwarePackageBean.RecordsListBean cardType = extra instanceof SoftwarePackageBean.RecordsListBean ? (SoftwarePackageBean.RecordsListBean) extra : null;
            // Returning here leaves the views at their layout defaults. It also skips the tablet
            // sizing and the back-button listener further down, because both come after this
            // block.
            if (cardType == null) {
                return;
            }
            text_view_name.setText(cardType.getSoftName());
            // The stored version is read from SP, keyed by the soft code turned into a string; the
            // same lookup is repeated below for the comparison.
            text_view_version.setText(SP.get(this).getVersionNum(""+cardType.getSoftCode()));

            text_view_instructions_content.setText(cardType.getOtherExplain() == null ? "" : cardType.getOtherExplain().getTextDescription());


           // A forced upgrade always offers the download, whatever is stored locally, and switches
           // the instructions heading to the update text.
           if(cardType.getSoftConfig() != null && cardType.getSoftConfig().isForcedUpgradeFlag())
           {
               text_view_download.setVisibility(View.VISIBLE);

               text_view_instructions.setText(R.string.updated_instructions);
           }
           else {
               text_view_download.setVisibility(View.GONE);

               String s=SP.get(this).getVersionNum(""+cardType.getSoftCode());

               // When the package is already on disk, the stored version is shown, and the button
               // appears only if that string differs from getMaxUpdateVersion. For example, stored
               // "1.2" against max "1.3" shows it, while equal strings keep it hidden.
               if(CardNewFragment.hasDownload(this,cardType))
               {
                   text_view_version_end.setText(s);

                   if(!s.equals(cardType.getMaxUpdateVersion())) {
                       text_view_download.setVisibility(View.VISIBLE);
                   }
               }else
               {
                   // Not downloaded yet: offer the download and show the newest available version
                   // instead of a stored one.
                   text_view_download.setVisibility(View.VISIBLE);
                   text_view_instructions.setText(R.string.updated_instructions);
                   text_view_version_end.setText(cardType.getMaxUpdateVersion());
               }

           }

            text_view_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the package already exists, ShowFileHasDialog must confirm before it is
                    // fetched again; otherwise the download starts straight away.
                    if(CardNewFragment.hasDownload(getApplicationContext(),cardType))
                    {
                        DialogUtils.ShowFileHasDialog(KeyMatchSoMoreActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downloadUpdate(cardType);
                            }
                        });
                    }else
                    {
                        downloadUpdate(cardType);
                    }


                }
            });
        }

        // On tablets the button is widened to 450dp converted to pixels; the cast requires its
        // parent to be a RelativeLayout.
        if(PadUtils.isPad(this)) {
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) text_view_download.getLayoutParams();
            mLayoutParams.width= DensityUtils.dp2px(this,450);
            text_view_download.setLayoutParams(mLayoutParams);
        }

        v_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    /**
     * Resolves the download URL for the package's newest version through getMaxVersionSoftId and
     * passes it on. A null body, a code other than 2000 or null data ends the flow silently, while
     * a transport failure shows the throwable's message.
     */
    private void downloadUpdate(SoftwarePackageBean.RecordsListBean cardTypeBean) {


        Callback<ObjectResponse<DeviceSoftOutFileUrlBean>> callback = new Callback<ObjectResponse<DeviceSoftOutFileUrlBean>>() {
            @Override
            public void onResponse(Call<ObjectResponse<DeviceSoftOutFileUrlBean>> call, Response<ObjectResponse<DeviceSoftOutFileUrlBean>> response) {

                ObjectResponse entity = response.body();
                if (entity==null){
                    return;
                }
                if (entity.code == 2000) {
                    DeviceSoftOutFileUrlBean body = (DeviceSoftOutFileUrlBean) entity.data;
                    if (!(body != null)) return;
                    String url = body.getUrl();
                    downloadUpdateNewWork(cardTypeBean,url);
                }


            }

            @Override
            public void onFailure(Call<ObjectResponse<DeviceSoftOutFileUrlBean>> call, Throwable throwable) {
                CardFragment.toastError(throwable.getMessage());
            }
        };


        MatchPersenter.getDeviceSoftOutFileUrl(cardTypeBean.getMaxVersionSoftId(), callback);

    }

    /**
     * Does nothing when there is no connection. On a mobile connection, the Wi-Fi dialog must
     * return type 1 before download runs, and any other choice drops the request. Other
     * connections download at once.
     */
    private void downloadUpdateNewWork(SoftwarePackageBean.RecordsListBean cardTypeBean,String url) {
        if(NetworkStateUtil.isConnected())
        {

            if(NetworkStateUtil.isMobileConnected(getApplicationContext()))
            {


                DialogUtils.ShowUpdateWifiDialog(KeyMatchSoMoreActivity.this, new PhotoAlbumSelection() {
                    @Override
                    public void selectType(int type) {
                        if (type == 1) {
                            download(cardTypeBean,url);
                        }
                    }
                });
            }else {
                download(cardTypeBean,url);
            }
        }
    }

    private void download(SoftwarePackageBean.RecordsListBean cardTypeBean,String url) {

        startDownload(cardTypeBean,url);

    }

    private void startDownload( SoftwarePackageBean.RecordsListBean cardTypeBean,String url) {


        // One cancel flag is shared. The dialog's cancel button sets it, it is handed to
        // PackageDownloadUtil.download, and the Handler and onDownloadSuccess read it to stop UI
        // updates and to skip marking the package as downloaded.
        PackageDownloadUtil.OnDownloadState stat=new PackageDownloadUtil.OnDownloadState() {
            private  boolean cancel=false;

            @Override
            public boolean cancel() {
               return cancel;
            }

            @Override
            public void setCancel(boolean cancel) {
                this.cancel=cancel;

            }
        };

        View view=DialogUtils.ShowDownloadInProgressDialog(KeyMatchSoMoreActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stat.setCancel(true);
            }
        });

        // The progress bar and percentage text come from the dialog's own view, so the Handler
        // below writes straight into the visible dialog.
        TextFollowingProgressBar textFollowingProgressBar = view.findViewById(R.id.dp_game_progress1);
        final TextView tvProgress=  view.findViewById(R.id.tv_progress);

        // The zip goes to a per-soft-code path from CardNewFragment; its parent directories are
        // created before the download begins.
        String path=CardNewFragment.getResPathZip(KeyMatchSoMoreActivity.this, cardTypeBean.getSoftCode());
        final File file=new File(path);

        try {
            String fileId = cardTypeBean.getSku();
            SP sp = SP.get(getApplicationContext());
            // The SKU is marked incomplete and its download count incremented before the transfer
            // starts; within this class it is set back to true only in the what_s branch after a
            // successful unzip.
            sp.setFileId(fileId,false);
            sp.setFileIdDownloadSum(fileId, sp.getFileIdDownloadSum(fileId)+1);
            file.getParentFile().mkdirs();


            PackageDownloadUtil.OnDownloadListener listener=new PackageDownloadUtil.OnDownloadListener() {

                // Message codes: what_p carries download progress, what_s success, what_f failure,
                // and what_s_p one step of the unzip creep.
                final int what_p=1;
                final int what_s=2;
                final int what_f=3;
                final int what_s_p=4;

                // Bound to the main looper, so every UI change below runs on the main thread,
                // whichever thread PackageDownloadUtil calls back on.
                Handler  handler=new Handler(Looper.getMainLooper())
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        switch (msg.what)
                        {
                            case what_p:
                                // Progress that arrives after cancel is ignored.
                                if(!stat.cancel()) {
                                    tvProgress.setText(getProgress(msg.arg1)+"%");
                                    textFollowingProgressBar .setProgress(getProgress(msg.arg1));

                                }
                                break;
                            case what_s:
                                // Pending creep messages are removed before dismissing, so no
                                // creep step runs after the dialog is gone.
                                handler.removeMessages(what_s_p);
                                DialogUtils.mkAlertbt_stDialog.dismiss();

                                // The package is recorded as complete here: the file id flips to
                                // true, the stored version becomes getMaxUpdateVersion, and
                                // KeyMatchNewActivity's state model is set to downloaded.
                                sp.setFileId(fileId,true);
                                sp.setVersionNum(cardTypeBean.getSoftCode(), cardTypeBean.getMaxUpdateVersion());
                                KeyMatchNewActivity.setStateViewModel(StateViewModel.TYPE_DOWNLOADED);
                                break;
                            case what_f:
                                handler.removeMessages(what_s_p);
                                DialogUtils.mkAlertbt_stDialog.dismiss();
                                break;
                            case  what_s_p:
                                // On cancel the chain ends here, because the dialog is dismissed
                                // and no further step is scheduled.
                                if (stat.cancel()) {
                                    tvProgress.setText(getProgress(msg.arg1)+"%");
                                    DialogUtils.mkAlertbt_stDialog.dismiss();
                                } else {
                                    // keep creeping the bar forward while the archive is unpacked
                                    textFollowingProgressBar .setProgress(getProgress(msg.arg1));
                                    Message m = Message.obtain();
                                    m.what = what_s_p;
                                    m.arg2 = msg.arg2 + 1;
                                    // Each step adds the previous arg2 in tenths, truncated.
                                    // Starting from arg1 100 and arg2 0, arg1 stays 100 until arg2
                                    // reaches 10, then goes 101, 102, and so on. The shown value,
                                    // getProgress(arg1), therefore holds at 89 for about a second
                                    // and then rises roughly a point every 100 ms, faster as arg2
                                    // grows.
                                    m.arg1 = (int) (msg.arg1 + msg.arg2 * 0.1);
                                    handler.sendMessageDelayed(m, 100);
                                }
                                break;
                        }
                    }
                };

                // Removes a ninth using integer division: 100 becomes 100-11=89 and 45 becomes
                // 45-5=40. The download phase therefore tops out at 89, leaving the range above it
                // to the unzip creep.
                private int getProgress(int p)
                {
                    return p-p/9;
                }

                @Override
                public void onDownloadSuccess(File FilePath) {
                    // Schedules the first creep step 100 ms ahead, unzips synchronously into
                    // CardFragment's resource path, then removes the creep before deciding the
                    // outcome.
                    try {
                        String resPath = CardFragment.getResPath(KeyMatchSoMoreActivity.this);
                        Message msg = Message.obtain();
                        msg.what = what_s_p;
                        msg.arg1 = 100;
                        handler.sendMessageDelayed(msg, 100);

                        ZipUtils.UnZipFolder(FilePath.getAbsolutePath(), resPath);
                        handler.removeMessages(what_s_p);

                        // A cancel during unzip leaves the extracted files in place but skips the
                        // what_s bookkeeping, so the file id stays marked incomplete.
                        if(stat.cancel())
                        {
                            return;
                        }

                        Message msg2= Message.obtain();
                        msg2.what=what_s;
                        handler.sendMessage(msg2);

                    } catch (Throwable e) {
                        Message msg = Message.obtain();
                        msg.what = what_f;
                        handler.sendMessage(msg);

                        CardFragment.toastError(e.getMessage());
                        e.printStackTrace();
                        FilePath.delete();
                    }
                }

                @Override
                public void onDownloading(int progress) {

                    Message msg = Message.obtain();
                    msg.what = what_p;
                    msg.arg1 = progress;
                    handler.sendMessage(msg);

                }

                @Override
                public void onDownloadFailed(int type,Throwable e) {

                    Message msg = Message.obtain();
                    msg.what = what_f;
                    handler.sendMessage(msg);

                    if(e!=null) {
                        CardFragment.toastError(e.getMessage());
                        e.printStackTrace();
                    }
                    file.delete();
                }
            };

            // These static fields must be set before get().download is called; mFileName is the
            // soft code plus ".zip".
            PackageDownloadUtil.isResD=false;
            PackageDownloadUtil.mContext = getApplicationContext();
            PackageDownloadUtil.mFileName = cardTypeBean.getSoftCode()+ ".zip";
            PackageDownloadUtil.get().download(url, file, listener,stat);
        } catch (Throwable e) {
            e.printStackTrace();
            DialogUtils.mkAlertbt_stDialog.dismiss();
            CardFragment.toastError(e.getMessage());
            file.delete();
        }
    }


}
