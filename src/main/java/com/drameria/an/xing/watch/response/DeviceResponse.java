/*
 * Reply with its own code field and a list of Device entries, outside BaseResponse.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.Device;
import java.util.List;

public class DeviceResponse {
    private int code;
    private List<Device> data;

    public int getCode() {
        return code;
    }

    public List<Device> getData() {
        return data;
    }
}
