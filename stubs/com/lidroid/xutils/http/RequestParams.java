// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: body fields and files, sent as an
// OkHttp 3 form (multipart once a file is added).
package com.lidroid.xutils.http;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {
    private final List<String[]> fields = new ArrayList<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public void addBodyParameter(String name, String value) {
        fields.add(new String[]{name, value == null ? "" : value});
    }

    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }

    /**
     * xUtils 2 has no such method: its RequestParams hands Apache HttpClient an entity through
     * getEntity, while this stub builds an OkHttp 3 body.
     */
    public RequestBody toRequestBody() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] f : fields) form.add(f[0], f[1]);
            return form.build();
        }
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] f : fields) multi.addFormDataPart(f[0], f[1]);
        for (Map.Entry<String, File> e : files.entrySet()) {
            String type = URLConnection.guessContentTypeFromName(e.getValue().getName());
            multi.addFormDataPart(e.getKey(), e.getValue().getName(), RequestBody.create(
                    MediaType.parse(type == null ? "application/octet-stream" : type), e.getValue()));
        }
        return multi.build();
    }
}
