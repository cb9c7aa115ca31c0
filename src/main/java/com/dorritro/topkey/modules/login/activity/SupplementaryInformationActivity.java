/*
 * Collects a nickname, gender, birthday and avatar after sign-up, then submits them through the
 * presenter or skips straight to the main screen. On creation it logs in with the email and
 * password from the intent extras. Tapping the avatar first checks storage and camera permissions;
 * once both are held, a dialog picks camera or album, and the image path returned in
 * onActivityResult is shown as a circle and handed to the presenter for upload. Presenter results
 * arrive in doParseData: flag -1 stores the file id, and flag -2 clears the back stack on a
 * "success" string. Register submits only when file id, nickname, gender and birthday are all set.
 */
package com.dorritro.topkey.modules.login.activity;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.topkey.Interface.PhotoAlbumSelection;
import com.dorritro.topkey.Interface.SelectGenderInterface;
import com.dorritro.topkey.Interface.TimeSelect;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.login.model.FileIdBean;
import com.dorritro.topkey.modules.login.presenter.LoginPresenter;
import com.dorritro.topkey.modules.main.activity.MainActivity;
import com.dorritro.topkey.utils.DialogUtils;
import com.briberel.comm.base.BaseActivity;

import selector.AlbumNavigator;
import config.AlbumSelectionConfig;
import config.CameraSelectionConfig;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

import com.dorritro.topkey.utils.AppToastUtils;

public class SupplementaryInformationActivity extends BaseActivity<LoginPresenter> {

    /**
     * -1 means no gender chosen yet; the gender dialog overwrites it with the index it reports,
     * and register refuses to submit while it is still -1.
     */
    private int selectGender = -1;
    /**
     * Birthday text from the date dialog; while it is empty, register refuses to submit.
     */
    private String strTime = "";
    private String email = "";
    private String password = "";
    /**
     * Local path of the last picked or captured image, shown in img_head and passed to the upload
     * call.
     */
    String urlpositive = "";

    /**
     * Request codes handed to the album and camera screens and matched in onActivityResult to tell
     * which of them returned.
     */
    private final static int REQUEST_LIST_CODE = 0;
    private final static int REQUEST_CAMERA_CODE = 1;
    /**
     * Filled from the flag -1 result in doParseData; register checks this first, so that result
     * must have arrived before anything is submitted.
     */
    private String fileid = "";


