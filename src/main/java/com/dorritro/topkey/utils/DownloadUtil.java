/*
 * Downloads a firmware image over HTTP into a per-name folder under the app's files dir, and later
 * hands that folder to SppUtil.equipmentUpgradeStart to install it on the VCI. download and
 * getFileAddress share only the folder path built by getFolder and getDownloadDir, so they must be
 * given the same name, and download must report success before the install starts. The download
 * listener runs on a background thread. The install listener's updates are posted to the top
 * activity's UI thread.
 */
package com.dorritro.topkey.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the VCI firmware into the app's download dir, in a folder of the name the caller gives
 * (as TopKey_app.bin, the file SppUtil.equipmentUpgradeStart reads), and installs it on the VCI.
 * The download listener is called on OkHttp's thread.
 */
public class DownloadUtil {

    /**
     * Created on the first get and then shared by every caller; get is synchronized so two threads
     * cannot each create one.
     */
    private static DownloadUtil downloadUtil;
    private final Context context;
    private final OkHttpClient okHttpClient;

    private DownloadUtil(Context context) {
        // Only the application context is kept, so the shared instance never holds on to the
        // activity that first called get.
        this.context = context.getApplicationContext();
        // One client serves every download, so all downloads share its connection pool and
        // threads.
        okHttpClient = new OkHttpClient();
    }

    public static synchronized DownloadUtil get(Context context) {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil(context);
        }
        return downloadUtil;
    }

    /**
     * Installs the downloaded firmware of this name on the connected VCI over SPP, with the VCI
     * version saved by the caller; progress and result are shown in the installation dialog.
     */
    public void getFileAddress(String fileName) {
        // The dialog belongs to whichever activity is on top when this is called, and every later
        // UI update is posted to that same activity.
        Activity activity = ActivityUtils.getTopActivity();
        View dialog = DialogUtils.ShowDownloadInstallationInProgressDialog(activity);
        ProgressBar progressBar = dialog.findViewById(R.id.dp_game_progress1);
        TextView tvProgress = dialog.findViewById(R.id.tv_progress);
        // Passes the folder, not the .bin file inside it, along with the version stored under the
        // key "verson".
        SppUtil.equipmentUpgradeStart(getFolder(fileName).getAbsolutePath(), UserManager.get().getData("verson"), new OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // The listener can be called off the main thread, so each view change is posted to
                // the activity's UI thread.
                activity.runOnUiThread(() -> {
                    progressBar.setProgress(100);
                    tvProgress.setText("100%");
                    DialogUtils.mkAlertbt_stDialog.dismiss();
                    AppToastUtils.show(R.string.firmware_update_success);
                });
            }

            @Override
            public void onDownloading(int progress) {
                activity.runOnUiThread(() -> {
                    progressBar.setProgress(progress);
                    tvProgress.setText(progress + "%");
                });
            }

            @Override
            public void onDownloadFailed() {
                activity.runOnUiThread(() -> {
                    DialogUtils.mkAlertbt_stDialog.dismiss();
                    AppToastUtils.show(R.string.firmware_update_failed);
                });
            }
        });
    }

    private File getFolder(String fileName) {
        return new File(getDownloadDir(), fileName);
    }

    private File getDownloadDir() {
        return new File(context.getFilesDir(), "download");
    }

    public void download(String url, String fileName, final OnDownloadListener listener) {
        // For the name "abc" the file is <filesDir>/download/abc/TopKey_app.bin.
        final File target = new File(getFolder(fileName), "TopKey_app.bin");
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx response, or one without a body, is closed at once to free the
                // connection and reported as a failure, and nothing is written.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                // FileOutputStream does not create missing parent folders, so the download/<name>
                // path is made first.
                target.getParentFile().mkdirs();
                // This is -1 when the server sends no length, and then no progress is reported at
                // all.
                long total = body.contentLength();
                long sum = 0;
                byte[] buf = new byte[8192];
                int len;
                try (InputStream is = body.byteStream(); OutputStream fos = new FileOutputStream(target)) {
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // The product is taken in long before dividing, so big files cannot
                            // overflow. For example, 50000 of 200000 bytes gives 25.
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    // The partial file is removed so a later install cannot pick up a cut-off
                    // image.
                    target.delete();
                    listener.onDownloadFailed();
                    return;
                } finally {
                    // Runs on every path, including the early return from the catch, so the
                    // response is always closed.
                    response.close();
                }
                // Reached only after the whole body was written and flushed.
                listener.onDownloadSuccess();
            }
        });
    }

    /**
     * The same callbacks serve both the HTTP download and the install done by
     * SppUtil.equipmentUpgradeStart.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
