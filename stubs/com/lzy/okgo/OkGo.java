// Stand-in for OkGo 2.x (com.lzy.okgo), not served by any registry: post(url) starts a form POST that
// PostRequest sends through OkHttp 3.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
