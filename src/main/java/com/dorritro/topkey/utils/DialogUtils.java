/*
 * Builds and shows full-screen, bottom-anchored AlertDialog popups: photo source choice, login and
 * binding notices, update and download progress, a birthday picker, a gender picker, and loading
 * overlays. Most Show methods share one static dialog field. Each of these first dismisses
 * whatever the field holds, creates a new dialog, inflates a layout and wires its taps to the
 * caller's callback (an int code or a View.OnClickListener), then shows the dialog and swaps its
 * window content for the wired view. Five methods keep a local dialog instead, so they neither
 * replace the shared one nor get replaced by it. The birthday and gender pickers keep the user's
 * pending choice in static fields and read them on confirm. Every method touches views directly,
 * so calls belong on the main thread.
 */
package com.dorritro.topkey.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.dorritro.topkey.Interface.DataSelect;
import com.dorritro.topkey.Interface.LoginInterface;
import com.dorritro.topkey.Interface.PhotoAlbumSelection;
import com.dorritro.topkey.Interface.SelectGenderInterface;
import com.dorritro.topkey.Interface.TimeSelect;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.keymatch.tool.DensityUtils;
import com.dorritro.topkey.modules.login.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.bumptech.glide.Glide;

import com.dorritro.topkey.utils.PadUtils;

import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Has only static members, so the fields below are one copy shared by every caller in the process.
 */
public class DialogUtils {
    /**
     * The one dialog that most Show methods reuse. Each such call dismisses the dialog held here
     * before storing its own, so at most one of them is on screen at a time. Click handlers read
     * this field when tapped, not when wired, so a handler dismisses whatever dialog the field
     * holds at that moment. Dialogs whose buttons only notify a callback stay open until this
     * field is dismissed or another Show call replaces it.
     */
    public static AlertDialog mkAlertbt_stDialog;
    /**
     * ShowSexSelectionDialog sets this to the genderType it opens with, then the three option taps
     * overwrite it, and it is handed to the callback on confirm.
     */
    public static int select;  //下标  0:女 1:男，2：保密
    /**
     * Month chosen in the birthday dialog, as a two-digit string from "01" to "12".
     * ShowSelectBirthdayDialog resets it to "01" each time it opens, and the month wheel updates
     * it.
     */
    public static String month;
    /**
     * Day chosen in the birthday dialog, as two digits. It is reset to "01" on open, set by the
     * day wheel, and re-read whenever the month changes. On confirm it is joined to month as
     * "MM-dd".
     */
    public static String day;

