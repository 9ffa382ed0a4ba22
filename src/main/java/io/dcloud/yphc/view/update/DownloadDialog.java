/*
 * Shows a progress dialog that cannot be cancelled, and on creation downloads an APK from
 * serverFilePath into savePath through OkHttpUtil. The progress listener fills the bar, the
 * percentage and the byte labels. On an HTTP 200 reply the body is streamed to disk, and the
 * file's signatures are compared with those of the installed app. Only a matching file goes to
 * FileUtils.installApp. On a download or write failure the dialog shows a toast, deletes the
 * partial file and ends the process 500 ms later. A non-200 reply or a signature mismatch only
 * shows a toast and dismisses the dialog.
 */
package io.dcloud.yphc.view.update;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdetro.library.utils.FileUtils;

import io.dcloud.yphc.R;
import io.dcloud.yphc.utils.AppConfig;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DownloadDialog extends Dialog {
    //下载完成的操作
    private static final int DOWNLOAD_COMPLETE = 0x3333;
    //文件总大小
    private static final int DOWNLOAD_TOTAL = 0x2222;
    //文件当前下载大小
    private static final int DOWNLOAD_COUNT = 0x1111;
    //文件取消下载
    private static final int DOWNLOAD_CANCEL = 0x4444;
    //文件下载失败
    private static final int DOWNLOAD_FAIL = 0x5555;
    //下载好的APK文件所在的路径
    public static final String savePath = AppConfig.DIR_UPDATE + "/yphc.apk";
    /**
     * Download URL handed to OkHttpUtil; the empty default is always replaced by the constructor.
     */
    private String serverFilePath = "";
    private ProgressBar pd_Pgrogress;
    private TextView tv_percentage;
    private TextView tv_count;
    private TextView tv_total;
    //是否下载取消
    private boolean isCancelDownload = false;
    /**
     * Context used for inflation, the signature lookup and the install call.
     */
    private Context mContex;


    public DownloadDialog(Context context, String serverFilePath) {
        super(context, R.style.dialog);
        this.mContex = context;
        this.serverFilePath = serverFilePath;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContex).inflate(R.layout.download_app_dialog, null);
        setContentView(view);
        pd_Pgrogress = (ProgressBar) findViewById(R.id.pd_Pgrogress);
        tv_percentage = (TextView) findViewById(R.id.tv_percentage);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_total = (TextView) findViewById(R.id.tv_total);
        // Both outside touches and the back key are disabled, so the dialog closes only through
        // the dismiss calls in the download callbacks.
        setCanceledOnTouchOutside(false);
        setCancelable(false);//不能   取消对话框
        try {
            // Without mounted external storage no request is made; a toast is shown and the dialog
            // stays up.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File appFile = new File(AppConfig.DIR_UPDATE);
                // mkdirs also creates any missing parent directories of the update folder.
                if (!appFile.exists()) appFile.mkdirs();
                final File apkfile = new File(savePath);
                // Any APK left by an earlier run is removed before the new download begins.
                if (apkfile.exists()) {
                    apkfile.delete();
                }
                OkHttpUtil.getInstance().downloadFile(serverFilePath,
                        new OkHttpUtil.ProgressListener() {
                            @Override
                            public void onProgress(long currentBytes, long contentLength, boolean done) {
                                // The long arithmetic multiplies before dividing, so precision is
                                // kept: 524288 of 2097152 bytes gives 100 * 524288 / 2097152 = 25.
                                int progress = (int) (100 * currentBytes / contentLength);
                                pd_Pgrogress.setProgress(progress);
                                tv_percentage.setText(progress + "%");
                                tv_count.setText(FileUtils.getTotalSize(currentBytes));
                                tv_total.setText("/" + FileUtils.getTotalSize(contentLength));
                            }
                        }, new Callback() {
                            //下载也失败，就退出安装
                            @Override
                            public void onFailure(Call call, IOException e) {
                                //下载失败，直接退出程序
                                ToastUtil.showToastSafe("下载失败");
                                // The dialog is dismissed and the partial file deleted before the
                                // delayed exit is scheduled.
                                if (mContex != null) dismiss();
                                if (apkfile.exists()) apkfile.delete();
                                // The exit is posted to the main looper with a 500 ms delay
                                // instead of running at once on the callback's thread.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //杀掉进程
                                        System.exit(0);
                                    }
                                }, 500);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // Only HTTP 200 is written to disk; any other status shows the
                                // failure toast and dismisses. A read or write error midway
                                // ends as a failed download.
                                if (response != null && response.code() == 200) {
                                    InputStream is = response.body().byteStream();
                                    FileOutputStream fos = null;
                                    try {
                                        fos = new FileOutputStream(new File(savePath));
                                        byte[] buffer = new byte[2048];
                                        int len;
                                        // The body is copied in 2048-byte chunks until read
                                        // returns -1 at the end of the stream.
                                        while (-1 != (len = is.read(buffer))) {
                                            fos.write(buffer, 0, len);
                                        }
                                        fos.flush();
                                    } catch (IOException e) {
                                        // This sends a mid-copy error through the same failure
                                        // path, so the process exits; return skips the signature
                                        // check and the later dismiss, while finally still closes
                                        // both streams.
                                        onFailure(call, e);
                                        return;
                                    } finally {
                                        // An exception thrown while closing is not caught here and
                                        // leaves onResponse.
                                        if (fos != null) fos.close();
                                        is.close();
                                    }
                                    File downloaded = new File(savePath);
                                    // A file whose signatures don't match is deleted and reported
                                    // as a failed download, but unlike onFailure the process keeps
                                    // running.
                                    if (isSignedLikeApp(downloaded)) {
                                        FileUtils.installApp(mContex, downloaded);
                                    } else {
                                        if (downloaded.exists()) downloaded.delete();
                                        ToastUtil.showToastSafe("下载失败");
                                    }
                                } else {
                                    if (response != null) response.close();
                                    ToastUtil.showToastSafe("下载失败");
                                }
                                // This runs after both the success branch and the non-200 branch.
                                if (mContex != null) dismiss();
                            }
                        });
            } else {
                ToastUtil.showToastSafe("无sd卡");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, and its signature
     * array equals the installed package's array element by element in the same order. An
     * unreadable archive gives a null PackageInfo and so returns false, as does a
     * NameNotFoundException for this app's own package.
     */
    private boolean isSignedLikeApp(File apk) {
        try {
            PackageManager pm = mContex.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(mContex.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
