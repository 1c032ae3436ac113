// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: the request methods HttpUtils sends.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * This stub has only POST, while xUtils lists GET, PUT, DELETE and other methods.
     */
    public enum HttpMethod { POST }
}
