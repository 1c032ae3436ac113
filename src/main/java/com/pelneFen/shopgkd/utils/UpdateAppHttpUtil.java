package com.pelneFen.shopgkd.utils;

import java.io.IOException;
import java.net.HttpURLConnection;

import elledor.zsw.baselibrary.util.apkUpdate.HttpManager;

/** Connection for the update download: asks for the file unzipped so that its length (and so the progress) is known. */
public class UpdateAppHttpUtil extends HttpManager {

    @Override
    public HttpURLConnection open(String url) throws IOException {
        HttpURLConnection c = super.open(url);
        c.setRequestProperty("Accept-Encoding", "identity");
        return c;
    }
}
