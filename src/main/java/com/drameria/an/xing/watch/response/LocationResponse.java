/*
 * Reply with its own code field and a single LocationBean rather than a list.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.LocationBean;

public class LocationResponse {
    private int code;
    private LocationBean data;

    public int getCode() {
        return code;
    }

    public LocationBean getData() {
        return data;
    }
}
