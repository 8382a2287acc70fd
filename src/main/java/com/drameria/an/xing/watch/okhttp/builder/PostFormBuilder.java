/*
 * Collects form params and optional files, then build picks the body. With no file added it is a
 * url-encoded form; otherwise it is multipart/form-data carrying the params first and each file
 * after. The finished body goes into the base builder's request along with its url and headers.
 */
package com.drameria.an.xing.watch.okhttp.builder;

import com.drameria.an.xing.watch.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds a POST form; with a file added it becomes multipart/form-data.
 * Params whose value is null are left out.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private Map<String, String> mParams;
    /**
     * Parallel lists: index i of mFileNames holds the part name and filename for the File at index
     * i of mFiles, and addFile keeps both in step.
     */
    private final List<String[]> mFileNames = new ArrayList<>();
    private final List<File> mFiles = new ArrayList<>();

    public PostFormBuilder params(Map<String, String> params) {
        mParams = params;
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        mFileNames.add(new String[]{name, filename});
        mFiles.add(file);
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (mFiles.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (mParams != null) {
                for (Map.Entry<String, String> e : mParams.entrySet()) {
                    if (e.getValue() != null) {
                        form.add(e.getKey(), e.getValue());
                    }
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (mParams != null) {
                for (Map.Entry<String, String> e : mParams.entrySet()) {
                    if (e.getValue() != null) {
                        multi.addFormDataPart(e.getKey(), e.getValue());
                    }
                }
            }
            for (int i = 0; i < mFiles.size(); i++) {
                // Each file is sent as application/octet-stream whatever its real type. After two
                // addFile calls, the body holds the params followed by two file parts in call
                // order.
                multi.addFormDataPart(mFileNames.get(i)[0], mFileNames.get(i)[1],
                        RequestBody.create(MediaType.parse("application/octet-stream"), mFiles.get(i)));
            }
            body = multi.build();
        }
        return new RequestCall(newRequest().post(body).build());
    }
}
