/*
 * Streams the HTTP body into a temporary file named mFileName in the cache dir, and checks the
 * optional OnDownloadState before each chunk is written. When the copy is complete, it renames the
 * temporary file onto the target. The statics are read when download is called, so changing them
 * later does not affect a download already running.
 */
package com.dorritro.topkey.utils;

import android.content.Context;

import com.dorritro.lms.sdk.UrlConstant;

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
 * Downloads a key-matching data package. The callers set mContext and mFileName (the package's
 * file name) before each download; the data goes to that name in the cache dir first and is moved
 * to the target file only when complete, so a failed or cancelled download leaves no part file at
 * the target. isResD turns true when a package has arrived. The listener is called on OkHttp's
 * thread.
 */
public class PackageDownloadUtil {

    /** onDownloadFailed code: the request or the transfer failed. */
    private static final int FAILED = 0;
    /** onDownloadFailed code: the OnDownloadState asked to stop. */
    private static final int CANCELLED = 1;

    /**
     * Set only here, on success, and never reset by this class.
     */
    public static boolean isResD;
    public static Context mContext;
    public static String mFileName;

    private static PackageDownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static synchronized PackageDownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new PackageDownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * The backend's download address of a file id.
     */
    public static String getDownloadUrlModels(String fileId) {
        // No separator is added, so BASE_URL is used exactly as it ends. For example, id 42 gives
        // BASE_URL followed by "app-user/api/client/download/42".
        return UrlConstant.BASE_URL + "app-user/api/client/download/" + fileId;
    }

    public void download(String url, final File target, final OnDownloadListener listener, final OnDownloadState state) {
        // Two downloads started with the same mFileName write to the same temporary file.
        final File temp = new File(mContext.getCacheDir(), mFileName);
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(FAILED, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    // The status goes into the message, so a missing package reads "HTTP 404".
                    listener.onDownloadFailed(FAILED, new IOException("HTTP " + response.code()));
                    return;
                }
                long total = body.contentLength();
                long sum = 0;
                byte[] buf = new byte[8192];
                int len;
                try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(temp)) {
                    while ((len = is.read(buf)) != -1) {
                        // Checked after each read and before the write, so a cancel takes effect
                        // within one 8192-byte chunk.
                        if (state != null && state.cancel()) {
                            // The stream is closed before the delete so the file is no longer
                            // open. The second close from try-with-resources does nothing more.
                            os.close();
                            temp.delete();
                            listener.onDownloadFailed(CANCELLED, null);
                            return;
                        }
                        os.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Same percent as elsewhere: 50000 of 200000 bytes gives 25. With an
                            // unknown length (-1), no progress is sent.
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    os.flush();
                } catch (IOException e) {
                    temp.delete();
                    listener.onDownloadFailed(FAILED, e);
                    return;
                } finally {
                    // Closes the response on every path, including both early returns.
                    response.close();
                }
                target.getParentFile().mkdirs();
                // An older package of the same name is removed first, since File.renameTo may not
                // replace an existing file.
                target.delete();
                // If the move fails, the temporary file is removed too, so the failure leaves
                // neither file behind.
                if (!temp.renameTo(target)) {
                    temp.delete();
                    listener.onDownloadFailed(FAILED, new IOException("cannot move " + temp + " to " + target));
                    return;
                }
                // Set before the listener runs, so code called from onDownloadSuccess already sees
                // it as true.
                isResD = true;
                listener.onDownloadSuccess(target);
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        /**
         * @param errorCode 0 when the download failed, 1 when it was cancelled (then e is null)
         */
        void onDownloadFailed(int errorCode, Throwable e);
    }

    /**
     * Lets the screen stop a running download.
     */
    public interface OnDownloadState {
        /**
         * Polled from the download thread once per chunk, so it should return quickly.
         */
        boolean cancel();

        void setCancel(boolean cancel);
    }
}
