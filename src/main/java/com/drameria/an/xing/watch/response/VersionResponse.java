/*
 * Reply with its own code field and a single VersionData object, outside BaseResponse.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.VersionData;

public class VersionResponse {
    private int code;
    private VersionData data;

    public int getCode() {
        return code;
    }

    public VersionData getData() {
        return data;
    }
}
