/*
 * Main tabbed screen: it builds three fragment pages in a pager that cannot be swiped, and
 * switches them from the bottom bar or from EventBus messages. On creation it handles push-message
 * extras, checks the app version over HTTP, registers a push alias and tags, and unpacks a bundled
 * asset archive on a worker thread. It also asks the presenter for languages and dictionary data,
 * and for the unread count on each resume. Presenter results return through doParseData under
 * negative request codes, which drive the unread badge, the log-upload follow-up and the firmware
 * update. A firmware update first stores its download URL, alias and path in fields in updata; the
 * permission, network and download dialogs then read those fields.
 */
package com.dorritro.topkey.modules.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import bluetooth.BluetoothManager2;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dorritro.SoSendData;
import com.dorritro.ZipUtils;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.UrlConstant;
import com.dorritro.lms.sdk.bean.CommonBean;
import com.dorritro.lms.sdk.bean.PersonInfoBean;
import com.dorritro.lms.sdk.network.HTTP;
import com.dorritro.lms.sdk.network.IResponseCallback;
import com.dorritro.lms.sdk.utils.NetworkUtil;
import com.dorritro.lms.sdk.xutils.http.RequestParams;
import com.dorritro.topkey.Interface.DataSelect;
import com.dorritro.topkey.Interface.PhotoAlbumSelection;
import com.dorritro.topkey.R;
import com.dorritro.topkey.app.ProApplication;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.keymatch.activity.CardFragment;
import com.dorritro.topkey.modules.keymatch.activity.KeyMatchNewActivity;
import com.dorritro.topkey.modules.keymatch.tool.DensityUtils;
import com.dorritro.topkey.modules.login.model.FileIdBean;
import com.dorritro.topkey.modules.main.adapter.MainFragmentPagerAdapter;
import com.dorritro.topkey.modules.main.fragment.HomeFragment;
import com.dorritro.topkey.modules.main.fragment.MessageFragment;
import com.dorritro.topkey.modules.main.fragment.PersonalFragment;
import com.dorritro.topkey.modules.main.model.AlgorithmInformationBean;
import com.dorritro.topkey.modules.main.model.AppVersionBean;
import com.dorritro.topkey.modules.main.model.LastestVCIVersonBean;
import com.dorritro.topkey.modules.main.model.UnreadCountBean;
import com.dorritro.topkey.modules.main.model.VCIVersonBean;
import com.dorritro.topkey.modules.main.presenter.MainPersenter;
import com.dorritro.topkey.utils.DialogUtils;
import com.dorritro.topkey.utils.DownloadUtil;
import com.dorritro.topkey.utils.MessageEvent;
import com.dorritro.topkey.utils.SppUtil;
import com.dorritro.topkey.utils.TagAliasOperatorHelper;
import com.dorritro.topkey.utils.TextFollowingProgressBar;
import com.dorritro.topkey.view.UpdateDownloadDialog;
import com.briberel.comm.base.BaseActivity;
import com.briberel.comm.widget.viewpager.FlexibleViewPager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

import push.AliasOperator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.dorritro.topkey.utils.NetworkStateUtil;
import com.dorritro.topkey.utils.PadUtils;

public class MainActivity extends BaseActivity<MainPersenter> {
    /**
     * Storage permissions requested before a download below API 33; from Tiramisu onward
     * checkPermissionToUpdate requests GROUP_MEDIA instead, because that platform level splits
     * read access into audio, image and video permissions.
     */
    private static String[] GROUP_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static String[] GROUP_MEDIA = {Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    private AlgorithmInformationBean algorithmInformationBean;
    @BindView(R.id.viewpager)
    FlexibleViewPager mViewpager;
    @BindView(R.id.lt_botton)
    LinearLayout lt_botton;
    /**
     * Each tab has an icon (img1, img2, img3) and a highlighted background (tv_home_bg,
     * tv_message_bg, tv_my_bg); setSelectFragment shows exactly one of the two for each tab and
     * recolours the matching label.
     */
    @BindView(R.id.tv_home_bg)
    ImageView tv_home_bg;
    @BindView(R.id.tv_message_bg)
    ImageView tv_message_bg;
    @BindView(R.id.tv_my_bg)
    ImageView tv_my_bg;
    @BindView(R.id.tv_main)
    TextView tv_main;
    @BindView(R.id.tv_news)
    TextView tv_news;
    @BindView(R.id.tv_my)
    TextView tv_my;
    /**
     * Unread badge, made visible only when doParseData code -1 reports a total above zero; a total
     * of zero or less hides it.
     */
    @BindView(R.id.tv_message_count)
    TextView tv_message_count;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img3)
    ImageView img3;
    UpdateDownloadDialog mDialog;

