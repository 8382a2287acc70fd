/*
 * Adds a single PowerBean to the code and message of BaseResponse.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.PowerBean;

public class SavePowerResponse extends BaseResponse {
    private PowerBean data;

    public PowerBean getData() {
        return data;
    }
}
