/*
 * Bound service that downloads an installer on a new thread and hands it to the system installer.
 * The binder's start calls download, which calls onStart on the caller's thread. The worker then
 * opens the URL through the bean's HttpManager, streams the body to a file in the target
 * directory, and posts setMax, progress, finish or error to the main thread through one Handler.
 * After finish or error, release unbinds the caller's connection and stops the service, so each
 * bind serves one download.
 */
package elledor.zsw.baselibrary.util.apkUpdate.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import elledor.zsw.baselibrary.util.apkUpdate.UpdateAppBean;

// 下载安装包（后台线程），完成后交给系统安装程序
public class DownloadService extends Service {

    /**
     * Every method except onStart is posted to the main looper.
     */
    public interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long totalSize);

        void setMax(long totalSize);

        // 返回 true 继续安装
        boolean onFinish(File file);

        void onError(String msg);

        // 返回 true 表示已自行安装
        boolean onInstallAppAndAppOnForeground(File file);
    }

    public class DownloadBinder extends Binder {
        public void start(UpdateAppBean bean, DownloadCallback callback, ServiceConnection connection) {
            download(bean, callback, connection);
        }
    }

    /**
     * Carries worker results onto the main thread, where callbacks can touch views.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    private void download(final UpdateAppBean bean, final DownloadCallback cb, final ServiceConnection conn) {
        cb.onStart();
        new Thread() {
            @Override
            public void run() {
                final String url = bean.getApkFileUrl();
                // The file name is the last path segment with any query or fragment removed.
                // Example: ".../app-1.2.apk?x=1" gives "app-1.2.apk", and a name that does not end
                // in .apk falls back to "update.apk".
                String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1).replaceAll("[?#].*", "");
                final File file = new File(bean.getTargetPath(), name.endsWith(".apk") ? name : "update.apk");
                try {
                    HttpURLConnection c = bean.getHttpManager().open(url);
                    // Any status outside 200-299 becomes an IOException, so the error path below
                    // reports it.
                    if (c.getResponseCode() / 100 != 2) {
                        throw new IOException("HTTP " + c.getResponseCode());
                    }
                    // getContentLength gives -1 when the length is unknown, and that value is
                    // passed on to setMax and onProgress.
                    final long total = c.getContentLength();
                    post(new Runnable() {
                        public void run() {
                            cb.setMax(total);
                        }
                    });
                    // Creates the target directory if needed. The result is not checked, so a
                    // failure surfaces when the file is opened.
                    file.getParentFile().mkdirs();
                    try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int n, last = -1;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            // With an unknown length, progress stays at 0.
                            final float p = total > 0 ? (float) done / total : 0f;
                            // Posts only when the whole-percent value changes, not once per 8 KB
                            // buffer. Example: 1048576 of 10485760 bytes is 0.1, which is percent
                            // 10, and no more posts follow until it reaches 11.
                            if ((int) (p * 100) != last) {
                                last = (int) (p * 100);
                                post(new Runnable() {
                                    public void run() {
                                        cb.onProgress(p, total);
                                    }
                                });
                            }
                        }
                    }
                    // Disconnects only after the try block has closed both streams.
                    c.disconnect();
                    post(new Runnable() {
                        public void run() {
                            // Installs only if onFinish returns true and
                            // onInstallAppAndAppOnForeground returns false. If onFinish returns
                            // false, the second callback is not called at all.
                            if (cb.onFinish(file) && !cb.onInstallAppAndAppOnForeground(file)) {
                                install(file, cb);
                            }
                            // Release runs after the install attempt, whatever the callbacks
                            // returned.
                            release(conn);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        public void run() {
                            cb.onError("下载失败：" + e.getMessage());
                            release(conn);
                        }
                    });
                }
            }
        }.start();
    }

    private void post(Runnable r) {
        main.post(r);
    }

    /**
     * The connection passed in must be the one that bound this service through the application
     * context. Unbinding it and calling stopSelf end the service.
     */
    private void release(ServiceConnection conn) {
        getApplicationContext().unbindService(conn);
        stopSelf();
    }

    private void install(File file, DownloadCallback cb) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Uri uri;
            // From API 24 a file URI cannot be shared with another app. A content URI from the
            // FileProvider with authority "<package>.fileProvider" is used instead, and read
            // permission is granted.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (RuntimeException e) {
            cb.onError("安装失败：" + e.getMessage());
        }
    }
}