    /**
     * Bottom sheet asking where a picture comes from. tv_photograph reports 0 and tv_albumimport
     * reports 1 through photoAlbumSelection.selectType, each after dismissing. tv_cancel,
     * rl_finish and taps on the root view close the sheet without calling back. The back key does
     * nothing because the dialog is made non-cancelable.
     */
    public static void ShowmgDialogSavePic(Activity activity, PhotoAlbumSelection photoAlbumSelection) {
        // The previous shared dialog is dismissed first; once the field is overwritten, that
        // dialog would stay on screen with no reference left to close it.
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        // create() builds the dialog with the AlertDialog style but does not show it. Its window
        // is configured only after show() below.
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_photomode, null);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tv_photograph = (TextView) v.findViewById(R.id.tv_photograph);
        TextView tv_albumimport = (TextView) v.findViewById(R.id.tv_albumimport);
        RelativeLayout rl_finish = (RelativeLayout) v.findViewById(R.id.rl_finish);
        // Taps on the root view that fall outside the clickable children reach this listener. Taps
        // on the children are consumed by their own listeners.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
            }
        });
        tv_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback. If the order were reversed, this handler would
                // read the field after the callback and could close a shared dialog that the
                // callback had just opened.
                mkAlertbt_stDialog.dismiss();
                photoAlbumSelection.selectType(0);
            }
        });

        tv_albumimport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
                photoAlbumSelection.selectType(1);
            }
        });

        // show() runs the dialog's creation, which installs AlertDialog's own layout into the
        // window. The custom view is set as window content only at the end of this method, after
        // that install, so it replaces the built-in layout instead of being overwritten by it.
        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_photomode, null));
        // Non-cancelable, so the back key does not dismiss this dialog; only the handlers above
        // can close it.
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        // Every method here repeats this window setup. The decor padding is removed and the window
        // is made MATCH_PARENT in both directions with bottom gravity. Together these let the
        // inflated layout fill the screen edge to edge and sit flush with the bottom.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        // The window applies the new size and gravity only once the edited attributes are handed
        // back here.
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);


    }

    //显示登录错误弹框
    public static void ShowAccountDoesNotExistDialog(Activity activity, LoginInterface loginInterface) {
        // Account notice. tv_login dismisses the dialog and then calls loginInterface.backLogin().
        // tv_back and root taps only dismiss it.
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_account_does_not_exist, null);
        TextView tv_back = v.findViewById(R.id.tv_back);
        TextView tv_login = v.findViewById(R.id.tv_login);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
            }
        });
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
                // backLogin runs after dismiss, the same dismiss-then-callback order the photo
                // sheet uses.
                loginInterface.backLogin();
            }
        });
        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_account_does_not_exist, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);
    }

    //显示登录错误弹框
    public static void ShowMailboxAlreadyExistsDialog(Activity activity, LoginInterface loginInterface) {
        // Same flow as ShowAccountDoesNotExistDialog, but with the dialog_mailboxalreadyexists
        // layout. tv_login dismisses and calls backLogin(); tv_back and root taps only dismiss.
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_mailboxalreadyexists, null);
        TextView tv_back = v.findViewById(R.id.tv_back);
        TextView tv_login = v.findViewById(R.id.tv_login);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
            }
        });
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
                loginInterface.backLogin();
            }
        });
        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_mailboxalreadyexists, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);
    }


    /**
     * Shows the agreement layout with a single tv_back button that closes it. The whole
     * build-and-show sequence sits in a try block, so an exception from any step, show() included,
     * is swallowed. The caller is then not told whether the dialog appeared.
     */
    public static void ShowAgreementDialog(Activity activity) {
        try {
            if (mkAlertbt_stDialog != null) {
                mkAlertbt_stDialog.dismiss();
            }
            mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
            View v = LayoutInflater.from(activity).inflate(R.layout.dialog_agreement, null);
            TextView tv_back = (TextView) v.findViewById(R.id.tv_back);
            // This is the only listener, and there is no root-view handler. Because the dialog is
            // non-cancelable, tv_back is the user's one way out.
            tv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mkAlertbt_stDialog.dismiss();
                }
            });
            mkAlertbt_stDialog.show();
            mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_agreement, null));
            mkAlertbt_stDialog.setCancelable(false);

            //----------处理底部一直上移，不贴底的问题----------------
            Window win = mkAlertbt_stDialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setGravity(Gravity.BOTTOM);
            win.setAttributes(lp);
            //----------处理底部一直上移，不贴底的问题----------------
            mkAlertbt_stDialog.getWindow().setContentView(v);
        } catch (Exception e) {
            // 显示失败时忽略
        }
    }


    /**
     * Three-option sheet built from dialog_car. text_e reports 0 and text_view_d reports 1 through
     * selectType, each after dismissing. text_view_c or a root tap only dismisses.
     */
    public static void ShowDialogCar(Activity activity, PhotoAlbumSelection photoAlbumSelection) {
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();

        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_car, null);

        TextView text_e = v.findViewById(R.id.text_e);
        TextView text_d = v.findViewById(R.id.text_view_d);
        TextView text_c = v.findViewById(R.id.text_view_c);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
            }
        });

        // A view keeps only its latest OnClickListener, so this root listener replaces the one set
        // just above it.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();

            }
        });

        text_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
            }
        });
        text_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
                photoAlbumSelection.selectType(1);
            }
        });
        text_e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
                photoAlbumSelection.selectType(0);
            }
        });


        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_photomode, null));
        // Unlike most dialogs in this class, this one is cancelable, so the back key also
        // dismisses it, without any callback.
        mkAlertbt_stDialog.setCancelable(true);

        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);

    }


    /**
     * tv_back reports 0 and tv_debinding reports 1 through dataSelect.select, each after
     * dismissing. There is no root handler and the dialog is non-cancelable, so the user must tap
     * one of the two.
     */
    public static void ShowSkipAndBindingDialog(Activity activity, DataSelect dataSelect) {
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_skip_and_binding, null);
        TextView tv_back = (TextView) v.findViewById(R.id.tv_back);
        TextView tv_debinding = (TextView) v.findViewById(R.id.tv_debinding);//解绑


        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check guards the field read at tap time. The tv_debinding handler below
                // reads the field without one.
                if (mkAlertbt_stDialog != null) {
                    mkAlertbt_stDialog.dismiss();
                }
                dataSelect.select(0);
            }
        });
        tv_debinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
                dataSelect.select(1);
            }
        });

        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_skip_and_binding, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);

    }

    /**
     * Reuses the dialog_device_is_bound layout but swaps its title to abnormal_board and its
     * button text to reconnect. The button only calls selectType(1) and does not dismiss. Since
     * the dialog is also non-cancelable, it stays up until another shared-dialog call replaces it
     * or mkAlertbt_stDialog is dismissed.
     */
    public static void ShowPowerOffAndRestartDialog(Activity activity, PhotoAlbumSelection photoAlbumSelection) {
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_device_is_bound, null);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        // The texts are replaced before the dialog is shown, so the layout's default title never
        // appears.
        tv_title.setText(R.string.abnormal_board);
        TextView tv_back = (TextView) v.findViewById(R.id.tv_back);
        tv_back.setText(R.string.reconnect);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoAlbumSelection.selectType(1);
            }
        });


        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_device_is_bound, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);
    }

    /**
     * Same layout as ShowPowerOffAndRestartDialog, but with its default texts. Here tv_back and
     * root taps just dismiss, and no callback is taken.
     */
    public static void ShowDeviceIsBoundDialog(Activity activity) {
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_device_is_bound, null);
        TextView tv_back = (TextView) v.findViewById(R.id.tv_back);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
            }
        });


        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_device_is_bound, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);

    }


    //选择绑定的设备弹框
    public static void ShowmgSelectBindingDevicePic(Activity activity, String sn, String versionNumber, PhotoAlbumSelection photoAlbumSelection) {
        // Shows the device chosen for binding: its name from UserManager's "devicename" entry, the
        // version with a V prefix, and the serial. tv_click_the_wrong_place calls selectType(1)
        // and closes the dialog. tv_back clears the saved device name and disconnects, as its
        // handler describes.
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();

        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_select_binding_device, null);

        TextView tv_device_name = (TextView) v.findViewById(R.id.tv_device_name);
        TextView tv_version_number = (TextView) v.findViewById(R.id.tv_version_number);
        TextView tv_select_name = (TextView) v.findViewById(R.id.tv_select_name);
        TextView tv_sn = (TextView) v.findViewById(R.id.tv_sn);//SN

        TextView tv_back = (TextView) v.findViewById(R.id.tv_back);

        // Serials longer than 14 characters lose their last two. For example, a 16-character sn
        // shows its first 14 and a 15-character one its first 13, while 14 or fewer show whole. sn
        // must be non-null, since length() is called on it.
        if (sn.length() > 14) {
            sn = sn.substring(0, sn.length() - 2); //截
        }
        tv_sn.setText("SN:" + sn);

        // For example, versionNumber "1.2.3" shows as "V1.2.3". String concatenation turns a null
        // into "Vnull".
        tv_version_number.setText("V" + versionNumber);
        // The selected-label string and the stored device name are joined with no separator, so
        // any spacing must come from the string resource.
        tv_select_name.setText(activity.getString(R.string.bluetooth_selected) + UserManager.get().getData("devicename"));//bluetooth_selected
        tv_device_name.setText(UserManager.get().getData("devicename"));


        TextView tv_click_the_wrong_place = (TextView) v.findViewById(R.id.tv_click_the_wrong_place);
        tv_click_the_wrong_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the callback runs before dismiss. The dismiss therefore acts on whatever
                // the shared field holds once the callback returns.
                photoAlbumSelection.selectType(1);
                mkAlertbt_stDialog.dismiss();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The steps run in this order: clear the saved device name, then the
                // MessageEvent(100) post and the disconnect, then clear SppUtil.isShowDialog, and
                // only then close the dialog.
                UserManager.get().saveDeciveName("");
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(100));
                bluetooth.BluetoothManager2.getInstance().disconnect();
                SppUtil.isShowDialog = false;
                mkAlertbt_stDialog.dismiss();
            }
        });

        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_select_binding_device, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);

    }


    //下载进度对话框,构造参数,context 上下文
    public static View ShowDownloadVersionDialog(Activity activity, View.OnClickListener finshView) {
        // Shows a download progress dialog and returns its root view, so the caller can find
        // dp_game_progress1 and advance it. btn_install gets the caller's listener as is. Nothing
        // in this method dismisses the dialog, and it is non-cancelable.
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_download_version, null);
        TextFollowingProgressBar dp_game_progress1 = v.findViewById(R.id.dp_game_progress1);
        v.findViewById(R.id.btn_install).setOnClickListener(finshView);
        // A max of 100 makes progress values percentages; for example, setProgress(42) fills 42
        // percent of the bar. It starts empty at 0.
        dp_game_progress1.setMax(100);
        dp_game_progress1.setProgress(0);
        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_download_version, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);

        // The view is returned after setContentView has attached it to the dialog window, so later
        // changes to it show on screen.
        return v;
    }


    //下载进度对话框,构造参数,context 上下文
    public static View ShowDownloadtoUpdateDialog(Activity activity, String s, View.OnClickListener finshView) {
        // Like ShowDownloadVersionDialog, but it also shows the text s in
        // text_view_instructions_content, narrows the panel on tablets, and wires the caller's
        // listener to btn_cancel. Returns the root view for progress updates.
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_to_update, null);
        LinearLayout lt_layout = v.findViewById(R.id.lt_layout);
        if (PadUtils.isPad(activity)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lt_layout.getLayoutParams();
            // When PadUtils.isPad(activity) is true, the panel is given a fixed width of 450 dp, converted
            // to pixels for this activity's density. Otherwise the width from the layout file is
            // kept.
            layoutParams.width = DensityUtils.dp2px(activity, 450);
            lt_layout.setLayoutParams(layoutParams);
        }
        TextFollowingProgressBar dp_game_progress1 = v.findViewById(R.id.dp_game_progress1);
        TextView text_view_instructions_content = v.findViewById(R.id.text_view_instructions_content);
        dp_game_progress1.setMax(100);
        // Progress starts at 1 of 100 here, where ShowDownloadVersionDialog starts at 0.
        dp_game_progress1.setProgress(1);
        text_view_instructions_content.setText(s);
        // The caller's listener is attached without a dismiss around it, so tapping btn_cancel
        // closes the dialog only if that listener does.
        v.findViewById(R.id.btn_cancel).setOnClickListener(finshView);
        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_to_update, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);
        return v;
    }


    //下载进度对话框,构造参数,context 上下文
    public static View ShowDownloadInProgressDialog(Activity activity, View.OnClickListener finshView) {
        // Same pattern as ShowDownloadtoUpdateDialog, without the instructions text or the tablet
        // width. The progress bar starts at 1 of 100, btn_cancel gets the caller's listener, and
        // the root view is returned.
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_in_progress, null);
        TextFollowingProgressBar dp_game_progress1 = v.findViewById(R.id.dp_game_progress1);
        dp_game_progress1.setMax(100);
        dp_game_progress1.setProgress(1);
        v.findViewById(R.id.btn_cancel).setOnClickListener(finshView);
        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_in_progress, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);
        return v;
    }


    //安装APK
    public static View ShowDownloadInstallationInProgressDialog(Activity activity) {
        // Progress dialog with no buttons and no tap handler, and it is non-cancelable. Once
        // shown, it stays until mkAlertbt_stDialog is dismissed or replaced. Returns the root view
        // so progress can be set.
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_installation_in_progress, null);
        TextFollowingProgressBar dp_game_progress1 = v.findViewById(R.id.dp_game_progress1);
        dp_game_progress1.setMax(100);
        dp_game_progress1.setProgress(0);
        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_installation_in_progress, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);
        return v;
    }


    //App更新确认
    public static void ShowUpdateDialog(Activity activity, PhotoAlbumSelection photoAlbumSelection) {
        // Uses a local dialog rather than the shared field, so it neither dismisses the current
        // shared dialog nor gets closed by the next Show call. tv_update reports 1 and tv_diss
        // reports 0 through selectType, each before the dialog closes.
        AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        alertDialog.setCanceledOnTouchOutside(true);
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
        v.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler captured the local dialog, so the dismiss after the callback always
                // closes this one, whatever the callback opens.
                photoAlbumSelection.selectType(1);
                alertDialog.dismiss();

            }
        });

        v.findViewById(R.id.tv_diss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoAlbumSelection.selectType(0);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
        alertDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_update, null));
        alertDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = alertDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        alertDialog.getWindow().setContentView(v);
    }


    // 解除绑定弹框
    public static void ShowUnboundDeviceDialog(Activity activity, LoginInterface loginInterface) {
        // Unbinding confirmation. tv_debinding dismisses the dialog and calls
        // loginInterface.backLogin(); tv_back only dismisses. There is no root handler, and the
        // dialog is non-cancelable.
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_unbound_device, null);
        TextView tv_back = (TextView) v.findViewById(R.id.tv_back);
        TextView tv_debinding = (TextView) v.findViewById(R.id.tv_debinding);//解绑

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mkAlertbt_stDialog != null) {
                    mkAlertbt_stDialog.dismiss();
                }
            }
        });
        tv_debinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
                loginInterface.backLogin();
            }
        });

        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_unbound_device, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);

    }


    /**
     * Disconnection notice. tv_ok calls selectType(1) but does not dismiss, and the dialog is
     * non-cancelable. It therefore stays until the shared field is dismissed or replaced.
     */
    public static void ShowAbnormalDisconnection(Activity activity, PhotoAlbumSelection photoAlbumSelection) {
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_abnormal_disconnection, null);
        TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoAlbumSelection.selectType(1);
            }
        });

        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_abnormal_disconnection, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);
    }


    /**
     * Same layout and tv_ok behavior as ShowAbnormalDisconnection, except that the title is
     * replaced with the scan_ble_tip_open string before showing.
     */
    public static void ShowAbnormalErrorDisconnection(Activity activity, PhotoAlbumSelection photoAlbumSelection) {
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_abnormal_disconnection, null);
        TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);

        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_title.setText(R.string.scan_ble_tip_open);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoAlbumSelection.selectType(1);
            }
        });

        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_abnormal_disconnection, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);
    }


    // 删除车辆确认弹框
    public static void ShowCarDelDialog(Activity activity, final View.OnClickListener onClickListener) {
        // Local, non-cancelable delete confirmation. text_view_no and root taps just close it.
        // text_view_ok closes it and then passes the tapped view to onClickListener, if one was
        // given; with a null listener, OK only closes.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();

        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_car_del, null);
        v.findViewById(R.id.text_view_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        v.findViewById(R.id.text_view_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (onClickListener != null) {
                    // The v handed on is the OK button itself, because the handler's parameter
                    // shadows the outer root view v.
                    onClickListener.onClick(v);
                }
            }
        });

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
        alertDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_nofile_so, null));
        alertDialog.setCancelable(false);

        Window win = alertDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        alertDialog.getWindow().setContentView(v);
    }


    //下载文件确认
    public static void ShowFileNoDialog(Activity activity, final View.OnClickListener onClickListener) {
        // Same shape as ShowCarDelDialog, using dialog_nofile_so. There is no root listener, so
        // only the two buttons close it.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();

        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_nofile_so, null);
        v.findViewById(R.id.text_view_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        v.findViewById(R.id.text_view_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });

        alertDialog.show();
        alertDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_nofile_so, null));
        alertDialog.setCancelable(false);

        Window win = alertDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        alertDialog.getWindow().setContentView(v);
    }


    /**
     * Identical to ShowFileNoDialog except that the dialog_hasfile_so layout is inflated and
     * shown.
     */
    public static void ShowFileHasDialog(Activity activity, final View.OnClickListener onClickListener) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();

        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_hasfile_so, null);
        v.findViewById(R.id.text_view_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        v.findViewById(R.id.text_view_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });

        alertDialog.show();
        alertDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_nofile_so, null));
        alertDialog.setCancelable(false);

        Window win = alertDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        alertDialog.getWindow().setContentView(v);
    }


    /**
     * Month and day picker with two wheels. The month list is fixed at "01" to "12". The day list
     * is rebuilt whenever the month changes, to match that month's length in the current year. The
     * choice lives in the static month and day fields, and tv_confirm sends it as "MM-dd", for
     * example "03-07".
     */
    public static void ShowSelectBirthdayDialog(final Activity activity, TimeSelect timeSelect) {
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_select_birthday, null);

        WheelView wheelviewtime = (WheelView) v.findViewById(R.id.wheelviewtime); //月
        WheelView wheelviewbranch = (WheelView) v.findViewById(R.id.wheelviewbranch);//日
        wheelviewtime.setTextSize(20);
        wheelviewbranch.setTextSize(20);

        // mOptionsHourItems holds the month labels, zero-padded to two digits: i from 1 to 12
        // gives "01" to "09", then "10", "11" and "12".
        final List<String> mOptionsHourItems = new ArrayList<>();
        final List<String> mOptionsItems = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                mOptionsHourItems.add("0" + i);
            } else {
                mOptionsHourItems.add("" + i);
            }
        }

        // The first day list uses January of the current year, giving 31 entries from "01" to
        // "31". This matches the month wheel's first item.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int monthLastDay = getMonthLastDay(year, 1);
        for (int i = 1; i <= monthLastDay; i++) {
            if (i < 10) {
                mOptionsItems.add("0" + i);
            } else {
                mOptionsItems.add("" + i);
            }
        }


        TextView tv_back = (TextView) v.findViewById(R.id.tv_back);
        TextView tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
                // Sends the static fields as they stand. With no wheel movement the result is
                // "01-01", because both fields are reset below before the dialog shows.
                timeSelect.selectTime(month + "-" + day);
            }
        });

        // The wheels' current items and the fields are both set to the first entry, so the stored
        // values agree with what the wheels display.
        wheelviewtime.setCurrentItem(0);
        wheelviewbranch.setCurrentItem(0);
        month = "01";
        day = "01";
        wheelviewtime.setAdapter(new ArrayWheelAdapter<String>(mOptionsHourItems));
        wheelviewtime.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Called with the new month index. For example, index 1 gives "02";
                // getMonthLastDay then returns 29 in a leap year or 28 otherwise, and the day list
                // becomes "01" up to that number.
                month = mOptionsHourItems.get(index);
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                // Integer.valueOf parses the zero-padded label, so "09" becomes 9.
                int monthLastDay = getMonthLastDay(year, Integer.valueOf(month));

                // The same list object is read by the day wheel's listener below. Clearing and
                // refilling it in place keeps that listener indexing into the new entries.
                mOptionsItems.clear();
                for (int i = 1; i <= monthLastDay; i++) {
                    if (i < 10) {
                        mOptionsItems.add("0" + i);
                    } else {
                        mOptionsItems.add("" + i);
                    }
                }
                // The wheel shows the new length only after it gets a new adapter. The day field
                // is then re-read at the wheel's current position, so it matches the rebuilt list.
                wheelviewbranch.setAdapter(new ArrayWheelAdapter<String>(mOptionsItems));
                day = mOptionsItems.get(wheelviewbranch.getCurrentItem());

            }
        });
        wheelviewbranch.setAdapter(new ArrayWheelAdapter<String>(mOptionsItems));
        wheelviewbranch.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Stores the day label at the picked index of the current day list.
                day = mOptionsItems.get(index);
            }
        });

        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_select_birthday, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);

    }


    /**
     * Returns the number of days in a month, with month counted from 1 to 12. It moves a Calendar
     * to day 1 of that month, then rolls the day field back by one. roll wraps within the month
     * instead of borrowing from the previous one, so it lands on the month's last day. For
     * example, (year, 2) in a leap year rolls from February 1 to February 29 and returns 29; add
     * would have reached January 31 instead.
     */
    public static int getMonthLastDay(int year, int month) {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        // Calendar numbers months from 0, so month 1 maps to index 0.
        a.set(Calendar.MONTH, month - 1);
        // Setting day 1 keeps the month fixed even when today's day-of-month does not exist in it,
        // such as 31 in a 30-day month.
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }


    //邮箱反馈
    public static void ShowEmailFeedbackDialog(Activity activity, SelectGenderInterface selectGenderInterface) {
        // Two-choice sheet. lt_fill_in_the_content reports 1 and lt_third_party_email reports 2
        // through selectGenderInterface.select, each before dismissing. A tap on the root outside
        // those rows closes the sheet with no callback.
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_email_feedback, null);
        LinearLayout lt_third_party_email = (LinearLayout) v.findViewById(R.id.lt_third_party_email);//三方邮件
        LinearLayout lt_fill_in_the_content = (LinearLayout) v.findViewById(R.id.lt_fill_in_the_content);//填写内容
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
            }
        });
        lt_fill_in_the_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGenderInterface.select(1);
                mkAlertbt_stDialog.dismiss();
            }
        });
        lt_third_party_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGenderInterface.select(2);
                mkAlertbt_stDialog.dismiss();
            }
        });
        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_email_feedback, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);
    }

    //跳过提示
    public static void ShowJumpPromptDialog(Activity activity, SelectGenderInterface selectGenderInterface) {
        // tv_back reports 1 and tv_ok reports 2, then the dialog closes. There is no root handler
        // and the dialog is non-cancelable, so one of the two must be tapped.
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_jump_prompt, null);
        TextView tv_back = (TextView) v.findViewById(R.id.tv_back);//返回
        TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);//跳过

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGenderInterface.select(1);
                mkAlertbt_stDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGenderInterface.select(2);
                mkAlertbt_stDialog.dismiss();
            }
        });
        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_jump_prompt, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);
    }


    //性别选择
    public static void ShowSexSelectionDialog(Activity activity, int genderType, SelectGenderInterface selectGenderInterface) {
        // Three-option picker whose current choice is kept in the static select field. genderType
        // seeds that field and the highlighted image. Each option row sets all three images so
        // only its own shows the selected drawable, stores its code (lt_nv 0, lt_nan 1, lt_secrecy
        // 2) and enables tv_confirm. tv_confirm sends select and closes; tv_back closes without a
        // callback.
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_sex_selection, null);
        LinearLayout lt_nan = (LinearLayout) v.findViewById(R.id.lt_nan);
        LinearLayout lt_nv = (LinearLayout) v.findViewById(R.id.lt_nv);
        LinearLayout lt_secrecy = (LinearLayout) v.findViewById(R.id.lt_secrecy);

        ImageView img_nan = (ImageView) v.findViewById(R.id.img_nan);
        ImageView img_nv = (ImageView) v.findViewById(R.id.img_nv);
        ImageView img_secrecy = (ImageView) v.findViewById(R.id.img_secrecy);

        TextView tv_back = (TextView) v.findViewById(R.id.tv_back);//返回
        TextView tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);//确定


        // select is seeded before the switch, so confirming without tapping an option returns the
        // value the dialog opened with.
        select = genderType;
        switch (genderType) {
            // -1 means nothing is chosen yet. Confirm starts disabled with the cannot-click
            // background and stays that way until an option row is tapped.
            case -1:
                tv_confirm.setEnabled(false);
                tv_confirm.setBackgroundResource(R.drawable.bg_login_cannot_click);
                break;
            case 0: //女
                img_nan.setBackgroundResource(R.mipmap.img_nan_not);
                img_nv.setBackgroundResource(R.mipmap.img_nv_select);
                img_secrecy.setBackgroundResource(R.mipmap.img_secrecy_not);
                tv_confirm.setEnabled(true);
                tv_confirm.setBackgroundResource(R.drawable.bg_login_click_clickable);
                break;
            case 1: //男
                img_nan.setBackgroundResource(R.mipmap.im_nan_select);
                img_nv.setBackgroundResource(R.mipmap.img_nv_not);
                img_secrecy.setBackgroundResource(R.mipmap.img_secrecy_not);
                tv_confirm.setEnabled(true);
                tv_confirm.setBackgroundResource(R.drawable.bg_login_click_clickable);
                break;
            case 2: //保密
                img_nan.setBackgroundResource(R.mipmap.img_nan_not);
                img_nv.setBackgroundResource(R.mipmap.img_nv_not);
                img_secrecy.setBackgroundResource(R.mipmap.img_secrecy_select);
                tv_confirm.setEnabled(true);
                tv_confirm.setBackgroundResource(R.drawable.bg_login_click_clickable);
                break;
            // Any other value enables confirm without highlighting an option. Tapping confirm then
            // sends that value back unchanged.
            default:
                tv_confirm.setEnabled(true);
                tv_confirm.setBackgroundResource(R.drawable.bg_login_click_clickable);
                break;
        }

        lt_nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three images are set on every tap, so whichever option was highlighted
                // before is cleared.
                img_nan.setBackgroundResource(R.mipmap.im_nan_select);
                img_nv.setBackgroundResource(R.mipmap.img_nv_not);
                img_secrecy.setBackgroundResource(R.mipmap.img_secrecy_not);
                select = 1;
                tv_confirm.setEnabled(true);
                tv_confirm.setBackgroundResource(R.drawable.bg_login_click_clickable);
            }
        });
        lt_nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_nan.setBackgroundResource(R.mipmap.img_nan_not);
                img_nv.setBackgroundResource(R.mipmap.img_nv_select);
                img_secrecy.setBackgroundResource(R.mipmap.img_secrecy_not);
                select = 0;
                tv_confirm.setEnabled(true);
                tv_confirm.setBackgroundResource(R.drawable.bg_login_click_clickable);
            }
        });
        lt_secrecy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_nan.setBackgroundResource(R.mipmap.img_nan_not);
                img_nv.setBackgroundResource(R.mipmap.img_nv_not);
                img_secrecy.setBackgroundResource(R.mipmap.img_secrecy_select);
                select = 2;
                tv_confirm.setEnabled(true);
                tv_confirm.setBackgroundResource(R.drawable.bg_login_click_clickable);
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static field is read at tap time. For example, if the dialog opened with -1
                // and lt_nv was then tapped, confirm sends 0.
                selectGenderInterface.select(select);
                mkAlertbt_stDialog.dismiss();
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
            }
        });
        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_sex_selection, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);
    }

    //登出App提示
    public static void ShowSignOutAppDialog(Activity activity, SelectGenderInterface selectGenderInterface) {
        // Sign-out confirmation. tv_back reports 1 and closes. tv_click_the_wrong_place and root
        // taps only close, so the callback fires for the confirming tap alone.
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_sign_out_app, null);
        TextView tv_click_the_wrong_place = (TextView) v.findViewById(R.id.tv_click_the_wrong_place);//点错了
        TextView tv_back = (TextView) v.findViewById(R.id.tv_back);//退出登录

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGenderInterface.select(1);
                mkAlertbt_stDialog.dismiss();
            }
        });
        tv_click_the_wrong_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
            }
        });
        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_sign_out_app, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);
    }


    /**
     * Single-button notice. tv_determine closes it and calls loginInterface.backLogin(). The
     * dialog is non-cancelable and has no root handler, so that button is the only way out.
     */
    public static void ShowTitleElectrifyDialog(Activity activity, LoginInterface loginInterface) {
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_title_electrify, null);
        TextView tv_determine = (TextView) v.findViewById(R.id.tv_determine);
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
                loginInterface.backLogin();
            }
        });
        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_title_electrify, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);
    }


    //更新检测提示
    public static void ShowCheckVersionDialog(Activity activity, String version, DataSelect dataSelect) {
        // Shows the latest version and reports the user's choice through dataSelect.select, each
        // before dismissing: 0 from tv_got_it and 1 from tv_back.
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_check_version, null);
        TextView tv_got_it = v.findViewById(R.id.tv_got_it);//got it 更新
        TextView tv_veision = v.findViewById(R.id.tv_veision);//更新版本
        TextView tv_back = v.findViewById(R.id.tv_back);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataSelect.select(1);
                mkAlertbt_stDialog.dismiss();
            }
        });
        // For example, version "2.0" appears as the the_latest_version text followed by ": 2.0".
        tv_veision.setText(activity.getString(R.string.the_latest_version) + ": " + version);
        tv_got_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataSelect.select(0);
                mkAlertbt_stDialog.dismiss();
            }
        });
        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_check_version, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);
    }


    /**
     * Local dialog, like ShowUpdateDialog. text_view_no reports 0 and text_view_ok reports 1, each
     * after closing. With a null photoAlbumSelection, either button just closes the dialog.
     */
    public static void ShowUpdateWifiDialog(Activity activity, PhotoAlbumSelection photoAlbumSelection) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_update_so, null);

        v.findViewById(R.id.text_view_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (photoAlbumSelection != null) {
                    photoAlbumSelection.selectType(0);
                }
            }
        });

        v.findViewById(R.id.text_view_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (photoAlbumSelection != null) {
                    photoAlbumSelection.selectType(1);
                }
            }
        });

        alertDialog.show();
        alertDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_update_so, null));
        alertDialog.setCancelable(false);

        Window win = alertDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        alertDialog.getWindow().setContentView(v);
    }


    //1.显示连接动画
    public static void ShowConnectAimationDialog(Activity activity) {
        // Shows the connect layout with no buttons. A tap anywhere on its root closes it, but the
        // back key does not, since the dialog is non-cancelable.
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_connect_animation, null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkAlertbt_stDialog.dismiss();
            }
        });
        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_connect_animation, null));
        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题 -----------
        mkAlertbt_stDialog.getWindow().setContentView(v);
    }

    //2.显示加载提示
    public static void ShowLoad(Activity activity) {
        // Loading overlay with an animated GIF and the connecting text followed by "...". It has
        // no tap handler, so it stays until mkAlertbt_stDialog is dismissed or replaced.
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_load, null);
        TextView tv_hint_txt = (TextView) v.findViewById(R.id.tv_hint_txt);
        ImageView img_load = (ImageView) v.findViewById(R.id.img_load);

        // Glide loads R.drawable.load as an animated GIF into img_load, with the request tied to
        // the activity's lifecycle.
        Glide.with(activity).asGif().load(R.drawable.load).into(img_load);


        tv_hint_txt.setText(activity.getString(R.string.connecting) + "...");

        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_load, null));

        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题 -----------
        mkAlertbt_stDialog.getWindow().setContentView(v);
    }

    //connecting/loading/searching/Connected again
    public static void ShowLoadSo(Activity activity, int loadType) {
        // Same overlay as ShowLoad, but the message is picked by loadType in the switch below.
        if (mkAlertbt_stDialog != null) {
            mkAlertbt_stDialog.dismiss();
        }
        mkAlertbt_stDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_load, null);
        TextView tv_hint_txt = (TextView) v.findViewById(R.id.tv_hint_txt);
        ImageView img_load = (ImageView) v.findViewById(R.id.img_load);

        Glide.with(activity).asGif().load(R.drawable.load).into(img_load);

        // loadType 1, 2 and 3 show loading, searching and connectedAgain, each followed by "...".
        // 4 shows please_wait_patiently on its own. Any other value leaves the layout's own text
        // in tv_hint_txt.
        switch (loadType) {
            case 1:
                tv_hint_txt.setText(activity.getString(R.string.loading) + "...");
                break;
            case 2:
                tv_hint_txt.setText(activity.getString(R.string.searching) + "...");
                break;
            case 3:
                tv_hint_txt.setText(activity.getString(R.string.connectedAgain) + "...");
                break;
            case 4:
                tv_hint_txt.setText(activity.getString(R.string.please_wait_patiently));
                break;

        }


        mkAlertbt_stDialog.show();
        mkAlertbt_stDialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_load, null));

        mkAlertbt_stDialog.setCancelable(false);

        //----------处理底部一直上移，不贴底的问题----------------
        Window win = mkAlertbt_stDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        //----------处理底部一直上移，不贴底的问题----------------
        mkAlertbt_stDialog.getWindow().setContentView(v);
    }
}