    /**
     * Filled in clazzes order, so pager indices 0, 1 and 2 line up with the home, message and
     * personal tabs that setSelectFragment styles.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Instantiated reflectively in initViewpager, so each class needs an accessible no-argument
     * constructor; a class that fails is skipped and the later pages shift down one index.
     */
    Class clazzes[] = new Class[]{HomeFragment.class, MessageFragment.class, PersonalFragment.class};
    /**
     * Default download location, replaced in updata with the base URL plus the bean's file id
     * before any download starts.
     */
    private String downUrl = "http://dev.vendor.example:8762/app-user/api/client/download/524a6560-982f-11eb-a798-b42e8912ef01";
    /**
     * Device alias passed to startDownload and to DownloadUtil.getFileAddress; updata overwrites
     * it from the VCI version bean before either is reached.
     */
    private String aliasName = "123456";
    private String firmwareAddress = "";
    /**
     * Set in setAlias from the top activity's configuration; stays null until setAlias runs.
     */
    public Locale locale;

    /**
     * Runs on a new thread so that unzipping the asset never blocks the UI thread. The version
     * name is saved only after UnZipAssetsFolderSafely returns without throwing, so a failed
     * extraction is tried again on the next launch. When the stored 'publicpackage' value is null,
     * equals returns false, which also forces a fresh extraction.
     */
    private void UnzipPublicPackage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String targetDir = CardFragment.getResPath(MainActivity.this) + "/obdtool";
                // An empty path from SoSendData.getSoPath for the 'sys' entry under targetDir is
                // treated as the package being absent.
                String path = SoSendData.getSoPath(targetDir, "sys");
                // 公共包不存在或应用版本变化时重新解压
                if (TextUtils.isEmpty(path)) {
                    try {
                        ZipUtils.UnZipAssetsFolderSafely(MainActivity.this, "obdtool.zip", getFilesDir().getAbsolutePath() + "/obdtool");
                        UserManager.get().savePublicPackage(AppUtils.getAppVersionName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String verson = UserManager.get().getData("publicpackage");
                    if (!AppUtils.getAppVersionName().equals(verson)) {
                        try {
                            ZipUtils.UnZipAssetsFolderSafely(MainActivity.this, "obdtool.zip", getFilesDir().getAbsolutePath() + "/obdtool");
                            UserManager.get().savePublicPackage(AppUtils.getAppVersionName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * Requests the read permissions for this API level and, once they are granted, shows the
     * update prompt. Choosing position 1 while connected continues. On mobile data a second prompt
     * must also return position 1 before updateDownloadDialog runs; on any other connection it
     * runs directly. With no connection, another choice or a refused permission the flow simply
     * ends, because onDenied is empty.
     */
    @SuppressLint({"CheckResult", "WrongConstant"})
    private void checkPermissionToUpdate() {
        PermissionUtils.permission(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? GROUP_MEDIA : GROUP_STORAGE).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(@NonNull List<String> me) {
                DialogUtils.ShowUpdateDialog(MainActivity.this, new PhotoAlbumSelection() {
                    @Override
                    public void selectType(int position) {
                        if (position == 1 && NetworkStateUtil.isConnected()) {
                            if (NetworkStateUtil.isMobileConnected(ActivityUtils.getTopActivity())) {
                                DialogUtils.ShowUpdateWifiDialog(ActivityUtils.getTopActivity(), new PhotoAlbumSelection() {
                                    @Override
                                    public void selectType(int position) {
                                        if (position == 1) {
                                            updateDownloadDialog();
                                        }
                                    }
                                });
                            } else {
                                updateDownloadDialog();
                            }
                        }
                    }
                });
            }

            @Override
            public void onDenied(@NonNull List<String> me, @NonNull List<String> denied) {
            }
        }).request();
    }


    /**
     * Formats the current time with the pattern yyyy-MM-dd HH:mm:ss in the default locale, and
     * falls back to the raw millisecond count as text if formatting throws. uploadFile sends the
     * result as logGenerationTime.
     */
    public static String getTime() {
        String time = "";
        long timeMillis = 0;
        try {
            timeMillis = System.currentTimeMillis();
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeMillis));
        } catch (Exception e) {
            time = String.valueOf(System.currentTimeMillis());
        }
        return time;
    }

    /**
     * After every successful instantiation the adapter is rebuilt over the list as it stands, so
     * the last adapter set covers every page that could be created. Scrolling is disabled so that
     * pages change only through setSelectFragment. An offscreen limit of 6 exceeds the three
     * pages, which keeps every page's fragment retained. The method ends by selecting page 0.
     */
    private void initViewpager() {
        for (int i = 0; i < clazzes.length; i++) {
            try {
                Fragment fragment = (Fragment) clazzes[i].newInstance();
                fragmentList.add(fragment);
                mViewpager.setCanScroll(false);
                mViewpager.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
                mViewpager.setOffscreenPageLimit(6);
           } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        setSelectFragment(0);

    }

    /**
     * Must run while an activity is on top, because the locale comes from
     * ActivityUtils.getTopActivity. The language is taken from getLocales().get(0) on N and above,
     * but the country always comes from the legacy locale field. The alias is '<saved user
     * name>_<user id>'. The one tag joins a fixed prefix, the country twice, the language, the
     * device model and the version name; for example, country US, language en, model X1 and
     * version 1.0 give a tag ending _US_US_en_X1_1.0.
     */
    private void setAlias() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            locale = ActivityUtils.getTopActivity().getResources().getConfiguration().getLocales().get(0);
        }else{
            locale = ActivityUtils.getTopActivity().getResources().getConfiguration().locale;
        }
        final String language = locale.getLanguage();
        final String country = ActivityUtils.getTopActivity().getResources().getConfiguration().locale.getCountry();
        String  aliasDate = "DORRITRO" + "_" + country + "_" + country + "_" + language + "_" + DeviceUtils.getModel() + "_" + AppUtils.getAppVersionName();
        AliasOperator.setAlias(ProApplication.getContext(), TagAliasOperatorHelper.ALISE, UserManager.get().getData("saveUserName") + "_" + UserManager.get().getData("user_id"));
        Set<String> sets = new HashSet<>();
        sets.add(aliasDate);
        AliasOperator.setTags(ProApplication.getContext(), TagAliasOperatorHelper.ALISE, sets);
    }

    /**
     * Moves the pager to page i, then restyles the bottom bar. It first resets every tab to its
     * unchecked icon, white label and hidden background, which is what clears the previously
     * selected tab. For i from 0 to 2 it then hides that tab's icon, shows its background and
     * tints its label; any other i leaves all tabs unselected, even though setCurrentItem(i) has
     * already run.
     */
    private void setSelectFragment(int i) {
        mViewpager.setCurrentItem(i);
        tv_home_bg.setVisibility(View.GONE);
        tv_message_bg.setVisibility(View.GONE);
        tv_my_bg.setVisibility(View.GONE);
        img1.setBackgroundResource(R.mipmap.img_unchecked_index2);
        img2.setBackgroundResource(R.mipmap.img_unchecked_message2);
        img3.setBackgroundResource(R.mipmap.img_unchecked_my2);
        img1.setVisibility(View.VISIBLE);
        img2.setVisibility(View.VISIBLE);
        img3.setVisibility(View.VISIBLE);

        tv_main.setTextColor(Color.parseColor("#FFFFFF"));
        tv_main.setText(R.string.tv_main);
        tv_news.setTextColor(Color.parseColor("#FFFFFF"));
        tv_news.setText(R.string.tv_news);
        tv_my.setTextColor(Color.parseColor("#FFFFFF"));
        tv_my.setText(R.string.tv_my);
        switch (i) {
            case 0:

                img1.setVisibility(View.GONE);
                tv_home_bg.setVisibility(View.VISIBLE);
                tv_main.setTextColor(Color.parseColor("#00C7B1"));
                break;
            case 1:

                img2.setVisibility(View.GONE);
                tv_message_bg.setVisibility(View.VISIBLE);
                tv_news.setTextColor(Color.parseColor("#00C7B1"));
                break;
            case 2:
                img3.setVisibility(View.GONE);
                tv_my_bg.setVisibility(View.VISIBLE);
                tv_my.setTextColor(Color.parseColor("#00C7B1"));
                break;
            default:
                break;
        }
    }

    /**
     * Exit confirmation: only the confirm button finishes the activity, and cancel just dismisses
     * the dialog.
     */
    private void showFinish() {
        new AlertDialog.Builder(MainActivity.this).setTitle(R.string.titles).setMessage(R.string.exit)
                .setPositiveButton(getString(R.string.dl_btn_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                    }
                }).setNegativeButton(getString(R.string.dl_btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * super is not called, so pressing back always asks through showFinish and never closes the
     * screen directly.
     */
    @Override
    public void onBackPressed() {
        showFinish();
    }


    /**
     * ButterKnife click handler that maps the three bottom-bar containers to pager indices 0, 1
     * and 2.
     */
    @OnClick({R.id.rl_home, R.id.rl_message, R.id.rl_my})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_home:
                setSelectFragment(0);
                break;
            case R.id.rl_message:
                setSelectFragment(1);
                break;
            case R.id.rl_my:
                setSelectFragment(2);
                break;
        }
    }

    /**
     * Posts the product type, a language value and a type header to the latest-version endpoint.
     * The reply is acted on only when its code is 2000 and both the data payload and the version
     * name are non-empty. The inherited mLoadDialog is dismissed on failure and on response alike,
     * before any parsing.
     */
    private void versionCheck() {
        // 网络不可用时不请求
        if (!NetworkUtil.isConnected(MainActivity.this)) {
            Log.e("bcf","网络连接异常，请稍后重试");
            return;
        }
        RequestParams params = new RequestParams();
        params.addHeader("type", "2");
        params.addBodyParameter("productType", "TOPKEY");
        params.addBodyParameter("language", "7");
        HTTP.getInstance().post(UrlConstant.BASE_URL + "api/v1/user/baseinfo/app/getAppLatestVersion", false, params, new IResponseCallback() {

            @Override
            public void onFail(Exception ex) {
                mLoadDialog.dismiss();
            }

            @Override
            public void onResponse(final String result) {
                mLoadDialog.dismiss();
                CommonBean commonBean = JSON.parseObject(result, CommonBean.class);
                switch (commonBean.code) {
                    case 2000: {
                        if (TextUtils.isEmpty(commonBean.data)) {
                            return;
                        }
                        AppVersionBean appVersionBean = JSON.parseObject(commonBean.data, AppVersionBean.class);
                        if (TextUtils.isEmpty(appVersionBean.getVersionName())) {
                            return;
                        }
                        // Only a strictly higher server number opens the dialog; for example, 15
                        // against installed 14 prompts, but 14 does not. Position 0 in that dialog
                        // calls AboutActivity.rateNow.
                        if (appVersionBean.getVersionNum() > AppUtils.getAppVersionCode()) {
                            DialogUtils.ShowCheckVersionDialog(MainActivity.this, appVersionBean.getVersionName(), new DataSelect() {
                                @Override
                                public void select(int position) {
                                    if (position == 0) {
                                        AboutActivity.rateNow(MainActivity.this);
                                    }
                                }
                            });
                        }

                        break;
                    }

                    default:
                        break;
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected MainPersenter getPresenter() {
        return new MainPersenter();
    }

    /**
     * Receives presenter results after the base class has seen them. Each case casts object to the
     * bean type that its request code carries.
     */
    @Override
    public void doParseData(int requestCode, Object object) {
        super.doParseData(requestCode, object);
        switch (requestCode) {
            // Code -1: the unread total alone decides whether the badge is shown.
            case -1:
                UnreadCountBean unreadCountBean = (UnreadCountBean) object;
                int allUnreadRow = unreadCountBean.getAllUnreadRow();
                if (allUnreadRow > 0) {
                    tv_message_count.setVisibility(View.VISIBLE);
                } else {
                    tv_message_count.setVisibility(View.GONE);
                }
                break;
            case -6:
                // Code -6: both local log folders are deleted once a file id arrives, so the next
                // uploadFile zips only logs written after this point.
                ZipUtils.deleteDirectory(getFilesDir().getAbsolutePath() + "/obdtool/obdtool/log");
                ZipUtils.deleteDirectory(getFilesDir().getAbsolutePath() + "/obdtool/obdtool/logzip");

                FileIdBean fileIdBean = (FileIdBean) object;
                String deciveName = UserManager.get().getData("aliasName");
                // The stored 'aliasName' value prefixes the question title; the presenter is given
                // request code -7 for this call.
                mPresenter.askQuestion(fileIdBean.getId(), deciveName + "_车型包日志", "车型包内容", null, -7);
                break;

            case -10:
                LastestVCIVersonBean verson = (LastestVCIVersonBean) object;
                if (verson == null)
                    return;
                // Code -10: a higher latest version opens the dialog. Position 1 finishes this
                // activity and any other position calls AboutActivity.rateNow.
                if (verson.getVersionNum() > AppUtils.getAppVersionCode()) {
                    DialogUtils.ShowCheckVersionDialog(MainActivity.this, verson.getVersionName(), new DataSelect() {
                        @Override
                        public void select(int position) {
                            if (position == 1) {
                                finish();
                            } else {
                                AboutActivity.rateNow(MainActivity.this);
                            }
                        }
                    });
                }
                break;
            case -11:
                VCIVersonBean vcibean = (VCIVersonBean) object;
                if (vcibean == null)
                    return;
                // Code -11: versionNum is kept in the field because only the click handler in
                // updateDownloadDialog saves it, and that happens after the user confirms.
                versionNum = vcibean.getVersionNum();
                if (vcibean.getName() == null) return;
                // When no version has been saved yet, '1.0' is stored first so that the comparison
                // has a concrete value. Any difference starts the update, not only a higher
                // number; for example, server 3 against saved '1.0' calls updata.
                if ("".equals(UserManager.get().getData("verson"))) {
                    UserManager.get().saveVCIVerson("1.0");
                }
                if (!String.valueOf(vcibean.getVersionNum()).equals(UserManager.get().getData("verson"))) {
                    updata(vcibean);
                }
                break;
        }
    }

    /**
     * Latest VCI version from request -11, held as text until the download dialog's click saves it
     * through UserManager.
     */
    String versionNum;

    /**
     * Runs on the main thread, so it may touch views directly. Type 1 returns to the home tab,
     * type 11 asks the presenter for the latest VCI version for the saved 'sn' value under request
     * 1, and type 20009 runs uploadFile. Other types are ignored. Registration happens in
     * onCreateAfter and is undone in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainMessage(MessageEvent event) {
        if (event.getType() == 1) {
            setSelectFragment(0);
        } else if (event.getType() == 11) {
            mPresenter.getLastestVCIVerson(UserManager.get().getData("sn"), 1);
        } else if (event.getType() == 20009) {
            uploadFile();
        }
    }

    /**
     * Zips the whole log folder into logzip/InteractionLog.zip and posts it as a multipart form
     * with 60-second connect and read timeouts. It returns early if the log folder has no files.
     * The zip is written before the local user check, so a missing user leaves the zip on disk
     * without uploading it. Both the server reply and any exception are only logged.
     */
    private void uploadFile() {
        try {
            String logPath = getFilesDir().getAbsolutePath() + "/obdtool/obdtool/log";
            List<File> fileList = FileUtils.listFilesInDir(logPath);
            if (fileList.size() == 0) {
                return;
            }
            FileUtils.createOrExistsDir(getFilesDir().getAbsolutePath() + "/obdtool/obdtool/logzip");
            String logPathZip = getFilesDir().getAbsolutePath() + "/obdtool/obdtool/logzip/InteractionLog.zip";
            ZipUtils.ZipFolder(logPath, logPathZip);
            PersonInfoBean userInfoBean = LMS.getInstance().getLocalUserInfo();
            if (userInfoBean == null) {
                return;
            }
            RequestParams params = new RequestParams();
            String url = UrlConstant.URL_UPLOAD_LOG_FILE;
            File file = new File(logPathZip);
            params.addBodyParameter("file", file); // 文件
            params.addBodyParameter("logGenerationTime", getTime()); // 设备日志生成时间： yyyy-MM-dd HH:mm:ss
            // The form field uses the local user's dorritroId.
            params.addBodyParameter("submitUserName", userInfoBean.dorritroId); // 提交用户名
            params.setMultipart(true);
            params.setConnectTimeout(60 * 1000);
            params.setReadTimeout(60 * 1000);
            HTTP.getInstance().post(url, true, false, params, new IResponseCallback() {
                @Override
                public void onFail(Exception ex) {
                    Log.e("bcf","日志文件上传失败："+ex.getMessage());
                }

                @Override
                public void onResponse(String result) {
                    Log.e("bcf","日志文件上传："+result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the bean's file id, alias and file path into the fields that the later permission and
     * download dialogs read, then starts checkPermissionToUpdate. Those dialogs take downUrl and
     * aliasName from these fields rather than from the bean, so this assignment must come first.
     */
    private void updata(VCIVersonBean vcibean) {
        downUrl = UrlConstant.BASE_URL + "app-user/api/client/download/" + vcibean.getFileId();
        aliasName = vcibean.getAliasName();
        firmwareAddress = vcibean.getFilePath();
        checkPermissionToUpdate();
    }

    /**
     * Shows the download dialog and starts downloading downUrl into its progress views straight
     * away. The dialog's click listener posts to the UI thread, where it records versionNum as the
     * saved VCI version, dismisses the shared DialogUtils.mkAlertbt_stDialog and asks DownloadUtil
     * for the file address by alias. The saved version therefore changes only after that click;
     * until then, every -11 result whose version differs starts the update again.
     */
    private void updateDownloadDialog() {
        View dialogView = DialogUtils.ShowDownloadVersionDialog(ActivityUtils.getTopActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserManager.get().saveVCIVerson(String.valueOf(versionNum));
                        DialogUtils.mkAlertbt_stDialog.dismiss();
                        DownloadUtil.get(MainActivity.this).getFileAddress(aliasName);
                    }
                });
            }
        });
        TextFollowingProgressBar progressBar = dialogView.findViewById(R.id.dp_game_progress1);
        TextView tvProgress = dialogView.findViewById(R.id.tv_progress);
        TextView tv_content_tips = dialogView.findViewById(R.id.tv_content_tips);
        TextView tvTips = dialogView.findViewById(R.id.tv_tips);
        Button btnInstall = dialogView.findViewById(R.id.btn_install);
        startDownload(downUrl, progressBar, tvProgress, tv_content_tips, btnInstall, tvTips, aliasName);
    }

    /**
     * Stores 0 as the current page, unregisters from EventBus to match onCreateAfter, closes the
     * shared Bluetooth manager and dismisses the static dialog if one exists. Any exception from
     * that dismissal is ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.get().saveCurrentPage(0);
        EventBus.getDefault().unregister(this);
        BluetoothManager2.getInstance().close();
        try {
            if (DialogUtils.mkAlertbt_stDialog != null) {
                DialogUtils.mkAlertbt_stDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The DownloadUtil callbacks move to the UI thread through runOnUiThread before touching
     * views. Progress is an integer percentage shown both as text and on the bar; for example, 42
     * shows '42%'. Success reveals the install button, hides the tips and sets a fixed English
     * completion text.
     */
    public void startDownload(String url, TextFollowingProgressBar progressBar, TextView tvProgress, TextView tv_content_tips, Button btnInstall, TextView tvTips, String device) {
        DownloadUtil.get(this).download(url, device, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_content_tips.setText("Download complete");
                        btnInstall.setVisibility(View.VISIBLE);
                        tvTips.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onDownloading(final int progress) {
                //下载中，更新进度条
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvProgress.setText(progress + "%");
                        progressBar.setProgress(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                Looper.prepare();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ToastUtils.showShort(R.string.abnormal_data);
                    }
                });
                Looper.loop();
            }
        });
    }

    public static boolean isClick;

    /**
     * Handles a push payload delivered to an instance that is already running. The intent is not
     * passed to setIntent, so getIntent still returns the original launch intent. The 'message'
     * extra is parsed as JSON, and its integer 'type' picks the action. Type 0 restarts the top
     * activity by package and local class name. Type 1 opens MessageDetailsActivity with
     * content.msg_id. Type 9 with platform 0 starts the class named in content.clazz and passes
     * content.value. Other types do nothing, and parse or reflection errors are caught and logged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            JSONObject jsonObjectand = null;
            String str = extras.getString("message");
            try {
                jsonObjectand = JSON.parseObject(str);
                int type = jsonObjectand.getIntValue("type");
                switch (type) {
                    case 0:
                        String cls = ActivityUtils.getTopActivity().getLocalClassName();
                        String packageName = ActivityUtils.getTopActivity().getPackageName();
                        ActivityUtils.startActivity(packageName, cls);
                        break;
                    case 1:
                        JSONObject msg_id = jsonObjectand.getJSONObject("content");
                        int msgId = msg_id.getIntValue("msg_id");
                        Intent in = new Intent(this, MessageDetailsActivity.class);
                        in.putExtra("id", msgId);
                        ActivityUtils.startActivity(in);
                        break;
                    case 2:
                        JSONObject content = jsonObjectand.getJSONObject("content");
                        String url2 = content.getString("url");
                        String value = content.getString("value");
                        break;
                    case 9:
                        JSONObject con = jsonObjectand.getJSONObject("content");
                        int platform = con.getIntValue("platform");
                        if (platform == 0) {
                            String pkg = con.getString("pkg");
                            String clazz = con.getString("clazz");
                            Class c = Class.forName(clazz);
                            Intent intentParam = new Intent(this, c);
                            intentParam.putExtra("value", con.getString("value"));
                            ActivityUtils.startActivity(intentParam);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The hasObserver check means repeated onStart calls register SppUtil.eventObserver with the
     * Bluetooth manager only once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!BluetoothManager2.getInstance().hasObserver(SppUtil.eventObserver)) {
            BluetoothManager2.getInstance().addObserver(SppUtil.eventObserver);
        }
    }

    /**
     * Dispatches the launch intent's push payload the same way as onNewIntent, with two
     * differences: type 0 takes the activity class from ActivityManager.getRunningTasks(1), and
     * type 1 also selects the message tab before opening the details screen. It then builds the
     * pager and starts the one-time startup requests.
     */
    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        // 处理推送消息携带的跳转参数
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            JSONObject jsonObjectand = null;
            String str = extras.getString("message");
            try {
                jsonObjectand = JSON.parseObject(str);
                int type = jsonObjectand.getIntValue("type");
                switch (type) {
                    case 0:
                        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        ComponentName activity = manager.getRunningTasks(1).get(0).topActivity;
                        String cls = ActivityUtils.getTopActivity().getLocalClassName();
                        String packageName = ActivityUtils.getTopActivity().getPackageName();
                        ActivityUtils.startActivity(packageName, activity.getClassName());
                        break;
                    case 1:
                        JSONObject msg_id = jsonObjectand.getJSONObject("content");
                        int msgId = msg_id.getIntValue("msg_id");
                        setSelectFragment(1);
                        Intent in = new Intent(this, MessageDetailsActivity.class);
                        in.putExtra("id", msgId);
                        ActivityUtils.startActivity(in);
                        break;
                    case 2:
                        JSONObject content = jsonObjectand.getJSONObject("content");
                        String url2 = content.getString("url");
                        String value = content.getString("value");
                        break;
                    case 9:
                        JSONObject con = jsonObjectand.getJSONObject("content");
                        int platform = con.getIntValue("platform");
                        if (platform == 0) {
                            String pkg = con.getString("pkg");
                            String clazz = con.getString("clazz");
                            Class c = Class.forName(clazz);
                            Intent intentParam = new Intent(this, c);
                            intentParam.putExtra("value", con.getString("value"));
                            ActivityUtils.startActivity(intentParam);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On tablets the bottom bar gets 300dp of padding on each side, converted to pixels.
        if (PadUtils.isPad(this)) {
            lt_botton.setPadding(DensityUtils.dp2px(this, 300), 0, DensityUtils.dp2px(this, 300), 0);
        }
        // EventBus registration comes after initViewpager, so mainMessage cannot call
        // setSelectFragment before the pager has its adapter.
        initViewpager();
        versionCheck();
        setAlias();
        // Clears the stored device name every time this screen is created.
        UserManager.get().saveDeciveName("");
        EventBus.getDefault().register(this);

        // Runs on its own thread, so the rest of onCreateAfter does not wait for extraction.
        UnzipPublicPackage();

        // A stored page of -1 is reset to 0 and KeyMatchNewActivity is opened on top of this
        // screen. Because onDestroy always stores 0, this happens only if some other code has
        // saved -1 since then.
        if (UserManager.get().getCurrentPage("current") == -1){
            UserManager.get().saveCurrentPage(0);
            ActivityUtils.startActivity(KeyMatchNewActivity.class);
        }

        // Results of these presenter requests arrive later through doParseData.
        mPresenter.getLanguageList();
        mPresenter.getDic();

    }

    /**
     * Refreshes the unread count every time the screen returns to the foreground; the reply
     * reaches doParseData as code -1 and updates the badge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.unreadcount();
    }


    /**
     * Only request code 1 with RESULT_OK starts SppUtil discovery; every other result goes to the
     * base class alone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            SppUtil.doStartDiscovery();

        }
    }

    byte msgData[] = null;

}
