/*
 * Adds ClockBean rows to the code and message inherited from BaseResponse.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.ClockBean;
import java.util.List;

public class ClockListResponse extends BaseResponse {
    private List<ClockBean> rows;

    public List<ClockBean> getRows() {
        return rows;
    }
}
