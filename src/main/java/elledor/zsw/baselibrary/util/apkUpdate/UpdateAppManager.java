/*
 * Starts an installer download by binding DownloadService from the application context. It hands
 * the bean, the callback and the connection itself to the service's binder. The service later
 * unbinds with that same connection object when the download ends.
 */
package elledor.zsw.baselibrary.util.apkUpdate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import elledor.zsw.baselibrary.util.apkUpdate.service.DownloadService;
import elledor.zsw.baselibrary.util.klog.KLog;

// 绑定 DownloadService 下载安装包，进度等通过 callback 回到主线程
public class UpdateAppManager {
    public static void download(Context context, final UpdateAppBean bean, final DownloadService.DownloadCallback callback) {
        // The application context keeps the binding independent of any Activity. The service also
        // unbinds through its application context, which is the same context that made the
        // binding.
        final Context app = context.getApplicationContext();
        app.bindService(new Intent(app, DownloadService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service instanceof DownloadService.DownloadBinder) {
                    ((DownloadService.DownloadBinder) service).start(bean, callback, this);
                } else {
                    // An unexpected binder is unbound at once and reported through onError.
                    app.unbindService(this);
                    callback.onError("下载服务不可用");
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                KLog.d("下载服务已断开：" + name);
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
