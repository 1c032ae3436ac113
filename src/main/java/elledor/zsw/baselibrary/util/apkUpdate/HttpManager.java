package elledor.zsw.baselibrary.util.apkUpdate;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

// 下载安装包用的网络连接；应用可继承它改变连接方式
public class HttpManager {
    public HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Times are in ms: 15 s to connect and 30 s of silence while reading. HttpURLConnection
        // follows redirects only within the same protocol.
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        c.setInstanceFollowRedirects(true);
        return c;
    }
}
