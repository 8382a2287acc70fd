/*
 * Streams a download to disk on the worker thread. parseNetworkResponse creates the target folder
 * if it is missing, copies the body in 8 KB chunks and returns the file, which RequestCall then
 * delivers to onResponse.
 */
package com.drameria.an.xing.watch.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Callback that saves the body to destFileDir/destFileName and delivers that File.
 */
public abstract class FileCallBack extends Callback<File> {
    private final String mDestFileDir;
    private final String mDestFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        File dir = new File(mDestFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, mDestFileName);
        byte[] buf = new byte[8192];
        // Both streams close even when a read or write fails; the exception then reaches
        // RequestCall, which reports it through onError.
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        return file;
    }
}
