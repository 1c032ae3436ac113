/*
 * Holds what one installer download needs: the source URL, the target directory, and the
 * HttpManager that DownloadService uses to open the connection on its worker thread.
 */
package elledor.zsw.baselibrary.util.apkUpdate;

// 一次安装包下载：地址、保存目录、网络连接
public class UpdateAppBean {
    private String apkFileUrl;
    private String targetPath;
    private HttpManager httpManager = new HttpManager();

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public HttpManager getHttpManager() {
        return httpManager;
    }

    public void setHttpManager(HttpManager httpManager) {
        // Passing null restores a fresh HttpManager, so the getter never returns null.
        this.httpManager = httpManager == null ? new HttpManager() : httpManager;
    }
}