    /**
     * Sent with the permission request; the result comes back through onRequestPermissionsResult,
     * a separate callback from onActivityResult, so sharing the value 1 with REQUEST_CAMERA_CODE
     * does not clash.
     */
    private static final int PERMISS_CONTACT=1;
    /**
     * Both permissions must be held before the photo source dialog is shown.
     */
    private final String[] permissList = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    @BindView(R.id.et_nickname)
    EditText et_nickname;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.img_head)
    ImageView img_head;
    /**
     * Opens the photo dialog at once when nothing is missing; otherwise the dialog waits until
     * onRequestPermissionsResult reports the outcome.
     */
    private void setChooseAvatar() {
        addPermissByPermissionList(this, permissList, PERMISS_CONTACT);

    }

    /**
     * 选择头像弹窗
     */
    private void setGridPhotoShow() {
        DialogUtils.ShowmgDialogSavePic(this, new PhotoAlbumSelection() {
            @Override
            public void selectType(int i) {
                // Index 0 opens the camera; any other index opens the album.
                if (i == 0) {
                    CameraSelectionConfig config = new CameraSelectionConfig.Builder()
                            .setCropEnabled(false)
                            .setCropSize(337, 550, 337, 550)
                            .build();
                    AlbumNavigator.getInstance().openCamera(SupplementaryInformationActivity.this, config, REQUEST_CAMERA_CODE);
                } else {
                    // Album picker configured for a single image and no camera tile, so only the
                    // first entry of its result list is read later.
                    AlbumSelectionConfig config = new AlbumSelectionConfig.Builder()
                            .setLightStatusBar(true)
                            .setShowCamera(false)
                            .setButtonBackgroundColor(Color.TRANSPARENT)
                            .setStatusBarColor(Color.parseColor("#263148"))
                            .setButtonTextColor(Color.WHITE)
                            .setBackIcon(R.mipmap.btn_back)
                            .setTitle("所有图片")
                            .setTitleBackgroundColor(Color.parseColor("#263148"))
                            .setTitleColor(Color.WHITE)
                            .setShowCount(false)
                            .setRememberSelected(false)
                            .setMaxCount(1)
                            .build();
                    AlbumNavigator.getInstance().openAlbum(SupplementaryInformationActivity.this, config, REQUEST_LIST_CODE);
                }
            }
        });
    }
    /**
     * 需要的权限都申请
     */
    public void addPermissByPermissionList(Activity activity, String[] permissions, int requestCode) {
        // The check runs only from Android M; each permission not yet granted is collected so that
        // only the missing ones are requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();    // 保存没有的权限
            for (int i = 0; i < permissions.length; i++) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permissions[i]);
                }
            }

            // Example: storage granted but camera not, so only CAMERA is requested and the dialog
            // is deferred to the callback.
            if (!permissionList.isEmpty()) {
                // 有的权限没有通过，请求权限
                androidx.core.app.ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), requestCode);

            } else {
                // 说明权限都已经通过，可以做你想做的事情去
                setGridPhotoShow();

            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllow = true;     // 是否全部允许了

        // The first denial stops the scan; an empty grantResults array leaves isAllow true and
        // opens the dialog.
        for (int gResult : grantResults) {
            if (gResult == PackageManager.PERMISSION_DENIED) {
                isAllow = false;
                break;
            }
        }
        // On refusal only the first requested permission is passed on to decide whether the
        // settings prompt appears.
        if (isAllow) {
            // 说明所有的权限都通过了
            setGridPhotoShow();
        } else {
            // 有权限没有通过
            dealwithPermiss(this, permissions[0]);
        }

    }

    /**
     * When no rationale is to be shown for the permission, an alert offers this app's settings
     * page; otherwise nothing happens and the next avatar tap requests the permissions again.
     */
    public void dealwithPermiss(final Activity context, String permiss) {
        // 不再需要解释该权限时（用户已拒绝且不再询问），引导到应用设置页手动授权
        if(!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(context, permiss))
        {

            new AlertDialog.Builder(this).setTitle("操作提示").setMessage("注意：当前缺少必要权限！\n请点击“设置”-“权限”-打开所需权限\n最后点击两次后退按钮，即可返回").setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package URI with this app's name makes the settings intent open this app's
                    // own details page.
                    Uri uri = Uri.fromParts("package",context.getApplicationContext().getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(SupplementaryInformationActivity.this, "取消操作", Toast.LENGTH_SHORT).show();
                }
            }).show();
        }

    }


    @Override
    public void doParseData(int flag, Object object) {
        super.doParseData(flag, object);
        // Flag -1 must carry a FileIdBean, or the cast throws ClassCastException.
        if (flag == -1) {
            FileIdBean fileIdBean = (FileIdBean) object;
            fileid = fileIdBean.getId();
        } else if (flag == -2) {
            // Flag -2 is compared with the literal "success"; any other value is shown as a toast,
            // so it must be a String for the cast to work.
            if(object.equals("success")){
                // Finishing every activity before opening MainActivity means back cannot return to
                // the login screens.
                ActivityUtils.finishAllActivities();
                ActivityUtils.startActivity(MainActivity.class);
            }else{
                AppToastUtils.showMessage((String) object);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplementaryinformation;
    }

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        // The caller must put both extras in the intent; a missing extras bundle makes getExtras()
        // return null and this line throws.
        email = getIntent().getExtras().getString("email");
        password = getIntent().getExtras().getString("password");

        // Flag -5 is not handled in doParseData here, so its result only reaches the base class
        // handling.
        mPresenter.login(email,password,-5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LIST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            List<String> list = data.getStringArrayListExtra("result");
            if (list.size() > 0) {
                // Clearing the placeholder background keeps it from showing around the
                // circle-cropped image.
                img_head.setBackgroundResource(0);
                urlpositive = list.get(0);

                Glide.with(this).load(urlpositive).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(img_head);
                // Upload starts right after the preview; register stays blocked until the file id
                // arrives.
                mPresenter.setUploadCos(this, urlpositive);
            }
        } else if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK && data != null) {
            // The camera returns a single path instead of a list; an empty string leaves the
            // avatar unchanged.
            String imagePath = data.getStringExtra("result");
            if (!"".equals(imagePath)) {
                img_head.setBackgroundResource(0);
                urlpositive = imagePath;
                Glide.with(this).load(urlpositive).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(img_head);
                mPresenter.setUploadCos(this, urlpositive);
            }
        }

    }

    /**
     * No ids are listed here; the binding class attaches this method to six views itself.
     */
    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.img_head:
                setChooseAvatar();
                break;
            case R.id.rl_gender:
                // The current choice, -1 at first, is passed to the dialog; an index outside 0 to
                // 2 is still stored but leaves the label unchanged.
                DialogUtils.ShowSexSelectionDialog(this, selectGender, new SelectGenderInterface() {
                    @Override
                    public void select(int i) {
                        selectGender = i;
                        switch (i) {
                            case 0: //女
                                tv_gender.setText(R.string.nv);
                                break;
                            case 1: //男
                                tv_gender.setText(R.string.nan);
                                break;
                            case 2: //保密
                                tv_gender.setText(R.string.secrecy);
                                break;
                        }
                    }
                });
                break;
            case R.id.rl_birthday:
                DialogUtils.ShowSelectBirthdayDialog(this, new TimeSelect() {
                    @Override
                    public void selectTime(String time) {
                        strTime = time;
                        tv_birthday.setText(time);
                    }
                });
                break;
            // Skipping opens the main screen without calling setUserInfo, so nothing entered here
            // is saved.
            case R.id.tv_not_set_at_the_moment:
                ActivityUtils.finishAllActivities();
                ActivityUtils.startActivity(MainActivity.class);
                break;
            case R.id.tv_register:
                // Checks run in the order picture, nickname, gender, birthday; the first failing
                // one shows its message and stops.
                if("".equals(fileid)){
                    AppToastUtils.showMessageRes(R.string.please_choose_picture);
                    return;
                }
                String nica = et_nickname.getText().toString();
                // The text is not trimmed, so a nickname of only spaces passes this check.
                if (TextUtils.isEmpty(nica)) {
                    AppToastUtils.showMessageRes(R.string.nickname1);
                    return;
                }
                if(selectGender == -1){
                    AppToastUtils.showMessageRes(R.string.please_select_gender);
                    return;
                }
                if("".equals(strTime)){
                    AppToastUtils.showMessageRes(R.string.please_choose_birthday);
                    return;
                }
                mPresenter.setUserInfo(nica, selectGender, strTime,fileid);

                break;
        }
    }
}
