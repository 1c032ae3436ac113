// Stand-in for OkGo 2.x (com.lzy.okgo), not served by any registry: the answer body as a String, delivered on
// the main thread by PostRequest.execute.
package com.lzy.okgo.callback;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    public abstract void onSuccess(String s, Call call, Response response);

    /** response is null when no answer arrived (network failure). */
    public void onError(Call call, Response response, Exception e) {
        Log.w("OkGo", "request failed: " + (call == null ? "" : call.request().url())
                + (response == null ? "" : " HTTP " + response.code()), e);
    }
}
