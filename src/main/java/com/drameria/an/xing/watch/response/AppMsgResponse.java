/*
 * Response with a numeric code and a list of AppMsg items, read through getters only.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.AppMsg;
import java.util.List;

public class AppMsgResponse {
    private int code;
    private List<AppMsg> data;

    public int getCode() {
        return code;
    }

    public List<AppMsg> getData() {
        return data;
    }
}
